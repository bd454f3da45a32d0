/*
 * Shows a fixed menu of five inspection sections, choosing each row's icon and title by its
 * position. Each icon is tinted red when the matching flag is set in the last
 * EvaluateInspectionInfoRes passed to setData, and tinted with the default text colour otherwise.
 * Before setData is called, every row gets the default tint. A tap reports only the row position
 * to the listener, so the receiver must map 0–4 back to sections in the same order that
 * onBindViewHolder uses.
 */
package com.briritia.garledex.mvp.main.inspections_activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes

class InspectionAdapter() :
    RecyclerView.Adapter<InspectionAdapter.ViewHolder>() {

    /**
     * Must be set through setItemClickListener before the user can tap a row, because the click
     * handler reads this lateinit field directly.
     */
    private lateinit var listener: OnInspectItemClickListener
    /**
     * Stays null until setData runs, and every row treats null as "flag not set".
     */
    private var inspectItems: EvaluateInspectionInfoRes? = null
    fun setItemClickListener(listener: OnInspectItemClickListener) {
        this.listener = listener
    }

    /**
     * Redraws all five rows, because any of the five flags in the new response may have changed.
     */
    fun setData(body: EvaluateInspectionInfoRes) {
        inspectItems = body
        notifyDataSetChanged()
    }

    data class InspectModel(
        var image: Drawable,
        var title: String
    )

    interface OnInspectItemClickListener {
        fun onInspectItemClick(position: Int)
    }

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspectionAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_inspect, parent, false)
        return ViewHolder(v)
    }

    /**
     * Each position from 0 to 4 maps to one section and one response flag: photo, inspection,
     * interior, documents, equipment. No other position is bound, because getItemCount always
     * returns 5.
     */
    override fun onBindViewHolder(holder: InspectionAdapter.ViewHolder, position: Int) {
        when (position) {
            0 -> {
                holder.imgThumb.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        holder.itemView.resources,
                        R.drawable.ic_camera_inspect,
                        null
                    )
                )
                holder.tvTitle.text = holder.itemView.resources.getString(R.string.photo_text)
                // Both branches set a colour filter, so a recycled holder never keeps the tint
                // from an earlier row. For example, if hasPhoto is true the camera icon turns red,
                // and if hasPhoto is false or no data has arrived yet it takes default_text_color.
                if (inspectItems != null && inspectItems?.hasPhoto!!) {
                    holder.imgThumb.setColorFilter(Color.RED)
                } else {
                    holder.imgThumb.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.default_text_color
                        )
                    )
                }
            }
            1 -> {
                holder.imgThumb.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        holder.itemView.resources,
                        R.drawable.ic_inspect,
                        null
                    )
                )
                holder.tvTitle.text = holder.itemView.resources.getString(R.string.inspect_body_text)
                // Same tinting rule as the photo row, driven by hasInspection.
                if (inspectItems != null && inspectItems?.hasInspection!!) {
                    holder.imgThumb.setColorFilter(Color.RED)
                } else {
                    holder.imgThumb.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.default_text_color
                        )
                    )
                }
            }
            2 -> {
                holder.imgThumb.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        holder.itemView.resources,
                        R.drawable.ic_rudder,
                        null
                    )
                )
                holder.tvTitle.text = holder.itemView.resources.getString(R.string.inspect_interior)
                // Same tinting rule, driven by hasInterior.
                if (inspectItems != null && inspectItems?.hasInterior!!) {
                    holder.imgThumb.setColorFilter(Color.RED)
                } else {
                    holder.imgThumb.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.default_text_color
                        )
                    )
                }
            }
            3 -> {
                holder.imgThumb.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        holder.itemView.resources,
                        R.drawable.ic_docs,
                        null
                    )
                )
                holder.tvTitle.text = holder.itemView.resources.getString(R.string.docs_text)
                // Same tinting rule, driven by hasDocument.
                if (inspectItems != null && inspectItems?.hasDocument!!) {
                    holder.imgThumb.setColorFilter(Color.RED)
                } else {
                    holder.imgThumb.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.default_text_color
                        )
                    )
                }
            }
            4 -> {
                holder.imgThumb.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        holder.itemView.resources,
                        R.drawable.ic_equipment,
                        null
                    )
                )
                holder.tvTitle.text = holder.itemView.resources.getString(R.string.equipment_text)
                // Same tinting rule, driven by hasComplectation.
                if (inspectItems != null && inspectItems?.hasComplectation!!) {
                    holder.imgThumb.setColorFilter(Color.RED)
                } else {
                    holder.imgThumb.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.default_text_color
                        )
                    )
                }
            }
        }

        // A new click handler is set on every bind, replacing the old one, so a recycled view
        // reports the position it was last bound to.
        holder.itemView.setOnClickListener {
            listener.onInspectItemClick(position)
        }
    }

    /**
     * The count is fixed no matter what data has arrived, and it must match the branches in
     * onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return 5
    }

    /**
     * Looks up the icon and title views once per inflated row, so later binds do not search the
     * layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgThumb: ImageView = itemView.findViewById(R.id.img_photo)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    }
}
