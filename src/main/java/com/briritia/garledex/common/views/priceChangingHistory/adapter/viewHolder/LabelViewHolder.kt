/*
 * Shows the date row: the base holder gets the parent and the item_price_changing_label layout id,
 * and each bind copies DateVM.date into dateTV unchanged.
 */
package com.briritia.garledex.common.views.priceChangingHistory.adapter.viewHolder

import android.view.ViewGroup
import com.briritia.garledex.R
import com.briritia.garledex.common.views.priceChangingHistory.adapter.PriceChangingVM
import kotlinx.android.synthetic.main.item_price_changing_label.view.*
import me.pelmetia.moxy.list.AbstractViewHolder

class LabelViewHolder(parent: ViewGroup): AbstractViewHolder<PriceChangingVM.DateVM>(parent, VIEW) {
    override fun onBindViewHolder(item: PriceChangingVM.DateVM) {
        itemView.dateTV.text = item.date
    }

    companion object {
        val VIEW = R.layout.item_price_changing_label
    }
}
