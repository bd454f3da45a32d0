/*
 * Builds a MultiSelectViewHelper for FilterMarketActivity's year field from the activity's
 * fragment manager, the year label string and the year input view. It attaches a
 * YearSelectionCallback that reaches the activity, and then its presenter, through this factory's
 * activity field.
 */
package com.briritia.garledex.mvp.main.filterMarket

import android.widget.TextView
import com.briritia.garledex.R
import com.briritia.garledex.common.views.uihelpers.MultiSelectViewHelper
import com.google.android.material.textfield.TextInputEditText

internal class YearSelectionHelperFactory(val activity: FilterMarketActivity) : () -> MultiSelectViewHelper {
    override fun invoke(): MultiSelectViewHelper {
        return MultiSelectViewHelper(
            activity.supportFragmentManager,
            activity.getString(R.string.year_text),
            activity.findViewById<TextInputEditText>(R.id.year) as TextView,
            YearSelectionCallback(this)
        )
    }
}
