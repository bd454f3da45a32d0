/*
 * Shows a list of picture URIs in a RecyclerView, each row loading its image with Glide and
 * offering a delete button. imagesList drives both the row count and the pictures, while the
 * optional advertImageList, given through setImageList, is matched to it by position so a delete
 * can report a server image id. The delete listener must be set before any delete tap happens.
 * removeItem keeps both lists aligned and rebinds the rows from the removed position onward.
 */
package com.briritia.garledex.mvp.main.add_car_fragment

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.models.AdvertModel
import com.bumptech.glide.Glide

class PictureAdapter(var imagesList: ArrayList<Uri>) : RecyclerView.Adapter<PictureAdapter.ViewHolder>() {

    /**
     * lateinit, so a delete tap before setOnDeleteItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deleteListener: OnDeleteItemClickListener

    private var advertImageList: ArrayList<AdvertModel.AdvertImages>? = null

    fun setOnDeleteItemClickListener(listener: OnDeleteItemClickListener) {
        deleteListener = listener
    }

    fun setImageList(advertImageList: List<AdvertModel.AdvertImages>) {
        // The cast keeps the caller's own list object, so later removeItem calls shrink it too; a
        // List that is not an ArrayList makes the cast throw ClassCastException.
        this.advertImageList = advertImageList as ArrayList<AdvertModel.AdvertImages>
    }

    interface OnDeleteItemClickListener {

        fun onDeleteClick(position: Int, id: Int)

        fun onDeleteClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pic_add_car, parent, false)
        return PictureAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return imagesList.size
    }

    override fun onBindViewHolder(holder: PictureAdapter.ViewHolder, position: Int) {
        val viewImage = holder.itemView
        if (imagesList.size > 0) {
            // The placeholder is shown while the picture loads and again if loading fails.
            Glide.with(viewImage.context).load(imagesList[position])
                .placeholder(R.drawable.ic_add_car_placeholder)
                .error(R.drawable.ic_add_car_placeholder).into(holder.imgCar)
        }

        holder.imgDelete.setOnClickListener {
            // With server images known, the delete callback also carries the image id; a position
            // past advertImageList falls back to the callback without an id.
            if (advertImageList != null) {
                // The id lookup uses the position captured when this row was bound, while the
                // reported position is the holder's current adapterPosition.
                try {
                    deleteListener.onDeleteClick(
                        holder.adapterPosition, advertImageList?.get(position)?.id
                            ?: throw NullPointerException()
                    )
                } catch (e: IndexOutOfBoundsException) {
                    deleteListener.onDeleteClick(holder.adapterPosition)
                }
            } else
                deleteListener.onDeleteClick(holder.adapterPosition)

        }

    }


    /**
     * Looks up the picture and delete views once per inflated row so binding does not search the
     * layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCar: ImageView = itemView.findViewById(R.id.img_car)
        val imgDelete: ImageView = itemView.findViewById(R.id.img_delete)
    }


    /**
     * For example, with three pictures and two server images, removing position 2 drops only the
     * third URI, since 2 is not below the server list's size of 2.
     */
    fun removeItem(position: Int) {
        imagesList.removeAt(position)
        advertImageList?.let {
            if (position < it.size)
                it.removeAt(position)
        }
        // The range refresh that follows rebinds the shifted rows, so each delete click handler
        // captures its new position.
        notifyItemRemoved(position)
        // notify item changed from position to end
        notifyItemRangeChanged(position, imagesList.size)

    }

}
