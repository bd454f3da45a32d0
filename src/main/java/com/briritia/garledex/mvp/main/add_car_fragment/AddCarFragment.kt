/*
 * Runs the screen where a user fills in a car advert, either a new one or, when an AdvertModel
 * arrives in the arguments, an existing one to edit, acting as the MVP view for AddCarPresenter.
 * Setup asks the presenter for generations and user info. showGenerationList fills the generation
 * spinner, whose selection triggers getFilter, and setFilterInfo then enables and fills the
 * remaining spinners and the year picker. Form values live in companion-object fields and spinner
 * positions in Shared, so they outlive a single fragment instance while the user visits the mark,
 * region and city screens; clearConstValue wipes both. On send the fields are validated, the
 * presenter reads the form back through the getter overrides, and new photos picked from the
 * system chooser become multipart parts in getCarPhotos.
 */
package com.briritia.garledex.mvp.main.add_car_fragment

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.common.ColorChooserDialog
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.common.views.year_picker.YearPickerDialog
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.models.AdvertModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.models.ColorModel
import com.briritia.garledex.data.models.GalleryModel
import com.briritia.garledex.data.models.GenerationModel
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketFragment
import com.briritia.garledex.mvp.main.car_mark_fragment.CarMarkFragment
import com.briritia.garledex.mvp.main.cities_fragment.CitiesFragment
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.regions_fragment.RegionsFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_add_car.*

import me.pelmetia.extension.visibleOrGone

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.jetbrains.anko.toast

/**
 * Implements three roles at once: the view contract the presenter calls into, the year picker's
 * selection callback, and the photo adapter's delete callbacks.
 */
class AddCarFragment : Fragment(), AddCarContract.View,
    YearPickerDialog.OnYearSelected,
    PictureAdapter.OnDeleteItemClickListener {

    /**
     * Created once per fragment instance; with retainInstance set it survives configuration
     * changes, is attached in onCreateView and detached in onDestroy.
     */
    private val presenter = AddCarPresenter()

    /**
     * Non-null only when the screen was opened through newInstance; when set, the getters prefer
     * its model, generation, gallery and advert ids, and send calls saveAdvert directly.
     */
    private var advertInfo: AdvertModel? = null

    /**
     * Set from the generation spinner; 0 means nothing chosen yet, which getGenerationId turns
     * into -1.
     */
    private var generationId = 0

    /**
     * Filled by showGalleryId for a new advert; getGalleryId falls back to it when the advert has
     * no gallery of its own.
     */
    private var galleryId = 0

    /**
     * Copied from REGIONS_ID in initViews; the validation and getters read REGIONS_ID itself.
     */
    private var regionId = 0

    /**
     * Holds the list shown in the generation spinner, so a spinner position indexes straight into
     * it in onItemSelected.
     */
    private var generationList = arrayListOf<GenerationModel>()

    /**
     * Only the URIs picked in the latest gallery result, without the advert's existing image URLs;
     * getCarPhotos uploads exactly these.
     */
    private var bitmapGalleryList = arrayListOf<Uri>()

    /**
     * Assigned whenever photos are shown; the delete callbacks come from this adapter, so it is
     * set before they can run.
     */
    private lateinit var adapter: PictureAdapter

    /**
     * Adapter position of an existing image whose removal was sent to the presenter; removePhoto
     * drops it once the presenter reports back.
     */
    private var adapterPosition = -1

    /**
     * Server id of the image being removed; -1 means none and getImageId reports 0 instead.
     */
    private var imageId = -1

    /**
     * Shared form state that outlives any one instance of this fragment, so values typed or picked
     * here persist while other screens replace it; 0, empty text and "default" mean not set, and
     * clearConstValue restores those values.
     */
    companion object {

        /**
         * When both this and CITY_NAME are empty, onViewCreated loads the user's profile to
         * prefill region and city.
         */
        var REGION_NAME: String = ""

        /**
         * 0 means no region; send is blocked and the city picker refuses to open until it is
         * non-zero.
         */
        var REGIONS_ID: Int = 0

        var CITY_NAME: String = ""

        var CITY_ID: Int = 0

        var modelId: Int = 0

        var markId: Int = 0

        /**
         * "default" is the unset marker; initViews shows mark and model only when both names
         * differ from it.
         */
        var modelName: String = "default"

        var markName: String = "default"

        /**
         * Snapshot of the year, price, mileage and power taken before opening the region picker; 0
         * means nothing stored, so initViews leaves the field alone.
         */
        var constYear: Int = 0

        var constPrice: Int = 0

        var constMileage: Int = 0

        var constPower: Int = 0

        var colorName: String = ""

        /**
         * Colour id returned by getColor; set by the colour dialog result or by the advert being
         * edited.
         */
        var colorId: Int = 0

        /**
         * Only chooses which title string onViewCreated shows; clearConstValue resets it to false.
         */
        var isEditAdvert = false

        /**
         * Request code shared by both photo buttons and the permission result; onActivityResult
         * matches it to handle picked images.
         */
        const val GALLERY_REQUEST = 1

        /**
         * Number of columns in the photo grid.
         */
        const val SPAN_COUNT = 5

        /**
         * Stores the advert under the "advertInfo" key that onViewCreated reads back, which
         * requires AdvertModel to be Serializable.
         */
        fun newInstance(body: AdvertModel) =
            AddCarFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("advertInfo", body)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, with the presenter, the advert and the photo lists, across
        // configuration changes while the view is still rebuilt.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attaching before inflation means the requests issued in onViewCreated already have a
        // view to report to. The action bar hidden on the next line is shown again in onDestroy.
        presenter.attachView(this)

        (activity as AppCompatActivity).supportActionBar!!.hide()

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_add_car,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments exist only when newInstance built the fragment, and the cast below expects
        // every such bundle to carry an AdvertModel under this key.
        val bundle = arguments

        if (bundle != null)
            advertInfo = arguments?.get("advertInfo") as AdvertModel

        if (isEditAdvert)
            tv_title.text = context?.resources?.getString(R.string.edit_car_text)
        else
            tv_title.text = context?.resources?.getString(R.string.add_car_text)

        // Generations are fetched only when a model is known, either picked earlier (static
        // modelId) or from the edited advert. For a fresh add with modelId 0 and no advert,
        // nothing is requested and the spinners stay disabled.
        if (modelId == 0) {
            if (advertInfo != null && advertInfo?.modelId != 0)
                presenter.getGenerations()
        } else
            presenter.getGenerations()

        // Profile values are loaded only when neither name is set, so a region or city picked
        // earlier is not overwritten by showUserInfo.
        if (REGION_NAME == "" && CITY_NAME == "") {
            presenter.getUserInfo()
        }

        // The spinners stay disabled until setFilterInfo enables them after the filter data
        // arrives.
        setSpinnersEnabled(false)

        // Must run after advertInfo is read above, because the rule spinner's initial choice
        // depends on the advert.
        initSpinnerRule()

        onBackButtonClick()

        initInputFields()

        onMarkClickListener()

        onAddPhotoClickListener()

        onSpinnerGenerationItemClickListener()

        onSendAdvertClick()

        // Runs last so the stored companion values are written into fields whose listeners are
        // already set up.
        initViews()
    }

    private fun onBackButtonClick() {
        backButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Copies each stored companion value into its view only when it differs from its unset marker;
     * unset fields keep their layout defaults.
     */
    private fun initViews() {

        if (REGION_NAME != "")
            tv_regions.text = REGION_NAME

        if (REGIONS_ID != 0)
            regionId = REGIONS_ID

        if (CITY_NAME != "")
            tv_city.text = CITY_NAME

        if (markName != "default" && modelName != "default")
            tv_mark_model.text = "$markName $modelName"

        if (constPrice != 0)
            et_price.setText(constPrice.toString())

        if (constYear != 0)
            tv_year.text = constYear.toString()

        if (constPower != 0)
            et_power.setText(constPower.toString())

        if (constMileage != 0)
            et_mileage.setText(constMileage.toString())

        if (colorName != "")
            tv_color.text = colorName

        // Opens the picker without the permission check that iv_add_photo performs. With
        // EXTRA_ALLOW_MULTIPLE, several picks arrive as clipData and a single one as data, both
        // handled in onActivityResult.
        img_plus_photo.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    "Выбрать изображение"
                ), GALLERY_REQUEST
            )
        }
    }

    /**
     * Checks price, mileage, region, seller name and phone in that order and stops at the first
     * failure, marking that field's underline red. Fields that pass get the divider colour back,
     * while fields after a failure keep whatever colour they had.
     */
    private fun onSendAdvertClick() {
        btn_send.setOnClickListener {
            Utils.hideKeyboard(requireActivity())

            try {
                // text that fails to parse is reported by the catch below
                if (et_price.text.toString() == "" || et_price.value.toInt() < 1000) {
                    showToast("Проверьте цену")
                    viewPriceBottom.setBackgroundColor(Color.RED)
                    return@setOnClickListener
                } else
                    viewPriceBottom.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.add_car_divider_color
                        )
                    )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()

                showToast("Проверьте цену")
                viewPriceBottom.setBackgroundColor(Color.RED)
                return@setOnClickListener
            }

            // Same rule as the price: empty or below 1000 is rejected, and text that does not
            // parse lands in the catch.
            try {
                if (et_mileage.text.toString() == "" || et_mileage.value
                        .toInt() < 1000
                ) {
                    showToast("Проверьте пробег")
                    viewMileageBottom.setBackgroundColor(
                        Color.RED
                    )
                    return@setOnClickListener
                } else
                    viewMileageBottom.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.add_car_divider_color
                        )
                    )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()

                showToast("Проверьте пробег")
                viewMileageBottom.setBackgroundColor(
                    Color.RED
                )
                return@setOnClickListener
            }

            // Only the region id is required here; CITY_ID is not checked.
            if (REGIONS_ID == 0) {
                showToast("Выберите регион и город")
                viewRegionBottom.setBackgroundColor(Color.RED)

                return@setOnClickListener
            } else viewRegionBottom.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.add_car_divider_color
                )
            )

            // TextUtils.isEmpty only tests for zero length, so a name made of spaces passes.
            if (TextUtils.isEmpty(et_name.text.toString())) {
                showToast("Заполните имя продавца")

                viewNameBottom.setBackgroundColor(Color.RED)

                return@setOnClickListener
            } else viewNameBottom.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.add_car_divider_color
                )
            )

            // The masked phone must be exactly 18 characters long; the literal compared first is
            // the mask prefix with no digits typed.
            if (et_phone.text.toString() == "+7 (" || et_phone.text.length != 18) {
                showToast(getString(R.string.enter_phone_error))

                viewPhoneBottom.setBackgroundColor(Color.RED)

                return@setOnClickListener
            } else viewPhoneBottom.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.add_car_divider_color
                )
            )

            // An edited advert is saved straight away with its own gallery. A new advert first
            // gets a gallery id, and showGalleryId then calls saveAdvert. The loading overlay
            // stays until hideProgress.
            advertInfo?.let {
                presenter.saveAdvert()
            } ?: presenter.getGalleryId()

            layout_loading.visibility = View.VISIBLE
        }
    }

    /**
     * Clears every stored form value and spinner position before opening the mark picker, so
     * choosing a new mark starts the form over.
     */
    private fun onMarkClickListener() {
        layout_mark.setOnClickListener {

            clearConstValue()

            val fragment: Fragment = CarMarkFragment()

            MainActivity.navigateTo(fragment, activity?.supportFragmentManager!!, true)
        }
    }

    /**
     * The phone mask is attached before the text is cleared; showUserInfo or showGenerationList
     * fill the phone later.
     */
    private fun initInputFields() {
        et_price.setSelection(et_price.length())

        et_mileage.setSelection(et_mileage.length())

        et_name.setSelection(et_name.text.length)

        et_owner_count.setSelection(et_owner_count.text.length)

        et_phone.setSelection(et_phone.text.length)

        et_phone.setPhoneMask()

        et_phone.setText("")

        et_power.setSelection(et_power.text.length)

        val filtersList = arrayListOf<BaseFilter>()

        for (x in 1..16) {

            val color = getColorForIndex(x)

            filtersList.add(
                BaseFilter(
                    id = x,
                    name = color,
                    isChecked = false
                )
            )
        }

        // Names and swatch colours are both built from the same index 1..16, the numbering
        // getColorForIndex also applies to advert.color.
        val colorsList = arrayListOf<ColorModel>()

        for (x in 1..16) {
            colorsList.add(
                ColorModel(
                    colorName = getColorForIndex(x),
                    colorHEX = Utils.getColorFromId(requireContext(), x)
                )
            )
        }

        // The dialog targets this fragment with request code 1001; the 1001 branch of
        // onActivityResult reads colorId and colorName from the returned extras.
        layout_color.setOnClickListener {
            val colorChooserDialog = ColorChooserDialog.newInstance(colorsList, "Цвет")

            colorChooserDialog.setTargetFragment(
                this@AddCarFragment, 1001
            )

            colorChooserDialog.show(
                requireActivity().supportFragmentManager,
                "colorChooserDialog"
            )
        }

        // Before leaving for the region picker, the typed values go into the companion fields and
        // the spinner positions into Shared, so they can be restored when the form is shown again.
        // The steps share one try, so a failed parse skips the rest: if the price does not parse,
        // mileage, year, colour, positions and power are not saved, but navigation still happens.
        layout_regions.setOnClickListener {
            try {
                constPrice = et_price.value.toInt()

                constMileage = et_mileage.value.toInt()

                constYear = tv_year.text.toString().toInt()

                colorName = tv_color.text.toString()

                Shared.setIntValue(
                    context,
                    "generationPosition",
                    spinner_generations.selectedItemPosition
                )

                Shared.setIntValue(
                    context,
                    "enginePosition",
                    spinner_engine.selectedItemPosition
                )

                Shared.setIntValue(
                    context,
                    "volumePosition",
                    spinner_volume.selectedItemPosition
                )

                Shared.setIntValue(
                    context,
                    "transmissionPosition",
                    spinner_transmission.selectedItemPosition
                )

                Shared.setIntValue(
                    context,
                    "drivePosition",
                    spinner_drive.selectedItemPosition
                )

                Shared.setIntValue(
                    context,
                    "bodyTypePosition",
                    spinner_body.selectedItemPosition
                )

                Shared.setIntValue(
                    context,
                    "rulePosition",
                    spinner_rule.selectedItemPosition
                )

                // Power is trimmed before parsing, so surrounding spaces do not cause a
                // NumberFormatException.
                constPower = et_power.text.trim().toString().toInt()
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }

            MainActivity.navigateTo(
                RegionsFragment(),
                activity?.supportFragmentManager!!,
                true
            )
        }

        // A city can only be picked after a region, because the city list depends on REGIONS_ID.
        layout_cities.setOnClickListener {
            if (REGIONS_ID != 0) {
                val fragment: Fragment = CitiesFragment()

                MainActivity.navigateTo(fragment, activity?.supportFragmentManager!!, true)

            } else {
                activity?.toast(getString(R.string.first_choose_region_error))
            }
        }
    }

    /**
     * The permission request runs only when none of the three permissions is granted; with any one
     * of them granted, the picker opens at once. Request code 103 is matched in
     * onRequestPermissionsResult.
     */
    private fun onAddPhotoClickListener() {
        iv_add_photo.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ), 103
                )
            }
            else {

                // Sends the same multi-select image request as img_plus_photo, with results going
                // to GALLERY_REQUEST.
                val intent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        "Выбрать изображение"
                    ), GALLERY_REQUEST
                )
            }

        }
    }

    /**
     * Every outstanding presenter request is cancelled before detaching, so no result reaches a
     * view that is being destroyed. Because of retainInstance this runs when the fragment is
     * really removed, not on rotation, and that is when clearConstValue wipes the shared form
     * state.
     */
    override fun onDestroy() {
        super.onDestroy()

        presenter.cancelGetFilter()

        presenter.cancelGetGalleryId()

        presenter.cancelRemoveCarImage()

        presenter.cancelSaveAdvert()

        presenter.cancelUploadCarImages()

        presenter.cancelGetUserInfo()

        presenter.detachView()

        clearConstValue()

        (activity as AppCompatActivity).supportActionBar!!.show()
    }

    /**
     * Spinner also reports its initial selection after an adapter is set, so filling the
     * generation list leads to a getFilter call without a user tap.
     */
    private fun onSpinnerGenerationItemClickListener() {
        spinner_generations.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes generationList, which is the same list the spinner adapter
                // was built from in showGenerationList.
                generationId = generationList[position].id

                presenter.getFilter()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                //empty
            }
        }
    }

    /**
     * Position 0 is left-hand drive and 1 is right-hand drive, read back by isRight. The advert's
     * flag wins, then a stored position above 0; a stored 0 is treated the same as nothing stored.
     */
    private fun initSpinnerRule() {
        val rule = arrayOf("Левый", "Правый")

        val ruleAdapter =
            ArrayAdapter(context!!, R.layout.item_spinner_add_car, rule)

        ruleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_rule.adapter = ruleAdapter

        if (advertInfo?.isRight == true) {

            spinner_rule.setSelection(1)

        } else if (Shared.getIntValue(context, "rulePosition") > 0) {

            spinner_rule.setSelection(Shared.getIntValue(context, "rulePosition"))

        } else {

            spinner_rule.setSelection(0)

        }


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 103 is handled, and only the first result, WRITE_EXTERNAL_STORAGE, decides
        // whether the picker opens; a denial does nothing.
        when (requestCode) {
            103 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "Выбрать изображение"
                            ), GALLERY_REQUEST
                        )
                    }
                    return
                }

            }
        }
    }

    /**
     * For picked photos, the adapter list is the advert's existing image URLs first, then the new
     * picks, while bitmapGalleryList holds only the new picks. Each result replaces the previous
     * picks rather than adding to them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST) {

            val bitmapList = arrayListOf<Uri>()

            val bitm = arrayListOf<Uri>()

            val clipData: ClipData? = data?.clipData

            if (clipData != null) {

                // Multi-select results come as ClipData, one URI per item.
                for (i in 0 until clipData.itemCount) {
                    bitmapList.add(clipData.getItemAt(i).uri)
                }

            } else {

                // A single pick has no ClipData and arrives as the intent's data URI.
                bitmapList.add(data?.data as Uri)
            }

            val advert = advertInfo

            if (advert != null) {

                for (i in 0 until advert.imagesList.size) {
                    bitm.add(Uri.parse(advertInfo!!.imagesList[i].url))
                }

            }
            bitm.addAll(bitmapList)

            if (bitm.size > 0) {
                recyclerView_photos.visibility = View.VISIBLE
                iv_add_photo.visibility = View.GONE
                img_plus_photo.visibility = View.VISIBLE
                recyclerView_photos.layoutManager = GridLayoutManager(context, SPAN_COUNT)
                adapter = PictureAdapter(bitm)
                adapter.setOnDeleteItemClickListener(this)
                if (advertInfo != null) {
                    // Passes the advert's image models as well, so existing images can be deleted
                    // on the server through onDeleteClick(position, imageId).
                    adapter.setImageList(advertInfo!!.imagesList)
                }
                recyclerView_photos.adapter = adapter
                bitmapGalleryList = bitmapList
            } else {
                recyclerView_photos.visibility = View.GONE
                iv_add_photo.visibility = View.VISIBLE
                img_plus_photo.visibility = View.GONE
            }

        } else if (requestCode == 1001) {

            val bundle = data?.extras

            // Bundle.getInt returns 0 for a missing key, so colorId is null only when the intent
            // or its extras are null.
            val colorId = bundle?.getInt("colorId")

            if (colorId == null)
                throw  NullPointerException()

            // The local val shadows the companion property, so the write needs the Companion
            // qualifier.
            colorId.also { Companion.colorId = it }
            tv_color.text = bundle!!.getString("colorName")
        }
    }

    /**
     * A non-zero model id on the edited advert wins over the one picked on the mark screen.
     */
    override fun getModelId(): Int {

        return if (advertInfo != null && advertInfo!!.modelId != 0) {
            advertInfo!!.modelId
        } else {
            modelId
        }
    }

    /**
     * The advert's generation wins over the spinner choice, then the spinner choice, and -1 is
     * sent when neither is set.
     */
    override fun getGenerationId(): Int? {

        return if (advertInfo != null && advertInfo!!.generationId != 0) {
            advertInfo!!.generationId
        } else if (generationId != 0) {
            generationId
        } else {
            -1
        }
    }

    /**
     * In edit mode, copies the advert into the companion fields and the views before filling the
     * spinner. The cast needs the presenter to pass an ArrayList.
     */
    override fun showGenerationList(generationList: List<GenerationModel>) {

        advertInfo?.let { advert ->

            for (i in generationList.indices) {
                if (advert.generationId == generationList[i].id) {
                    spinner_generations.setSelection(i)
                }
            }

            modelId = advert.modelId
            markId = advert.markId
            REGIONS_ID = advert.regionId
            CITY_ID = advert.settlementId
            // advert.color uses the same 1..16 numbering as getColorForIndex, which turns it into
            // the colour name below.
            colorId = advert.color

            tv_mark_model.text = advert.name
            tv_year.text = advert.year.toString()
            tv_city.text = advert.settlement
            et_price.setText(advert.price.toString())
            et_mileage.setText(advert.mileage.toString())
            tv_color.text = getColorForIndex(advert.color)
            et_owner_count.setText(advert.ownersCount.toString())
            chb_isbroked.isChecked = advert.isBroked
            // The checkbox is the inverse of is404, and publishAdvert inverts it again: is404 true
            // leaves the box unchecked and publishAdvert returns true.
            chb_publish.isChecked = !advert.is404
            et_name.setText(advert.sellerName)
            et_phone.setText(advert.phone)
            tv_regions.text = advert.regionName
            et_power.setText(advert.power.toString())
            et_description.setText(advert.description)

            if (advertInfo != null && advertInfo!!.imagesList.isNotEmpty()) {
                recyclerView_photos.visibility = View.VISIBLE
                iv_add_photo.visibility = View.GONE
                recyclerView_photos.layoutManager = GridLayoutManager(context, SPAN_COUNT)
                val bitm = arrayListOf<Uri>()
                for (i in 0 until advertInfo!!.imagesList.size) {
                    bitm.add(Uri.parse(advertInfo!!.imagesList[i].url))
                }
                adapter = PictureAdapter(bitm)
                adapter.setOnDeleteItemClickListener(this)
                adapter.setImageList(advertInfo!!.imagesList)
                recyclerView_photos.adapter = adapter
                // The add-more button is shown only while the grid has at least one image.
                if (adapter.itemCount > 0) {
                    img_plus_photo.visibleOrGone(true)
                } else {
                    img_plus_photo.visibleOrGone(false)
                }
            }

        }

        this.generationList = generationList as ArrayList<GenerationModel>

        // With no generations, no spinner selection will ever call getFilter, so the current year
        // is preset and the filters are requested here.
        if (generationList.isNotEmpty()) {
            val generationAdapter =
                ArrayAdapter(
                    context!!,
                    R.layout.item_spinner_add_car,
                    generationList.map { it.name })
            generationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner_generations.adapter = generationAdapter


        } else {
            onYearSelected(Calendar.getInstance().get(Calendar.YEAR))
            presenter.getFilter()
        }

        // A stored position above 0, saved before the region picker opened, overrides the
        // generation chosen from the advert above.
        if (Shared.getIntValue(context, "generationPosition") > 0) {
            spinner_generations.setSelection(
                Shared.getIntValue(context, "generationPosition")
            )
        } else {
            spinner_generations.setSelection(0)
        }
    }

    /**
     * Each view is checked for null because the synthetic lookups find nothing once the fragment's
     * view is gone, and this runs from presenter callbacks.
     */
    private fun setSpinnersEnabled(yes: Boolean) {

        if (spinner_generations != null)
            spinner_generations.isEnabled = yes

        if (spinner_rule != null)
            spinner_rule.isEnabled = yes

        if (spinner_drive != null)
            spinner_drive.isEnabled = yes

        if (spinner_body != null)
            spinner_body.isEnabled = yes

        if (spinner_transmission != null)
            spinner_transmission.isEnabled = yes

        if (spinner_volume != null)
            spinner_volume.isEnabled = yes

        if (year != null)
            year.isEnabled = yes

        if (spinner_engine != null)
            spinner_engine.isEnabled = yes
    }

    /**
     * Spinners are enabled first, even on the null path. A null body shows a toast, leaves the
     * screen and records the failure in Crashlytics. Otherwise every empty list falls back to a
     * fixed default before its spinner is filled.
     */
    override fun setFilterInfo(body: FilterDicitinaryResponseData?) {

        setSpinnersEnabled(true)

        if (body == null) {
            activity?.toast("Сервер временно недоступен \nПожалуйста, повторите позже")
            requireActivity().onBackPressed()

            FirebaseCrashlytics.getInstance().recordException(
                RuntimeException(
                    "Пришел null от сервера на экране ${this@AddCarFragment.javaClass.simpleName}"
                )
            )

            return
        }

        // An empty volume list is replaced by the floats parsed from the engine_capacity_entries
        // string array, and a null list throws NullPointerException.
        body.data.volumes?.isNotEmpty()?.let { isExist ->

            if (isExist)
                initSpinnerVolume(body.data.volumes)
            else {
                val volumeList = arrayListOf<Float>()

                val arrFloat = resources.getStringArray(R.array.engine_capacity_entries)

                arrFloat.forEach {
                    volumeList.add(it.toFloat())
                }

                initSpinnerVolume(volumeList)
            }

        } ?: throw NullPointerException()

        if (body.data.transmissions.isNotEmpty())
            initSpinnerTransmission(body.data.transmissions)
        else
            initSpinnerTransmission(arrayListOf(1, 2, 3, 4, 5))

        if (body.data.bodyTypes.isNotEmpty())
            initSpinnerBodyTypes(body.data.bodyTypes)
        else
            initSpinnerBodyTypes(arrayListOf(1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13))

        if (body.data.engines.isNotEmpty())
            initSpinnerEngine(body.data.engines)
        else
            initSpinnerEngine(arrayListOf(1, 2, 3, 4, 5, 6, 7))

        // The drive options are fixed and do not come from the server.
        initSpinnerDrive()


        // An empty year list falls back to 1900 through the current year.
        if (body.data.years.isNotEmpty())
            onYearClick(body.data.years)
        else {
            fillYearList()
        }
    }

    /**
     * advert.drive counts from 1, so drive 2 selects position 1. A stored position above 0 then
     * overrides it, and getDrive maps the chosen label back through Utils.getDriveId.
     */
    private fun initSpinnerDrive() {
        val driveList =
            arrayOf("Передний", "Задний", "Полный")

        val driveAdapter = ArrayAdapter(context!!, R.layout.item_spinner_add_car, driveList)
        driveAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_drive.adapter = driveAdapter
        if (advertInfo != null && advertInfo!!.drive != 0) {
            spinner_drive.setSelection(advertInfo!!.drive - 1)
        }
        if (Shared.getIntValue(context, "drivePosition") > 0) {
            spinner_drive.setSelection(Shared.getIntValue(context, "drivePosition"))
        }
    }

    /**
     * Ids become labels through getEngineText; any id other than 1 to 4 or 7 gets an empty label.
     * The advert's engine id is matched to its position, a stored position above 0 overrides it,
     * and getEngine maps the label back through Utils.getEngineId.
     */
    private fun initSpinnerEngine(engines: List<Int>) {
        val engineNames = arrayListOf<String>()

        engines.forEach { engine ->

            engineNames.add(getEngineText(engine))
        }

        val engineAdapter =
            ArrayAdapter(context!!, R.layout.item_spinner_add_car, engineNames)
        engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_engine.adapter = engineAdapter
        if (advertInfo != null && advertInfo!!.engine != 0) {

            for (x in engines.indices) {
                if (advertInfo!!.engine == engines[x]) {
                    spinner_engine.setSelection(x)
                }
            }
        }
        if (Shared.getIntValue(context, "enginePosition") > 0) {
            spinner_engine.setSelection(Shared.getIntValue(context, "enginePosition"))
        }
    }

    /**
     * Inverse of getEngineText: turns a label back into its id, with 0 for any other text.
     */
    private fun getEngineId(index: String): Int {
        return when (index) {

            "Бензин" -> 1

            "Дизель" -> 2

            "Гибрид" -> 3

            "Электро" -> 4

            "ГБО" -> 7

            else -> 0
        }
    }

    /**
     * Labels and ids come from Utils; the advert's body type is matched by id to its position,
     * then a stored position above 0 overrides it.
     */
    private fun initSpinnerBodyTypes(bodyTypes: List<Int>) {
        val bodyTypesList = arrayListOf<String>()

        for (x in bodyTypes.indices) {
            bodyTypesList.add(Utils.getBodyTypesText(bodyTypes[x]))
        }

        val bodyTypeAdapter = ArrayAdapter(
            context!!,
            R.layout.item_spinner_add_car, bodyTypesList
        )
        bodyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_body.adapter = bodyTypeAdapter
        if (advertInfo != null && advertInfo!!.bodyType != 0) {

            for (x in bodyTypes.indices) {
                if (advertInfo!!.bodyType == bodyTypes[x]) {
                    spinner_body.setSelection(x)
                }
            }
        }
        if (Shared.getIntValue(context, "bodyTypePosition") > 0) {
            spinner_body.setSelection(Shared.getIntValue(context, "bodyTypePosition"))
        }

    }

    /**
     * Same pattern as the body types: Utils supplies the labels, the advert's id is matched to a
     * position, and a stored position above 0 wins.
     */
    private fun initSpinnerTransmission(transmissions: List<Int>) {
        val transmissionsList = arrayListOf<String>()

        for (x in transmissions.indices) {
            transmissionsList.add(Utils.getTransmissionText(transmissions[x]))
        }

        val transmissionAdapter = ArrayAdapter(
            context!!,
            R.layout.item_spinner_add_car, transmissionsList
        )
        transmissionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_transmission.adapter = transmissionAdapter
        if (advertInfo != null && advertInfo!!.transmission != 0) {

            for (x in transmissions.indices) {
                if (advertInfo!!.transmission == transmissions[x]) {
                    spinner_transmission.setSelection(x)
                }
            }
        }
        if (Shared.getIntValue(context, "transmissionPosition") > 0) {
            spinner_transmission.setSelection(Shared.getIntValue(context, "transmissionPosition"))
        }
    }

    /**
     * Called by YearPickerDialog and also by showGenerationList to preset the current year.
     */
    override fun onYearSelected(year: Int) {
        tv_year.text = year.toString()
    }

    /**
     * The picker opens on the list's last element, which is the current year when fillYearList
     * built the list; setFilterInfo only passes non-empty lists here.
     */
    private fun onYearClick(years: List<Int>) {
        layout_year.setOnClickListener {
            YearPickerDialog(
                requireContext(),
                years,
                years[years.size - 1],
                this
            ).show()
        }
    }

    /**
     * The range 1900..currentYear is inclusive at both ends, so the current year is the last
     * entry.
     */
    private fun fillYearList() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val yearList = arrayListOf<Int>()
        for (i in 1900..currentYear) {
            yearList.add(i)
        }
        onYearClick(yearList)
    }

    /**
     * Despite its name, yearList holds engine volumes, and the adapter needs it to be an
     * ArrayList. The loop finds the advert's volume by exact float equality, then a stored
     * position above 0 overrides it.
     */
    private fun initSpinnerVolume(yearList: List<Float>?) {

        val volumeAdapter = ArrayAdapter(context!!, R.layout.item_spinner_add_car, yearList as ArrayList<Float>)
        volumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        if (advertInfo != null && advertInfo!!.volume != 0f) {
            val spinnerPosition =
                advertInfo!!.volume?.let { it -> volumeAdapter.getPosition(it) }
            spinner_volume.setSelection(spinnerPosition!!)
        }
        spinner_volume.adapter = volumeAdapter
        if (advertInfo != null && advertInfo!!.volume != 0f) {

            for (x in yearList.indices) {
                if (advertInfo?.volume == yearList[x]) {
                    spinner_volume.setSelection(x)
                }
            }
        }
        if (Shared.getIntValue(context, "volumePosition") > 0) {
            spinner_volume.setSelection(Shared.getIntValue(context, "volumePosition"))
        }
    }

    /**
     * Runs after the presenter reports an existing image removed; drops the item saved at
     * adapterPosition and switches back to the empty add-photo view when nothing is left.
     */
    override fun removePhoto() {
        adapter.removeItem(adapterPosition)
        hideProgress()
        if (adapter.itemCount > 0) {
            recyclerView_photos.visibility = View.VISIBLE
            iv_add_photo.visibility = View.GONE
            img_plus_photo.visibility = View.VISIBLE
        } else {
            recyclerView_photos.visibility = View.GONE
            img_plus_photo.visibility = View.GONE
            iv_add_photo.visibility = View.VISIBLE
        }
    }

    /**
     * Null-checked because this can run from a presenter callback after the view is gone.
     */
    override fun hideProgress() {
        if (layout_loading != null)
            layout_loading.visibility = View.GONE
    }

    /**
     * Deleting an existing image goes through the server: the position and id are kept for
     * getImageId and removePhoto, and the overlay shows until the presenter answers.
     */
    override fun onDeleteClick(position: Int, imageId: Int) {
        adapterPosition = position
        this.imageId = imageId
        presenter.removeCarImage()
        layout_loading.visibility = View.VISIBLE
    }

    /**
     * Deleting a newly picked photo is local only. The position indexes the adapter; new picks sit
     * after any existing images, so the upload list index is offset by their count.
     */
    override fun onDeleteClick(position: Int) {
        // With 2 existing images and 3 new picks the adapter has 5 items, so offset is 2, and
        // deleting adapter position 3 removes upload index 1.
        val offset = adapter.itemCount - bitmapGalleryList.size

        adapter.removeItem(position)

        bitmapGalleryList.removeAt(position - offset)

        hideProgress()

        if (adapter.itemCount > 0) {
            recyclerView_photos.visibility = View.VISIBLE
            iv_add_photo.visibility = View.GONE
            img_plus_photo.visibility = View.VISIBLE
        } else {
            recyclerView_photos.visibility = View.GONE
            img_plus_photo.visibility = View.GONE
            iv_add_photo.visibility = View.VISIBLE
        }
    }


    /**
     * Each new pick is decoded into a full bitmap, saved again as a JPEG through getImageUri,
     * resolved to a file path and wrapped as an "images" form part. Each call adds new MediaStore
     * entries, one per pick.
     */
    override fun getCarPhotos(): List<MultipartBody.Part> {

        val fileList = arrayListOf<MultipartBody.Part>()

        for (i in 0 until bitmapGalleryList.size) {

            val uri = bitmapGalleryList[i]

            val bitMap =
                BitmapFactory.decodeStream(requireContext().contentResolver.openInputStream(uri))

            val picUri = getImageUri(requireContext(), bitMap)

            val realPath = getRealPathFromURI(picUri)

            val file = File(realPath)

            val reqFile = file.asRequestBody("image/*".toMediaTypeOrNull())

            fileList.add(MultipartBody.Part.createFormData("images", file.name, reqFile))
        }

        return fileList
    }

    /**
     * Reads the file path from the DATA column of the query's first row; the cursor must exist and
     * have that column.
     */
    private fun getRealPathFromURI(uri: Uri): String {

        val cursor: Cursor? =
            activity?.contentResolver?.query(uri, null, null, null, null)

        cursor?.moveToFirst()

        val idx: Int = cursor!!.getColumnIndex(MediaStore.Images.ImageColumns.DATA)

        return cursor.getString(idx)
    }

    /**
     * Tries the MediaStore.Images.Media.insertImage helper first. If it returns null, inserts a
     * row described by contentValues (pending, under Pictures on Q and newer) and fills it with
     * the JPEG bytes compressed at the top through Utils.fillPendingImage.
     */
    private fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()

        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis().toString())
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }

        val path: String? =
            MediaStore.Images.Media.insertImage(
                inContext.contentResolver, inImage,
                "garledex_" + Calendar.getInstance().time, null
            )

        return if (path != null)
            Uri.parse(path)
        else
            requireContext().contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )!!.also { Utils.fillPendingImage(inContext, it, bytes.toByteArray()) }
    }

    /**
     * Prefills from the user's profile and sets REGIONS_ID and CITY_ID as well, so the region
     * check in send passes without opening the pickers.
     */
    override fun showUserInfo(userInfo: UserInfoResponseModel) {
        tv_city.text = userInfo.settlement
        tv_regions.text = userInfo.regionName
        REGIONS_ID = userInfo.regionId
        CITY_ID = userInfo.settlementId
        et_phone.setText(userInfo.phone)
        et_name.setText(userInfo.name)
    }

    /**
     * Wraps the single chosen region in a list; it holds 0 while no region is set.
     */
    override fun getRegionsId(): List<Int> {
        return listOf(REGIONS_ID)
    }

    override fun getMarkId(): Int {
        return markId
    }

    /**
     * Empty text gives 0; any other text must parse as an integer or toInt throws
     * NumberFormatException.
     */
    override fun getYear(): Int {
        return if (!TextUtils.isEmpty(tv_year.text)) {
            tv_year.text.toString().toInt()
        } else {
            0
        }
    }

    override fun getPrice(): Int {
        return if (!TextUtils.isEmpty(et_price.text)) {
            et_price.value.toInt()
        } else {
            0
        }
    }

    override fun getMileage(): Int {
        return if (!TextUtils.isEmpty(et_mileage.text)) {
            et_mileage.value.toInt()
        } else {
            0
        }
    }

    /**
     * No selection, as before setFilterInfo fills the spinner, gives 0; otherwise the label is
     * mapped back to an id by Utils.
     */
    override fun getTransmission(): Int {
        return if (spinner_transmission.selectedItem != null) {
            Utils.getTransmissionId(spinner_transmission.selectedItem.toString())
        } else {
            0
        }
    }

    /**
     * The adapter was built from a Float list, so the selected item can be cast straight to Float.
     */
    override fun getVolume(): Float {
        return if (spinner_volume.selectedItem != null) {
            spinner_volume.selectedItem as Float
        } else {
            0f
        }
    }

    override fun getSettlementId(): Int {
        return CITY_ID
    }

    override fun getColor(): Int {
        return colorId
    }

    override fun getImageId(): Int {
        return if (imageId == -1) 0 else imageId
    }

    /**
     * 0 tells the presenter the advert is new.
     */
    override fun getAdvertId(): Int? {
        return if (advertInfo != null && advertInfo!!.id != 0) {
            advertInfo!!.id
        } else {
            0
        }
    }

    override fun getEngine(): Int {
        return if (spinner_engine.selectedItem != null) {
            Utils.getEngineId(spinner_engine.selectedItem.toString())
        } else {
            0
        }
    }

    override fun getDrive(): Int {
        return if (spinner_drive.selectedItem != null) {
            Utils.getDriveId(spinner_drive.selectedItem.toString())
        } else {
            0
        }
    }

    override fun getSellerName(): String {
        return et_name.text.toString()
    }

    override fun getPhone(): String {
        return et_phone.text.toString()
    }

    /**
     * Second step of saving a new advert: keep the gallery id for getGalleryId, then save.
     */
    override fun showGalleryId(galleryId: Int) {
        this.galleryId = galleryId
        presenter.saveAdvert()
    }


    /**
     * On success, uploads the new photos when there are any; otherwise finishes like
     * advertIsSended, raising the "isMyAdvertCheck" flag, opening BelowMarketFragment without a
     * back-stack entry and clearing this screen's stack. On failure the server message is shown.
     */
    override fun sendGallery(body: GalleryModel?) {
        if (body!!.success) {
            if (getCarPhotos().isNotEmpty()) {
                presenter.uploadCarImages()

            } else {
                showToast(getString(R.string.advert_is_sended))
                hideProgress()
                clearConstValue()
                Shared.setBooleanValue(requireContext(), "isMyAdvertCheck", true)
                val fragment: Fragment = BelowMarketFragment()
                MainActivity.navigateTo(fragment, activity?.supportFragmentManager!!, false)
                clearBackStack()
            }
        } else {
            showToast(body.message)
        }
    }

    /**
     * Final step after a successful send: clear the form state, raise "isMyAdvertCheck" and
     * replace the screen with BelowMarketFragment.
     */
    override fun advertIsSended() {
        showToast("Объявление отправлено")
        hideProgress()
        clearConstValue()
        Shared.setBooleanValue(requireContext(), "isMyAdvertCheck", true)
        MainActivity.navigateTo(BelowMarketFragment(), activity?.supportFragmentManager!!, false)
        clearBackStack()
    }

    /**
     * Pops back to the entry named after this class, including it; a stack with no such name is
     * left as it is, and a missing activity throws NullPointerException.
     */
    private fun clearBackStack() {
        if ((activity?.supportFragmentManager?.backStackEntryCount
                ?: throw NullPointerException()) > 0
        ) {
            activity?.supportFragmentManager?.popBackStack(
                javaClass.simpleName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun getGalleryId(): Int {
        return if (advertInfo != null && advertInfo!!.galleryId != 0) {
            advertInfo!!.galleryId
        } else {
            galleryId
        }
    }

    override fun getBodyType(): Int {
        return if (spinner_body.selectedItem != null) {
            Utils.getBodyTypesId(spinner_body.selectedItem.toString())
        } else {
            0
        }
    }

    override fun isBroked() = chb_isbroked.isChecked

    override fun getOwnersCount(): Int {
        return if (!TextUtils.isEmpty(et_owner_count.text)) {
            et_owner_count.text.toString().toInt()
        } else {
            0
        }
    }

    /**
     * Inverted: an unchecked publish box returns true.
     */
    override fun publishAdvert() = !chb_publish.isChecked

    override fun getPower(): Int {
        return if (!TextUtils.isEmpty(et_power.text)) {
            et_power.text.toString().toInt()
        } else {
            0
        }
    }

    /**
     * Position 1 is the second rule option set up in initSpinnerRule.
     */
    override fun isRight(): Boolean {
        return spinner_rule.selectedItemPosition == 1
    }

    override fun getRegionId(): Int {
        return REGIONS_ID
    }

    override fun getDescription(): String {
        return et_description.text.toString()
    }

    /**
     * Resets all shared form state, including the spinner positions stored under
     * BELOW_MARKET_VALUES (but not the base URLs kept there), so the next visit starts blank.
     */
    private fun clearConstValue() {
        // These reset values are the unset markers that initViews and onViewCreated test for.
        REGIONS_ID = 0
        REGION_NAME = ""
        CITY_ID = 0
        CITY_NAME = ""
        modelId = 0
        markId = 0
        modelName = "default"
        markName = "default"
        constYear = 0
        constPrice = 0
        constMileage = 0
        constPower = 0
        colorId = 0
        colorName = ""
        isEditAdvert = false
        // The file also holds the base_url settings, which are the app's and stay
        val urls = listOf("base_url", "base_url_hbd").associateWith { Shared.getStringValue(context, it) }
        Shared.clearAll(context, "BELOW_MARKET_VALUES")
        urls.forEach { (key, url) -> Shared.setStringValue(context, key, url) }
    }

    override fun getImageUrl(): String {
        return ""
    }

    /**
     * Maps the colour ids 1..16 to their names; any other id gives an empty name.
     */
    private fun getColorForIndex(index: Int): String {
        return when (index) {
            1 -> "Черный"

            2 -> "Серебристый"

            3 -> "Белый"

            4 -> "Серый"

            5 -> "Синий"

            6 -> "Красный"

            7 -> "Зеленый"

            8 -> "Коричневый"

            9 -> "Бежевый"

            10 -> "Голубой"

            11 -> "Золотистый"

            12 -> "Пурпурный"

            13 -> "Фиолетовый"

            14 -> "Желтый"

            15 -> "Оранжевый"

            16 -> "Розовый"

            else -> ""
        }
    }

    /**
     * Only ids 1 to 4 and 7 have labels, matching the default engine list except for 5 and 6,
     * which get empty labels.
     */
    private fun getEngineText(index: Int): String {
        return when (index) {

            1 -> "Бензин"

            2 -> "Дизель"

            3 -> "Гибрид"

            4 -> "Электро"

            7 -> "ГБО"

            else -> ""
        }
    }
}
