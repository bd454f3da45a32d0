/*
 * Shows imageUris as a three-column grid of square thumbnails decoded at reduced size, and keeps
 * the tapped URIs in selectedItems. The cap adds the pictures already in items to the current
 * selection, so attached plus selected stays at most three. Each tap rebinds only its own cell and
 * reports the new selection size to the listener. onAttachAction then decodes the selected URIs at
 * full size and sends the bitmaps that decoded. The adapter's own code never adds to imageUris,
 * and the item count follows that list.
 */
package xyz.dramenia.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gallery grid of the attach dialog. A tap selects or unselects a picture, up to the number of
 * screenshots the field can still take; the attach action reads the selected pictures and hands
 * them to the listener.
 */
internal class ScreenshotAttachAdapter(
    private val items: List<ImageData>,
    private val context: Context,
    val contextProvider: ActivityWrapper,
    private val design: DesignTokens,
) : RecyclerView.Adapter<ScreenshotAttachAdapter.ThumbnailHolder>() {

    var listener: ScreenshotListener? = null
    val imageUris = mutableListOf<Uri>()
    val selectedItems = mutableListOf<Uri>()

    class ThumbnailHolder(val image: ImageView) : RecyclerView.ViewHolder(FrameLayout(image.context).apply { addView(image) })

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Three columns here match the parent.width / 3 cell side used in onCreateViewHolder.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        // Before layout the parent width can be 0, so coerceAtLeast(1) below turns a zero side
        // into 1 pixel.
        val size = parent.width / 3
        val image = ImageView(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(size.coerceAtLeast(1), size.coerceAtLeast(1))
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ThumbnailHolder(image)
    }

    override fun getItemCount() = imageUris.size

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        val uri = imageUris[position]
        // Thumbnails decode with maxSide 256: a 4000x3000 picture gets sample 8 and loads as
        // 500x375.
        holder.image.setImageBitmap(decode(uri, 256))
        val selected = uri in selectedItems
        holder.image.alpha = if (selected) 0.5f else 1f
        holder.itemView.setBackgroundColor(if (selected) design.mainColor().getColorInt() else Color.TRANSPARENT)
        // Selected cells get 6 pixels of padding, so the main color shows as a frame around the
        // half-transparent picture.
        holder.itemView.setPadding(if (selected) 6 else 0, if (selected) 6 else 0, if (selected) 6 else 0, if (selected) 6 else 0)
        holder.itemView.setOnClickListener {
            // Unselecting is always allowed. Selecting only happens while attached plus selected
            // stays under 3, so 1 attached and 2 selected blocks a third pick.
            if (uri in selectedItems) {
                selectedItems.remove(uri)
            } else if (items.size + selectedItems.size < 3) {
                selectedItems.add(uri)
            }
            notifyItemChanged(position)
            // Reported after every tap, including a tap that changed nothing because the cap was
            // reached.
            listener?.onScreenshotCountChanged(selectedItems.size)
        }
    }

    fun onAttachAction() {
        val bitmaps = ArrayList<Bitmap>()
        // maxSide 0 skips sampling, so these bitmaps are full size. A URI that fails to open or
        // decode gives null and is left out.
        selectedItems.forEach { uri -> decode(uri, 0)?.let { bitmaps += it } }
        listener?.onScreenshotsSelected(bitmaps)
    }

    /** Reads a picture, scaled down by powers of two to about maxSide pixels (0 = full size). */
    private fun decode(uri: Uri, maxSide: Int): Bitmap? = try {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        if (maxSide > 0) {
            // Doubles the sample while both sides would still be at least maxSide after halving
            // again, so neither side ends below maxSide. If the bounds pass read nothing, the
            // sizes are not above zero and sample stays 1.
            while (bounds.outWidth / (sample * 2) >= maxSide && bounds.outHeight / (sample * 2) >= maxSide) sample *= 2
        }
        // The stream is opened a second time because the bounds pass consumed the first one. The
        // result is null if the resolver gives no stream.
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
    } catch (e: Exception) {
        // Any exception in either pass, such as a missing file, makes the picture count as absent.
        null
    }
}
