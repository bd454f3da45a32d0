/*
 * Implements the screen for recording damage to one car part during an inspection. It also handles
 * that part's photos. The activity is the View of InspectionBodyDetailPresenter. It starts loads
 * through the presenter, fills the form from the answers, and exposes every form field as a
 * property for the presenter to read when saving. Photos taken with the camera or picked from the
 * gallery are decoded into bitmaps. They are written to MediaStore, wrapped as multipart parts and
 * handed to the presenter for upload. Leaving the screen sends the form first, and startNextScreen
 * returns pathName to the caller and finishes.
 */
package com.briritia.garledex.mvp.main.inspect_body_detail_activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.BodyDamageModel
import com.briritia.garledex.data.filters.models.ComplectationRes
import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.BottomSheetAdapter
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_inspect_body_detail.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.toast

/**
 * Acts as the presenter's View, as the listener for the tread-condition bottom sheet and as the
 * listener for photo deletion in the photo list.
 */
class InspectBodyDetailActivity : AppCompatActivity(), InspectionBodyDetailContract.View, BottomSheetAdapter.OnBottomSheetItemClickListener, InspectBodyDetailAdapter.OnDeletePhotoClickListener {

	/**
	 * Created anew each time the tread-condition row is tapped; onBottomSheetItemClick dismisses
	 * it, so that callback expects the sheet to have been opened at least once.
	 */
	private lateinit var bottomSheetDialog: BottomSheetDialog
	private val presenter = InspectionBodyDetailPresenter()
	/**
	 * Intent value whose part after "btn_" picks which fields are shown; it is also returned
	 * unchanged by startNextScreen.
	 */
	private var pathName = ""
	/**
	 * Absolute path of the temp file handed to the camera, decoded again in onActivityResult.
	 */
	private var currentPathPhoto = ""
	private var adapterPhotos = InspectBodyDetailAdapter()
	/**
	 * Holds -1 while no tread state is chosen; treadState turns -1 into null.
	 */
	private var treadCondition = -1
	private var damageGalleryId = -1
	/**
	 * Holds the downloaded bitmaps in the same order as the adapter rows, so onDeletePhoto can
	 * remove by row position. Before an upload it is reduced to the single new photo that
	 * damagesPhotoList converts.
	 */
	private var bitmapGalleryList = ArrayList<Bitmap>()
	/**
	 * Read from the intent in onCreate and used to keep only this part's images in
	 * showGalleryPhotos.
	 */
	override var carPartId = -1
	/**
	 * Set by onDeletePhoto just before presenter.deleteImage, so the presenter can read the image
	 * to delete through the View.
	 */
	override var imageId = -1


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_inspect_body_detail)

		// Taken from the intent before the presenter is attached, so it already holds its value
		// for any call the presenter makes through the View.
		carPartId = intent.getIntExtra("carPartId", -1)
		presenter.attachView(this)
		presenter.getBodyDamages()
		initRecycler()
		initializeViews()
		presenter.getBodyDamagePhotos()

		onBackClick()
		onTreadConditionClick()
		onAddPhotoClick()

		// The progress overlay stays up until showBodyDamages, hideLoading or showError hides it.
		layout_progress.visible()
	}

	@SuppressLint("SetTextI18n")
	private fun initializeViews() {
		tv_title.text = intent.getStringExtra("inspectBodyTitle")
		tv_title.isSelected = true
		damageGalleryId = intent.getIntExtra("damageGalleryId", -1)
		// substringAfter keeps the whole string when "btn_" is absent. So "btn_left_front_wheel"
		// selects the "left_front_wheel" branch, while a value like "hood" falls to the else
		// branch.
		pathName = intent.getStringExtra("pathName") as String


		// Hide the fields that don't apply to the selected car part
		when (pathName.substringAfter("btn_")) {
			"left_front_wheel" -> {
				// Wheels show the three tread rows and hide paint, thickness, scratch and fissure
				// fields.
				tread.visible()
				layout_tread_condition.visible()
				layout_tread_depth.visible()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_scratch.gone()
				layout_fissure.gone()
			}
			"left_rear_wheel" -> {
				tread.visible()
				layout_tread_condition.visible()
				layout_tread_depth.visible()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_scratch.gone()
				layout_fissure.gone()
			}
			"right_front_wheel" -> {
				tread.visible()
				layout_tread_condition.visible()
				layout_tread_depth.visible()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_scratch.gone()
				layout_fissure.gone()
			}
			"right_rear_wheel" -> {
				tread.visible()
				layout_tread_condition.visible()
				layout_tread_depth.visible()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_scratch.gone()
				layout_fissure.gone()
			}
			"left_front_glass" -> {
				// Glass parts hide paint, thickness, rubbing, corrosion, dent, repair and tread
				// fields. Each of the five glass branches below does the same.
				tv_color.gone()
				layout_without_color.gone()
				layout_thickness.gone()
				layout_rubbing.gone()
				layout_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
				layout_dent.gone()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_repair_noticeable.gone()
			}
			"right_front_glass" -> {
				tv_color.gone()
				layout_without_color.gone()
				layout_thickness.gone()
				layout_rubbing.gone()
				layout_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
				layout_dent.gone()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_repair_noticeable.gone()
			}
			"left_rear_glass" -> {
				tv_color.gone()
				layout_without_color.gone()
				layout_thickness.gone()
				layout_rubbing.gone()
				layout_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
				layout_dent.gone()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_repair_noticeable.gone()
			}
			"right_rear_glass" -> {
				tv_color.gone()
				layout_without_color.gone()
				layout_thickness.gone()
				layout_rubbing.gone()
				layout_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
				layout_dent.gone()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_repair_noticeable.gone()
			}
			"rear_glass" -> {
				tv_color.gone()
				layout_without_color.gone()
				layout_thickness.gone()
				layout_rubbing.gone()
				layout_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
				layout_dent.gone()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_repair_noticeable.gone()
			}
			"windshield" -> {
				tv_color.gone()
				layout_without_color.gone()
				layout_thickness.gone()
				layout_rubbing.gone()
				layout_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
				layout_dent.gone()
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_repair_noticeable.gone()
			}
			"left_mirror" -> {
				// Mirrors, bumpers, grille, headlights and fog lamps share this set: no paint or
				// thickness fields, no corrosion row or its view, and no tread rows.
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"right_mirror" -> {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"front_bumper" -> {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"rear_bumper" -> {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"grille" -> {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"left_front_headlight" -> {
					tv_color.gone()
					layout_thickness.gone()
					layout_without_color.gone()
					layout_corrosion.gone()
					view_corrosion.gone()
					tread.gone()
					layout_tread_condition.gone()
					layout_tread_depth.gone()
			}
			"left_rear_headlight" -> {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"right_front_headlight" -> {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"right_rear_headlight" ->	 {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"left_fog_lump" -> {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			"right_fog_lump" -> {
				tv_color.gone()
				layout_thickness.gone()
				layout_without_color.gone()
				layout_corrosion.gone()
				view_corrosion.gone()
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
			else -> {
				// Any other part keeps every damage field and only hides the tread rows.
				tread.gone()
				layout_tread_condition.gone()
				layout_tread_depth.gone()
			}
		}



		// A checked switch means painted: the label reads "Окрашено" and the paint range fields
		// become editable; unchecked gives "Без окраса" and locks them.
		switch_without_paint.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
			override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
				if (z) {
					tv_paint.text = "Окрашено"
				} else {
					tv_paint.text = "Без окраса"
				}
				et_paint_from.isEnabled = z
				et_paint_to.isEnabled = z
			}
		})

		// The listener fires only on later changes, so the fields are aligned with the switch's
		// current state once here.
		et_paint_from.isEnabled = switch_without_paint.isChecked
		et_paint_to.isEnabled = switch_without_paint.isChecked
	}

	private fun initRecycler() {
		recyclerViewPhotos.layoutManager = LinearLayoutManager(this)
		recyclerViewPhotos.adapter = adapterPhotos
		adapterPhotos.setOnDeletePhotoClickListener(this)
	}


	private fun onAddPhotoClick() {
		// Offers a two-item chooser: index 0 opens the camera and index 1 opens the gallery
		// picker.
		layout_photo.setOnClickListener {
			AlertDialog.Builder(this)
				.setItems(arrayOf<CharSequence>("Камера", "Галерея"), object : DialogInterface.OnClickListener {
					override fun onClick(di: DialogInterface, i: Int) {
						when (i) {
							0 -> {
								// The camera path needs both camera and storage write permission.
								// Request code 1 sends the answer to the camera branch of
								// onRequestPermissionsResult.
								if (ActivityCompat.checkSelfPermission(this@InspectBodyDetailActivity, Manifest.permission.CAMERA) ==
									PackageManager.PERMISSION_GRANTED
									&& ActivityCompat.checkSelfPermission(this@InspectBodyDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
									PackageManager.PERMISSION_GRANTED
								) {
									sendCameraIntent()
									di.dismiss()
								} else {
									ActivityCompat.requestPermissions(
										this@InspectBodyDetailActivity,
										arrayOf(
											Manifest.permission.CAMERA,
											Manifest.permission.WRITE_EXTERNAL_STORAGE
										), 1
									)
								}
							}
							1 -> {
								if (ActivityCompat.checkSelfPermission(
										this@InspectBodyDetailActivity,
										Manifest.permission.READ_EXTERNAL_STORAGE
									) ==
									PackageManager.PERMISSION_GRANTED
									&&
									ActivityCompat.checkSelfPermission(
										this@InspectBodyDetailActivity,
										Manifest.permission.WRITE_EXTERNAL_STORAGE
									) ==
									PackageManager.PERMISSION_GRANTED
								) {
									sendGalleryIntent()
								} else {
									// Request code 2 routes the answer to the gallery branch of
									// onRequestPermissionsResult.
									ActivityCompat.requestPermissions(
										this@InspectBodyDetailActivity,
										arrayOf(
											Manifest.permission.READ_EXTERNAL_STORAGE,
											Manifest.permission.WRITE_EXTERNAL_STORAGE
										), 2
									)
								}
							}

						}
					}

				}).create().show()
		}
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Any request code other than 1 opens the gallery. The camera opens only when its
		// permission, the first asked for, was granted; the picker needs none.
		if (requestCode == 1) {
			if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) sendCameraIntent()
		} else {
			sendGalleryIntent()
		}
	}

	fun sendCameraIntent() {
		var photoFile: File? = null
		// The temp file lives in the app's own Pictures directory under external files. The camera
		// writes the full image into it through the URI below.
		photoFile = File.createTempFile("garledexPhoto", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
		// FileProvider.getUriForFile needs this authority to match a provider declared in the
		// manifest, or it throws.
		val photoUri = FileProvider.getUriForFile(
			this,
			"com.garledex.new.fileprovider", photoFile
		)
		// Saved before launching so onActivityResult can decode the file the camera wrote.
		currentPathPhoto = photoFile.absolutePath
		var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
		// Result code 100 marks a camera capture in onActivityResult; 101 marks a gallery pick.
		startActivityForResult(intent, 100)
	}

	fun sendGalleryIntent() {
		var galleryIntent = Intent(Intent.ACTION_PICK)
		galleryIntent.type = "image/*"
		startActivityForResult(galleryIntent, 101)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A camera launched with EXTRA_OUTPUT can return a null Intent, so a decodable temp file
		// also counts as a new photo. Either case empties the list so only the new image is sent.
		if (data != null || BitmapFactory.decodeFile(currentPathPhoto) != null) {
			bitmapGalleryList.clear()
		}
		when (requestCode) {
			100 -> {
				// Decodes the full file the camera wrote into currentPathPhoto.
				var bitmap = BitmapFactory.decodeFile(currentPathPhoto)
				bitmapGalleryList.add(bitmap)
			}
			101 -> {
				if (data != null) {
					// Loads the picked image through the content resolver using the URI in the
					// result Intent.
					val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data.data)
					bitmapGalleryList.add(bitmap)
				}
			}
		}

		// Hands the single new bitmap to the presenter, which reads it through damagesPhotoList.
		// The list is emptied right after the call, and the progress overlay waits for hideLoading
		// or showError.
		if (data != null || BitmapFactory.decodeFile(currentPathPhoto) != null) {
			presenter.sendBodyDamagesPhotos()
			bitmapGalleryList.clear()
			layout_progress.visible()
		}
	}

	override fun hideLoading() {
		layout_progress.gone()
	}

	override fun onDeletePhoto(position: Int, imageId: Int) {
		// Stored on the View before the presenter call below.
		this.imageId = imageId
		adapterPhotos.removePhoto(position)
		// The row is removed from the adapter and, at the same position, from the bitmap list,
		// keeping both in step.
		if (bitmapGalleryList.isNotEmpty())
			bitmapGalleryList.remove(bitmapGalleryList[position])
		// An imageId of -1 means the image has no server id, so only local removal happens.
		if (imageId != -1) {
			presenter.deleteImage()
		}
	}

	override fun showGalleryPhotos(body: List<GalleryImageRes>) {
		// Both lists grow together, so index i in each refers to the same image. For example, if
		// three entries arrive, two match carPartId and one download fails, each list ends with
		// one item.
		val list = ArrayList<Bitmap>()
		val listImage = ArrayList<GalleryImageRes>()
		// Downloads run off the main thread; views are touched only inside runOnUiThread.
		thread {
			body.forEach {
				if (it.intValue != null && it.intValue == carPartId) {
					// An image whose download yields no bitmap is left out.
					val bitmap = Utils.getBitmapFromURL(it.name) ?: return@forEach
					list.add(bitmap)
					listImage.add(it)
				}
			}
			runOnUiThread {
				// Appends rather than replaces, keeping the bitmap list aligned with the rows the
				// adapter now shows.
				bitmapGalleryList.addAll(list)
				adapterPhotos.setDataAll(listImage)
			}
		}
	}

	private fun onTreadConditionClick() {
		layout_tread_condition.setOnClickListener {
			bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
			val bottomSheet = LayoutInflater.from(this).inflate(
				R.layout.bottom_sheet_dialog,
				findViewById<LinearLayout>(R.id.bottom_sheet)
			)

			val recycler = bottomSheet.findViewById<RecyclerView>(R.id.bottom_sheet_recycler)
			recycler.layoutManager = LinearLayoutManager(this)
			recycler.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
			// Four fixed choices whose labels carry the percentage that onBottomSheetItemClick
			// parses back out.
			var listChildDetail = arrayListOf<ComplectationRes.ChildComplectationRes>(
				ComplectationRes.ChildComplectationRes(
					0, 0, "",
					"остаток 80%", 0, false
				),
				ComplectationRes.ChildComplectationRes(
					0, 0, "",
					"остаток 60%", 0, false
				),
				ComplectationRes.ChildComplectationRes(
					0, 0, "",
					"остаток 40%", 0, false
				),
				ComplectationRes.ChildComplectationRes(
					0, 0, "",
					"остаток 20%", 0, false
				)
			)
			val adapter = BottomSheetAdapter(listChildDetail)
			recycler.adapter = adapter
			// Tapping a row calls onBottomSheetItemClick on this activity.
			adapter.setOnItemClickListener(this)
			bottomSheet.findViewById<TextView>(R.id.tv_title).text =
				"Состояние протектора"
			bottomSheet.findViewById<ImageView>(R.id.img_close).setOnClickListener {
				bottomSheetDialog.dismiss()
			}
			// Clearing passes nulls, which resets the tread state to none.
			bottomSheet.findViewById<ImageView>(R.id.img_clear).onClick {
				onBottomSheetItemClick(null, null)
			}
			bottomSheetDialog.setContentView(bottomSheet)
			bottomSheetDialog.show()
		}
	}

	override fun onBottomSheetItemClick(integer: Int?, value: String?) {
		if (integer != null && value != null) {
			tv_tread_condition.text = value
			val pattern = "[^0-9.]"
			// Strips everything but digits and dots, so "остаток 80%" becomes "80" and
			// treadCondition becomes 80.
			treadCondition = Integer.parseInt(value.replace(Regex(pattern), ""))
			tv_tread_condition.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
		}
		else{
			// Resets to the placeholder label and default colour, and -1 makes treadState return
			// null.
			tv_tread_condition.text = getString(R.string.tread_condition)
			tv_tread_condition.setTextColor(ContextCompat.getColor(this, R.color.default_text_color))
			treadCondition = -1
		}
		bottomSheetDialog.dismiss()
	}


	override val evaluateId: Int get() {
		// Fixed value taken from InspectionActivity, not from this screen's intent.
		return InspectionActivity.EVALUATE_ID
	}

	override fun showError(message: String) {
		// Hides the overlay so a failed request does not leave the screen blocked.
		layout_progress.gone()
		toast(message)
	}


	@SuppressLint("SetTextI18n")
	override fun showBodyDamages(info: BodyDamageModel) {
		// Fills the form from the loaded damage record; null paint bounds leave their fields
		// untouched.
		et_description.setText(info.comment)
		if (info.paintFrom != null) {
			et_paint_from.setText(info.paintFrom.toString())
		}
		if (info.paintTo != null) {
			et_paint_to.setText(info.paintTo.toString())
		}
		// Once the listener from initializeViews is set, changing the switch here also updates the
		// paint label and field locking.
		switch_without_paint.isChecked = info.WithPaint
		chk_chip.isChecked = info.hasChip
		chk_scratch.isChecked = info.hasScratch
		chk_rubbing.isChecked = info.hasRubbing
		chk_corrosion.isChecked = info.hasCorrosion
		chk_fissure.isChecked = info.hasFissure
		chk_repair.isChecked = info.isRepairVisible
		chk_dent.isChecked = info.hasDent
		chk_replaced.isChecked = info.isReplaced
		chk_missing.isChecked = info.isMissing
		// A null Int? prints as "null", so this check skips absent values.
		if(info.treadDepth.toString() != "null"){
			et_tread_depth.setText(info.treadDepth.toString())
		}
		if(info.treadState.toString() != "null"){
			// This shows the raw stored number, not one of the "остаток N%" labels. treadCondition
			// takes it, so saving without a new choice keeps the stored state.
			tv_tread_condition.text = (info.treadState.toString())
			treadCondition = info.treadState!!
		}

		layout_progress.gone()
	}

	override fun onBackPressed() {
		// When the part is not painted, the range is cleared, so paintFrom and paintTo report null
		// in the saved record.
		if (!(isWithoutPaint)) {
			et_paint_from.text.clear()
			et_paint_to.text.clear()
		}
		// Emptying the list makes damagesPhotoList return no parts, so saving the form sends no
		// photos.
		bitmapGalleryList.clear()
		// super is not called, so the screen stays open until startNextScreen finishes it.
		presenter.sendBodyDamages()
	}

	override val comment: String get() {
		return et_description.text.toString()
	}

	override val paintFrom: Int? get() {
		// An empty field gives null; otherwise the text is parsed as a whole number.
		if (!TextUtils.isEmpty(et_paint_from.text)) {
			return et_paint_from.text.toString().toInt()
		}
		return null
	}

	override val paintTo: Int? get() {
		if (!TextUtils.isEmpty(et_paint_to.text)) {
			return et_paint_to.text.toString().toInt()
		}
		return null
	}

	override val isWithoutPaint: Boolean get() {
		return switch_without_paint.isChecked
	}

	override val isHasChips: Boolean get() {
		return chk_chip.isChecked
	}

	override val isHasScratch: Boolean get() {
		return chk_scratch.isChecked
	}

	override val isHasRubbing: Boolean get() {
		return chk_rubbing.isChecked
	}

	override val isHasCorrosion: Boolean get() {
		return chk_corrosion.isChecked
	}

	override val isHasFissure: Boolean get() {
		return chk_fissure.isChecked
	}

	override val isRepairVisible: Boolean get() {
		return chk_repair.isChecked
	}

	override val isHasDent: Boolean get() {
		return chk_dent.isChecked
	}

	override val isReplaced: Boolean get() {
		return chk_replaced.isChecked
	}

	override val isMissing: Boolean get() {
		return chk_missing.isChecked
	}

	override val treadDepth: Int? get() {
		if (!TextUtils.isEmpty(et_tread_depth.text)) {
			return et_tread_depth.text.toString().toInt()
		}
		return null
	}

	override val treadState: Int? get() {
		// Maps the -1 sentinel to null for the presenter.
		if (treadCondition != -1) {
			return treadCondition
		}
		return null
	}


	override val galleryId: Int get() {
		// Comes from the intent in initializeViews, with -1 when the extra is missing.
		return damageGalleryId
	}

	override val damagesPhotoList: List<MultipartBody.Part> get() {
		// Each bitmap becomes one "images" form part named after the file backing its MediaStore
		// entry; an empty list yields an empty result.
		val listPart: MutableList<MultipartBody.Part> = ArrayList()
		if (bitmapGalleryList.isNotEmpty()) {
			(0 until bitmapGalleryList.size).forEach {
				// The bitmap is first written to MediaStore, and its URI is then resolved to a
				// file path so the file itself can be sent.
				val file = File(getRealPathFromURI(getImageUri(this, bitmapGalleryList[it])))
				val body: RequestBody = RequestBody.create(
					"image/*".toMediaTypeOrNull(),
					file
				)
				listPart.add(
					MultipartBody.Part.createFormData(
						"images",
						file.name,
						body
					)
				)
			}
		}
		return listPart
	}

	private fun getRealPathFromURI(uri: Uri): String {
		// Reads the first row's DATA column, the file path MediaStore records for the image.
		val cursor: Cursor? = contentResolver?.query(uri, null, null, null, null)
		cursor?.moveToFirst()
		return cursor!!.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
	}

	private fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
		val bytes = ByteArrayOutputStream()

		// The JPEG bytes at quality 100 are used only by the fallback write below.
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

		val values = ContentValues()
		// Display name is the current time in milliseconds; these values apply only to the
		// fallback insert.
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis().toString())
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
		// From API 29 the fallback row goes into Pictures and is marked pending until its bytes
		// are written; the values are only used when insertImage returns null.
		if (Build.VERSION.SDK_INT >= 29) {
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
			values.put(MediaStore.MediaColumns.IS_PENDING, 1)
		}

		val contentResolver: ContentResolver = inContext.getContentResolver()
		// The calendar time becomes part of the title given to insertImage.
		val calendar = Calendar.getInstance()
		val path =
			MediaStore.Images.Media.insertImage(
				contentResolver,
				inImage,
				"garledex_${calendar.time}",
				null
			)

		// insertImage returns a content URI string, or null on failure. Only then is the fallback
		// row inserted and filled, and the !! throws if that insert also fails.
		val uri = if (path != null) Uri.parse(path) else getContentResolver().insert(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			values
		)!!.also { Utils.fillPendingImage(inContext, it, bytes.toByteArray()) }

		return uri
	}


	override fun startNextScreen() {
		// Sends pathName back so the caller knows which part was edited, then closes with
		// RESULT_OK.
		val intent = Intent()
		intent.putExtra("pathName", pathName)
		setResult(Activity.RESULT_OK, intent)
		finish()
	}


	private fun onBackClick() {
		// The layout's back button follows the same save path as the system back key.
		findViewById<ImageView>(R.id.backButton).setOnClickListener {
			onBackPressed()
		}
	}

}
