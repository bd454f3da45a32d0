/*
 * Supplies the three sign-up steps to a ViewPager in order: phone entry, code confirmation, then
 * password confirmation, creating a fresh fragment per page and letting only the visible page
 * reach the resumed state.
 */
package com.briritia.garledex.mvp.auth.signup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.briritia.garledex.mvp.auth.signup.confirm_code_fragment.ConfirmCodeFragment
import com.briritia.garledex.mvp.auth.signup.confirm_pass_fragment.ConfirmPassFragment
import com.briritia.garledex.mvp.auth.signup.enter_phone_fragment.EnterPhoneFragment

class SignUpViewPagerAdapter(
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Positions 0 to 2 map to the steps in order; any other position gets an empty Fragment.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> EnterPhoneFragment()
        1 -> ConfirmCodeFragment()
        2 -> ConfirmPassFragment()
        else -> Fragment()
    }

    override fun getCount() = 3
}
