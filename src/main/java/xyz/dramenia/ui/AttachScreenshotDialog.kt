/*
 * Shows a translucent dialog that lists screenshots through the supplied adapter, colored and
 * sized from the design tokens. The attach button passes the action to the adapter, and the info
 * image closes the dialog. The nested listener is the path back: it updates the hint text when the
 * count changes. When bitmaps are selected, it shrinks and compresses them, wraps them as
 * ImageData, passes the list to callback and closes the dialog.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import java.io.ByteArrayOutputStream
import ru.ixrenia.sdk.R

internal class AttachScreenshotDialog(private val activity: Activity,
                             private val items: List<ImageData>,
                             private val theme: DesignTokens,
                             val screenshotAdapter: ScreenshotAttachAdapter):
    Dialog(activity, R.style.FeedbackTranslucentNoTitleBarDialogStyle)
{
    lateinit var binding: AttachScreenshotBinding
    /**
     * Registered on the adapter only at the end of onCreate, after binding exists, because both
     * listener callbacks write to or read through the dialog.
     */
    private val listener = AttachScreenshotDialogListener(this)
    /**
     * The caller must assign this before a selection arrives, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: (ArrayList<ImageData>) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AttachScreenshotBinding.inflate(activity.layoutInflater)
        binding.attachScreenshotRecyclerView.apply {
            adapter = screenshotAdapter
            addItemDecoration(ScreenshotItemDecoration(activity))
        }

        binding.root.setBackgroundColor(theme.bgColor().getColorInt())

        binding.attachScreenshotAttachButton.apply {
            backgroundTintList = ColorStateList.valueOf(theme.btnBgColor().getColorInt())
            imageTintList = ColorStateList.valueOf(theme.btnTextColor().getColorInt())
            setOnClickListener(::onAttachClick)
        }

        binding.attachScreenshotInfoImageView.setOnClickListener(::onCloseClick)

        binding.attachScreenshotInfoTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.fontP2().createFontSize().resolve())
            typeface = theme.fontP2().wrapTypeface(typeface)
        }

        setContentView(binding.root)
        screenshotAdapter.listener = listener
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onAttachClick(v: View) {
        screenshotAdapter.onAttachAction()
    }

    class AttachScreenshotDialogListener(private val dialog: AttachScreenshotDialog) :
        ScreenshotListener {
        override fun onScreenshotCountChanged(count: Int) {
            // The second placeholder is 3 minus the items the dialog was built with, not minus
            // count; with one existing item it reads "2".
            dialog.binding.attachScreenshotInfoTextView.text = dialog.activity.resources.getString(
                R.string.feedback_screenshots_count_hint,
                count.toString(),
                (3 - dialog.items.size).toString()
            )
        }

        override fun onScreenshotsSelected(items: ArrayList<Bitmap>) {
            val r = items.map {
                // Downscale so that the longer side is at most 1024 px before compressing.
                val lest = it.width.coerceAtLeast(it.height)
                val softLimit = 1024f
                // For a 3000x2000 bitmap, coef is about 2.93 and the scaled size is 1024x682; at
                // 800x600, coef is below 1 and the bitmap is used as is.
                val coef = lest / softLimit
                val lowBitmap = if (coef > 1)
                    Bitmap.createScaledBitmap(it, (it.width / coef).toInt(), (it.height / coef).toInt(), true)
                else it
                val outputStream = ByteArrayOutputStream()
                lowBitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream)
                val array = outputStream.toByteArray()
                // Keeps the original full-size bitmap together with the bytes compressed from the
                // scaled copy.
                ImageData(PhotoSource.ATTACH, it, array)
            }
            dialog.callback(r as ArrayList<ImageData>)
            dialog.dismiss()
        }
    }
}
