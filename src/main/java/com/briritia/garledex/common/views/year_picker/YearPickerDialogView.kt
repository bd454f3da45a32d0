/*
 * Lays out a year picker from an inflated layout: a text label, a YearPickerView list and two text
 * buttons. The list and the label show one current year, which must be one of the allowed years.
 * Setting the years or a year moves the selection to the matching entry, or to the first entry if
 * there is no match. A pick made in the list comes back through a callback and only updates the
 * stored year and the label. The owner, such as the dialog, supplies each button's text and click
 * action.
 */
package com.briritia.garledex.common.views.year_picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.briritia.garledex.R
import me.pelmetia.extension.onClick

internal class YearPickerDialogView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), SelectYearView {

    private var yearTextView: TextView

    private var yearList: YearPickerView

    private var negativeButton: TextView

    private var positiveButton: TextView

    private var currentYear: Int? = null

    private var selcetYearListener: SelectYearView.YearSelectedCallback? = null

    private var possibleYears: List<Int> = listOf()

    init {
        View.inflate(context, R.layout.view_year_picker, this)

        yearTextView = findViewById(R.id.yearTextView)
        yearList = findViewById(R.id.yearsRV)
        negativeButton = findViewById(R.id.cancel_action)
        positiveButton = findViewById(R.id.ok_action)

        yearList.setYearSelectedCallbac(object : SelectYearView.YearSelectedCallback {
            override fun onYearSelected(year: Int) {
                onYearSelectedByUser(year)
            }
        })
    }

    private fun setCurrentYear(year: Int?) {
        // Example: with years [2001, 2005], asking for 2003 gives 2001; an empty list gives null
        // and a blank label.
        val yearToSet = possibleYears.firstOrNull { it == year } ?: possibleYears.firstOrNull()
        currentYear = yearToSet
        yearList.setYear(yearToSet)
        updateYearTextView(yearToSet)
    }

    /**
     * The list is not told about the year again here, because the pick came from the list itself.
     */
    private fun onYearSelectedByUser(year: Int) {
        currentYear = year
        updateYearTextView(year)
    }

    private fun updateYearTextView(year: Int?) {
        yearTextView.text = year?.toString() ?: ""
    }

    val year: Int?
        get() = currentYear

    override fun setPossibleYears(years: List<Int>) {
        // The year is saved before the list changes, so a year that is still in the new list stays
        // chosen.
        val currentYearBackup = currentYear
        possibleYears = years
        yearList.setPossibleYears(possibleYears)
        setCurrentYear(currentYearBackup)
    }

    override fun setYear(year: Int?) {
        setCurrentYear(year)
    }

    override fun setYearSelectedCallbac(callback: SelectYearView.YearSelectedCallback) {
        this.selcetYearListener = callback
    }


    interface OnButtonClick {
        fun onClick()
    }

    fun setPositiveButton(text: String, callback: OnButtonClick) {
        setupButton(positiveButton, text, callback)
    }

    fun setNegativeButton(text: String, callback: OnButtonClick) {
        setupButton(negativeButton, text, callback)
    }

    private fun setupButton(textView: TextView, text: String, callback: OnButtonClick) {
        textView.text = text
        textView.onClick {
            callback.onClick()
        }
    }
}
