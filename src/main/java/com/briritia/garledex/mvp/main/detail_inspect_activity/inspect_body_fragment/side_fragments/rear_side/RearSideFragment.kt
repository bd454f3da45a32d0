/*
 * Shows the rear-side damage rows for one inspection and opens the detail screen for a tapped
 * part. `newInstance` packs the damage list, gallery id and edit-disabled flag into the arguments.
 * `onViewCreated` reads them back before `initViews` hands the list to a `RearSideAdapter`. A row
 * tap comes back through `onItemClick`. When editing is allowed, it starts
 * `InspectBodyDetailActivity` and writes 1 under "viewPagerInspectCurrentItem" through `Shared`;
 * otherwise it only shows a toast.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.rear_side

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
import kotlinx.android.synthetic.main.fragment_rear_side.view.*
import org.jetbrains.anko.toast

class RearSideFragment : Fragment(R.layout.fragment_rear_side), RearSideAdapter.OnItemClickListener {

    /**
     * These start as defaults and are overwritten from the arguments in `onViewCreated`, before
     * the adapter receives any data.
     */
    private var damagesList = ArrayList<BodyDamagesModel>()
    private var damageGalleryId: Int = -1
    private var adapter = RearSideAdapter()
    private var isEditDisable = false

    companion object {
        fun newInstance(
            body: ArrayList<BodyDamagesModel>,
            damageGalleryId: Int,
            editDisable: Boolean
        ): RearSideFragment {
            val args = Bundle()
            // These keys must match the ones read back in `onViewCreated`.
            args.putParcelableArrayList("damagesList", body)
            args.putInt("damageGalleryId", damageGalleryId)
            args.putBoolean("isEditDisable", editDisable)

            val fragment = RearSideFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This relies on the fragment being built through `newInstance`: if the arguments are
        // null, the casts to non-null types throw instead of falling back to the defaults.
        damagesList = arguments?.getParcelableArrayList<BodyDamagesModel>("damagesList") as ArrayList<BodyDamagesModel>
        damageGalleryId = arguments?.getInt("damageGalleryId") as Int
        isEditDisable = arguments?.getBoolean("isEditDisable") as Boolean

        initViews()
    }

    /**
     * The edit flag is checked on every tap, so a disabled fragment still lists the rows but never
     * navigates.
     */
    private fun startDetailActivity(inspectTitle: String, carPartId: Int, pathName: String) {
        if (!isEditDisable) {
            startActivity(
                Intent(requireContext(), InspectBodyDetailActivity::class.java)
                    .putExtra("inspectBodyTitle", inspectTitle)
                    .putExtra("pathName", pathName)
                    .putExtra("carPartId", carPartId)
                    .putExtra("damageGalleryId", damageGalleryId)
            )
            // This runs right after `startActivity` in the same branch, so the stored value 1 is
            // written only when the detail screen is actually launched.
            Shared.setIntValue(
                requireContext(),
                "viewPagerInspectCurrentItem", 1
            )
        } else {
            activity?.toast(getString(R.string.disable_change_data))
        }
    }

    private fun initViews() {
        requireView().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireView().recyclerView.adapter = adapter
        requireView().recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        adapter.setData(damagesList)
        adapter.setOnItemClickListener(this)
    }

    /**
     * The adapter delivers the path name before the part id, and `startDetailActivity` takes them
     * in the opposite order, so the arguments are swapped here.
     */
    override fun onItemClick(inspectTitle: String, pathName: String, carPartId: Int) =
        startDetailActivity(inspectTitle, carPartId, pathName)
}
