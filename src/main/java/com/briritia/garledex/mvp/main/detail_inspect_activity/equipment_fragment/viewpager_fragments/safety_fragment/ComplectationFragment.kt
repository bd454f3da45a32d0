/*
 * Shows the complectations passed in its arguments and keeps the selected ids in the shared
 * VehicleEquipmentFragment.complectationIds list, which the presenter reads on each save. A
 * checkbox click adds or removes an id directly. A plus click opens a bottom sheet of children,
 * and a pick there replaces that row's previous child id and shows its text on the row. Every
 * checkbox click and every bottom-sheet click ends in a save of the whole list.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.viewpager_fragments.safety_fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.ComplectationRes
import com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.BottomSheetAdapter
import com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.VehicleEquipmentFragment
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity

import kotlinx.android.synthetic.main.fragment_safety.view.*

import org.jetbrains.anko.toast

class ComplectationFragment : BaseComplectationFragment(R.layout.fragment_safety),
    ComplectationContract.View, ComplectationAdapter.OnComplectationClickListener,
    BottomSheetAdapter.OnBottomSheetItemClickListener {

    /**
     * Reads the shared list, so the presenter sends exactly what this fragment has changed.
     */
    override val complectationIds: List<Int>
        get() = VehicleEquipmentFragment.complectationIds

    private var presenter = ComplectationPresenter()
    private var adapter = ComplectationAdapter()

    /**
     * Row whose bottom sheet was opened last; onBottomSheetItemClick attributes its pick to this
     * row.
     */
    private var adapterPosition = -1
    private var oldMultiSelectId = -1
    /**
     * Maps each row position to the child id last picked for it.
     */
    private val multiSelectIds = HashMap<Int, Int>()
    private var checkedIdsLoaded = false

    companion object {
        /**
         * Puts the list in the Bundle as a Serializable under "complectations", the key
         * onViewCreated reads back.
         */
        fun newInstance(complectations: ArrayList<ComplectationRes>): ComplectationFragment {
            val args = Bundle().apply {
                this.putSerializable("complectations", complectations)
            }

            return ComplectationFragment().apply {
                this.arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached first, since saveComplectations reads the view.
        presenter.attachView(this)

        initRecyclerView()

        (arguments?.getSerializable("complectations") as ArrayList<ComplectationRes>).forEach {
            // Already-checked items are added once: contains skips ids already in the shared list,
            // and checkedIdsLoaded stops re-adding when this instance's view is created again.
            if (!checkedIdsLoaded && it.isChecked && !VehicleEquipmentFragment.complectationIds.contains(it.id)) {
                VehicleEquipmentFragment.complectationIds.add(it.id)
            }
        }
        checkedIdsLoaded = true

        adapter.setData((arguments?.getSerializable("complectations") as ArrayList<ComplectationRes>))
    }



    /**
     * Adds the id when checked and removes it when unchecked, then saves the full list.
     */
    override fun onCheckBoxClick(id: Int, checked: Boolean) {
        if (checked) {
            VehicleEquipmentFragment.complectationIds.add(id)

        } else {
            VehicleEquipmentFragment.complectationIds.remove(id)

        }

        presenter.saveComplectations()
    }


    /**
     * Records the row so that the later pick in onBottomSheetItemClick is applied to it.
     */
    override fun onPlusImgClick(name: String, child: List<ComplectationRes.ChildComplectationRes>, adapterPosition: Int) {
        showBottomSheetDialog(name, child)

        this.adapterPosition = adapterPosition
        recyclerViewAdapter.setOnItemClickListener(this)
    }


    /**
     * Vertical list with divider lines; this fragment is set as the adapter's listener before any
     * row exists.
     */
    private fun initRecyclerView() {
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
        requireView().recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL
            )
        )
    }


    /**
     * Example: row 2 had child 7; picking 9 removes 7, adds 9 and stores 2→9. Picking 9 again
     * changes nothing, so no duplicate is added. If either argument is null, an empty value is
     * sent and no row shows a new pick.
     */
    override fun onBottomSheetItemClick(integer: Int?, value: String?) {
        if (integer != null && value != null) {

            // One child choice is tracked per row: picking a new one removes that row's last pick.
            oldMultiSelectId = multiSelectIds[adapterPosition] ?: -1
            if (oldMultiSelectId != -1 && integer != oldMultiSelectId)
                VehicleEquipmentFragment.complectationIds.remove(oldMultiSelectId)

            if (integer != oldMultiSelectId)
                VehicleEquipmentFragment.complectationIds.add(integer)

            oldMultiSelectId = integer
            multiSelectIds[adapterPosition] = integer


            adapter.notifyMultiSelectValue(value, adapterPosition)
        } else adapter.notifyMultiSelectValue("", 0)

        // The sheet is closed and the list is saved whether or not a pick was made.
        bottomSheetDialog.dismiss()
        presenter.saveComplectations()
    }




    /**
     * The evaluate id comes from InspectionActivity.EVALUATE_ID.
     */
    override fun getEvaluateId(): Int {
        return InspectionActivity.EVALUATE_ID
    }


    /**
     * When the fragment has no activity, nothing is shown.
     */
    override fun showToast(message: String) {
        activity?.toast(message)
    }
}
