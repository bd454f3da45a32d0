/*
 * Shows price decline entries in a scrolling list. newInstance stores the list in fragment
 * arguments under the key priceReduce, and onViewCreated reads it back and passes it to a
 * CompletePriceReduceAdapter.
 */
package com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_price_reduce

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateInfoRes

import kotlinx.android.synthetic.main.fragment_complete_price_reduce.view.*

class CompletePriceReducedFragment : Fragment(R.layout.fragment_complete_price_reduce) {

    private var priceReduceList: ArrayList<EvaluateInfoRes.Decline> = arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one newInstance writes. If the fragment is created without
        // arguments, the cast of null to a non-null list throws.
        priceReduceList = arguments?.getSerializable("priceReduce") as ArrayList<EvaluateInfoRes.Decline>
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // A plain LinearLayoutManager, so unlike the market list this one scrolls, and no
        // empty-state text is shown when there are no entries.
        requireView().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val adapter = CompletePriceReduceAdapter()
        requireView().recyclerView.adapter = adapter
        requireView().recyclerView.addItemDecoration(DividerItemDecoration(requireContext(),
                DividerItemDecoration.VERTICAL))
        adapter.setData(priceReduceList)
    }

    companion object {
        fun newInstance(priceReduceList: ArrayList<EvaluateInfoRes.Decline>): CompletePriceReducedFragment {
            val args = Bundle()
            args.putSerializable("priceReduce", priceReduceList)
            val fragment = CompletePriceReducedFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
