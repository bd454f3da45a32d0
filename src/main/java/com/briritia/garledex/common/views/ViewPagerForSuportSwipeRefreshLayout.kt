package com.briritia.garledex.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ViewPagerForSuportSwipeRefreshLayout(ctx: Context, attrs: AttributeSet): ViewPager(ctx, attrs) {

    /**
     * Returns whether the base pager takes the gesture; when the base pager
     * wants it, parents are told not to intercept, keeping swipe refresh from stealing horizontal
     * swipes.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(ev)
        if (intercepted) {
            parent.requestDisallowInterceptTouchEvent(true)
            requestDisallowInterceptTouchEvent(true)
        }
        return intercepted
    }
}
