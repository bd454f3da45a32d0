/*
 * Reacts to a vendor country choice by storing the ids and toggling the mark and model section.
 * Picking any country resets mark, models and generation so they cannot conflict.
 */
package com.briritia.garledex.mvp.main.filters

import android.widget.EditText
import android.widget.LinearLayout
import com.briritia.garledex.R
import me.pelmetia.extension.visibleOrGone

class VendorCountryMarkSelectionCallback(
    private val parent: VendorCountrySelectionFactory
) : Function1<List<Int>, Unit> {

    override fun invoke(list: List<Int>) {
        FiltersActivity.saveFilterModel.vendors = list
        // The mark layout is visible only while no country is chosen.
        parent.activity.findViewById<LinearLayout>(R.id.layout_marks).visibleOrGone(list.isEmpty())
        if (list.isNotEmpty()){
            FiltersActivity.saveFilterModel.markId = null
            FiltersActivity.saveFilterModel.modelIds = null
            // The generation is reset to -1 in the model and the spinner to item id 0.
            FiltersActivity.saveFilterModel.generationId = -1
            parent.activity.findViewById<EditText>(R.id.tvMarks).text.clear()
            parent.activity.findViewById<EditText>(R.id.tvModels).text.clear()
            parent.activity.generationSpinnerSelector.setSelectedItemById(0)
        }
    }
}
