/*
 * RecyclerView adapter that shows each ImageData's preview bitmap in an inflated item layout. All
 * items share one click listener, which is read from the adapter when each holder is created. It
 * must therefore be set before the list creates its views; later changes reach only new holders.
 */
package xyz.dramenia.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ScreenshotListAdapter2(private val items: List<ImageData>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ScreenshotViewHolder(parent: ScreenshotListAdapter2,
                               binding: FeedbackFormPreviewScreenshotListItemLayoutBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val imageView = binding.feedbackFormPreviewScreenshotListItemImageView

        init {
            binding.feedbackFormPreviewScreenshotListItemImageView
                .setOnClickListener(parent.clickListener)
        }
    }

    var clickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ScreenshotViewHolder(this,
        FeedbackFormPreviewScreenshotListItemLayoutBinding.inflate(LayoutInflater.from(parent.context),
            parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only ScreenshotViewHolder instances.
        with(holder as ScreenshotViewHolder) {
            imageView.setImageBitmap(items[position].preview)
        }
    }
}
