/*
 * Shows a fixed list of exterior photo slots, each with a title and placeholder icon, and draws a
 * saved photo over a slot's icon when one exists. setData replaces the saved photos, which are
 * matched to rows by a model position equal to the row index plus 101. A row click gathers every
 * saved photo's Uri, title and position and passes them to the listener from
 * setOnItemClickListener, which must be set before any row is clicked.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.photos_fragment

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.DocPhotosModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ExteriorPhotosAdapter : RecyclerView.Adapter<ExteriorPhotosAdapter.ViewHolder>() {

    /**
     * Saved photos with at most one entry per position; it stays empty until setData is called.
     */
    private var photoSaveStateModel = arrayListOf<DocPhotosModel>()
    private val titleList = Utils.getExteriorTitleList()
    /**
     * Icons indexed by row in parallel with titleList, so this list needs at least titleList.size
     * entries or binding a later row throws.
     */
    private val drawableList: ArrayList<Int> = arrayListOf(
            R.drawable.icon_car_front,
            R.drawable.icon_car_left_front_fourth,
            R.drawable.icon_car_left_side,
            R.drawable.icon_car_left_front_wheel,
            R.drawable.icon_car_left_back_wheel,
            R.drawable.icon_car_left_back_fourth,
            R.drawable.icon_car_back,
            R.drawable.icon_car_right_back_fourth,
            R.drawable.icon_car_right_side,
            R.drawable.icon_car_right_back_wheel,
            R.drawable.icon_car_front_right_wheel,
            R.drawable.icon_car_front_right_fourth,
            R.drawable.icon_motor,
            R.drawable.icon_car_roof
    )
    private lateinit var listenerDoc: OnPhotoItemClickListener

    fun setData(bitmap: ArrayList<DocPhotosModel>) {
        val set = HashSet<Int>()
        // HashSet.add returns false for a repeat, so only the first model for each position is
        // kept; for positions 101, 103, 101 the result holds the first 101 and the 103.
        photoSaveStateModel = bitmap.filter { set.add(it.position) } as ArrayList<DocPhotosModel>
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_evaluate_docs, parent, false)
        return ViewHolder(view).apply {
            // Holders are never reused for another position, so each row's ImageView keeps only
            // what was loaded for that row.
            this.setIsRecyclable(false)
        }
    }

    override fun getItemCount() = titleList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvTitle.text = titleList[position]
        // The placeholder is set on every bind, so a row without a matching saved photo still
        // shows its icon.
        holder.imgThumb.setImageDrawable(ResourcesCompat.getDrawable(holder.itemView.resources, drawableList[position], null))
        if (photoSaveStateModel.isNotEmpty()) {
            photoSaveStateModel.forEach { photoSaveState ->
                if ((photoSaveState.position - 101) == position) {
                    // A model at position 103 maps to row 2; both Glide caches are bypassed, so
                    // the content at the Uri is read again on each bind.
                    Glide
                            .with(holder.itemView.context)
                            .load(photoSaveState.image)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(holder.imgThumb)
                }
            }

        }
        holder.itemView.setOnClickListener {
            val uriList = mutableListOf<Uri>()
            val pictureTitleList = arrayListOf<String>()
            // These keep -1 and false when no saved photo maps to the clicked row.
            var id = -1
            var hasPhoto = false
            photoSaveStateModel.forEach {
                if ((it.position - 101) == position) {
                    id = it.id
                    hasPhoto = true
                    return@forEach
                }
            }
            val prevPositionsList = arrayListOf<Int>()
            // All saved photos are included in stored order, not just the clicked row's photo; a
            // position outside 101 to 100 plus titleList.size makes the title lookup throw.
            for (ex in photoSaveStateModel.indices) {
                uriList.add(photoSaveStateModel[ex].image)
                pictureTitleList.add(titleList[photoSaveStateModel[ex].position - 101])
                prevPositionsList.add(photoSaveStateModel[ex].position)
            }
            // Call setOnItemClickListener before any click, since an unset lateinit listener
            // throws here.
            listenerDoc.onPhotoItemClick(id, position, hasPhoto, uriList, pictureTitleList,
                    titleList[position], prevPositionsList)
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val imgThumb: ImageView = itemView.findViewById(R.id.img_thumb)

    }

    interface OnPhotoItemClickListener {
        fun onPhotoItemClick(imageId: Int, position: Int, hasPhoto: Boolean,
                             uriPhoto: List<Uri>, titleList: ArrayList<String>, photoTitle: String, positionsList: ArrayList<Int>)
    }

    fun setOnItemClickListener(listenerDoc: OnPhotoItemClickListener) {
        this.listenerDoc = listenerDoc
    }
}
