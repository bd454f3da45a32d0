/*
 * Lists regional price rankings, mixing header rows in with region rows. setData stores the given
 * list itself and inserts placeholder entries with regionId -1 into it. getItemViewType marks an
 * item as a header at index 0, at a placeholder, or where a position number does not follow its
 * predecessor by exactly 1. onBindViewHolder fills the region rows and picks each header's label
 * from its index and the list size.
 */
package com.briritia.garledex.mvp.main.price_statistics

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.PriceStatisticsModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

class PriceStatisticsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * After setData this is the caller's own list object, placeholders included, so the caller's
     * list changes too.
     */
    private var ratingRegionsDiffs = ArrayList<PriceStatisticsModel.RatingRegionsDiffs>()
    private var carRegionId = -1

    companion object {
        const val DEFAULT_ITEM = 0
        const val HEADER_ITEM = 1
    }

    /**
     * The parameter and the field point to the same list, so each size check and index below sees
     * earlier insertions. For 9 incoming entries: a placeholder goes in at index 0 (size 10);
     * since size > 5, another goes at index 4, before the former fourth entry (size 11); since
     * size > 8, a third goes at index 6, before the former fifth entry, leaving 12 items. Each
     * later placeholder's second argument is its following entry's position minus one.
     */
    fun setData(
        ratingRegionsDiffs: List<PriceStatisticsModel.RatingRegionsDiffs>,
        carRegionId: Int
    ) {
        // Placeholder entries with regionId -1 are shown as section headers
        this.ratingRegionsDiffs = ratingRegionsDiffs as ArrayList<PriceStatisticsModel.RatingRegionsDiffs>
        this.ratingRegionsDiffs.add(
            0,
            PriceStatisticsModel.RatingRegionsDiffs(-1, 0, "", -1, -1, -1)
        )

        if (ratingRegionsDiffs.size > 5) {
            this.ratingRegionsDiffs.add(
                4,
                PriceStatisticsModel.RatingRegionsDiffs(
                    -1,
                    ratingRegionsDiffs[4].position - 1,
                    "",
                    -1, -1, -1
                )
            )
        }
        if (ratingRegionsDiffs.size > 8) {
            this.ratingRegionsDiffs.add(
                6,
                PriceStatisticsModel.RatingRegionsDiffs(
                    -1,
                    ratingRegionsDiffs[6].position - 1,
                    "",
                    -1, -1, -1
                )
            )
        }
        this.carRegionId = carRegionId
        notifyDataSetChanged()
    }

    /**
     * A gap makes even a real entry a header. With positions 3 then 40, the item holding 40 is
     * typed as a header and bound as one.
     */
    override fun getItemViewType(position: Int): Int {
        val existHeader =
            !ratingRegionsDiffs.isNullOrEmpty() && (position != 0 && ratingRegionsDiffs[position].position - ratingRegionsDiffs[position - 1].position != 1)

        return when {
            position == 0 -> HEADER_ITEM
            existHeader -> HEADER_ITEM
            ratingRegionsDiffs[position].regionId == -1 -> HEADER_ITEM
            else -> DEFAULT_ITEM
        }
    }

    /**
     * The count includes the inserted placeholders.
     */
    override fun getItemCount() = ratingRegionsDiffs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == HEADER_ITEM) {
            HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_default, parent, false)
            )
        } else {
            DefaultViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_price_statistics, parent, false)
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DefaultViewHolder -> {
                // Only real regions are bound here; anything with regionId -1 is collapsed with
                // gone.
                if (!ratingRegionsDiffs.isNullOrEmpty() && ratingRegionsDiffs[position].regionId != -1) {
                    val data = ratingRegionsDiffs[position]
                    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
                    val symbols: DecimalFormatSymbols = formatter.decimalFormatSymbols
                    symbols.groupingSeparator = ' '
                    formatter.decimalFormatSymbols = symbols

                    holder.tvPosition.text = data.position.toString()
                    holder.tvRegionName.text = data.regionName
                    holder.tvPrice.text =
                        java.lang.String.format(
                            holder.itemView.context.resources.getString(R.string.rub_template),
                            formatter.format(data.price)
                        )
                    holder.tvAutoCount.text = "${data.count} авто"

                    val tvDeviation = holder.tvDeviation
                    // Same sign handling as the activity: a minus prefix comes from the number
                    // itself, and every other value, zero included, gets "+".
                    tvDeviation.text =
                        if (data.diff.toString().startsWith("-"))
                            "${data.diff} т.р"
                        else
                            "+${data.diff} т.р"
                    tvDeviation.isSelected = data.diff.toString().startsWith("-")

                    // The negative check comes first. Below zero is green, exactly zero is
                    // colorText, and above zero is red.
                    when {
                        data.diff.toString().startsWith("-") -> tvDeviation.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.green
                            )
                        )
                        data.diff == 0 -> tvDeviation.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.colorText
                            )
                        )
                        else -> tvDeviation.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.red
                            )
                        )
                    }

                    tvDeviation.isEnabled = data.diff != 0

                    // The background is reset on the other branch because recycled holders may
                    // still carry the highlight.
                    if (carRegionId == data.regionId) holder.itemView.setBackgroundColor(
                        Color.parseColor("#eef8ff")
                    ) else holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    holder.itemView.gone()
                }
            }
            is HeaderViewHolder -> {
                // With only the index 0 placeholder present, meaning empty input, the header is
                // left as it was. Index 0 is labelled minimum prices, index 4 in lists over 8
                // items is labelled your region, and every other header is labelled maximum
                // prices.
                if (ratingRegionsDiffs.size > 1) {
                    holder.tvHeader.visible()
                    when {
                        position == 0 -> holder.tvHeader.text = "МИНИМАЛЬНЫЕ ЦЕНЫ"
                        position == 4 && ratingRegionsDiffs.size > 8 -> holder.tvHeader.text =
                            "ВАШ РЕГИОН"
                        else -> holder.tvHeader.text = "МАКСИМАЛЬНЫЕ ЦЕНЫ"
                    }
                }
            }
        }
    }

    /**
     * Header rows reuse the item_default layout and show only tv_header.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeader: TextView = itemView.findViewById(R.id.tv_header)
    }

    /**
     * View lookups are done once per holder and reused on every rebind.
     */
    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPosition: TextView = itemView.findViewById(R.id.tv_position)
        val tvRegionName: TextView = itemView.findViewById(R.id.tv_region_name)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvDeviation: TextView = itemView.findViewById(R.id.tv_deviation)
        val tvAutoCount: TextView = itemView.findViewById(R.id.tv_car_count)
    }
}
