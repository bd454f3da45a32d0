/*
 * Pages the four sides of a car body in a ViewPager2, with one fragment per side. setData stores
 * the damages, the gallery id and the edit flag. Each side fragment is then created from the
 * values held at the moment the pager asks for it.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.briritia.garledex.data.filters.models.BodyDamagesModel
import com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.front_side.FrontSideFragment
import com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.left_side.LeftSideFragment
import com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.rear_side.RearSideFragment
import com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.right_side.RightSideFragment

class InspectBodyPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var isEditDisable = false
    private var bodyDamages: ArrayList<BodyDamagesModel> = ArrayList()
    private var damageGalleryId: Int = -1

    /**
     * Keeps the given list by reference, then calls notifyDataSetChanged so the pager rebinds its
     * pages.
     */
    fun setData(bodyDamages: ArrayList<BodyDamagesModel>, damageGalleryId: Int, isEditDisable: Boolean) {
        this.bodyDamages = bodyDamages
        this.damageGalleryId = damageGalleryId
        this.isEditDisable = isEditDisable
        notifyDataSetChanged()
    }

    /**
     * The page order is left at 0, rear at 1, right at 2 and front at 3. The else branch is never
     * reached while getItemCount returns 4.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> LeftSideFragment.newInstance(bodyDamages, damageGalleryId, isEditDisable)
            1 -> RearSideFragment.newInstance(bodyDamages, damageGalleryId, isEditDisable)
            2 -> RightSideFragment.newInstance(bodyDamages, damageGalleryId, isEditDisable)
            3 -> FrontSideFragment.newInstance(bodyDamages, damageGalleryId, isEditDisable)
            else -> Fragment()
        }
    }

    override fun getItemCount(): Int = 4
}
