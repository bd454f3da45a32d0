/*
 * Backs a RecyclerView of inspection photos with a mutable list of GalleryImageRes. setData
 * appends a locally picked Uri as a placeholder record, and setDataAll replaces the whole list
 * with one from elsewhere. Binding loads each item's name with Glide and wires the delete icon to
 * the registered listener. The listener's owner then calls removePhoto to drop the row.
 * setOnDeletePhotoClickListener must be called before any delete tap, because listener is
 * lateinit.
 */
package com.briritia.garledex.mvp.main.inspect_body_detail_activity

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.bumptech.glide.Glide

class InspectBodyDetailAdapter() : RecyclerView.Adapter<InspectBodyDetailAdapter.ViewHolder>() {

    private lateinit var photoList : ArrayList<GalleryImageRes>
    private lateinit var listener: OnDeletePhotoClickListener

    interface OnDeletePhotoClickListener {
        fun onDeletePhoto(position: Int, imageId: Int)
    }

    fun setOnDeletePhotoClickListener(listener: OnDeletePhotoClickListener) {
        this.listener = listener
    }

    init {
        photoList = ArrayList()
    }

    fun setData(photo: Uri) {
        // The Uri string goes in name so that Glide loads it like a remote image, and -1 is the id
        // that onDeletePhoto reports for such rows.
        photoList.add(GalleryImageRes(photo.toString(), null, "", null, "", -1, null, null))
        notifyDataSetChanged()
    }

    fun setDataAll(photoList: ArrayList<GalleryImageRes>) {
        // The caller's list is kept by reference, so removePhoto later changes that same list.
        this.photoList = photoList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_inspect_photo, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val photo = photoList[position]

        // Items whose name has length zero are not loaded.
        if (photo.name.length > 0) {
            Glide
                .with(holder.itemView)
                .load(photo.name)
                .into(holder.imgInspectPhoto)
        }

        holder.imgDeletePhoto.setOnClickListener {
            // The position captured here is the one at bind time, which is why removePhoto rebinds
            // the rows that follow.
            listener.onDeletePhoto(position, photo.id)
        }
    }

    fun removePhoto(position: Int) {
        photoList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows after the removed one so that their listeners capture their new
        // positions; removing index 1 from four items rebinds the rows now at indices 1 and 2.
        notifyItemRangeChanged(position, photoList.size)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgInspectPhoto: ImageView = itemView.findViewById(R.id.img_inspect_photo)
        val imgDeletePhoto: ImageView = itemView.findViewById(R.id.img_delete_photo)
    }
}
