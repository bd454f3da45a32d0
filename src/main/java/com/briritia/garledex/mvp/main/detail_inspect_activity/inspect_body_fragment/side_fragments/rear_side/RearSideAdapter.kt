/*
 * A RecyclerView adapter for five fixed rear-side car parts, each described by the same index in
 * three parallel lists of titles, path names and part ids. Positions 0 and 1 use a big card that
 * shows paint readings and a damage smile, while positions 2 to 4 use a small card with the smile
 * only. setData swaps in a damage list, and each bind looks for the entry whose carPartId equals
 * the position's id. A tapped card reports its title, a "btn_" path name and its id to the
 * listener, which must be set before any click.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.rear_side

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.BodyDamagesModel

import java.util.Locale

class RearSideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * titleList, listPathName and listIds are parallel and must keep the same length and order,
     * because getItemCount uses only titleList.size.
     */
    private val titleList = mutableListOf(
        "Крышка/дверь багажника", "Задний бампер", "Заднее стекло",
        "Задняя левая фара", "Задняя правая фара"
    )
    private val listPathName = mutableListOf(
        "REAR_TRUNK_DOOR", "REAR_BUMPER", "REAR_GLASS",
        "LEFT_REAR_HEADLIGHT", "RIGHT_REAR_HEADLIGHT"
    )

    /**
     * For example, position 1 pairs "Задний бампер" with "REAR_BUMPER" and id 404.
     */
    private val listIds = mutableListOf(403, 404, 402, 405, 406)
    /**
     * A click before setOnItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnItemClickListener
    /**
     * Holds one entry per position for big cards, starting as a placeholder with -1 ids and no
     * damage. Once a position matches, its entry stays even if a later setData list has no match
     * for it.
     */
    private var localDamagesList = arrayListOf(
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false)
    )
    private var damagesList = arrayListOf<BodyDamagesModel>()

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            BIG_CARD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_inspect_big_card, parent, false)
                BigCardViewHolder(view)
            }
            SMALL_CARD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_inspect_small_card, parent, false)
                SmallCardViewHolder(view)
            }

            else -> {
                // Any unknown view type falls back to the big card.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_inspect_big_card, parent, false)
                BigCardViewHolder(view)
            }
        }
    }

    override fun getItemCount() = titleList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BigCardViewHolder) {
            holder.tvTitle.text = titleList[position]
            // If several items share the id, the last one wins.
            for (item in damagesList)
                if (item.carPartId == listIds[position])
                    localDamagesList[position] = item
            Utils.setPaintInfo(localDamagesList[position], holder.etMin, holder.etMax, holder.tvPainted)
            Utils.setSmileColor(localDamagesList[position].anyDamage, holder.imgSmile)

            holder.itemView.setOnClickListener {
                listener.onItemClick(
                    titleList[position],
                    "btn_${listPathName[position].lowercase(Locale.ROOT)}",
                    listIds[position]
                )
            }
        } else if (holder is SmallCardViewHolder) {
            holder.tvTitle.text = titleList[position]
            holder.itemView.setOnClickListener {
                listener.onItemClick(
                    titleList[position],
                    "btn_${listPathName[position].lowercase(Locale.ROOT)}",
                    listIds[position]
                )
            }

            // Position 2, the first small card, keeps its layout params from the XML. Positions 3
            // and 4 get new MATCH_PARENT by WRAP_CONTENT params with a top margin of 0.
            if (position != 2) {
                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = 0
                holder.itemView.layoutParams = params
            }

            // With no match, the smile shows no damage.
            Utils.setSmileColor(false, holder.imgSmile)
            // Every matching item recolours the smile, so the last match sets the final colour.
            for (item in damagesList)
                if (item.carPartId == listIds[position])
                    Utils.setSmileColor(item.anyDamage, holder.imgSmile)
        }
    }

    /**
     * The list is stored by reference, and notifyDataSetChanged rebinds all five rows against it.
     */
    fun setData(damagesList: ArrayList<BodyDamagesModel>) {
        this.damagesList = damagesList
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Positions 2, 3 and 4 are small cards, and 0 and 1 are big cards.
            2 -> SMALL_CARD
            3 -> SMALL_CARD
            4 -> SMALL_CARD
            else -> BIG_CARD
        }
    }

    class BigCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both card layouts must define these view ids, since each holder looks them up with the
         * same names.
         */
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_left_front_wing)
        var etMin = itemView.findViewById<EditText>(R.id.et_min_lfw)
        var etMax = itemView.findViewById<EditText>(R.id.et_max_lfw)
        var tvPainted = itemView.findViewById<TextView>(R.id.tv_delimiter)
        var imgSmile = itemView.findViewById<ImageView>(R.id.img_smile_left_front_wing)
    }

    class SmallCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_left_front_wing)
        var imgSmile = itemView.findViewById<ImageView>(R.id.img_smile_left_front_wing)
    }

    interface OnItemClickListener {
        fun onItemClick(inspectTitle: String, pathName: String, carPartId: Int)
    }

    companion object {
        private const val BIG_CARD = 1
        private const val SMALL_CARD = 2
    }
}
