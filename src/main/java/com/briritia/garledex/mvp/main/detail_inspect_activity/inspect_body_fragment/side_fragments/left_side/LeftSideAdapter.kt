/*
 * Binds fourteen fixed left-side body parts to two card layouts in a RecyclerView and reports taps
 * on them. Four parallel lists (titles, path names, part ids and per-row damage models) are all
 * indexed by adapter position, so entry n of each describes the same part. setData swaps in the
 * damage records and redraws. onBindViewHolder then copies the record whose carPartId matches the
 * row's id into that row's slot and draws paint and damage state from it. Rows 0 to 8 use the big
 * card with paint fields, and rows 9 to 13 use the small card with only the damage icon.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment.side_fragments.left_side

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

class LeftSideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * A tap before setOnItemClickListener has run throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnItemClickListener

    private val titleList = mutableListOf(
            "Левое переднее крыло",
            "Левая передняя дверь",
            "Левая передняя стойка",
            "Левая часть крыши",
            "Левая задняя стойка",
            "Левая задняя дверь",
            "Левое заднее крыло",
            "Левая средняя стойка",
            "Левый порог",
            "Левое боковое зеркало",
            "Левое переднее стекло",
            "Левое заднее стекло",
            "Левое переднее колесо",
            "Левое заднее колесо")

    /**
     * On click each name is lower-cased and prefixed with "btn_", so LEFT_FRONT_WING becomes
     * btn_left_front_wing.
     */
    private val listPathName = mutableListOf(
            "LEFT_FRONT_WING",
            "LEFT_FRONT_DOOR",
            "LEFT_FRONT_RACK",
            "ROOF_LEFT",
            "LEFT_REAR_RACK",
            "LEFT_REAR_DOOR",
            "LEFT_REAR_WING",
            "LEFT_MIDDLE_RACK",
            "LEFT_THRESHOLD",
            "LEFT_MIRROR",
            "LEFT_FRONT_GLASS",
            "LEFT_REAR_GLASS",
            "LEFT_FRONT_WHEEL",
            "LEFT_REAR_WHEEL"
    )

    /**
     * Matched against BodyDamagesModel.carPartId; position 0 maps to 101 and position 9 to 104.
     */
    private val listIds = mutableListOf(
            101,
            105,
            103,
            113,
            112,
            108,
            111,
            114,
            107,
            104,
            106,
            109,
            102,
            110
    )

    private val costylList = arrayListOf(
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false)

    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }

    private var damagesList = arrayListOf<BodyDamagesModel>()

    /**
     * One slot per row, in the same order as titleList. These placeholders render until a matching
     * record is copied in, and a copied record then stays in its slot for later binds.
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
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false),
        BodyDamagesModel(-1, -1, false, 0, 0, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two constants falls back to the big card.
        return when (viewType) {
            BIG_CARD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_inspect_big_card, parent, false)
                BigCardViewHolder(view)
            }
            SMALL_CARD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_inspect_small_card, parent, false)
                SmallCardViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_inspect_big_card, parent, false)
                BigCardViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // The row count comes from titleList alone, so the other per-row lists need at least as
        // many entries or binding throws IndexOutOfBoundsException.
        return titleList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BigCardViewHolder){
            holder.tvTitle.text = titleList[position]
            // Scans the whole damage list on every bind; if several records share the row's id,
            // the last one wins.
            for(index in damagesList){
                if(index.carPartId == listIds[position]){
                    localDamagesList[position] = index
                }
            }
            Utils.setPaintInfo(localDamagesList[position], holder.etMin, holder.etMax, holder.tvPainted)
            Utils.setSmileColor(localDamagesList[position].anyDamage, holder.imgSmile)
            holder.itemView.setOnClickListener {
                // The lambda captures position at bind time; for row 0 it sends the first title,
                // btn_left_front_wing and 101.
                listener.onItemClick(titleList[position], "btn_" + listPathName[position].toLowerCase(Locale.ROOT), listIds[position])
            }
        }else if(holder is SmallCardViewHolder){
            holder.tvTitle.text = titleList[position]
            holder.itemView.setOnClickListener {
                listener.onItemClick(titleList[position], "btn_" + listPathName[position].toLowerCase(Locale.ROOT), listIds[position])
            }
            // Position 9 is the first small card and keeps its inflated layout params; rows 10 to
            // 13 get match-parent width, wrap-content height and no top margin.
            if(position != 9){
                holder.itemView.layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = 0
                }
            }
            // Small cards only show the damage colour; if no damage matches, the row's placeholder
            // sets the icon state.
            for(index in damagesList){
                if(index.carPartId == listIds[position]) {
                    localDamagesList[position] = index
                }
            }
            Utils.setSmileColor(
                localDamagesList[position].anyDamage,
                holder.imgSmile
            )
        }
    }

    fun setData(damagesList: ArrayList<BodyDamagesModel>){

        // Keeps the caller's list reference rather than a copy; notifyDataSetChanged rebinds every
        // row, which re-runs the id matching.
        this.damagesList = damagesList

        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 9 to 13 are the mirror, the two glass rows and the two wheel rows.
        return when(position){
            9->SMALL_CARD
            10->SMALL_CARD
            11->SMALL_CARD
            12->SMALL_CARD
            13->SMALL_CARD
            else->BIG_CARD
        }
    }

    /**
     * Both holders look up views by the same ids, so each card layout must declare them.
     */
    class BigCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_left_front_wing)
        var etMin: EditText = itemView.findViewById(R.id.et_min_lfw)
        var etMax: EditText = itemView.findViewById(R.id.et_max_lfw)
        var tvPainted: TextView = itemView.findViewById(R.id.tv_delimiter)
        var imgSmile: ImageView = itemView.findViewById(R.id.img_smile_left_front_wing)
    }

    class SmallCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var tvTitle: TextView = itemView.findViewById(R.id.tv_left_front_wing)
        var imgSmile: ImageView = itemView.findViewById(R.id.img_smile_left_front_wing)
    }

    companion object {
        private const val BIG_CARD = 1
        private const val SMALL_CARD = 2
    }

    interface OnItemClickListener{
        fun onItemClick(inspectTitle: String, pathName: String, carPartId: Int)
    }
}
