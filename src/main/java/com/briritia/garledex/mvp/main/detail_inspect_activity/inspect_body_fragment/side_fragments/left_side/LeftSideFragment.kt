/*
 * A fragment that lists left-side body damage records and opens the detail screen for a tapped
 * part. newInstance packs the damage list, gallery id and edit-disabled flag into the fragment
 * arguments. onViewCreated reads them back under the same keys and hands the list to a
 * LeftSideAdapter. Item clicks come back through onItemClick to startDetailActivity, which either
 * launches InspectBodyDetailActivity with the part's extras or shows a toast when editing is
 * disabled.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.left_side

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.BodyDamagesModel
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.inspect_body_detail_activity.InspectBodyDetailActivity

import org.jetbrains.anko.toast

class LeftSideFragment : Fragment(R.layout.fragment_left_side),
    LeftSideAdapter.OnItemClickListener {

    private var damagesList = arrayListOf<BodyDamagesModel>()
    /**
     * Stays -1 until onViewCreated reads the argument, and is then passed on unchanged as the
     * "damageGalleryId" extra.
     */
    private var damageGalleryId = -1
    private val adapter = LeftSideAdapter()
    private var isEditDisable = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keys must match those written in newInstance: with no arguments the cast and the !!
        // below throw, so the fragment has to be built through newInstance or given the same keys.
        damagesList =
            arguments?.getParcelableArrayList<BodyDamagesModel>("damagesList") as ArrayList<BodyDamagesModel>
        isEditDisable = arguments?.getBoolean("isEditDisable")!!
        damageGalleryId = arguments?.getInt("damageGalleryId")!!
        initViews()
    }

    /**
     * Parameters are ordered carPartId before pathName, unlike onItemClick, so a call here must
     * pass them by position in this order.
     */
    private fun startDetailActivity(inspectTitle: String, carPartId: Int, pathName: String) {
        if (!isEditDisable) {
            val intent = Intent(requireContext(), InspectBodyDetailActivity::class.java)
            startActivity(
                intent
                    .putExtra("inspectBodyTitle", inspectTitle)
                    .putExtra("pathName", pathName)
                    .putExtra("carPartId", carPartId)
                    .putExtra("damageGalleryId", damageGalleryId)
            )
            // After the detail activity is started, 0 is stored under
            // "viewPagerInspectCurrentItem" through Shared.
            Shared.setIntValue(requireContext(), "viewPagerInspectCurrentItem", 0)
        } else {
            val message = getString(R.string.disable_change_data)
            activity?.toast(message)
        }
    }

    private fun initViews() {
        // view is set here because initViews is called only from onViewCreated.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // The adapter keeps this same list object rather than a copy.
        adapter.setData(damagesList)
        adapter.setOnItemClickListener(this)
    }

    override fun onItemClick(inspectTitle: String, pathName: String, carPartId: Int) {
        startDetailActivity(inspectTitle, carPartId, pathName)
    }

    companion object {
        fun newInstance(
            body: ArrayList<BodyDamagesModel>,
            damageGalleryId: Int,
            editDisable: Boolean
        ): LeftSideFragment {
            val bundle = Bundle()
            bundle.apply {
                putParcelableArrayList("damagesList", body)
                putInt("damageGalleryId", damageGalleryId)
                putBoolean("isEditDisable", editDisable)
            }
            val fragment = LeftSideFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
