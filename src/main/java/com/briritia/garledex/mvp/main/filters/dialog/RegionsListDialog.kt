/*
 * Shows a list of filters as checkable rows inside an AlertDialog. onCreateDialog copies the
 * "base_filter" parcelable list and the TITLE string from the arguments, then builds the dialog.
 * onResume fills the adapter with those filters and a parallel list of color resources, then wires
 * the buttons. Tapping a row flips its isChecked flag. Apply hands the adapter's list to
 * onApplyListener and closes the dialog, while Decline only closes it. isColorImageVisible and
 * setColorList are read in onResume, so they take effect only when called before then.
 */
package com.briritia.garledex.mvp.main.filters.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.filters.adapter.MultiChoiceRegionsAdapter

class RegionsListDialog : DialogFragment() {

    companion object {
        val TITLE = "title"
    }

    private lateinit var applyBtn: Button
    private lateinit var declineBtn: Button
    private lateinit var filtersList: RecyclerView
    /**
     * Passed to the adapter in initializeViews and false until isColorImageVisible sets it.
     */
    private var imageColorVisible = false
    var onApplyListener: ((ArrayList<BaseFilter>) -> Unit)? = null
    var onDeclineListener: (() -> Unit)? = null
    private var title = ""
    private val filters = ArrayList<BaseFilter>()
    /**
     * Stays null until setColorList receives a non-empty list, and while it is null getColor falls
     * back to getImageColor.
     */
    private var colorList: List<Int>? = null
    private var multiChoiceAdapter = MultiChoiceRegionsAdapter()

    fun isColorImageVisible(imageColorVisible: Boolean) {
        this.imageColorVisible = imageColorVisible
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {

        arguments?.let {
            // filters is cleared only when this list exists, so a missing key leaves its earlier
            // contents in place.
            it.getParcelableArrayList<BaseFilter>("base_filter")?.let { items ->
                filters.clear()
                filters.addAll(items)
            }
        }

        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_list, null)

        applyBtn = view.findViewById(R.id.applyBtn)
        declineBtn = view.findViewById(R.id.declineBtn)
        filtersList = view.findViewById(R.id.filtersList)

        // Calling toString on a null String yields the text "null", which then becomes the title
        // when no TITLE argument was given.
        title = arguments?.getString(TITLE).toString()


        // context!! throws if the fragment has no context at this point.
        return AlertDialog
            .Builder(context!!)
            .setView(view)
            .setTitle(title)

            .create()

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the adapter is refilled from filters each time the dialog
        // comes back.
        initializeViews()
        initializeListeners()
    }

    private fun initializeViews() {
        filtersList.adapter = multiChoiceAdapter

        // Clearing first stops repeated resumes from adding the same rows again.
        multiChoiceAdapter.data.clear()
        multiChoiceAdapter.data.addAll(filters)
        // Colors are appended in the order produced, so with colorList [2, 5] the adapter receives
        // silver and then blue.
        multiChoiceAdapter.colors.addAll(getColor())
        multiChoiceAdapter.notifyDataSetChanged()
        multiChoiceAdapter.setImageColorVisibility(imageColorVisible)
    }

    // Favorite status colors when a color list was set, otherwise the price badge colors
    private fun getColor(): ArrayList<Int> {
        return if (colorList != null) {
            getFavoriteStatusColor()
        } else {
            getImageColor()
        }
    }

    /**
     * Each code from 1 to 16 adds one color, in colorList order. Any other code adds nothing, so
     * [3, 0, 7] yields white and green, and the result can be shorter than colorList.
     */
    private fun getFavoriteStatusColor(): ArrayList<Int> {
        val color = ArrayList<Int>()
        colorList?.forEach {
            when (it) {
                1 -> color.add(R.color.black)
                2 -> color.add(R.color.silver)
                3 -> color.add(R.color.white)
                4 -> color.add(R.color.gray)
                5 -> color.add(R.color.blue)
                6 -> color.add(R.color.red)
                7 -> color.add(R.color.green)
                8 -> color.add(R.color.brown)
                9 -> color.add(R.color.beige)
                10 -> color.add(R.color.blueLight)
                11 -> color.add(R.color.gold)
                12 -> color.add(R.color.purple)
                13 -> color.add(R.color.violet)
                14 -> color.add(R.color.yellow)
                15 -> color.add(R.color.orange)
                16 -> color.add(R.color.pink)
            }
        }
        return color
    }

    private fun getImageColor(): ArrayList<Int> {

        val color = ArrayList<Int>()

        // This loop always yields nine colors in a fixed order, one per id.
        for (id in 1..9) {
            when (id) {
                1 -> color.add(R.color.great_price_auto_ru)
                2 -> color.add(R.color.good_price_auto_ru)
                3 -> color.add(R.color.only_on_auto_ru)
                4 -> color.add(R.color.trade_in_auto_ru)
                5 -> color.add(R.color.great_price_avito)
                6 -> color.add(R.color.good_price_avito)
                7 -> color.add(R.color.great_price_drom)
                8 -> color.add(R.color.good_price_drom)
                9 -> color.add(R.color.from_owner_drom)
            }
        }

        return color

    }

    private fun initializeListeners() {

        multiChoiceAdapter.clickListener = { view: View, i: Int ->
            multiChoiceAdapter.data[i].isChecked = !multiChoiceAdapter.data[i].isChecked
            multiChoiceAdapter.notifyItemChanged(i)
        }

        applyBtn.setOnClickListener {

            // The listener receives the adapter's data list itself, holding the toggled items.
            onApplyListener?.invoke(multiChoiceAdapter.data)
            dismiss()

        }

        declineBtn.setOnClickListener {
            dismiss()
        }
    }

    /**
     * An empty list is ignored, so the price badge colors stay in use. Any List implementation is
     * accepted as given.
     */
    fun setColorList(colorList: List<Int>) {
        if (colorList.isNotEmpty()) {
            this.colorList = colorList
        }
    }
}
