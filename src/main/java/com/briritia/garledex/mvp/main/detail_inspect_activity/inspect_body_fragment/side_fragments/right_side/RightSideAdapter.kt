/*
 * Renders a fixed list of 14 right-side car parts and reports taps to a listener. `titleList`,
 * `listPathName` and `listIds` are parallel lists indexed by adapter position, so an entry added
 * or moved in one must be mirrored in the other two. Rows 0–8 use the big card with paint fields;
 * rows 9–13 use the small card with only a title and smile icon. Damage data supplied through
 * `setData` is matched to rows by `carPartId`. Both `setData` and `setOnItemClickListener` must be
 * called before rows are bound and tapped.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.right_side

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

class RightSideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener is dereferenced inside click handlers, so a tap before `setOnItemClickListener`
     * is called throws `UninitializedPropertyAccessException`.
     */
    private lateinit var listener: OnItemClickListener

    private val titleList = mutableListOf(
        "Правое переднее крыло", "Правая передняя дверь", "Правая передняя стойка",
        "Правая часть крыши", "Правая задняя стойка", "Правая задняя дверь",
        "Правое заднее крыло", "Правая средняя стойка", "Правый порог",
        "Правое боковое зеркало", "Правое переднее стекло", "Правое заднее стекло",
        "Правое переднее колесо", "Правое заднее колесо"
    )

    /**
     * Each path name is lowercased and prefixed with "btn_" on click; for example, position 0
     * yields "btn_right_front_wing".
     */
    private val listPathName = mutableListOf(
        "RIGHT_FRONT_WING",
        "RIGHT_FRONT_DOOR",
        "RIGHT_FRONT_RACK",
        "ROOF_RIGHT",
        "RIGHT_REAR_RACK",
        "RIGHT_REAR_DOOR",
        "RIGHT_REAR_WING",
        "RIGHT_MIDDLE_RACK",
        "RIGHT_THRESHOLD",
        "RIGHT_MIRROR",
        "RIGHT_FRONT_GLASS",
        "RIGHT_REAR_GLASS",
        "RIGHT_FRONT_WHEEL",
        "RIGHT_REAR_WHEEL"
    )

    /**
     * These are the part ids matched against `BodyDamagesModel.carPartId`; for example, position 9
     * (RIGHT_MIRROR) is id 204.
     */
    private val listIds = mutableListOf(
        201, 205, 203, 213,
        212, 208, 211, 214,
        207, 204, 206, 209,
        202, 210
    )

    /**
     * Holds one placeholder model per row, used when no damage entry matches that row's id. A
     * row's slot is overwritten once a match is found, and it keeps that entry on later binds.
     */
    private var localDamagesList =
        arrayListOf(
            BodyDamagesModel(-1, -1, false, 0, 0, false),
            BodyDamagesModel(-1, -1, false, 0, 0, false),
            BodyDamagesModel(-1, -1, false, 0, 0, false),
            BodyDamagesModel(-1, -1, false, 0, 0, false),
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

    private var damagesList = ArrayList<BodyDamagesModel>()

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Positions 9–13 are the mirror, the two glasses and the two wheels, which get the
            // compact card without paint fields.
            9, 10, 11, 12, 13 -> SMALL_CARD
            else -> BIG_CARD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            BIG_CARD -> {
                BigCardViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_inspect_big_card,
                        parent, false
                    )
                )
            }
            SMALL_CARD -> {
                SmallCardViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_inspect_small_card,
                        parent, false
                    )
                )
            }
            else -> {
                // `getItemViewType` returns only BIG_CARD or SMALL_CARD, so any other value falls
                // back to the big layout.
                BigCardViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_inspect_big_card,
                        parent, false
                    )
                )
            }
        }
    }

    /**
     * The row count comes from the titles alone, so `listPathName`, `listIds` and
     * `localDamagesList` must each hold at least as many entries.
     */
    override fun getItemCount(): Int = titleList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BigCardViewHolder -> {
                holder.tvTitle.text = titleList[position]

                // This scans all damages on every bind; if two entries share an id, the last one
                // wins.
                for (i in damagesList) {
                    if (i.carPartId == listIds[position]) {
                        localDamagesList[position] = i
                    }
                }

                val model = localDamagesList[position]

                // The model here is either the matched damage entry or the row's placeholder.
                Utils.setPaintInfo(model, holder.etMin, holder.etMax, holder.tvPainted)
                Utils.setSmileColor(model.anyDamage, holder.imgSmile)

                // The click handler captures `position` at bind time and sends the title, the
                // "btn_" path and the part id for that row.
                holder.itemView.setOnClickListener {
                    listener.onItemClick(
                        titleList[position],
                        "btn_${listPathName[position].toLowerCase(Locale.ROOT)}",
                        listIds[position]
                    )
                }
            }
            is SmallCardViewHolder -> {
                holder.tvTitle.text = titleList[position]
                holder.itemView.setOnClickListener {
                    listener.onItemClick(
                        titleList[position],
                        "btn_${listPathName[position].toLowerCase(Locale.ROOT)}",
                        listIds[position]
                    )
                }

                // Rows 10–13 get fresh params with a zero top margin; row 9 keeps the params
                // inflated from the layout.
                if (position != 9) {
                    val layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.topMargin = 0
                    holder.itemView.layoutParams = layoutParams
                }

                // With no matching damage entry the smile takes the row's placeholder color.
                Utils.setSmileColor(localDamagesList[position].anyDamage, holder.imgSmile)
                // The color set just above is repainted for each matching entry, so the last match
                // decides the icon. Unlike big cards, small cards do not store the match in
                // `localDamagesList`.
                for (i in damagesList) {
                    if (i.carPartId == listIds[position]) {
                        val model = i
                        Utils.setSmileColor(model.anyDamage, holder.imgSmile)
                    }
                }
            }
        }
    }

    fun setData(damagesList: ArrayList<BodyDamagesModel>) {
        // This keeps the caller's list reference without copying it, and `notifyDataSetChanged`
        // forces every row to rebind against it.
        this.damagesList = damagesList
        notifyDataSetChanged()
    }

    /**
     * These view ids are resolved once per holder from `item_inspect_big_card`, and the same ids
     * are reused for every row's title and fields.
     */
    class BigCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_left_front_wing)
        var etMin: EditText = itemView.findViewById(R.id.et_min_lfw)
        var etMax: EditText = itemView.findViewById(R.id.et_max_lfw)
        var tvPainted: TextView = itemView.findViewById(R.id.tv_delimiter)
        var imgSmile: ImageView = itemView.findViewById(R.id.img_smile_left_front_wing)
    }

    class SmallCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The small layout must define the same title and smile ids as the big card, since both
         * holders look them up by those ids.
         */
        var tvTitle: TextView = itemView.findViewById(R.id.tv_left_front_wing)
        var imgSmile: ImageView = itemView.findViewById(R.id.img_smile_left_front_wing)
    }

    interface OnItemClickListener {
        fun onItemClick(inspectTitle: String, pathName: String, carPartId: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        private const val BIG_CARD = 1
        private const val SMALL_CARD = 2
    }
}
