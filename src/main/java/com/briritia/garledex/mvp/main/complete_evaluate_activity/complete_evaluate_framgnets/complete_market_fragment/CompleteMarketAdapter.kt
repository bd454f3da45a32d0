/*
 * Shows evaluation detail rows in a RecyclerView, one item_price_reduce row for each entry, with a
 * text field whose hint is the entry's short description and whose value is its text. The owner
 * passes the list through setData, and binding then decides for each row whether it is shown or
 * collapsed.
 */
package com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_market_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

class CompleteMarketAdapter : RecyclerView.Adapter<CompleteMarketAdapter.ViewHolder>() {

    private var marketList: ArrayList<EvaluateInfoRes.Details> = arrayListOf()

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    fun setData(marketList: ArrayList<EvaluateInfoRes.Details>){
        this.marketList = marketList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_price_reduce, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = marketList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, a row of type search_desc with a null short description is hidden, while a
        // market_avg row is shown even when its description is null.
        marketList[position].let { markerInfo ->
            // Only the market average and described search rows are shown
            if(markerInfo.type
                != "market_avg"
                && (markerInfo.type
                != "search_desc"
                || markerInfo.shortDescription == null)) {
                // Hidden rows keep their position but collapse. The else branch calls visible, so
                // a recycled holder that was hidden before shows again.
                holder.til.gone()
            } else {
                holder.til.visible()
                // Rewrites this one description to a longer label on the item itself, so the list
                // keeps the new text and later binds of the same row skip this check.
                if(markerInfo.shortDescription == "ликвидность") markerInfo.shortDescription = "ликвидность (продано за 3 месяца)"
                holder.til.hint = markerInfo.shortDescription
                holder.etMarketValue.setText(markerInfo.text)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val etMarketValue: TextInputEditText = itemView.findViewById<TextInputEditText>(R.id.et_total)
        val til: TextInputLayout = itemView.findViewById<TextInputLayout>(R.id.til)
    }
}
