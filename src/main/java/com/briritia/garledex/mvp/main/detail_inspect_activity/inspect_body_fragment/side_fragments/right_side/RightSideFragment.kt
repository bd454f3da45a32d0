/*
 * Shows a list of body damage records passed in through the fragment arguments and opens a detail
 * screen when a row is tapped. newInstance packs the list, a damage gallery id and an edit-disable
 * flag into a Bundle, and onViewCreated reads them back before initViews hands the list to
 * RightSideAdapter and registers this fragment as its click listener. A row click goes through
 * onItemClick to startDetailActivity, which either launches InspectBodyDetailActivity with the
 * row's data plus the gallery id, or shows a toast when editing is disabled.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.right_side

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.BodyDamagesModel
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.inspect_body_detail_activity.InspectBodyDetailActivity
import kotlinx.android.synthetic.main.fragment_right_side.view.*
import org.jetbrains.anko.toast

class RightSideFragment : Fragment(R.layout.fragment_right_side), RightSideAdapter.OnItemClickListener {

    /**
     * Replaced in onViewCreated by the list from the arguments; the empty default only covers the
     * time before that.
     */
    private var damagesList = arrayListOf<BodyDamagesModel>()
    /**
     * Stays -1 until onViewCreated reads the argument, then is forwarded unchanged to the detail
     * activity.
     */
    private var damageGalleryId = -1
    private var adapter = RightSideAdapter()
    private var isEditDisable = false

    companion object {
        fun newInstance(
            body: ArrayList<BodyDamagesModel>, damageGalleryId: Int, editDisable: Boolean
        ): RightSideFragment {
            val args = Bundle()
            // These keys must match the ones read back in onViewCreated.
            args.putParcelableArrayList("damagesList", body)
            args.putInt("damageGalleryId", damageGalleryId)
            args.putBoolean("isEditDisable", editDisable)
            val fragment = RightSideFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts need the fragment to have been made through newInstance: with no arguments the
        // expression is null and the cast to a non-null type throws.
        damagesList = arguments?.getParcelableArrayList<BodyDamagesModel>("damagesList") as ArrayList<BodyDamagesModel>
        damageGalleryId = arguments?.getInt("damageGalleryId") as Int
        isEditDisable = arguments?.getBoolean("isEditDisable") as Boolean
        initViews()
    }

    private fun startDetailActivity(inspectTitle: String, carPartId: Int, pathName: String) {
        if (!isEditDisable) {
            startActivity(
                Intent(requireContext(), InspectBodyDetailActivity::class.java)
                    .putExtra("inspectBodyTitle", inspectTitle)
                    .putExtra("pathName", pathName)
                    .putExtra("carPartId", carPartId)
                    .putExtra("damageGalleryId", damageGalleryId)
            )
            // Stored only when the detail screen is actually opened, not on the disabled path.
            Shared.setIntValue(requireContext(), "viewPagerInspectCurrentItem", 2)
        } else
            activity?.toast(getString(R.string.disable_change_data))
    }

    private fun initViews() {
        // Uses requireView, so initViews must run only after the view exists, as it does from
        // onViewCreated.
        requireView().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireView().recyclerView.adapter = adapter
        requireView().recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(), DividerItemDecoration.VERTICAL
            )
        )
        adapter.setData(damagesList)
        adapter.setOnItemClickListener(this)
    }

    /**
     * The listener passes (title, pathName, id) while startDetailActivity takes (title, id,
     * pathName), so the arguments are reordered here.
     */
    override fun onItemClick(inspectTitle: String, pathName: String, carPartId: Int) {
        startDetailActivity(inspectTitle, carPartId, pathName)
    }
}
