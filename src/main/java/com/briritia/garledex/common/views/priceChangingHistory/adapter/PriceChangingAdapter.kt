/*
 * Sets up the price-changing history list, which has three row kinds. Each kind comes from one of
 * the small item classes in PriceChangingVM and has a matching view holder.
 */
package com.briritia.garledex.common.views.priceChangingHistory.adapter

import com.briritia.garledex.common.CoolAdapter
import com.briritia.garledex.common.views.priceChangingHistory.adapter.viewHolder.LabelViewHolder
import com.briritia.garledex.common.views.priceChangingHistory.adapter.viewHolder.PriceDiffViewHolder
import com.briritia.garledex.common.views.priceChangingHistory.adapter.viewHolder.PriceViewHolder

class PriceChangingAdapter : CoolAdapter() {
    init {
        // Each call pairs an item class with its holder's layout id and a factory that builds the
        // holder from the parent alone, ignoring type.
        registerCell(PriceChangingVM.DateVM::class.java, LabelViewHolder.VIEW) { parent, type -> LabelViewHolder(parent) }
        registerCell(PriceChangingVM.PriceVM::class.java, PriceViewHolder.VIEW) { parent, type -> PriceViewHolder(parent) }
        registerCell(PriceChangingVM.PriceChangeVM::class.java, PriceDiffViewHolder.VIEW) { parent, type -> PriceDiffViewHolder(parent) }
    }
}
