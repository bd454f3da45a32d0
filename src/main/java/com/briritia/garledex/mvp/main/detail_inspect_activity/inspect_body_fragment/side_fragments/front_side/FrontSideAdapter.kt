/*
 * Shows the ten front-side parts of a car body as RecyclerView cards. Positions 0 to 4 are big
 * cards that show paint values and a damage indicator, and positions 5 to 9 are small cards that
 * show only the indicator. Three parallel lists give each position its title, path name and car
 * part id. setData supplies the damages, and each bind matches them to positions by carPartId
 * through localDamagesList. A click reports the card's title, a "btn_" path name and the part id
 * to the listener.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.front_side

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

class FrontSideAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val BIG_CARD = 1
        private const val SMALL_CARD = 2
    }

    /**
     * This must be set through setOnItemClickListener before any card is clicked, or the lateinit
     * access throws.
     */
    private lateinit var listener: OnItemClickListener
    /**
     * titleList, listPathName and listIds are parallel lists: index i holds the title, path name
     * and car part id of the card at position i. The size of titleList sets the item count, which
     * is 10.
     */
    private val titleList = mutableListOf(
        "Передний бампер",
        "Капот",
        "Передняя часть крыши",
        "Люк",
        "Решетка радиатора",
        "Лобовое стекло",
        "Передняя левая фара",
        "Передняя правая фара",
        "Правая противотуманная фара",
        "Левая противотуманная фара"
    )

    private val listPathName = mutableListOf(
        "FRONT_BUMPER",
        "HOOD",
        "ROOF_FRONT",
        "LUKE",
        "GRILLE",
        "WINDSHIELD",
        "LEFT_FRONT_HEADLIGHT",
        "RIGHT_FRONT_HEADLIGHT",
        "RIGHT_FOG_LUMP",
        "LEFT_FOG_LUMP"
    )
    /**
     * The ids are not in ascending order. For example, position 4 (GRILLE) is 302 and position 9
     * is 303, so a card's id is found by its index, not by sorting.
     */
    private val listIds = mutableListOf(
        301, 307, 309, 310,
        302, 308, 304, 306,
        305, 303
    )
    /**
     * Holds one placeholder per position, shown until damagesList contains an entry with that
     * position's part id. A matched entry replaces the placeholder and stays there after later
     * setData calls, unless a newer match replaces it.
     */
    private var localDamagesList = arrayListOf(
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false)
    )
    /**
     * The order of this list does not matter, because each bind searches the whole list for its
     * position's id.
     */
    private var damagesList: ArrayList<BodyDamagesModel> = ArrayList()

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            BIG_CARD -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_inspect_big_card, parent, false)
                BigCardViewHolder(view)
            }
            SMALL_CARD -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_inspect_small_card, parent, false)
                SmallCardViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_inspect_big_card, parent, false)
                BigCardViewHolder(view)
            }
        }

    override fun getItemCount(): Int = titleList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BigCardViewHolder) {
            holder.tvTitle.text = titleList[position]

            // Each bind scans the whole list, so if two entries share an id, the last one wins.
            // For example, an entry with carPartId 301 fills position 0 (FRONT_BUMPER).
            for (elem in damagesList) {
                if (elem.carPartId == listIds[position])
                    localDamagesList[position] = elem
            }

            val model = localDamagesList[position]
            // Fills the min and max fields and the painted text from the matched entry, or from
            // the placeholder when nothing matched.
            Utils.setPaintInfo(
                model,
                holder.etMin,
                holder.etMax,
                holder.tvPainted
            )
            Utils.setSmileColor(model.anyDamage, holder.imgSmile)

            holder.itemView.setOnClickListener {
                // For example, position 0 reports "btn_front_bumper" with id 301.
                listener.onItemClick(titleList[position], "btn_${listPathName[position].lowercase()}", listIds[position])
            }
        } else if (holder is SmallCardViewHolder) {
            holder.tvTitle.text = titleList[position]
            holder.itemView.setOnClickListener {
                listener.onItemClick(
                    titleList[position],
                    "btn_${listPathName[position].lowercase()}",
                    listIds[position]
                )
            }

            if (position != 5) { // only the first small card keeps its top margin
                // Positions 6 to 9 get new match-parent, wrap-content ConstraintLayout params with
                // a zero top margin, which replace the inflated params.
                val params = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = 0
                holder.itemView.layoutParams = params
            }

            // Like big cards, a small card with no matching damage shows the entry stored for its
            // own part.
            for (elem in damagesList) {
                if (elem.carPartId == listIds[position])
                    localDamagesList[position] = elem
            }
            // Small cards show only the damage indicator, not the paint values.
            Utils.setSmileColor(localDamagesList[position].anyDamage, holder.imgSmile)
        }
    }

    fun setData(damagesList: ArrayList<BodyDamagesModel>) {
        this.damagesList = damagesList
        notifyDataSetChanged()
    }

    /**
     * This must agree with the holder checks in onBindViewHolder and with the margin rule for
     * position 5.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            5, 6, 7, 8, 9 -> SMALL_CARD
            else -> BIG_CARD
        }
    }

    /**
     * Looks up its views once, at creation, so each bind only sets their content.
     */
    class BigCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvTitle: TextView
        lateinit var etMin: EditText
        lateinit var etMax: EditText
        lateinit var tvPainted: TextView
        lateinit var imgSmile: ImageView

        init {
            tvTitle = itemView.findViewById(R.id.tv_left_front_wing)
            etMin = itemView.findViewById(R.id.et_min_lfw)
            etMax = itemView.findViewById(R.id.et_max_lfw)
            tvPainted = itemView.findViewById(R.id.tv_delimiter)
            imgSmile = itemView.findViewById(R.id.img_smile_left_front_wing)
        }
    }

    class SmallCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvTitle: TextView
        lateinit var imgSmile: ImageView

        init {
            tvTitle = itemView.findViewById(R.id.tv_left_front_wing)
            imgSmile = itemView.findViewById(R.id.img_smile_left_front_wing)
        }
    }

    /**
     * Receives the clicked card's title, its "btn_" path name and its car part id.
     */
    interface OnItemClickListener {
        fun onItemClick(inspectTitle: String, pathName: String, carPartId: Int)
    }
}
