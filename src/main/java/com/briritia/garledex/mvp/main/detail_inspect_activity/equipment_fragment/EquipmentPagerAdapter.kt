/*
 * Pages complectations in a ViewPager2 by group: each of the eight pages gets a new list holding
 * only the entries whose group equals its position plus one. setData swaps the backing list and
 * notifies the adapter, and pages created afterwards filter the new list.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.briritia.garledex.data.filters.models.ComplectationRes
import com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.viewpager_fragments.safety_fragment.ComplectationFragment

class EquipmentPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // Fixed at eight to match the groups 1 to 8 handled in createFragment, so its else branch
        // is not reached.
        return 8
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Example: position 0 keeps entries with group 1 and position 7 those with group 8; an
            // entry with any other group value appears on no page.
            0 -> ComplectationFragment.newInstance(complectation.filter { it.group == 1 } as ArrayList<ComplectationRes>)
            1 -> ComplectationFragment.newInstance(complectation.filter { it.group == 2 } as ArrayList<ComplectationRes>)
            2 -> ComplectationFragment.newInstance(complectation.filter { it.group == 3 } as ArrayList<ComplectationRes>)
            3 -> ComplectationFragment.newInstance(complectation.filter { it.group == 4 } as ArrayList<ComplectationRes>)
            4 -> ComplectationFragment.newInstance(complectation.filter { it.group == 5 } as ArrayList<ComplectationRes>)
            5 -> ComplectationFragment.newInstance(complectation.filter { it.group == 6 } as ArrayList<ComplectationRes>)
            6 -> ComplectationFragment.newInstance(complectation.filter { it.group == 7 } as ArrayList<ComplectationRes>)
            7 -> ComplectationFragment.newInstance(complectation.filter { it.group == 8 } as ArrayList<ComplectationRes>)
            else -> Fragment()
        }
    }

    /**
     * Starts empty, so pages created before setData receive empty lists.
     */
    private var complectation = ArrayList<ComplectationRes>()

    fun setData(complectation: List<ComplectationRes>) {
        // The cast throws ClassCastException unless the caller passes an ArrayList; the list is
        // kept by reference, not copied.
        this.complectation = complectation as ArrayList<ComplectationRes>
        notifyDataSetChanged()
    }

}
