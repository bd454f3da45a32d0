/*
 * Lists the interior photo slots, each with a title and placeholder icon, and shows the saved
 * photo in place of the icon where one exists. Saved photos come in through setData and are tied
 * to rows by a model position equal to the row index plus 201. On a click the adapter collects the
 * Uris, titles and positions of all saved photos and hands them, with the clicked row's id and
 * title, to the listener installed by setOnItemClickListener.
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
import me.pelmetia.extension.onClick

class InteriorPhotosAdapter : RecyclerView.Adapter<InteriorPhotosAdapter.ViewHolder>() {

    /**
     * Deduplicated saved photos; the list is empty until setData runs.
     */
    private var photoSaveStateModel = arrayListOf<DocPhotosModel>()
    private val titleList = Utils.getInteriorTitleList()
    /**
     * Seven icons indexed by row alongside titleList, so titleList must have at most seven
     * entries.
     */
    private val drawableList = arrayListOf(R.drawable.icon_car_chair, R.drawable.icon_dashboard,
            R.drawable.icon_car_mileage, R.drawable.icon_car_back_chair, R.drawable.icon_torpedo,
            R.drawable.icon_trunk, R.drawable.icon_wheel)
    private lateinit var listenerDoc: OnPhotoItemClickListener

    fun setData(bitmap: ArrayList<DocPhotosModel>) {
        val set = HashSet<Int>()
        // The first model seen for each position wins; input positions 201, 201, 204 leave the
        // first 201 and the 204.
        photoSaveStateModel = bitmap.filter { set.add(it.position) } as ArrayList<DocPhotosModel>
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_evaluate_docs, parent, false)
        return ViewHolder(view).apply {
            // The adapter turns off view recycling, so a Glide load into one row's image is never
            // shown at another position.
            this.setIsRecyclable(false)
        }
    }

    override fun getItemCount() = titleList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvTitle.text = titleList[position]
        holder.imgThumb.setImageDrawable(ResourcesCompat.getDrawable(holder.itemView.resources,
                drawableList[position], null))

        // For each bind, the icon is drawn first, then any saved photo whose position maps to this
        // row replaces it; for example, position 204 lands on row 3.
        if (photoSaveStateModel.isNotEmpty()) {
            photoSaveStateModel.forEach { photoSaveState ->
                if ((photoSaveState.position - 201) == position) {
                    // With skipMemoryCache and no disk cache, Glide reads the Uri afresh on every
                    // bind.
                    Glide
                            .with(holder.itemView.context)
                            .load(photoSaveState.image)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(holder.imgThumb)
                }
            }
        }
        holder.itemView.onClick {
            val uriList = mutableListOf<Uri>()
            val pictureTitleList = arrayListOf<String>()
            // The defaults -1 and false go to the listener when the clicked row has no saved
            // photo.
            var id = -1
            var hasPhoto = false
            photoSaveStateModel.forEach {
                if ((it.position - 201) == position) {
                    id = it.id
                    hasPhoto = true
                    return@forEach
                }
            }
            val prevPositionsList = arrayListOf<Int>()
            // The three lists are built in parallel over every saved photo; a position below 201,
            // or at or above 201 plus titleList.size, throws on the title lookup.
            for (ex in 0 until photoSaveStateModel.size) {
                uriList.add(photoSaveStateModel[ex].image)
                pictureTitleList.add(titleList[photoSaveStateModel[ex].position - 201])
                prevPositionsList.add(photoSaveStateModel[ex].position)
            }
            // setOnItemClickListener must be called before the first click, or the lateinit
            // listener throws.
            listenerDoc.onPhotoItemClick(id, position, hasPhoto, uriList, pictureTitleList,
                    titleList[position], prevPositionsList)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val imgThumb: ImageView = itemView.findViewById(R.id.img_thumb)
    }

    interface OnPhotoItemClickListener {
        fun onPhotoItemClick(imageId: Int, position: Int, hasPhoto: Boolean, uriPhoto: List<Uri>,
                             titleList: ArrayList<String>, photoTitle: String, positionsList: ArrayList<Int>)
    }

    fun setOnItemClickListener(listenerDoc: OnPhotoItemClickListener) {
        this.listenerDoc = listenerDoc
    }
}
