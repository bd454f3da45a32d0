/*
 * Supplies five inspection pages to a ViewPager in fixed order: photos, body, interior, documents,
 * equipment. The first four pages get the edit-disabled flag, and the first two also get data from
 * the inspection model. Replacing the model rebuilds the existing pages.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.mvp.main.detail_inspect_activity.docs_fragment.DocsFragment
import com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.VehicleEquipmentFragment
import com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.InspectBodyFragment
import com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_interior_fragment.InspectInteriorFragment
import com.briritia.garledex.mvp.main.detail_inspect_activity.photos_fragment.PhotosFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; its neighbours stay
 * started.
 */
class InspectViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Set only through setEvaluateInspectionModel, which must run before the pager asks for page 0
     * or 1, or getItem throws on the uninitialized field.
     */
    private lateinit var evaluateInspectionModel: EvaluateInspectionInfoRes
    private var isEditDisabled = false

    fun setEvaluateInspectionModel(evaluateInspectionModel: EvaluateInspectionInfoRes, isEditDisabled: Boolean) {
        this.evaluateInspectionModel = evaluateInspectionModel
        this.isEditDisabled = isEditDisabled
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> PhotosFragment.newInstance(evaluateInspectionModel, isEditDisabled)
            1 -> InspectBodyFragment.newInstance(evaluateInspectionModel.damageGalleryId, isEditDisabled)
            2 -> InspectInteriorFragment.newInstance(isEditDisabled)
            3 -> DocsFragment.newInstance(isEditDisabled)
            4 -> VehicleEquipmentFragment()
            else -> Fragment()
        }
    }

    override fun getCount() = 5

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so
     * they pick up the new model and flag.
     */
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
}
