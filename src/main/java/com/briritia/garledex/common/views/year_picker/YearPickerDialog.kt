/*
 * Wraps a YearPickerDialogView in an alert dialog and gives it the allowed years and an optional
 * starting year. Cancel only dismisses the dialog. Confirm first passes the view's current year,
 * if it has one, to the OnYearSelected callback, then dismisses.
 */
package com.briritia.garledex.common.views.year_picker

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import com.briritia.garledex.R

internal class YearPickerDialog(context: Context,
                                val years: List<Int>,
                                val year: Int?,
                                val callback: OnYearSelected,
                                positiveButtonText: Int = R.string.ok,
                                negativeButtonText: Int = R.string.cancel) : AlertDialog(context) {

    private var yearPickerView: YearPickerDialogView

    init {
        val view = LayoutInflater
                .from(context)
                .inflate(R.layout.view_year_picker_dialog, null)
        setView(view)
        yearPickerView = view.findViewById(R.id.year_picker_dialog_view)
        yearPickerView.setPossibleYears(years)

        this.yearPickerView.setNegativeButton(context.getString(negativeButtonText), object: YearPickerDialogView.OnButtonClick {
            override fun onClick() {
                dismiss()
            }
        })
        yearPickerView.setPositiveButton(context.getString(positiveButtonText), object: YearPickerDialogView.OnButtonClick {
            override fun onClick() {
                tryNotifyYearSet()
                dismiss()
            }
        })
        // This runs after the years are set, since the view only keeps a year that is in its list;
        // when the year is null, the view stays on the first year.
        if (year != null) {
            yearPickerView.setYear(year)
        }
    }

    /**
     * The range is inclusive: 2000 and 2003 give four years, and a minYear above maxYear gives no
     * years.
     */
    constructor(context: Context,
                minYear: Int,
                maxYear: Int,
                year: Int?,
                callback: OnYearSelected,
                positiveButtonText: Int = R.string.ok,
                negativeButtonText: Int = R.string.cancel) : this(context, (minYear..maxYear).toList(), year, callback, positiveButtonText, negativeButtonText)

    /**
     * The view's year is null only when its year list is empty, so in that case nothing is sent.
     */
    private fun tryNotifyYearSet() {
        val yearSelected = yearPickerView.year
        if(yearSelected != null) {
            this.callback.onYearSelected(yearSelected)
        }
    }

    interface OnYearSelected {
        fun onYearSelected(year: Int)
    }
}
