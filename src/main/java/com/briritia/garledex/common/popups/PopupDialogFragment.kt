/*
 * Shows a non-cancelable dialog with a swipeable pager of popup images, one page per URL string,
 * and tabs linked to that pager. The caller passes the list and a close action through the second
 * constructor. onViewCreated hands the list to PopupViewPagerAdapter, which builds a
 * PopupItemFragment for each page. The close icon is the only way out: it runs the close action,
 * then dismisses.
 */
package com.briritia.garledex.common.popups

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.briritia.garledex.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The no-argument constructor leaves an empty list and a no-op close action, which is what a copy
 * rebuilt by the system gets.
 */
class PopupDialogFragment() : DialogFragment() {

    private var popupList: List<String> = emptyList()
    private var closeUnit: () -> Unit = {}

    constructor(popupList: List<String>, closeUnit: () -> Unit) : this() {
        this.popupList = popupList
        this.closeUnit = closeUnit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system rebuilds, after a turn of the device, has lost its pages and close
        // action; the main screen shows the popups again, so the copy goes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_popups, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter =
            PopupViewPagerAdapter(requireActivity(), popupList)

        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tab_layout),
            requireView().findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tab.position, true)
        }.attach()

        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener {
            closeUnit()
            dismiss()
        }

        // With this false, back presses and taps outside do not close the dialog, so closeUnit
        // cannot be skipped by leaving another way.
        isCancelable = false
    }
}
