/*
 * Draws one year row in a RecyclerView-style list or in the ListView adapter above. The view
 * holder shows the year text, routes taps to onClick with the bound item, and sizes and colours
 * the text by the item's selected flag. Rebinding the same item restyles the row after its flag
 * changes.
 */
package com.briritia.garledex.common.views.year_picker.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.briritia.garledex.R
import com.briritia.garledex.common.CoolAdapter
import com.briritia.garledex.common.views.year_picker.YearVM
import kotlinx.android.synthetic.main.view_year_picker_year_item.view.*
import me.pelmetia.extension.onClick
import me.pelmetia.moxy.list.AbstractViewHolder

class YearAdapter(val onClick: (YearVM) -> Unit) : CoolAdapter() {

    init {
        // Builds a YearViewHolder for each YearVM cell and forwards its taps to this adapter's
        // onClick.
        registerCell(YearVM::class.java, R.layout.view_year_picker_year_item) { view, _ ->
            YearViewHolder(view){onClick(it)}
        }
    }

    class YearViewHolder(parent: ViewGroup, val onClick: (YearVM) -> Unit) : AbstractViewHolder<YearVM>(parent, R.layout.view_year_picker_year_item) {


        /**
         * Remembers the last bound item so update can rebind it.
         */
        var item: YearVM? = null
            private set

        override fun onBindViewHolder(item: YearVM) {
            this.item = item

            itemView.yearText.text = item.yearString
            // The listener is set anew on each bind, so a recycled row reports the item it shows
            // now.
            itemView.onClick {
                onClick(item)
            }

            applyStyle(itemView.yearText, item.selected)
        }

        /**
         * Does nothing before the first bind.
         */
        fun update() {
            val item = item ?: return
            onBindViewHolder(item)
        }

        private fun applyStyle(textView: TextView, selected: Boolean) {
            // Selected years use the accent colour and the select_year_selected size; all others
            // use black and the regular size.
            val textSize = if (selected) R.dimen.select_year_selected else R.dimen.select_year_regular
            val textColor = if (selected) R.color.colorAccent else R.color.black

            applyText(textView, textSize, textColor)
        }

        private fun applyText(textView: TextView, size: Int, color: Int) {
            setTextSize(textView, size)
            textView.setTextColor(ContextCompat.getColor(itemView.context!!, color))
        }

        private fun setTextSize(textView: TextView, size: Int) {
            // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.context.resources.getDimension(size))
        }
    }
}
