/*
 * Builds the multi-select helper for the country field from the activity's fragment manager, hint
 * and field. Each call makes a new helper whose callback reaches the activity through this
 * factory.
 */
package com.briritia.garledex.mvp.main.filters

import android.widget.EditText
import com.briritia.garledex.R
import com.briritia.garledex.common.views.uihelpers.MultiSelectViewHelper

class VendorCountrySelectionFactory(
    val activity: FiltersActivity
) : Function0<MultiSelectViewHelper> {

    override fun invoke(): MultiSelectViewHelper {
        return MultiSelectViewHelper(
            activity.supportFragmentManager,
            activity.getString(R.string.select_hint_country),
            activity.findViewById<EditText>(R.id.autoCountryTV),
            VendorCountryMarkSelectionCallback(this)
        )
    }
}
