/*
 * Feeds popup URLs to a ViewPager2: the page count is the list size, and each position gets a new
 * PopupItemFragment for the URL at that index.
 */
package com.briritia.garledex.common.popups

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class PopupViewPagerAdapter(fragmentActivity: FragmentActivity, private val popupList: List<String>) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return popupList.size
    }

    override fun createFragment(position: Int): Fragment {
        return PopupItemFragment.newInstance(popupList[position])
    }

}
