/*
 * Runs a camera screen that shows a live preview, captures one photo per tagged angle and either
 * returns it to the caller or hands it to a presenter for upload. The preview lives on a
 * SurfaceView whose callbacks open, restart and release the single Camera held in camera, and
 * tapping the preview sets a focus area. A capture is rotated, kept in bitmapList and shown in
 * place of the preview, and the repeat, done and next buttons then decide what happens to it.
 * Intent extras set the starting tagId and requestCode, and nextAngle advances both and resets the
 * screen for another capture.
 */
package com.briritia.garledex.mvp.main.image_picker_activity

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.GalleryImageRes

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_inspect_image_picker.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.toast

class ImagePickerActivity : AppCompatActivity(), ImagePickerContract.View, SurfaceHolder.Callback, Camera.AutoFocusCallback {

    /**
     * Holds captured frames until repeat or nextAngle clears them; getPhotosList builds its upload
     * parts from this list.
     */
    private val bitmapList = ArrayList<Bitmap>()
    /**
     * Derived in initDataFromIntent, e.g. exterior with requestCode 3 gives 104; matched against
     * GalleryImageRes.intValue and incremented by nextAngle.
     */
    private var tagId: Int = -1
    private var requestCode: Int = -1
    private var isHasPhoto: Boolean = false
    private val presenter = ImagePickerPresenter()

    /**
     * Builds one multipart part named images for each entry in bitmapList, saving a bitmap to the
     * shared image store through getImageUri and resolving that Uri to a file path and a file
     * name.
     */
    override fun getPhotosList(): List<MultipartBody.Part> {
        val photoList = ArrayList<MultipartBody.Part>()
        for (i in 0 until bitmapList.size) {
            // creates RequestBody instance from file
            val requestFile: RequestBody = RequestBody.create("image/*".toMediaTypeOrNull(), File(getRealPathFromURI(getImageUri(this, bitmapList[0]))))

            // MultipartBody.Part is used to send also the actual file name
            photoList.add(MultipartBody.Part.createFormData("images", com.briritia.garledex.common.Utils.getFileName(getImageUri(this, bitmapList[0]), this), requestFile))
        }
        return photoList
    }

    private var camera: Camera? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var isExteriorClick: Boolean = false

    private var jpegCallback: Camera.PictureCallback? = null

    /**
     * Gallery photos as last stored by setAllPhotosList; empty until then, so the done and next
     * handlers find no match.
     */
    private var allPhotosList: ArrayList<GalleryImageRes> = arrayListOf()
    /**
     * Id of the gallery photo matching tagId, set by the done and next handlers; it keeps its
     * previous value, initially -1, when nothing matches.
     */
    private var photoId: Int = -1

    /**
     * Saves the bitmap to the shared image store and returns its content Uri; the JPEG bytes and
     * values are used only when insertImage fails.
     */
    private fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // On Android 10 and later the fallback row goes under Pictures and is created with
        // IS_PENDING set to 1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val resolver = inContext.contentResolver
        val calendar = Calendar.getInstance()
        // insertImage returns null on failure, and then a MediaStore row built from values is
        // inserted in its place and given the image's bytes.
        val path = MediaStore.Images.Media.insertImage(resolver, inImage, "garledex_${calendar.time}", null)
        val uri: Uri = if (path != null) {
            Uri.parse(path)
        } else {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!.also { com.briritia.garledex.common.Utils.fillPendingImage(inContext, it, bytes.toByteArray()) }
        }
        return uri
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspect_image_picker)

        presenter.attachView(this)

        // Registering this activity as the holder's callback is what opens the camera, in
        // surfaceCreated, once the surface exists.
        surfaceHolder = mySurfaceView.getHolder()
        surfaceHolder!!.addCallback(this)
        surfaceHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        // Consumes every touch on the preview; only a finger-down starts a focus.
        mySurfaceView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    focusOnTouch(event);
                }
                return true
            }
        })

        initDataFromIntent()

        // takePicture delivers the JPEG here; the frame is turned 90 degrees to match the display
        // orientation set in surfaceCreated, and refreshCamera restarts the preview, which the
        // camera stops after taking a picture.
        jpegCallback = object : Camera.PictureCallback {
            override fun onPictureTaken(data: ByteArray, camera: Camera?) {
                val bitMap = BitmapFactory.decodeByteArray(data, 0, data.size)
                val matrix = Matrix()

                matrix.postRotate(90f)

                val rotatedBitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.width, bitMap.height, matrix, true)
                bitmapList.add(rotatedBitmap)
                showCaptureImage(rotatedBitmap)
                refreshCamera()
            }
        }

        btn_capture.setOnClickListener {
            captureImage()
        }

        backButton.setOnClickListener {
            onBackPressed()
        }

        tv_title.text = intent.getStringExtra("IMAGE_PICKER_TITLE")
    }

    /**
     * Does nothing while no camera is open, e.g. after Camera.open failed.
     */
    private fun focusOnTouch(event: MotionEvent) {
        if (camera != null) {
            val parameters: Camera.Parameters = camera!!.getParameters()
            // Focus areas are set only when the device reports focus-area support; otherwise
            // plain autofocus runs on the default area.
            if (parameters.getMaxNumFocusAreas() > 0) {
                val bounds: Rect = calculateFocusArea(event.getX(), event.getY());
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                val meteringAreas: MutableList<Camera.Area> = ArrayList<Camera.Area>();
                // Weight 800 lies within the 1 to 1000 range that Camera.Area accepts.
                meteringAreas.add(Camera.Area(bounds, 800));
                parameters.setFocusAreas(meteringAreas);
                camera!!.setParameters(parameters);
                camera!!.autoFocus(this);
            } else {
                camera!!.autoFocus(this);
            }


        }
    }

    /**
     * Maps a view coordinate into the camera's -1000..1000 space; a tap at the centre gives 0,
     * clamp turns that into -150, so the area is Rect(-150, -150, 150, 150).
     */
    private fun calculateFocusArea(x: Float, y: Float): Rect {
        val left = clamp(java.lang.Float.valueOf((x / mySurfaceView.getWidth()) * 2000 - 1000).toInt() , 300);
        val top = clamp(java.lang.Float.valueOf((y / mySurfaceView.getHeight()) * 2000 - 1000).toInt() , 300);

        return Rect(left, top, left + 300, top + 300);
    }

    /**
     * Returns the top-left edge of a square of focusAreaSize centred on the coordinate, pulled
     * inward so the square stays within -1000..1000; e.g. 950 with size 300 gives 700, and -200
     * gives -350.
     */
    private fun clamp(touchCoordinateInCameraReper: Int, focusAreaSize: Int): Int {
        var result: Int;
        if (Math.abs(touchCoordinateInCameraReper)+focusAreaSize/2>1000){
            if (touchCoordinateInCameraReper>0){
                result = 1000 - focusAreaSize;
            } else {
                result = -1000 + focusAreaSize/2;
            }
        } else{
            result = touchCoordinateInCameraReper - focusAreaSize/2;
        }
        return result;
    }

    /**
     * Only logs the focus result; capture does not wait for it.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        println("AutoFocusSuccess $success")
    }

    /**
     * Asks the presenter for all photos on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        super.onResume()
        presenter.getAllPhotos()
    }

    /**
     * Missing extras give false, -1 and false for isExteriorClick, requestCode and isHasPhoto.
     */
    private fun initDataFromIntent() {
        isExteriorClick = intent.getBooleanExtra("isExteriorClick", false)
        requestCode = intent.getIntExtra("requestCode", -1)
        isHasPhoto = intent.getBooleanExtra("isHasPhoto", false)
        // Tag id is 100 + angle number for exterior shots and 200 + angle number for interior ones
        if (isExteriorClick) {
            // For requestCode 0 to 8 both forms agree, e.g. 4 becomes "105" and then 105; from 9
            // on the string form would give 1010, while plain addition gives 110.
            if (requestCode < 9) {
                tagId = "10${requestCode + 1}".toInt()
            } else {
                tagId = 100 + requestCode + 1
            }
        } else {
            if (requestCode < 9) {
                tagId = "20${requestCode + 1}".toInt()
            } else {
                tagId = 200 + requestCode + 1
            }
        }
    }

    /**
     * Swaps the preview for the captured frame and wires the three buttons; the listeners are
     * replaced on each capture, so they always use the latest finalBitmap.
     */
    private fun showCaptureImage(finalBitmap: Bitmap) {
        layout_done.visible()
        btn_capture.gone()
        mySurfaceView.gone()
        if (isExteriorClick) {
            // vg_next is hidden at tag 114 for exterior and 207 for interior, and nothing in this
            // class shows it again.
            if (tagId == 114) {
                vg_next.gone()
            }
        } else {
            if (tagId == 207) {
                vg_next.gone()
            }
        }

        img_captured.visible()
        img_captured.setImageBitmap(finalBitmap)
        // Repeat drops the capture and returns to the live preview, which refreshCamera already
        // restarted after the shot.
        vg_repeat.setOnClickListener {
            bitmapList.clear()
            layout_done.gone()
            btn_capture.visible()
            mySurfaceView.visible()
            img_captured.gone()
        }
        // Done saves the frame and returns its Uri with tagId, hasPhoto and photoId to the caller;
        // if several gallery photos share tagId, the last one's id wins.
        vg_done.setOnClickListener {
            var hasPhoto = false
            allPhotosList.forEach {
                if (it.intValue == tagId) {
                    photoId = it.id!!
                    hasPhoto = true
                }
            }

            val intent = Intent()
            val imageUri: Uri = getImageUri(this, finalBitmap)
            intent.data = imageUri
            intent.putExtra("tagId", tagId)
            intent.putExtra("hasPhoto", hasPhoto)
            intent.putExtra("photoId", photoId)
            this.setResult(Activity.RESULT_OK, intent)

            finish()
        }
        // Next uploads instead of returning: an existing gallery photo with this tagId is
        // replaced, otherwise a new one is sent, and the progress overlay stays until showError or
        // nextAngle hides it.
        vg_next.setOnClickListener {
            layout_progress.visible()
            allPhotosList.forEach {
                if (it.intValue == tagId) {
                    photoId = it.id!!
                    presenter.replacePhoto()
                    return@setOnClickListener
                }
            }
            presenter.sendPhoto()
        }

    }


    private fun captureImage() {
        camera?.takePicture(null, null, jpegCallback)
    }

    /**
     * Opens the default camera; if that throws, camera stays null, and capture and focus then do
     * nothing.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            camera = Camera.open()
        } catch (ex: RuntimeException) {
            System.err.println(ex)
            return
        }
        val parameters = camera!!.parameters
        // Takes the first size the camera lists, whatever its aspect ratio.
        val sizePreview = parameters.getSupportedPreviewSizes().get(0)
        parameters.setPreviewSize(sizePreview.width, sizePreview.height)
        camera!!.setParameters(parameters)
        try {
            camera!!.setDisplayOrientation(90)
            camera!!.setPreviewDisplay(holder)
            camera!!.startPreview()
        } catch (ex: Exception) {
            println(ex)
        }
    }


    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        refreshCamera()
    }

    /**
     * Frees the camera whenever the surface goes away, e.g. when the activity leaves the screen;
     * surfaceCreated opens it again.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    /**
     * Restarts the preview on the current surface; errors from stopPreview are ignored so that the
     * restart is still tried.
     */
    private fun refreshCamera() {
        if (surfaceHolder!!.surface == null) {
            return
        }
        try {
            camera!!.stopPreview()
        } catch (ex: Exception) {
        }

        try {
            camera!!.setPreviewDisplay(surfaceHolder)
            camera!!.startPreview()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the DATA column of the first row the Uri resolves to; getPhotosList wraps this path in
     * a File.
     */
    private fun getRealPathFromURI(contentUri: Uri): String {
        val cursor = contentResolver?.query(contentUri, null, null, null, null)
        cursor?.moveToFirst()
        val idx = cursor?.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
        return cursor!!.getString(idx!!)
    }

    /**
     * Returns -1 when the caller passed no photoGalleryId.
     */
    override fun getPhotoGalleryId() = intent.getIntExtra("photoGalleryId", -1)
    override fun getTagId(): Int? = tagId
    override fun showError(message: String) {
        layout_progress.gone()
        toast(message)
    }

    /**
     * The list must be an ArrayList at runtime, or the cast throws.
     */
    override fun setAllPhotosList(body: List<GalleryImageRes>) {
        allPhotosList = body as ArrayList<GalleryImageRes>
        allPhotosList.distinctBy { it.intValue }
    }

    /**
     * tagId and requestCode rise together, e.g. exterior 104 with requestCode 3 becomes 105 with
     * 4, and the title is read from the Utils list at the new requestCode.
     */
    override fun nextAngle() {
        layout_progress.gone()
        layout_done.gone()
        btn_capture.visible()
        mySurfaceView.visible()
        img_captured.gone()
        bitmapList.clear()
        tagId++
        requestCode++
        if (isExteriorClick) {
            if (tagId == 114) {
                vg_next.gone()
            }
        } else {
            if (tagId == 207) {
                vg_next.gone()
            }
        }
        if (isExteriorClick) {
            tv_title.text = com.briritia.garledex.common.Utils.getExteriorTitleList()[requestCode].replace("\n", "")
        } else {
            tv_title.text = com.briritia.garledex.common.Utils.getInteriorTitleList()[requestCode].replace("\n", "")
        }
    }

    override fun getPhotoId(): Int {
        return photoId
    }
}
