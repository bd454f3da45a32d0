/*
 * Shows a list of body damage records for one side of a vehicle and opens a detail screen when a
 * row is tapped. newInstance packs the damages, gallery id and edit flag into the fragment's
 * arguments. onViewCreated reads them back and then calls initViews, which hands the list to a
 * FrontSideAdapter and registers this fragment as its click listener. Each click comes back
 * through onItemClick to startDetailActivity, which either launches InspectBodyDetailActivity or
 * shows a toast when editing is disabled.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.front_side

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
import kotlinx.android.synthetic.main.fragment_front_side.view.*
import org.jetbrains.anko.toast

class FrontSideFragment : Fragment(R.layout.fragment_front_side), FrontSideAdapter.OnItemClickListener {

    private var adapter: FrontSideAdapter = FrontSideAdapter()
    private var damagesList = arrayListOf<BodyDamagesModel>()
    private var isEditDisable = false

    /**
     * Stays -1 until onViewCreated reads the real id from arguments; it is forwarded unchanged as
     * an extra to the detail screen.
     */
    private var damageGalleryId = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These reads assume the fragment was built by newInstance; with no arguments bundle, each
        // cast of null throws.
        damagesList = arguments?.getParcelableArrayList<BodyDamagesModel>("damagesList") as ArrayList<BodyDamagesModel>
        damageGalleryId = arguments?.getInt("damageGalleryId") as Int
        isEditDisable = arguments?.getBoolean("isEditDisable") as Boolean
        initViews()
    }

    private fun startDetailActivity(inspectTitle: String, carPartId: Int, pathName: String) {
        if (!isEditDisable) {
            startActivity(Intent(requireContext(), InspectBodyDetailActivity::class.java)
                    .putExtra("inspectBodyTitle", inspectTitle)
                    .putExtra("pathName", pathName)
                    .putExtra("carPartId", carPartId)
                    .putExtra("damageGalleryId", damageGalleryId))

            // 3 is passed to Shared under viewPagerInspectCurrentItem only on the launch path,
            // never when editing is disabled.
            Shared.setIntValue(requireContext(), "viewPagerInspectCurrentItem", 3)
        } else {
            val message = getString(R.string.disable_change_data)
            activity?.toast(message)
        }
    }

    companion object {
        fun newInstance(body: ArrayList<BodyDamagesModel>,
                        damageGalleryId: Int,
                        editDisable: Boolean): FrontSideFragment {
            val frontSideFragment = FrontSideFragment()
            val args = Bundle()
            args.putParcelableArrayList("damagesList", body)
            args.putInt("damageGalleryId", damageGalleryId)
            args.putBoolean("isEditDisable", editDisable)
            frontSideFragment.arguments = args
            return frontSideFragment
        }
    }

    private fun initViews() {
        // Runs only from onViewCreated, after the view exists, so the non-null assertions hold
        // here; 1 is the vertical orientation for the divider.
        view!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        view!!.recyclerView.adapter = adapter
        view!!.recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), 1))

        adapter.setData(damagesList)
        adapter.setOnItemClickListener(this)
    }

    override fun onItemClick(inspectTitle: String, pathName: String, carPartId: Int) {
        startDetailActivity(inspectTitle, carPartId, pathName)
    }
}
