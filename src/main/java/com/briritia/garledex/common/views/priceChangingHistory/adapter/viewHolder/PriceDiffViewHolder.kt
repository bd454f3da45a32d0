/*
 * Shows the change row. Each bind works out an arrow angle and a color resource from the
 * direction, then tints the arrow and the change text with that same color. The wrapper is hidden
 * when the direction is SAME.
 */
package com.briritia.garledex.common.views.priceChangingHistory.adapter.viewHolder

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.briritia.garledex.R
import com.briritia.garledex.common.views.priceChangingHistory.adapter.PriceChangingVM
import kotlinx.android.synthetic.main.item_price_changing_diff.view.*
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.moxy.list.AbstractViewHolder

class PriceDiffViewHolder(parent: ViewGroup): AbstractViewHolder<PriceChangingVM.PriceChangeVM>(parent, VIEW) {
    override fun onBindViewHolder(item: PriceChangingVM.PriceChangeVM) {
        val rotateAngle = getRotationAngle(item.changingDirection)

        // This is a resource id, not a color value; it is resolved against the item's context
        // twice, once for the arrow tint and once for the text color.
        val imageTint = getColor(item.changingDirection)
        ImageViewCompat.setImageTintList(itemView.arrowImageView, ColorStateList.valueOf(ContextCompat.getColor(itemView.context, imageTint)))

        // SAME yields null, so the angle falls back to 0 and never keeps an earlier bind's
        // rotation; REDUCED gives 90 degrees and INCREASED gives -90.
        itemView.arrowImageView.rotation = rotateAngle ?: 0f
        itemView.changingPriceTV.text = item.changingOn
        itemView.changingPriceTV.setTextColor(ContextCompat.getColor(itemView.context, imageTint))
        // Runs on every bind, so a wrapper hidden for SAME is switched back for a later INCREASED
        // or REDUCED item.
        itemView.diffWrapper.visibleOrGone(item.changingDirection != PriceChangingVM.PriceChangingStatus.SAME)
    }

    private fun getRotationAngle(status: PriceChangingVM.PriceChangingStatus): Float? {
        return when (status) {
            PriceChangingVM.PriceChangingStatus.SAME -> null
            PriceChangingVM.PriceChangingStatus.REDUCED -> 90f
            PriceChangingVM.PriceChangingStatus.INCREASED -> -90f
        }
    }

    private fun getColor(status: PriceChangingVM.PriceChangingStatus): Int {
        return when (status) {
            PriceChangingVM.PriceChangingStatus.SAME -> R.color.gray
            PriceChangingVM.PriceChangingStatus.REDUCED -> R.color.green
            PriceChangingVM.PriceChangingStatus.INCREASED -> R.color.red
        }
    }

    companion object {
        val VIEW = R.layout.item_price_changing_diff
    }
}
