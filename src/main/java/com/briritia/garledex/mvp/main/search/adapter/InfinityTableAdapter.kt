/*
 * A list adapter that keeps the caller's items in localData, apart from the list it displays. The
 * displayed list may end with one footer row, either a loading indicator or an error message,
 * chosen by progressBarMode. Replacing the items or changing the mode or placeholder rebuilds the
 * displayed list from localData plus the footer. Appending keeps new rows above an existing
 * footer. The init block registers a view holder for each footer type.
 */
package com.briritia.garledex.mvp.main.search.adapter

import android.util.Log
import android.view.ViewGroup

import com.briritia.garledex.R
import com.briritia.garledex.common.CoolAdapter
import com.briritia.garledex.mvp.main.search.adapter.loading.ErrorMessageForRecyclerView
import com.briritia.garledex.mvp.main.search.adapter.loading.ProgressBar

import kotlinx.android.synthetic.main.item_error_message.view.*

import me.pelmetia.extension.onClick
import me.pelmetia.moxy.list.AbstractViewHolder

open class InfinityTableAdapter : CoolAdapter() {
    /**
     * Holds the items without the footer. The displayed list, data, is localData plus the footer
     * when there is one.
     */
    val localData = ArrayList<Any>()
    /**
     * The footer last added to the displayed list, or null when there is none. addDataToEnd reads
     * it to decide where new items go.
     */
    private var basement: Any? = null
    var progressBarMode = ProgressBarMode.INVISIBLE
        set(value) {
            field = value
            updateProgressBar()
        }

    /**
     * Appears only while progressBarMode is ERROR. If the mode is ERROR and this is null, no
     * footer is shown.
     */
    var errorPlaceHolder: ErrorMessageForRecyclerView? = null
        set(value) {
            field = value
            updateProgressBar()
        }

    operator fun get(index: Int): Any {
        return localData[index]
    }

    /**
     * При установке данных футер пересобирается по progressBarMode
     */
    override fun insertData(data: List<Any>) {
        Log.d("ScrollTag", "insertData")
        localData.clear()
        localData.addAll(data)
        updateProgressBar()
    }

    private fun updateProgressBar() {
        Log.d("ProgressBar", "UpdateProgressBar")
        // Works on a copy, so the footer is added only to the displayed list and never to
        // localData.
        localData.toMutableList().apply {
            val basement = when (progressBarMode) {
                ProgressBarMode.LOADING -> ProgressBar()
                ProgressBarMode.ERROR -> errorPlaceHolder
                else -> null
            }
            if (basement != null) add(basement)
            this@InfinityTableAdapter.basement = basement
            super.insertData(this)
        }
    }

    /**
     * Removes the item from both lists so they stay in step.
     */
    override fun removeItem(o: Any) {
        localData.remove(o)
        super.removeItem(o)
    }

    /**
     * Searches the displayed list. Items keep the same index in both lists because the footer,
     * when present, is always last.
     */
    fun getIndex(any: Any) = data.indexOf(any)

    override fun addDataToBegin(data: List<Any>) {
        localData.addAll(0, data)
        super.addDataToBegin(data)
    }

    override fun addDataToEnd(items: List<Any>) {
        localData.addAll(items)
        // A local copy lets the null check smart-cast the field.
        val basement = basement
        /**
         * Если в списке есть футер, новые элементы вставляются перед ним
         */
        if (basement == null || data.size == 0) {
            super.addDataToEnd(items)
            return
        }
        // With a footer present, items go before the last position; e.g. 5 shown items with footer
        // insert at index 4, and the notification starts at endPos.
        val endPos = data.size - 1
        data.addAll(endPos, items)
        notifyItemRangeInserted(endPos, items.size)
    }


    class ProgressBarViewHolder(parent: ViewGroup) :
        AbstractViewHolder<ProgressBar>(parent, VIEW) {

        companion object {
            val VIEW: Int = R.layout.item_loading
        }

        /**
         * The loading row has no data to bind.
         */
        override fun onBindViewHolder(item: ProgressBar) {
        }
    }

    class MessageViewHolder(parent: ViewGroup) : AbstractViewHolder<ErrorMessageForRecyclerView>(parent, VIEW) {
        companion object {
            val VIEW: Int = R.layout.item_error_message
        }

        override fun onBindViewHolder(item: ErrorMessageForRecyclerView) {
            item.run {
                itemView.messageErrorTV.text = errorMessage
                itemView.tryAgainButton.text= errorButtonText

                // If tryAgain is null, tapping the button does nothing.
                itemView.tryAgainButton.onClick {
                    tryAgain?.invoke()
                }
            }
        }
    }
    /**
     * Maps each footer class to its layout and holder, so footer rows can be placed in the same
     * list as ordinary items.
     */
    init {
        registerCell(ProgressBar::class.java, R.layout.item_loading, object : CoolAdapter.BindInterface {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<*> = ProgressBarViewHolder(parent)
        })
        registerCell(ErrorMessageForRecyclerView::class.java, R.layout.item_error_message, object : CoolAdapter.BindInterface {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<*> = MessageViewHolder(parent)
        })
    }

    enum class ProgressBarMode { LOADING, ERROR, INVISIBLE }
}
