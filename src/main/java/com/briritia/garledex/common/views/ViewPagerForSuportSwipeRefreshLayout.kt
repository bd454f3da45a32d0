package com.briritia.garledex.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ViewPagerForSuportSwipeRefreshLayout(ctx: Context, attrs: AttributeSet): ViewPager(ctx, attrs) {

    /**
     * Always returns false, so this pager never takes the gesture itself; when the base pager
     * wants it, parents are told not to intercept, keeping swipe refresh from stealing horizontal
     * swipes.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (super.onInterceptTouchEvent(ev)) {
            parent.requestDisallowInterceptTouchEvent(true)
            requestDisallowInterceptTouchEvent(true)
        }
        return false
    }
}
