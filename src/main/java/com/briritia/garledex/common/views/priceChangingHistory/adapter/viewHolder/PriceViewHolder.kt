/*
 * Shows the price row: the base holder gets the parent and the item_price_changing_price layout
 * id, and each bind writes the already-formatted PriceVM.price string into priceTV as is.
 */
package com.briritia.garledex.common.views.priceChangingHistory.adapter.viewHolder

import android.view.ViewGroup
import com.briritia.garledex.R
import com.briritia.garledex.common.views.priceChangingHistory.adapter.PriceChangingVM
import kotlinx.android.synthetic.main.item_price_changing_price.view.*
import me.pelmetia.moxy.list.AbstractViewHolder

class PriceViewHolder(parent: ViewGroup): AbstractViewHolder<PriceChangingVM.PriceVM>(parent, VIEW) {
    override fun onBindViewHolder(item: PriceChangingVM.PriceVM) {
        itemView.priceTV.text = item.price
    }

    companion object {
        val VIEW = R.layout.item_price_changing_price
    }
}
