/*
 * A form field that collects up to three images, either picked from the device gallery or captured
 * through a screenshot flow, and stores them as URL-safe encoded strings in its field result.
 * onInflate builds a dagger component from the session's parts and injects the dialogs, buttons
 * and list adapter, so it must run before either listener reacts to a click. The nested listeners
 * route button and item clicks to the shared list adapter. Each add or delete ends in
 * updateButtons, which rewrites the field value, notifies the change listener and dims both
 * buttons once the limit is reached.
 */
package xyz.dramenia.ui

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult
import javax.inject.Inject
import javax.inject.Provider

internal class ScreenshotFieldView(
    field: Field,
    private val pagesComponent: PagesComponent
) : FormField(field) {

    /**
     * Like the other lateinit fields, this is filled only by inject in onInflate; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var takeScreenshotDialogWrapper: TakeScreenshotController

    @Inject
    lateinit var attachButtonWrapper: ScreenshotButton

    @Inject
    lateinit var takeButtonWrapper: ScreenshotButton

    @Inject
    lateinit var screenshotListViewFlatAdapter: ScreenshotListAdapter

    @Inject
    lateinit var previewScreenshotDialog: FeedbackPreviewDialog

    @Inject
    lateinit var attachScreenshotDialog: AttachScreenshotDialog

    /**
     * get() is called each time a message is needed, and the returned dialog is configured just
     * before it is shown.
     */
    @Inject
    lateinit var messageScreenshotDialog: Provider<FeedbackMessageDialog>

    @Inject
    lateinit var activity: Activity

    /**
     * Both listeners exist from construction, before injection, because they are handed to the
     * component that performs the injection.
     */
    private val itemListener = ScreenshotItemListener(this)
    private val buttonListener = AttachButtonListener(this)

    override fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout {
        val binding = FeedbackFormScreenshotLayoutBinding.inflate(layoutInflater)

        // pagesComponent must be a CampaignSession, or this cast throws ClassCastException.
        val pagesComponentImpl = pagesComponent as CampaignSession
        Preconditions.checkNotNull(field)
        Preconditions.checkNotNull(binding)
        Preconditions.checkNotNull(itemListener)
        Preconditions.checkNotNull(buttonListener)
        // The component receives the session's parent component, module and self reference
        // together with this field's own objects; inject then fills every @Inject field above.
        FeedbackFormComponent(
            pagesComponentImpl.parentComponent,
            pagesComponentImpl.moduleInstance,
            pagesComponentImpl.self,
            FeedbackModule(),
            field,
            binding,
            itemListener,
            buttonListener
        ).apply {
            inject(this@ScreenshotFieldView)
        }
        onTransformChangeListener = pagesComponentImpl.viewProvider.get() as OnTransformChangeListener
        this.binding = binding
        sharedPrefApi = pagesComponentImpl.parentComponent.loggerProvider.get() as FeedbackPreferences
        design = pagesComponentImpl.moduleInstance.session

        // A new result is created on each inflation; updateButtons later sets its value.
        fieldResult = FieldResult<Any?>(field)

        binding.feedbackFormScreenshotTextView.apply {
            setTextColorType(design.text01Color())
            // The title is hidden when the field value is null or empty, and shows that value
            // otherwise.
            visibility = if (field.value.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = field.value
            // The font's resolved size is applied in raw pixels, so no further sp or dp scaling is
            // done here.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
            typeface = design.fontH2().wrapTypeface(typeface)
        }

        binding.feedbackFormScreenshotPreviewHintTextView.apply {
            setTextColorType(design.text03Color())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontP2().createFontSize().resolve())
            typeface = design.fontP2().wrapTypeface(typeface)
        }

        return binding.root
    }

    class AttachButtonListener(private val screenshotField: ScreenshotFieldView) :
        AttachTypeListener {

        override fun onButtonClick(buttonType: ScreenshotButtonType) {
            // The limit is three: with three images either button only shows the max-count message
            // and returns.
            val canAdd = screenshotField.screenshotListViewFlatAdapter.imageDataList.size < 3

            if (!canAdd) {
                screenshotField.run {
                    with(messageScreenshotDialog.get()) {
                        dialogType = DialogType.MAX_SCREENSHOT_NUMBER
                        // The listener is cleared so that closing this message has no further
                        // effect.
                        onDismissListener = null
                        show()
                    }
                }
                return
            }

            when (buttonType) {
                ScreenshotButtonType.TYPE_ATTACH -> {
                    screenshotField.run {
                        val permissionGranted =
                            ContextCompat.checkSelfPermission(
                                activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED

                        if (!permissionGranted) {
                            with(messageScreenshotDialog.get()) {
                                dialogType =
                                    DialogType.EXT_STORAGE_PERMISSION
                                // Closing the permission message opens this app's system details
                                // screen, where the user can grant access; any exception from
                                // starting that screen is swallowed.
                                onDismissListener = {
                                    try {
                                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                        intent.data = Uri.fromParts("package", activity.packageName, null)
                                        activity.startActivity(intent)
                                    } catch (e: Exception) {
                                    }
                                }
                                show()
                            }
                            return
                        }
                        attachScreenshotDialog.run {
                            // Every image the user picked is added, in order, before the field
                            // value and buttons are refreshed once.
                            callback = {
                                it.forEach { image ->
                                    screenshotListViewFlatAdapter.addImage(image)
                                }
                                updateButtons()
                            }
                            show()
                            // Reload the gallery images, newest first
                            screenshotAdapter.run {
                                // Selection and URIs are cleared so the gallery list is rebuilt
                                // from scratch each time the dialog opens.
                                selectedItems.clear()
                                imageUris.clear()
                                // Only the id and date columns are requested, and the rows are
                                // sorted newest first by date_added.
                                val cursor = contextProvider.activity.contentResolver.query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    arrayOf("_id", "date_added"),
                                    null,
                                    null,
                                    "date_added DESC"
                                )
                                val uris: List<Uri> = if (cursor != null) {
                                    val list = ArrayList<Uri>()
                                    if (cursor.count > 0) {
                                        cursor.moveToFirst()
                                        // Each of the count rows becomes a content URI; for
                                        // example, id 42 yields the images collection URI with /42
                                        // appended.
                                        for (i in 1..cursor.count) {
                                            val uri = ContentUris.withAppendedId(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                cursor.getInt(cursor.getColumnIndex("_id")).toLong()
                                            )
                                            list.add(uri)
                                            cursor.moveToNext()
                                        }
                                    }
                                    // The cursor is closed after reading; a null cursor gives an
                                    // empty list.
                                    cursor.close()
                                    list
                                } else {
                                    emptyList()
                                }
                                imageUris.addAll(uris)
                                notifyDataSetChanged()
                                // Because the selection was just cleared, this reports a count of
                                // zero.
                                listener?.onScreenshotCountChanged(selectedItems.size)
                            }
                        }
                    }
                    //Attach image button clicked
                }
                ScreenshotButtonType.TYPE_TAKE -> {
                    screenshotField.run {
                        // The controller hides the campaign form while the screenshot is taken;
                        // the captured image is added and the buttons are refreshed.
                        takeScreenshotDialogWrapper
                            .show {
                                screenshotListViewFlatAdapter.addImage(it)
                                updateButtons()
                            }
                    }
                    //Take screenshot button clicked
                }
            }
        }
    }

    class ScreenshotItemListener(private val screenshotField: ScreenshotFieldView) :
        UpdateListener {

        override fun onDeleteClick(item: ImageData) {
            screenshotField.run {
                with(messageScreenshotDialog.get()) {
                    // The wording depends on where the image came from: the screenshot flow or the
                    // gallery.
                    dialogType = when (item.from) {
                        PhotoSource.TAKE -> DialogType.DELETE_SCREENSHOT
                        PhotoSource.ATTACH -> DialogType.DELETE_FROM_GALLERY
                    }
                    // Removal happens only when the confirmation dialog is dismissed.
                    onDismissListener = {
                        with(screenshotListViewFlatAdapter) {
                            // The list index is also used as the child-view index, so the adapter
                            // list and the preview views must stay in the same order. The index is
                            // read before the item is removed.
                            val index = this.imageDataList.indexOf(item)
                            binding.feedbackFormScreenshotPreviewListView.removeViewAt(index)
                            this.imageDataList.remove(item)
                            updateCounter()
                            updateButtons()
                        }
                    }
                    show()
                }
            }
        }

        override fun onPreviewClick(item: ImageData) {
            screenshotField.run {
                previewScreenshotDialog.run {
                    show()
                    // The pager adapter is refreshed after show, then the page counter is updated,
                    // then the pager jumps to the tapped image without animation.
                    screenshotPreviewViewPagerAdapter.notifyDataSetChanged()
                    updatePageCounter()
                    val index = this@run.items.indexOf(item)
                    binding.feedbackFormPreviewScreenshotViewPager.setCurrentItem(index, false)
                }
            }
        }
    }

    /**
     * The field value is an array of encoded strings in list order, so two images give a
     * two-element array. The change listener is then notified, and both buttons stay enabled only
     * while fewer than three images are held.
     */
    fun updateButtons() {
        fieldResult.setFieldValue(
            screenshotListViewFlatAdapter.imageDataList
                .map { it.image.encodeUrlSafe() }
                .toTypedArray()
        )
        onTransformChangeListener.onFieldChanged(this)

        val canAddMore = screenshotListViewFlatAdapter.imageDataList.size < 3
        attachButtonWrapper.setEnabledAlpha(canAddMore)
        takeButtonWrapper.setEnabledAlpha(canAddMore)
    }
}
