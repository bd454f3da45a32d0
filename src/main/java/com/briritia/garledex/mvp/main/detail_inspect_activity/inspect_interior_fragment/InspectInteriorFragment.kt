/*
 * Screen where interior items are marked as damaged, backed by InspectInteriorAdapter and
 * InspectInteriorPresenter. onViewCreated reads the edit flag, attaches the presenter, fills the
 * list from InspectionActivity.inspectionModel.interiorDamagesIds and wires the back button. Each
 * toggle updates damagesIdList, writes it back to the shared inspectionModel and calls
 * presenter.sendInteriorDamages; the View methods getEvaluateId and getInteriorDamagesList are
 * what the presenter can read. When editing is disabled, row taps are swallowed by a touch
 * listener.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_interior_fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import kotlinx.android.synthetic.main.fragment_inspect_interior.view.*
import org.jetbrains.anko.toast

class InspectInteriorFragment : Fragment(R.layout.fragment_inspect_interior), InspectInteriorContract.View,
    InspectInteriorAdapter.OnSmileClickListener {

    private val adapter = InspectInteriorAdapter()
    private val presenter = InspectInteriorPresenter()
    /**
     * The working set of marked ids; after the first toggle the same list object is also held by
     * inspectionModel.
     */
    private var damagesIdList = arrayListOf<Int>()
    private var isEditDisabled = false

    companion object {
        fun newInstance(isEditDisabled: Boolean): InspectInteriorFragment {
            val args = Bundle()
            args.putBoolean("isEditDisabled", isEditDisabled)
            val fragment = InspectInteriorFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast needs arguments set by newInstance; without them null is cast to Boolean and
        // throws.
        isEditDisabled = arguments?.getBoolean("isEditDisabled") as Boolean
        // Attached before the list is wired, so no toggle can reach sendInteriorDamages without a
        // view.
        presenter.attachView(this)
        initRecyclerView()
        onBackButtonClick()
    }

    override fun getEvaluateId(): Int {
        return InspectionActivity.EVALUATE_ID
    }

    private fun onBackButtonClick() {
        requireView().backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun initRecyclerView() {
        requireView().recyclerViewInterior.layoutManager = LinearLayoutManager(context)
        requireView().recyclerViewInterior.adapter = adapter
        // isNullOrEmpty already covers null; for an empty or null list setData is skipped and
        // every row starts unmarked.
        if (!InspectionActivity.inspectionModel.interiorDamagesIds.isNullOrEmpty() && InspectionActivity.inspectionModel.interiorDamagesIds != null)
            InspectionActivity.inspectionModel.interiorDamagesIds?.let {
                // Copies the ids into this fragment's own list rather than keeping the model's
                // list object.
                damagesIdList.addAll(it)
                adapter.setData(damagesIdList)
            }
        adapter.setOnItemClickListener(this)
        requireView().recyclerViewInterior.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // A disabled RecyclerView still passes taps to its rows, so the taps are intercepted (on
        // the lift only, so the list still scrolls).
        if (isEditDisabled)
            requireView().recyclerViewInterior.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = e.action == MotionEvent.ACTION_UP
            })
    }


    override fun onSmileClick(id: Int, checked: Boolean) {
        if (!checked) {
            // Removes every occurrence of the id, so duplicates all go: [12, 15, 12] with 12
            // unchecked leaves [15].
            val iterator = damagesIdList.iterator()
            while (iterator.hasNext()) {
                if (id == iterator.next()) {
                    iterator.remove()
                }
            }
        } else {
            // Added without a presence check, so an id already in the list is stored twice.
            damagesIdList.add(id)
        }
        // Assigns this same list object, so later edits here are seen through inspectionModel as
        // well.
        InspectionActivity.inspectionModel.interiorDamagesIds = damagesIdList
        // Sent on every single toggle, not batched.
        presenter.sendInteriorDamages()
    }

    override fun showError(message: String) {
        activity?.toast(message)
    }

    override fun getInteriorDamagesList(): List<Int> {
        return damagesIdList
    }
}
