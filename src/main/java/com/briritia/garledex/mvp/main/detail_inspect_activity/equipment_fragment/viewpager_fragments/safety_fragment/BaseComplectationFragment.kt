/*
 * Base for equipment pages that opens a bottom sheet listing a complectation's child items.
 * showBottomSheetDialog creates a new dialog and adapter on every call and stores both in the
 * lateinit fields. Those fields are therefore usable only after the first call, and they always
 * refer to the latest sheet. The sheet shows a title, a vertical list with dividers, a close
 * button and a clear button.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.viewpager_fragments.safety_fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.ComplectationRes.ChildComplectationRes
import com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.BottomSheetAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import me.pelmetia.extension.onClick

open class BaseComplectationFragment(layoutRes: Int) : Fragment(layoutRes) {
    /**
     * lateinit: reading it before the first showBottomSheetDialog call throws.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var recyclerViewAdapter: BottomSheetAdapter

    fun showBottomSheetDialog(titleName: String, child: List<ChildComplectationRes>) {
        bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)

        // bottom_sheet is the root of the sheet's own layout, not a view of the fragment, so the
        // sheet is inflated without a parent.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.bottom_sheet_dialog, requireView().findViewById<LinearLayout>(R.id.bottom_sheet))

        view.findViewById<RecyclerView>(R.id.bottom_sheet_recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))

            // The cast throws ClassCastException if the caller passes a List that is not an
            // ArrayList.
            recyclerViewAdapter = BottomSheetAdapter(child as ArrayList<ChildComplectationRes>)
            adapter = recyclerViewAdapter
        }

        view.findViewById<TextView>(R.id.tv_title).text = titleName

        view.findViewById<View>(R.id.img_close).onClick {
            // Dismisses whatever dialog the field holds when clicked, which is the latest one
            // created.
            bottomSheetDialog.dismiss()
        }

        view.findViewById<View>(R.id.img_clear).onClick {
            // Clearing reuses the adapter's item click handler, passing null for both arguments.
            recyclerViewAdapter.onBottomSheetItemClick(null, null)
        }

        bottomSheetDialog.apply {
            // The content is set before show so the sheet opens with the built view.
            setContentView(view)
            show()
        }
    }
}
