/*
 * Shows attached documents in a RecyclerView, one row per EvaluateFilesRes, with its decoded file
 * name and an icon chosen by its extension. The host fills rows through setData, either replacing
 * the list or appending one name, and gets row events through OnRemoveDocClickListener, which must
 * be set before any row is tapped. Tapping a row asks the listener to download the file and swaps
 * the icon for a spinner, and tapping it again while the spinner shows cancels the download.
 * fileDownloaded redraws every row back to its icon.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.docs_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateFilesRes

import java.net.URLDecoder

import me.pelmetia.extension.gone
import me.pelmetia.extension.invisible
import me.pelmetia.extension.visible

class DocsAdapter() : RecyclerView.Adapter<DocsAdapter.ViewHolder>() {

    private lateinit var listener: OnRemoveDocClickListener
    private var docsList = ArrayList<EvaluateFilesRes>()
    private var isFileDownloaded = true

    fun setOnRemoveDocClickListener(listener: OnRemoveDocClickListener) {
        this.listener = listener
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later appends and removals here change
     * that list too.
     */
    fun setData(item: ArrayList<EvaluateFilesRes>){
        docsList = item
        notifyDataSetChanged()
    }

    fun setData(item: String){
        docsList.add(EvaluateFilesRes(0, item, -1))
        notifyDataSetChanged()
    }

    /**
     * The range refresh rebinds the rows after the removed one so their click handlers capture the
     * shifted positions; without it, after removing row 1, the row now at 2 would still report
     * position 3.
     */
    fun removeDoc(position: Int){
        docsList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, docsList.size)
    }

    fun fileDownloaded(){
        isFileDownloaded = true
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_docs, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = docsList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = docsList[position]
        // Decoding turns '+' into spaces and percent escapes into characters, and a malformed
        // escape throws IllegalArgumentException; this decoded name is what reaches
        // onDownloadFile.
        val titleName = URLDecoder.decode(item.fileName, "utf-8")
        holder.tvFileName.text = titleName

        holder.imgDelete.setOnClickListener { listener.onDocRemoveClick(position, item.linkId) }
        holder.itemView.setOnClickListener {
            // The spinner's visibility is the row's only record of whether a download is running.
            if (holder.progressBar.visibility != View.VISIBLE) {
                listener.onDownloadFile(item.id, holder.tvFileName.text.toString())
                holder.progressBar.visible()
                holder.imgFormat.invisible()
            } else {
                listener.cancelLoad()
                holder.progressBar.gone()
                holder.imgFormat.visible()
            }
        }
        if (isFileDownloaded) {
            holder.imgFormat.visible()
            holder.progressBar.gone()
        } else {
            holder.imgFormat.invisible()
            holder.progressBar.visible()
        }

        // Pick the format icon from the file extension
        val typeImg = titleName.substring(titleName.lastIndexOf(".") + 1, titleName.length)
        // Matching is case-sensitive, so 'scan.PDF' gets the unknown icon; a name without a dot
        // yields the whole name as its extension because lastIndexOf returns -1.
        holder.imgFormat.setImageDrawable(
            ResourcesCompat.getDrawable(
                holder.itemView.resources, when (typeImg) {
                    "png" -> R.drawable.ic_png
                    "mp4" -> R.drawable.ic_mp4
                    "jpg", "jpeg" -> R.drawable.ic_jpg
                    "zip" -> R.drawable.ic_zip
                    "xls" -> R.drawable.ic_xls
                    "doc", "docx" -> R.drawable.ic_doc
                    "pdf" -> R.drawable.ic_pdf
                    else -> R.drawable.ic_unknown_format
                }, null
            )
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFileName = itemView.findViewById<TextView>(R.id.tv_filename)
        val imgDelete = itemView.findViewById<ImageView>(R.id.img_delete)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
        val imgFormat = itemView.findViewById<ImageView>(R.id.img_format)
    }

    interface OnRemoveDocClickListener {
        fun onDocRemoveClick(position: Int, linkId: Int)
        fun onDownloadFile(id: Int, fileName: String)
        fun cancelLoad()
    }
}
