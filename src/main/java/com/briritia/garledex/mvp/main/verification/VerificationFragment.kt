/*
 * Hosts the two verification tabs in a ViewPager and links a TabLayout to it. Pages appear in
 * addFragment order, phone first and history second. The "\n" in each title makes its tab label
 * wrap onto two lines.
 */
package com.briritia.garledex.mvp.main.verification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

class VerificationFragment : Fragment(R.layout.screen_pager) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = ViewPagerAdapter(
            childFragmentManager
        )
        adapter.addFragment(VerificationPhoneFragment(), "Номер\nтелефона")
        adapter.addFragment(VerificationAutoHistoryFragment(), "При помощи\nавтокода")

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // Linked after the adapter is set, so the tabs are built from the adapter's page titles.
        requireView().findViewById<TabLayout>(R.id.tablayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
    }
}
