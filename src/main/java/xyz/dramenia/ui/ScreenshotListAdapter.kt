/*
 * Keeps the image list and one preview row per image in step: addImage appends to both, refreshes
 * the counter card, and tags each row's close button and card with its ImageData. Clicks read the
 * tag back and pass the image to the listener for deleting or previewing.
 */
package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import ru.ixrenia.sdk.R

internal class ScreenshotListAdapter(
    val imageDataList: MutableList<ImageData>,
    private val design: DesignTokens,
    val binding: FeedbackFormScreenshotLayoutBinding,
    private val listener: UpdateListener
) {

    /**
     * An empty list hides the card; otherwise the hint gets the list size and a fixed 3, e.g. "2"
     * and "3" for two images.
     */
    fun updateCounter() {
        if(imageDataList.isEmpty()) {
            binding.middleCard.visibility = View.GONE
        } else {
            binding.middleCard.visibility = View.VISIBLE

            binding.titleView.text = binding.root.resources.getString(R.string.feedback_screenshots_count_hint, imageDataList.count().toString(), 3.toString())
        }
    }

    fun addImage(imageData: ImageData) {
        // The list grows before updateCounter so the count includes the new image.
        imageDataList.add(imageData)
        updateCounter()
        val inflater = LayoutInflater.from(binding.root.context)
        // Attaching to the preview list makes the new row its last child, which the next line
        // relies on.
        inflater.inflate(R.layout.feedback_form_screenshot_list_item_layout, this.binding.feedbackFormScreenshotPreviewListView, true)
        val item = this.binding.feedbackFormScreenshotPreviewListView.children.last()
        val listItemBinding = FeedbackFormScreenshotListItemLayoutBinding.bind(item)
        listItemBinding.apply {
            feedbackFormScreenshotListItemCloseButton.setBackgroundTintList(
                ColorStateList.valueOf(
                    design.bgColor().getColorInt()
                )
            )
            // The tag lets the shared click handlers know which image this row shows.
            feedbackFormScreenshotListItemCloseButton.tag = imageData
            feedbackFormScreenshotListItemCloseButton.setOnClickListener { this@ScreenshotListAdapter.onRemoveClick(it) }
            feedbackFormScreenshotListItemCloseButtonIcon.setImageTintList(
                ColorStateList.valueOf(
                    design.iconColor().getColorInt()
                )
            )
            feedbackFormScreenshotListItemImageView.setImageBitmap(imageData.preview)
            feedbackFormScreenshotListItemCardView.tag = imageData
            feedbackFormScreenshotListItemCardView.setOnClickListener { this@ScreenshotListAdapter.onImageClick(it) }
        }

    }

    private fun onRemoveClick(view: View) {
        // The cast relies on addImage having tagged this view.
        val imageData = view.tag as ImageData
        listener.onDeleteClick(imageData)
    }

    private fun onImageClick(view: View) {
        val imageData = view.tag as ImageData
        listener.onPreviewClick(imageData)
    }
}
