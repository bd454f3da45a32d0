/*
 * Binds price decline entries to rows of item_price_reduce, using each entry's short description
 * as the field hint and its amount, formatted through the rub_template string, as the value.
 * CompletePriceReducedFragment supplies the list through setData.
 */
package com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_price_reduce

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CompletePriceReduceAdapter : RecyclerView.Adapter<CompletePriceReduceAdapter.ViewHolder>() {

    private var priceReduceList: ArrayList<EvaluateInfoRes.Decline> = arrayListOf()

    /**
     * Stores the caller's list itself and redraws every row. There is no filtering here, so every
     * entry gets a visible row.
     */
    fun setData(priceReduceList: ArrayList<EvaluateInfoRes.Decline>){
        this.priceReduceList = priceReduceList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_price_reduce, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = priceReduceList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        priceReduceList[position].let { priceReduce ->
            holder.til.hint = priceReduce.shortDescription
            // Formats with resources from the application context rather than the parent view's
            // context, and String.format uses the default locale.
            holder.etPriceReduce.setText(String.format(GarledexApp.getAppContext().resources.getString(R.string.rub_template), priceReduce.amount))
        }
    }

    /**
     * Uses the same layout as the market adapter, so both look up et_total and til by the same
     * ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val etPriceReduce: TextInputEditText = itemView.findViewById<TextInputEditText>(R.id.et_total)
        val til: TextInputLayout = itemView.findViewById<TextInputLayout>(R.id.til)
    }
}
