/*
 * Binds each ColorModel to a row with its name and an oval swatch filled with colorHEX and edged
 * in grey. Every holder forwards a tap as its adapter position to the single listener set through
 * setOnColorClickListener. The adapter keeps the list it is given, so changes to that list show
 * only after the caller notifies the adapter.
 */
package com.briritia.garledex.mvp.main

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.models.ColorModel

/**
 * Rows of a colour (or status) list: a round swatch of colorHEX and the name. A tap reports the
 * row's position to the listener.
 */
class ColorChooserAdapter(private val colors: ArrayList<ColorModel>) :
    RecyclerView.Adapter<ColorChooserAdapter.ColorViewHolder>() {

    interface OnColorClickListener {
        fun onColorClick(position: Int)
    }

    /**
     * Stays null until set, and taps made before then are ignored.
     */
    private var listener: OnColorClickListener? = null

    fun setOnColorClickListener(listener: OnColorClickListener) {
        this.listener = listener
    }

    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorView: ImageView = itemView.findViewById(R.id.colorView)
        val colorName: TextView = itemView.findViewById(R.id.colorName)

        init {
            // The position is read at tap time, so it follows moved rows; while a row is being
            // removed it can be RecyclerView.NO_POSITION (-1), and that value is passed on as it
            // is.
            itemView.setOnClickListener { listener?.onColorClick(adapterPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder =
        ColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false))

    override fun getItemCount() = colors.size

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val color = colors[position]
        holder.colorName.text = color.colorName
        // Each bind builds a new drawable, so a recycled row never keeps the previous row's
        // colour; the stroke is 2 pixels of grey.
        holder.colorView.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color.colorHEX)
            setStroke(2, 0xFF9E9E9E.toInt())
        })
    }
}
