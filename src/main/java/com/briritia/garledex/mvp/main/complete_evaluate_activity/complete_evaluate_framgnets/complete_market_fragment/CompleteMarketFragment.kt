/*
 * Hosts a non-scrolling list of evaluation details passed in through fragment arguments.
 * newInstance puts the list into a Bundle, and onViewCreated reads it back and hands it to a
 * CompleteMarketAdapter. An error text is shown when the list has no entries.
 */
package com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_market_fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateInfoRes

import kotlinx.android.synthetic.main.fragment_complete_market.view.*

import me.pelmetia.extension.visibleOrGone

class CompleteMarketFragment : Fragment(R.layout.fragment_complete_market) {

    private var marketList: ArrayList<EvaluateInfoRes.Details> = arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the arguments set by newInstance under the same key. With no arguments, the cast
        // of null to a non-null list throws.
        marketList = arguments?.getSerializable("marketList") as ArrayList<EvaluateInfoRes.Details>
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The list never scrolls vertically by itself, so rows past its visible area can't be
        // reached by dragging the list.
        requireView().recyclerView.layoutManager = object: LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().recyclerView.addItemDecoration(DividerItemDecoration(requireContext(),
                DividerItemDecoration.VERTICAL))
        val adapter = CompleteMarketAdapter()
        requireView().recyclerView.adapter = adapter
        adapter.setData(marketList)
        // Checks the raw list size, so a list whose rows the adapter hides entirely shows neither
        // rows nor the error text.
        requireView().tv_error.visibleOrGone(marketList.isEmpty())
    }

    companion object {
        fun newInstance(marketList: ArrayList<EvaluateInfoRes.Details>): CompleteMarketFragment {
            val args = Bundle()
            args.putSerializable("marketList", marketList)
            val fragment = CompleteMarketFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
