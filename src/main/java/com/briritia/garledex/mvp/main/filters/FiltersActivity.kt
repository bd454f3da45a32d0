/*
 * Runs the car-search filter screen: it fills form widgets from a shared filter model, writes each
 * user choice back into that model, and hands the model to the presenter to load, save or apply.
 * Choice widgets (spinner selectors, multi-select helpers, year helpers) update the model in their
 * own callbacks. Typed fields and source checkboxes reach the model only in applyChanges, so every
 * save or apply path calls it first. The presenter calls back through the View methods:
 * set...Variants supplies choices, setFilterModel and showCurrentFilter supply a loaded filter,
 * and showProgress and showNoInternetConnectionMessage switch the content on and off. Companion
 * state outlives the activity so child screens and a reopened screen see the same filter until
 * closeScreen resets it.
 */
package com.briritia.garledex.mvp.main.filters

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import co.mobiwise.materialintro.animation.MaterialIntroListener
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.shape.ShapeType

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.InputLengthHelper.Companion.DEVIATION_LENGTH_FILTER
import com.briritia.garledex.common.InputLengthHelper.Companion.POWER_FILTER
import com.briritia.garledex.common.InputLengthHelper.Companion.PRICE_LENGTH_FILTER
import com.briritia.garledex.common.MaterialIntroView
import com.briritia.garledex.common.NumberTextWatcherForThousand
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.common.views.uihelpers.MultiSelectViewHelper
import com.briritia.garledex.common.views.uihelpers.SpinnerSelector
import com.briritia.garledex.common.views.uihelpers.YearSelectionHelper
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.data.filters.models.MillageModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.city_activity.CityActivity
import com.briritia.garledex.mvp.main.filterMarket.CustomField
import com.briritia.garledex.mvp.main.filterMarket.EngineCapacity
import com.briritia.garledex.mvp.main.filterMarket.IdProvider
import com.briritia.garledex.mvp.main.marks_activity.MarksActivity
import com.briritia.garledex.mvp.main.models_activity.ModelsActivity
import com.briritia.garledex.mvp.main.region_activity.RegionActivity
import com.google.android.material.button.MaterialButton

import java.util.Calendar

import kotlinx.android.synthetic.main.dialog_with_etx.*
import kotlinx.android.synthetic.main.screen_filters.*

import me.pelmetia.errors.getContext
import me.pelmetia.extension.hideSoftKeyboard
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.extension.visible
import me.pelmetia.moxy.BaseActivity

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.toast

class FiltersActivity : BaseActivity(), FiltersContract.View,
        MaterialIntroView.OnSkipViewClickListener {

    /**
     * Static state shared by every instance of this screen, so it survives trips to the region,
     * city, mark and model screens and a reopening of this screen. closeScreen resets the model,
     * scrollY and isNeedLoadFilter, but not filterId or flagFromBelowMarket.
     */
    companion object {
        /**
         * Copied from the launching intent in onCreate; it picks whether the absolute deviation
         * card or the percent card is shown.
         */
        private var isPercentDeviationChecked: Boolean = false

        /**
         * Scroll offset saved just before a child screen is started and restored in onCreate, so
         * the form returns to the same place.
         */
        private var scrollY: Int = 0

        /**
         * Mode flag compared with the literal "fromBelowMarket" in several places; that mode
         * forces filterName "belowMarket" and hides the save button and some rows.
         */
        var flagFromBelowMarket = "current"
        /**
         * The single filter model that every widget callback writes into; updateElements replaces
         * it with the model the presenter delivers.
         */
        var saveFilterModel: Data = Data()
        /**
         * Makes getNewFilter ask the presenter for a filter only once; closeScreen sets it back to
         * true for the next opening.
         */
        var isNeedLoadFilter: Boolean = true
        /**
         * Id of the filter to edit, taken from the intent; -1 means no specific filter, so
         * getNewFilter asks for the default one.
         */
        internal var filterId: Int = -1
    }

    /**
     * Set to -1 by cleanFilter and not read elsewhere in this class.
     */
    private var markId: Int = 0
    /**
     * Spinner selectors are created in initializeViews, so any code that touches them, such as
     * clearUIWhenMarkOrModelSelected or cleanUI, must run after it.
     */
    private lateinit var capacityMinSpinnerSelector: SpinnerSelector<EngineCapacityWrapper>
    private lateinit var capacityMaxSpinnerSelector: SpinnerSelector<EngineCapacityWrapper>
    private lateinit var millageMinSpinnerSelector: SpinnerSelector<MillageModel>
    private lateinit var millageMaxSpinnerSelector: SpinnerSelector<MillageModel>
    private lateinit var engineSpinnerSelector: SpinnerSelector<CustomField>
    private lateinit var autoStateSpinnerSelector: SpinnerSelector<CustomField>

    private lateinit var driveStateSpinnerSelector: SpinnerSelector<CustomField>
    private lateinit var sellerSpinnerSelector: SpinnerSelector<CustomField>
    private lateinit var adTypeSpinnerSelector: SpinnerSelector<CustomField>
    private lateinit var radiusSpinnerSelector: SpinnerSelector<CustomField>

    @InjectPresenter
    lateinit var presenter: FiltersPresenter

    @ProvidePresenter
    fun providePresenter() = FiltersPresenter()

    /**
     * Gate for the generation spinner callback: a selection is written to the model only while
     * this is true, and the callback sets it back to false.
     */
    private var isInited: Boolean = false

    /**
     * Internal rather than private, so code outside this class in the same module can reach it.
     */
    internal lateinit var generationSpinnerSelector: SpinnerSelector<CustomField>

    /**
     * Created on first use. The callback stores the chosen vendor ids; when the choice is not
     * exactly one vendor, the models text is cleared before the presenter reloads the dictionary
     * for the new vendor set. A null result stops before any reload.
     */
    private val vendorCountrySelection: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(supportFragmentManager,
                getString(R.string.select_hint_country),
                findViewById(R.id.autoCountryTV)) { model ->
            saveFilterModel.vendors = model
            if (saveFilterModel.vendors == null) {
                return@MultiSelectViewHelper
            }
            if (saveFilterModel.vendors!!.size == 1) {
                presenter.getFilterDictionary(saveFilterModel)
            } else {
                this.tvModels.text.clear()
                presenter.getFilterDictionary(saveFilterModel)
            }
        }
    }

    /**
     * Lazy helper whose callback stores the chosen body types in the model as a list.
     */
    private val bodyTypesSelection: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(supportFragmentManager,
                getString(R.string.select_hint_body_type),
                findViewById(R.id.carBodyTV)) { model ->
            saveFilterModel.carBodiesAsList = model
        }
    }

    /**
     * Both year helpers get the same list, so the start and end pickers offer the same years.
     */
    private fun setPossibleYears(years: ArrayList<Int>) {
        yearStartSelection.allVariants = years
        yearMinSelection.allVariants = years
    }

    /**
     * The start year helper writes yearMin; the helper below, despite its name, writes yearMax
     * from the end year field.
     */
    private val yearStartSelection: YearSelectionHelper by lazy {
        YearSelectionHelper(getContext(this)!!, findViewById(R.id.yearStart), true) { year ->
            saveFilterModel.yearMin = year
        }
    }

    private val yearMinSelection: YearSelectionHelper by lazy {
        YearSelectionHelper(getContext(this)!!, findViewById(R.id.yearEnd), true) { year ->
            saveFilterModel.yearMax = year
        }
    }

    /**
     * Transmission ids are kept as one comma-joined string, for example [1, 3] becomes "1,3";
     * setSpinnersData converts that string back to a list with convertStrToIntList.
     */
    private val transmissionSelector: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(supportFragmentManager,
                getString(R.string.select_hint_tranmission),
                findViewById(R.id.transmissionsTV)) { model ->
            saveFilterModel.transmission = model.joinToString(",")
        }
    }

    private val colorSelector: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(supportFragmentManager,
                getString(R.string.select_hint_color),
                findViewById(R.id.colorTV)) { model ->
            saveFilterModel.colors_2 = model
        }
    }

    private val tagsSelector: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(supportFragmentManager,
                getString(R.string.select_hint_tags),
                findViewById(R.id.etTags)) { model ->
            saveFilterModel.tags_2 = model
        }
    }
    /**
     * modelId and modelName are appended to by setModelVariants and never read here; modelId is
     * cleared by cleanFilter.
     */
    private val modelId: ArrayList<Int> = ArrayList()
    private val modelName: ArrayList<String> = ArrayList()
    private var markName = ""
    /**
     * Region and city id lists grow with each presenter callback and are cleared only in
     * cleanFilter; the id lists are the same objects later assigned into the model.
     */
    private val regionIdList: ArrayList<Int> = ArrayList()
    private val cityIdList: ArrayList<Int> = ArrayList()
    private val regionNameList: ArrayList<String> = ArrayList()
    private val cityNameList: ArrayList<String> = ArrayList()
    private var isBackLocked: Boolean = false
    /**
     * Selected models that are passed to the mark and model screens; built lazily from the model's
     * ids and names when it is null or empty.
     */
    private var carModel: ArrayList<BaseFilter>? = null
    /**
     * Every year from 1900 to the current year, the fallback when the presenter sends no year
     * variants.
     */
    private val allYearsList: ArrayList<Int> = ArrayList()
    /**
     * isProgress and isError together decide whether the form is visible in updateViewVisibility.
     */
    private var isProgress: Boolean = false
    private var isError: Boolean = false
    /**
     * Ids that setAllSources passes to setSourcesIdsChecked; any id with no branch there changes
     * no checkbox.
     */
    private val sourcesIds: List<Int> = listOf(1, 2, 3, 9, 6, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21)
    /**
     * Target of the save dialog: -1 means a new filter named from the dialog text field, any other
     * value is an existing filter's id.
     */
    internal var selectedFilterId: Int = -1

    /**
     * Starts as an instance built on the application context so the isDisplayed and isShown checks
     * work before any intro is shown; showIntro replaces it with the instance it builds.
     */
    internal var materialIntroView = MaterialIntroView(GarledexApp.appContext)

    /**
     * setContentView must come first because the synthetic view properties below look up views in
     * that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_filters)
        // Intent extras override the static mode, filter id and deviation type; without extras the
        // values from the previous opening stay.
        if (intent.extras != null) {
            if (intent.getStringExtra("fromBelowMarket") != null) {
                flagFromBelowMarket = intent.getStringExtra("fromBelowMarket")!!
            }
            filterId = intent.getIntExtra("filterId", -1)
            isPercentDeviationChecked = intent.getBooleanExtra("isPercentDeviationCheck", false)
        }

        if (flagFromBelowMarket == "fromBelowMarket") saveFilterModel.filterName = "belowMarket"

        // Only one of the two deviation cards is shown: percent when the flag is set, absolute
        // otherwise.
        if (isPercentDeviationChecked) {
            deviationCardView.visibility = View.GONE
            percentCardView.visibility = View.VISIBLE
        } else {
            deviationCardView.visibility = View.VISIBLE
            percentCardView.visibility = View.GONE
        }

        // Posted so the scroll runs after layout; scrolling before the content is measured would
        // not reach the saved offset.
        contentScrollView.post {
            contentScrollView.scrollTo(0, scrollY)
        }
        // Loading requests go to the presenter before the widgets are wired; the presenter answers
        // through the View callbacks.
        getNewFilter()
        getFilterDictionary()
        getAllFilters()
        fillYearList()
        onRegionClickListener()
        onCityClickListener()
        initializeViews()
        initializeListeners()

        // Opened from the models screen
        if (intent.getBooleanExtra("fromModels", false)) {
            // Needs the spinner selectors, so it has to run after initializeViews.
            clearUIWhenMarkOrModelSelected()
        }
    }

    /**
     * Shows a one-time highlight over a view, keyed by resId; if that key was already displayed
     * nothing happens. While it is shown all top-level views are disabled until onSkipClick
     * enables them again.
     */
    internal fun showIntro(view: View, resId: String, infoText: String, listener: (() -> Unit)?) {
        if (!materialIntroView.isDisplayed(resId)) {
            // The intro listener ignores taps that come less than 1000 ms after the previous one.
            // It shares lastClickTime with the save dialog button, so a tap in one also briefly
            // blocks the other.
            materialIntroView = MaterialIntroView.Builder(this)
                    .enableDotAnimation(false)
                    .enableIcon(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.MINIMUM)
                    .setDelayMillis(0) // Delay time in Millis
                    .enableFadeAnimation(true)
                    .performClick(false)
                    .setInfoText(infoText) // The Displayed Label
                    .setShape(ShapeType.RECTANGLE)
                    .setTarget(view) // The View
                    .isAddPadding(false)
                    .setUsageId(resId)
                    .setListener(MaterialIntroListener {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return@MaterialIntroListener
                        }
                        lastClickTime = SystemClock.elapsedRealtime()
                        listener?.invoke()
                    })
                    .show()
            materialIntroView.setOnSkipViewClickListener(this)
            enableAllViews(false)
        }
    }

    /**
     * Changes only the direct children of root; views nested deeper keep their own enabled state
     * unless their parent's state covers them.
     */
    internal fun enableAllViews(isEnabled: Boolean) {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            child.isEnabled = isEnabled
        }
    }

    /**
     * Scrolls by the view's screen position minus 1000 on the vertical axis; for example a view at
     * y = 1500 scrolls the content down by 500, and one at y = 400 scrolls it up by 600. The x
     * position is passed as a horizontal scroll amount.
     */
    internal fun scrollToView(view: View) {
        val position = IntArray(2)
        view.getLocationOnScreen(position)
        val locationX = position[0]
        val locationY = position[1]
        contentScrollView.smoothScrollBy(locationX, locationY - 1000)
    }

    /**
     * A y of 0 is ignored. Otherwise the content scrolls by y + 1000 vertically, for example y =
     * 200 scrolls by 1200.
     */
    internal fun scrollToView(x: Float, y: Float) {
        if (y != 0f) {
            val locationX = x
            val locationY = y.toInt() + 1000
            contentScrollView.smoothScrollBy(locationX.toInt(), locationY)
        }
    }

    /**
     * Scrolls toward the deviation card only if its intro has not been shown, then starts the
     * intro sequence after 500 ms so the scroll can settle first.
     */
    private fun showDemoFilterInstructions() {
        if (!materialIntroView.isDisplayed("deviationCardView")) {
            scrollToView(deviationCardView)
        }
        Handler().postDelayed(DemoFilterIntroRunnable(this), 500)
    }

    /**
     * Skipping ends the whole intro: scroll back to the country field, remove the highlight and
     * enable the views that showIntro disabled.
     */
    override fun onSkipClick() {
        scrollToView(autoCountryTV)
        materialIntroView.destroyTargetShape()
        enableAllViews(true)
    }

    /**
     * Repeats the three loading steps from onCreate; getNewFilter does nothing unless
     * isNeedLoadFilter is still true.
     */
    override fun reload() {
        getNewFilter()
        getFilterDictionary()
        getAllFilters()
    }

    private fun fillYearList() {
        // The range is inclusive, so the current year is the last entry.
        for (i in 1900..Calendar.getInstance().get(Calendar.YEAR)) {
            allYearsList.add(i)
        }
    }

    private fun getAllFilters() {
        presenter.getAllFilters()
    }

    /**
     * The city screen opens only when at least one region is in the model; otherwise a toast is
     * shown.
     */
    private fun onCityClickListener() {
        this.citiesTV.setOnClickListener {
            if (saveFilterModel.regionsIds.isNotEmpty()) {
                scrollY = contentScrollView.scrollY
                startActivity(Intent(this, CityActivity::class.java))
            } else {
                toast("Выберите регион")
            }
        }
    }

    private fun onRegionClickListener() {
        this.regionEtx.setOnClickListener {
            scrollY = contentScrollView.scrollY
            startActivity(Intent(this, RegionActivity::class.java))
        }
    }

    /**
     * The dictionary is requested only for a model with a real id; the -1 used for a new filter
     * skips the request.
     */
    private fun getFilterDictionary() {
        if (saveFilterModel.id != -1) {
            presenter.getFilterDictionary(saveFilterModel)
        }
    }

    /**
     * Exactly one request per load: by name in the below-market mode, the default filter when no
     * id was passed, or the filter with filterId. The flag is cleared so later calls do nothing
     * until closeScreen.
     */
    private fun getNewFilter() {
        if (isNeedLoadFilter) {
            if (flagFromBelowMarket == "fromBelowMarket") {
                presenter.getNewFilterByName("belowMarket")
            } else if (filterId == -1) {
                presenter.getNewFilter(null)
            } else {
                presenter.getNewFilter(filterId)
            }

            isNeedLoadFilter = false
        }
    }

    /**
     * Wires every selector so that each selection writes one model field; passing true and a
     * placeholder item adds a "not selected" entry whose id is null. It then shows any names
     * already in the model and sets the input length filters.
     */
    private fun initializeViews() {
        capacityMinSpinnerSelector = SpinnerSelector(spinnerEngineCapacityFrom,
                { saveFilterModel.volumeMin = it?.floatValue },
                true,
                EngineCapacityWrapper(null),
                null
        )
        capacityMaxSpinnerSelector = SpinnerSelector(spinnerEngineCapacityTo,
                { saveFilterModel.volumeMax = it?.floatValue },
                true,
                EngineCapacityWrapper(null),
                null
        )
        engineSpinnerSelector = SpinnerSelector(engineSpn, {
            saveFilterModel.engine = it?.id
        }, true, CustomField(getString(R.string.selection_not_select_engine), null))

        // Builds carModel from modelIds_2 and modelNameList paired by index, so modelNameList must
        // be at least as long as modelIds_2. An existing non-empty carModel is passed on as it is.
        tvMarks.setOnClickListener {
            val intent = Intent(this, MarksActivity::class.java)
            if (carModel == null || carModel!!.isEmpty()) {
                carModel = arrayListOf()
                for (i in 0 until saveFilterModel.modelIds_2.size) {
                    carModel!!.add(BaseFilter(saveFilterModel.modelIds_2[i], saveFilterModel.modelNameList[i], true))
                }
                intent.putExtra("filterModel", carModel)
            } else {
                intent.putExtra("filterModel", carModel)
            }

            scrollY = contentScrollView.scrollY
            startActivity(intent)

        }

        // The marks row is shown only while no vendor type is selected.
        layout_marks.visibleOrGone(saveFilterModel.markTypes_2.isEmpty())

        if (saveFilterModel.ownersCountMax != null)
            this.et_owners_count.setText(saveFilterModel.ownersCountMax.toString())

        if (saveFilterModel.phoneCountMax != null)
            this.et_numbers_count.setText(saveFilterModel.phoneCountMax.toString())

        tvMarks.setText(saveFilterModel.markName)

        // Saved names may end with a trailing comma, which is not shown
        if (saveFilterModel.modelNames != null) {
            // For example "A,B," is shown as "A,B".
            if (saveFilterModel.modelNames!!.endsWith(","))
                tvModels.setText(saveFilterModel.modelNames!!.substring(0, saveFilterModel.modelNames!!.length - 1))
            else
                tvModels.setText(saveFilterModel.modelNames)
        }

        if (saveFilterModel.regionNames != null) {
            if (saveFilterModel.regionNames!!.endsWith(","))
                regionEtx.setText(saveFilterModel.regionNames!!.substring(0, saveFilterModel.regionNames!!.length - 1))
            else
                regionEtx.setText(saveFilterModel.regionNames)
        }

        if (saveFilterModel.settlementNames != null) {
            if (saveFilterModel.settlementNames!!.endsWith(","))
                citiesTV.setText(saveFilterModel.settlementNames!!.substring(0, saveFilterModel.settlementNames!!.length - 1))
            else
                citiesTV.setText(saveFilterModel.settlementNames)
        }

        // The model screen needs a mark: it opens only when markId is neither null nor -1, and
        // otherwise a toast is shown.
        tvModels.setOnClickListener {
            if (saveFilterModel.markId != null && saveFilterModel.markId != -1) {
                val intent = Intent(this, ModelsActivity::class.java)
                if (carModel == null || carModel!!.isEmpty()) {
                    carModel = ArrayList()
                    if (saveFilterModel.modelIds_2.isNotEmpty()) {
                        for (i in 0 until saveFilterModel.modelIds_2.size) {
                            carModel!!.add(BaseFilter(saveFilterModel.modelIds_2[i], saveFilterModel.modelNameList[i], true))
                        }
                    }
                    intent.putExtra("filterModel", carModel)
                } else {
                    intent.putExtra("filterModel", carModel)
                }
                scrollY = contentScrollView.scrollY
                startActivity(intent)


            } else {
                toast("Выберите марку")
            }
        }

        autoStateSpinnerSelector = SpinnerSelector(autoStateSpn, {
            saveFilterModel.state = it?.id
        }, true, CustomField(getString(R.string.selection_not_select_state), null))
        driveStateSpinnerSelector = SpinnerSelector(spinner_drive, {
            saveFilterModel.drive = it?.id
        }, true, CustomField(getString(R.string.drive_unit_text), null))
        // Selections made while the spinner is being filled are skipped because isInited is false.
        // Once the presenter sets it true, the next selection is stored, the presenter is told,
        // and the gate closes again.
        generationSpinnerSelector = SpinnerSelector(spinnerGeneration,
                {
                    if (isInited) {
                        saveFilterModel.generationId = it?.id
                        presenter.onGenerationChanged()
                        setIsInited(false)
                    }
                },
                true,
                CustomField(getString(R.string.selection_not_select_generation), null)
        )
        sellerSpinnerSelector = SpinnerSelector(sellersSpn, {
            saveFilterModel.sellerType = it?.id
        }, true, CustomField(getString(R.string.selection_not_select_sellers), null))
        adTypeSpinnerSelector = SpinnerSelector(adTypeSpn, {
            saveFilterModel.changePriceType = it?.id
        }, true, CustomField(getString(R.string.selection_not_select_no_matter), null))
        radiusSpinnerSelector = SpinnerSelector(radiusSpinner, {
            // Radius comes from the item's value text, so an item whose value is not a number
            // stores null.
            saveFilterModel.radius = it?.value?.toIntOrNull()
        }, true, CustomField(getString(R.string.selection_not_select_no_matter), null))
        // Radius is only available when exactly one settlement is chosen; otherwise the spinner is
        // disabled and reset to its first item.
        setRadiusSelectionEnabled(saveFilterModel.settelmentsAsList?.let { it.size == 1 } ?: false)
        radiusSpinnerSelector.setSelectedItemById(getRadiusValueFromId(saveFilterModel.radius))
        millageMinSpinnerSelector = SpinnerSelector(carMillageFrom, {
            saveFilterModel.mileageMin = it?.id
        }, true, MillageModel(null, null, getString(R.string.selection_not_select_millage_from)))
        millageMaxSpinnerSelector = SpinnerSelector(carMillageTo, {
            saveFilterModel.mileageMax = it?.id
        }, true, MillageModel(null, null, getString(R.string.selection_not_select_millage_to)))

        // Length filters for price, power and deviation fields; the thousands watchers added in
        // initializeListeners work alongside them.
        priceEnd.filters = PRICE_LENGTH_FILTER
        priceStart.filters = PRICE_LENGTH_FILTER
        powMaxEtx.filters = POWER_FILTER
        powMinEtx.filters = POWER_FILTER

        deviationMinEtx.filters = DEVIATION_LENGTH_FILTER
        deviationMaxEtx.filters = DEVIATION_LENGTH_FILTER

        setupHomeButton()
        title = getString(R.string.filter_screen_title)

    }

    /**
     * Resets body type, transmission, drive, engine, volume and power both in the model and on
     * screen; used when the screen is opened from the models screen.
     */
    private fun clearUIWhenMarkOrModelSelected() {
        saveFilterModel.bodyType = null
        carBodyTV.text.clear()
        saveFilterModel.transmission = null
        transmissionsTV.text.clear()
        saveFilterModel.drive = null
        driveStateSpinnerSelector.setSelectedItemById(0)
        saveFilterModel.engine = null
        engineSpinnerSelector.setSelectedItemById(0)
        saveFilterModel.volumeMax = null
        saveFilterModel.volumeMin = null
        capacityMinSpinnerSelector.setSelectedItemById(0)
        capacityMaxSpinnerSelector.setSelectedItemById(0)
        saveFilterModel.powerMax = null
        saveFilterModel.powerMin = null
        powMaxEtx.text?.clear()
        powMinEtx.text?.clear()
    }

    /**
     * Clears the local id lists, the model and the UI, then restores filterName: "belowMarket" in
     * that mode, otherwise the flag's value (for example "current"). The presenter is told last,
     * after the model is already empty.
     */
    private fun cleanFilter() {
        cityIdList.clear()
        regionIdList.clear()
        saveFilterModel.clearAll()
        markId = -1
        modelId.clear()
        cleanUI()
        layout_marks.visible()
        saveFilterModel.filterName = if (flagFromBelowMarket == "fromBelowMarket") "belowMarket" else flagFromBelowMarket
        presenter.onCleanButtonClicked()
    }

    /**
     * Resets multi-select check states, moves every spinner to its first item, disables radius and
     * hides generation, and empties every text field and checkbox.
     */
    private fun cleanUI() {
        uncheckedAfterClean(vendorCountrySelection)
        uncheckedAfterClean(bodyTypesSelection)
        uncheckedAfterClean(transmissionSelector)
        uncheckedAfterClean(colorSelector)
        uncheckedAfterClean(tagsSelector)

        generationSpinnerSelector.setSelectedItemById(0)
        engineSpinnerSelector.setSelectedItemById(0)
        capacityMinSpinnerSelector.setSelectedItemById(0)
        capacityMaxSpinnerSelector.setSelectedItemById(0)
        autoStateSpinnerSelector.setSelectedItemById(0)
        driveStateSpinnerSelector.setSelectedItemById(0)
        sellerSpinnerSelector.setSelectedItemById(0)
        adTypeSpinnerSelector.setSelectedItemById(0)
        radiusSpinnerSelector.setSelectedItemById(0)
        millageMinSpinnerSelector.setSelectedItemById(0)
        millageMaxSpinnerSelector.setSelectedItemById(0)
        setRadiusSelectionEnabled(false)
        setGenerationEnabled(false)
        autoCountryTV.text.clear()
        carBodyTV.text.clear()
        yearStart.text?.clear()
        yearEnd.text?.clear()
        priceStart.text?.clear()
        priceEnd.text?.clear()
        deviationMinEtx.text?.clear()
        deviationMaxEtx.text?.clear()
        percentMinEtx.text?.clear()
        percentMaxEtx.text?.clear()
        et_owners_count.text?.clear()
        et_numbers_count.text?.clear()
        transmissionsTV.text.clear()
        powMinEtx.text?.clear()
        powMaxEtx.text?.clear()
        colorTV.text.clear()
        etTags.text.clear()
        tvMarks.text.clear()
        tvModels.text.clear()
        regionEtx.text.clear()
        citiesTV.text.clear()

        allChbx.isChecked = false
        avitoChbx.isChecked = false
        autoChbx.isChecked = false
        youlaChbx.isChecked = false
        majorChbx.isChecked = false
        avilonChbx.isChecked = false
        avtomirChbx.isChecked = false
        mercedesChbx.isChecked = false
        ttsChbx.isChecked = false
        panavtoChbx.isChecked = false
        sberAutoChbx.isChecked = false
        keyautoChbx.isChecked = false
        freshautoChbx.isChecked = false
        dromChbx.isChecked = false
        tgChbx.isChecked = false
        emailChbx.isChecked = false
    }

    /**
     * Only the variants' check flags are cleared; the text field of each helper is cleared
     * separately in cleanUI.
     */
    private fun uncheckedAfterClean(view: MultiSelectViewHelper) {
        view.getAllVariants().forEach { it.isChecked = false }
    }

    /**
     * When enabled, the spinner moves to the model's radius position, for example a radius of 100
     * selects item 3; when disabled it goes back to item 0.
     */
    override fun setRadiusSelectionEnabled(isEnabled: Boolean) {
        radiusSpinner.isEnabled = isEnabled
        if (!isEnabled) {
            radiusSpinnerSelector.setSelectedItemById(0)
        } else {
            radiusSpinnerSelector.setSelectedItemById(getRadiusValueFromId(saveFilterModel.radius))
        }
    }

    /**
     * Set by the presenter; while true, onBackPressed ignores the back key.
     */
    override fun lockBack(lock: Boolean) {
        isBackLocked = lock
    }

    /**
     * Shared by the intro listener and the save dialog button to ignore taps within 1000 ms of the
     * last one.
     */
    private var lastClickTime: Long = 0

    /**
     * Lists saved filters by name plus a final entry for a new filter, so that entry's index
     * equals filters.size.
     */
    override fun showSaveFilterDialog(filters: List<AllFiltersModel>) {
        val labels = ArrayList<String>()
        for (model in filters) {
            labels.add(model.filterName)
        }
        labels.add("Создать новый")

        val builder = AlertDialog.Builder(this)
                .setTitle(getString(R.string.choose_filter))
        builder.setView(R.layout.dialog_with_etx)

        // The positive button gets a null listener here and its real one in the show listener; a
        // listener set through getButton replaces the default one, so the dialog stays open after
        // a tap.
        builder.setPositiveButton(
                getString(R.string.apply), null
        )
        builder.setNegativeButton(
                getString(R.string.cancel)
        ) { dialog, which ->
        }

        val dialog = builder.create()
        dialog.setOnShowListener {
            val button = dialog
                    .getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return@setOnClickListener
                }
                lastClickTime = SystemClock.elapsedRealtime()
                // The typed fields and source boxes reach the model only through applyChanges.
                applyChanges()
                if (selectedFilterId == -1) {
                    // The button is disabled only for the new-filter path, so one name cannot be
                    // sent twice while the merge is running.
                    button.isEnabled = false
                    presenter.mergeCurrentWithCustom(dialog.editText.text.toString())

                } else {
                    saveFilterModel.let { saveFilterModel ->
                        presenter.mergeCurrentWithSelectedFilter(saveFilterModel, selectedFilterId)
                    }

                }
            }
        }

        // The list and text field come from the dialog's layout and exist only after show(), which
        // is why they are set up after it.
        dialog.show()
        val listView = (dialog as Dialog).singleChoiseList
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels)
        listView.setOnItemClickListener { _, _, position, _ ->
            // The last item creates a new filter
            if (position == labels.lastIndex) {
                // Choosing the last entry resets the model id to -1 and enables the name field;
                // choosing an existing filter disables the field and takes that filter's id and
                // name.
                selectedFilterId = -1
                saveFilterModel.id = -1
                dialog.editText.isEnabled = true

            } else {
                dialog.editText.isEnabled = false
                selectedFilterId = filters[position].id
                saveFilterModel.filterName = filters[position].filterName
            }
        }
        listView.adapter = adapter

    }

    /**
     * Wires the apply and save buttons, the thousands separators and the source checkboxes. In the
     * below-market mode the save button and four rows are hidden.
     */
    private fun initializeListeners() {
        applyBtn.setOnClickListener {
            applyFiltersNewLogic()
        }

        val hideButton = flagFromBelowMarket == "fromBelowMarket"

        saveBtn.visibleOrGone(!hideButton)

        thirteenth.visibleOrGone(!hideButton)
        twelvth.visibleOrGone(!hideButton)
        elevnth.visibleOrGone(!hideButton)
        tenthh.visibleOrGone(!hideButton)

        saveBtn.setOnClickListener {
            presenter.onSaveButtonClicked()
        }
        priceStart.addTextChangedListener(NumberTextWatcherForThousand(priceStart as EditText))
        priceEnd.addTextChangedListener(NumberTextWatcherForThousand(priceEnd as EditText))
        deviationMinEtx.addTextChangedListener(NumberTextWatcherForThousand(deviationMinEtx as EditText))
        deviationMaxEtx.addTextChangedListener(NumberTextWatcherForThousand(deviationMaxEtx as EditText))
        // The all box sets or clears every source box; the single boxes only keep the all box in
        // sync through checkedListener.
        allChbx.setOnClickListener {
            setAllSources(allChbx.isChecked)
        }
        avitoChbx.setOnClickListener(checkedListener)
        dromChbx.setOnClickListener(checkedListener)
        youlaChbx.setOnClickListener(checkedListener)
        autoChbx.setOnClickListener(checkedListener)
        majorChbx.setOnClickListener(checkedListener)
        avilonChbx.setOnClickListener(checkedListener)
        avtomirChbx.setOnClickListener(checkedListener)
        mercedesChbx.setOnClickListener(checkedListener)
        ttsChbx.setOnClickListener(checkedListener)
        panavtoChbx.setOnClickListener(checkedListener)
        sberAutoChbx.setOnClickListener(checkedListener)
        keyautoChbx.setOnClickListener(checkedListener)
        freshautoChbx.setOnClickListener(checkedListener)
        // Telegram and email flags go straight into the model on every change, unlike the source
        // boxes, which are read in applyChanges.
        tgChbx.setOnCheckedChangeListener { buttonView, isChecked ->
            saveFilterModel.forTelegram = isChecked
        }

        emailChbx.setOnCheckedChangeListener { buttonView, isChecked ->
            saveFilterModel.forEmail = isChecked
        }
    }

    // Checks "all" only when every single source is checked
    private val checkedListener: View.OnClickListener = View.OnClickListener {
        // The telegram and email boxes are not part of the check, so their state never affects the
        // all box.
        allChbx.isChecked = false
        if (avitoChbx.isChecked && dromChbx.isChecked && youlaChbx.isChecked &&
                autoChbx.isChecked && majorChbx.isChecked && avilonChbx.isChecked &&
                avtomirChbx.isChecked && mercedesChbx.isChecked && ttsChbx.isChecked &&
                panavtoChbx.isChecked && sberAutoChbx.isChecked && keyautoChbx.isChecked &&
                freshautoChbx.isChecked) {
            allChbx.isChecked = true
        }


    }

    /**
     * Handler of the first menu item; it does nothing while an intro is on screen. With a filterId
     * it marks the model with that id and as checked, sets RESULT_OK, then saves under the name
     * "belowMarket" or as the current filter after applyChanges.
     */
    private fun applyFilters() {
        if (!materialIntroView.isShown) {
            val modelsList = listOf(saveFilterModel)
            if (flagFromBelowMarket == "fromBelowMarket") saveFilterModel.filterName = "belowMarket"
            if (filterId != -1) {
                saveFilterModel.id = filterId
                saveFilterModel.isChecked = true
            }
            setResult(Activity.RESULT_OK)
            if (modelsList.filter { it.isChecked }.size > 1) {
                presenter.applyFilters(modelsList)
            } else {
                applyChanges()
                if (saveFilterModel.filterName == "belowMarket") {
                    presenter.saveFilter(saveFilterModel)
                } else {
                    presenter.saveFilterAsCurrent(saveFilterModel)
                }
            }
        }
    }

    /**
     * Handler of the apply button: collects the typed fields, saves the model as below-market or
     * current, then asks the presenter to apply with an empty list.
     */
    private fun applyFiltersNewLogic() {
        if (!materialIntroView.isShown) {
            applyChanges()
            if (saveFilterModel.filterName == "belowMarket") {
                presenter.saveFilter(saveFilterModel)
            } else {
                presenter.saveFilterAsCurrent(saveFilterModel)
            }
            presenter.applyFilters(listOf())
        }
    }

    /**
     * Copies typed fields and checkboxes into the model. Price strips spaces and commas, for
     * example "1 250 000" becomes 1250000; deviation and percent strip only spaces. Any text that
     * is not a whole number becomes null.
     */
    internal fun applyChanges() {
        val selected = radiusSpinnerSelector.selected
        // A null selection also passes this test and sets radius to null; otherwise the item's
        // value text is parsed as the radius.
        if (selected?.value != "Неважно") {
            saveFilterModel.radius = selected?.value?.toInt()
        }

        saveFilterModel.powerMin = powMinEtx.getStringText().toIntOrNull()
        saveFilterModel.powerMax = powMaxEtx.getStringText().toIntOrNull()
        saveFilterModel.priceMin = priceStart.getStringText().replace(" ", "").replace(",", "").toIntOrNull()
        saveFilterModel.priceMax = priceEnd.getStringText().replace(" ", "").replace(",", "").toIntOrNull()
        saveFilterModel.diffMin = deviationMinEtx.getStringText().replace(" ", "").toIntOrNull()
        saveFilterModel.diffMax = deviationMaxEtx.getStringText().replace(" ", "").toIntOrNull()

        saveFilterModel.diffPercentMin = percentMinEtx.getStringText().replace(" ", "").toIntOrNull()
        saveFilterModel.diffPercentMax = percentMaxEtx.getStringText().replace(" ", "").toIntOrNull()

        saveFilterModel.sources = prepareSourcesLine()
        // The owner and phone counts are always overwritten, so an empty or non-numeric field
        // clears a previous value.
        saveFilterModel.ownersCountMax = null
        saveFilterModel.phoneCountMax = null
        saveFilterModel.ownersCountMax = et_owners_count.text.toString().toIntOrNull()
        saveFilterModel.phoneCountMax = et_numbers_count.text.toString().toIntOrNull()
    }

    /**
     * The order arguments place the instruction item first, then clear, then save; the item ids 0,
     * 1 and 2 are the ones onOptionsItemSelected switches on.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, 0, 2, "Сохранить").apply {
            setIcon(R.drawable.ic_green_done)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        menu.add(Menu.NONE, 1, 1, "Очистить").apply {
            setIcon(R.drawable.ic_clear_filter)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        menu.add(Menu.NONE, 2, 0, "Показать инструкцию").apply {
            setIcon(R.drawable.ic_information)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            0 -> {
                applyFilters()
            }
            1 -> {
                cleanFilter()
                AnalyticsEvent.sendEvent("search_car_filter_reset_filter")
            }
            // Resets the intro's shown state so the whole sequence can be seen again, then starts
            // it and disables the form.
            2 -> {
                materialIntroView.resetFilterIntro()
                showDemoFilterInstructions()
                enableAllViews(false)
                AnalyticsEvent.sendEvent("search_car_filter_guide")
            }
        }
        return true
    }

    /**
     * Blocks back navigation while the presenter holds the lock.
     */
    override fun onBackPressed() {
        if (!isBackLocked) {
            super.onBackPressed()
        }
    }

    /**
     * Writes the year to the model and to the field; a null year empties the field.
     */
    override fun showStartYear(year: Int?) {
        saveFilterModel.yearMin = year
        yearStart.setText(year?.toString() ?: "")
    }

    override fun onSettingsSaved() {
        toast(R.string.settings_saved)
    }

    /**
     * Resets the shared static state before finishing, so the next opening loads a fresh filter
     * from the top of the form.
     */
    override fun closeScreen() {
        hideSoftKeyboard(this)
        saveFilterModel.clearAll()
        scrollY = 0
        isNeedLoadFilter = true
        finish()
    }

    override fun setIsInited(isInited: Boolean) {
        this.isInited = isInited
    }

    override fun showCurrentFilter(filter: Data) {
        updateElements(filter)
    }

    /**
     * Builds the comma-separated source ids from the checked boxes. For example, with only the
     * boxes for ids 2 and 6 checked the line is "2,6," and becomes "2,6"; with none checked it
     * returns null. The id for each box must match setSourcesIdsChecked so a saved filter restores
     * the same boxes.
     */
    private fun prepareSourcesLine(): String? {
        var line = ""
        if (avitoChbx.isChecked) {
            line += "2,"
        }
        if (autoChbx.isChecked) {
            line += "3,"
        }
        if (dromChbx.isChecked) {
            line += "6,"
        }
        if (youlaChbx.isChecked) {
            line += "12,"
        }
        if (majorChbx.isChecked) {
            line += "13,"
        }
        if (avilonChbx.isChecked) {
            line += "14,"
        }
        if (avtomirChbx.isChecked) {
            line += "15,"
        }
        if (mercedesChbx.isChecked) {
            line += "16,"
        }
        if (ttsChbx.isChecked) {
            line += "17,"
        }
        if (keyautoChbx.isChecked) {
            line += "18,"
        }
        if (freshautoChbx.isChecked) {
            line += "19,"
        }
        if (panavtoChbx.isChecked) {
            line += "20,"
        }
        if (sberAutoChbx.isChecked) {
            line += "21,"
        }
        if (line.isNotEmpty()) {
            if (line.last() == ',') {
                line = line.dropLast(1)
            }
            return line
        }
        return null
    }

    /**
     * Applies one visibility value to a fixed group of rows, cards and the save button.
     */
    private fun changeActiveItems(visibility: Int) {
        second.visibility = visibility
        third.visibility = visibility
        fourth.visibility = visibility
        fifth.visibility = visibility
        sixth.visibility = visibility
        seventh.visibility = visibility
        eighth.visibility = visibility
        nineth.visibility = visibility
        tenth.visibility = visibility
        tenthh.visibility = visibility
        elevnth.visibility = visibility
        twelvth.visibility = visibility
        thirteenth.visibility = visibility
        saveBtn.visibility = visibility
        radiusWrapper.visibility = visibility
        deviationCardView.visibility = visibility
        colorCardView.visibility = visibility
    }

    /**
     * Detaches this view from the presenter after the activity is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView(this)
    }

    /**
     * Fills every widget from a loaded filter. Vendors, generation, body types, colors, tags and
     * radius are read from saveFilterModel rather than from the argument, so the two should hold
     * the same filter. It ends by hiding progress and starting the intro sequence.
     */
    private fun setSpinnersData(filterModel: Data?) {
        filterModel?.let {
            vendorCountrySelection.setSelectedItems(saveFilterModel.markTypes_2)
            transmissionSelector.setSelectedItems(saveFilterModel.convertStrToIntList(filterModel.transmission))
            engineSpinnerSelector.setSelectedItemById(it.engine)
            capacityMaxSpinnerSelector.setSelectedItemById(it.volumeMax?.let { EngineCapacity(it).id })
            capacityMinSpinnerSelector.setSelectedItemById(it.volumeMin?.let { EngineCapacity(it).id })
            yearStart.setText(it.yearMin.toStringOrNull() ?: "")
            yearEnd.setText(it.yearMax.toStringOrNull() ?: "")
            priceStart.setText(it.priceMin.toStringOrNull() ?: "")
            priceEnd.setText(it.priceMax.toStringOrNull() ?: "")
            powMinEtx.setText(it.powerMin.toStringOrNull() ?: "")
            powMaxEtx.setText(it.powerMax.toStringOrNull() ?: "")
            autoStateSpinnerSelector.setSelectedItemById(it.state)
            driveStateSpinnerSelector.setSelectedItemById(it.drive)
            sellerSpinnerSelector.setSelectedItemById(it.sellerType)
            adTypeSpinnerSelector.setSelectedItemById(it.changePriceType)
            millageMinSpinnerSelector.setSelectedItemById(it.mileageMin)
            millageMaxSpinnerSelector.setSelectedItemById(it.mileageMax)
            generationSpinnerSelector.setSelectedItemById(saveFilterModel.generationId)
            bodyTypesSelection.setSelectedItems(saveFilterModel.carBodiesAsList ?: emptyList())
            colorSelector.setSelectedItems(saveFilterModel.colors_2)
            tagsSelector.setSelectedItems(saveFilterModel.tags_2)
            tagsSelector.setColorImageVisible(true)
            radiusSpinnerSelector.setSelectedItemById(getRadiusValueFromId(saveFilterModel.radius))
            setSources(it.sources ?: "")
            deviationMaxEtx.setText(it.diffMax.toStringOrNull() ?: "")
            deviationMinEtx.setText(it.diffMin.toStringOrNull() ?: "")

            percentMinEtx.setText(it.diffPercentMin.toStringOrNull() ?: "")
            percentMaxEtx.setText(it.diffPercentMax.toStringOrNull() ?: "")

            tgChbx.isChecked = it.forTelegram
            emailChbx.isChecked = it.forEmail
            // Owner and phone counts are set only when present, so a null keeps whatever text the
            // field already has.
            if (filterModel.ownersCountMax != null)
                et_owners_count.setText(it.ownersCountMax.toString())
            if (filterModel.phoneCountMax != null)
                et_numbers_count.setText(it.phoneCountMax.toString())

            layout_marks.visibleOrGone(saveFilterModel.markTypes_2.isEmpty())
            showProgress(false)
            showDemoFilterInstructions()
        }
    }

    /**
     * Takes the presenter's model as the screen's model, shows its names, sets whether generation
     * and radius are available, and then loads the dictionary for it.
     */
    private fun updateElements(filterModel: Data?) {
        filterModel?.let {
            saveFilterModel = filterModel
            tvMarks.setText(filterModel.markName)
            tvModels.setText(filterModel.modelNames)
            regionEtx.setText(filterModel.regionNames)
            citiesTV.setText(filterModel.settlementNames)

            // Generation is offered only when exactly one model is chosen.
            setGenerationEnabled(saveFilterModel.modelIds_2.size == 1)
            setRadiusSelectionEnabled(saveFilterModel.settelmentsAsList?.let { it.size == 1 } ?: false)
            radiusSpinnerSelector.setSelectedItemById(getRadiusValueFromId(saveFilterModel.radius))
            getFilterDictionary()
        }
    }

    /**
     * Keeps null as null so the callers' ?: "" gives an empty field instead of the text "null".
     */
    private fun Any?.toStringOrNull(): String? {
        return if (this == null) {
            null
        } else {
            toString()
        }
    }

    /**
     * Maps a source id to its checkbox; ids with no branch, including -1, change nothing.
     */
    private fun setSourcesIdsChecked(id: Int, isChecked: Boolean) {
        when (id) {
            2 -> {
                avitoChbx.isChecked = isChecked
            }
            3 -> {
                autoChbx.isChecked = isChecked
            }
            6 -> {
                dromChbx.isChecked = isChecked
            }
            12 -> {
                youlaChbx.isChecked = isChecked
            }
            13 -> {
                majorChbx.isChecked = isChecked
            }
            14 -> {
                avilonChbx.isChecked = isChecked
            }
            15 -> {
                avtomirChbx.isChecked = isChecked
            }
            16 -> {
                mercedesChbx.isChecked = isChecked
            }
            17 -> {
                ttsChbx.isChecked = isChecked
            }
            18 -> {
                keyautoChbx.isChecked = isChecked
            }
            19 -> {
                freshautoChbx.isChecked = isChecked
            }
            20 -> {
                panavtoChbx.isChecked = isChecked
            }
            21 -> {
                sberAutoChbx.isChecked = isChecked
            }
        }

    }

    /**
     * Unchecks every box first so boxes missing from the string end up cleared. Empty pieces are
     * skipped and non-numeric ones map to -1, so "2,,6" checks only ids 2 and 6.
     */
    private fun setSources(str: String) {
        setAllSources(false)
        str.split(",").forEach { value ->
            if (value.isNotEmpty()) {
                setSourcesIdsChecked(value.toIntOrNull() ?: -1, true)
            }
        }

    }

    private fun setAllSources(isChecked: Boolean) {
        sourcesIds.forEach { id ->
            setSourcesIdsChecked(id, isChecked)
        }
    }

    /**
     * Enables or disables the city field as the presenter decides.
     */
    override fun cityEnabed(enabled: Boolean) {
        citiesTV.isEnabled = enabled
    }

    /**
     * Presenter entry point that fills all widgets from a loaded filter.
     */
    override fun setFilterModel(filterModel: Data) {
        setSpinnersData(filterModel)
    }

    /**
     * isError combines with isProgress, so the content stays hidden until both are cleared. The
     * retry button gets a new click handler on each call.
     */
    override fun showNoInternetConnectionMessage(show: Boolean, str: String?, listener: (() -> Unit)?) {
        isError = show
        no_internet_placeholder.visibleOrGone(show)
        no_internet_placeholder.findViewById<TextView>(R.id.noInternertmessageTV).text = str
        no_internet_placeholder.findViewById<MaterialButton>(R.id.try_again).onClick { listener?.invoke() }
        updateViewVisibility()
    }

    /**
     * For example, when progress ends while the error placeholder is still up, the content remains
     * hidden.
     */
    override fun showProgress(show: Boolean) {
        isProgress = show
        progressBarWrapper.visibleOrGone(show)
        progressBarPlaceholder.visibleOrGone(show)
        updateViewVisibility()
    }

    private fun updateViewVisibility() {
        contentScrollView.visibleOrGone(!isError && !isProgress)
    }

    /**
     * Carries the filter's name and id over to the spinner item.
     */
    private fun BaseFilter.toCustomField(): CustomField {
        return this.let { CustomField(it.name, it.id) }
    }

    override fun setCountryVariants(variants: List<BaseFilter>) {
        vendorCountrySelection.setAllVariants(variants)
    }

    override fun setBodyVariants(variants: List<BaseFilter>) {
        bodyTypesSelection.setAllVariants(variants)
    }

    /**
     * An empty list falls back to every year from 1900 to now.
     */
    override fun setYearVariants(variants: List<Int>) {
        if (variants.isNotEmpty()) setPossibleYears(variants as ArrayList<Int>)
        else setPossibleYears(allYearsList)
    }

    override fun setTransmissionVariants(variants: List<BaseFilter>) {
        transmissionSelector.setAllVariants(variants)
    }

    override fun setEngineTypes(types: List<BaseFilter>) {
        engineSpinnerSelector.setDataList(types.map { it.toCustomField() })
    }

    override fun setEngineCapacityVariants(capacityList: List<EngineCapacity>) {
        capacityMinSpinnerSelector.setDataList(capacityList.map { EngineCapacityWrapper(it) })
        capacityMaxSpinnerSelector.setDataList(capacityList.map { EngineCapacityWrapper(it) })
    }

    override fun setCarStateVariants(variants: List<BaseFilter>) {
        autoStateSpinnerSelector.setDataList(variants.map { it.toCustomField() })
    }

    override fun setCarColorsVariants(colors: List<BaseFilter>) {
        colorSelector.setAllVariants(colors)
    }

    override fun setTagsVariants(tags: List<BaseFilter>) {
        tagsSelector.setAllVariants(tags)
    }

    override fun setSellerTypeVariants(variants: List<BaseFilter>) {
        sellerSpinnerSelector.setDataList(variants.map { it.toCustomField() })
    }

    /**
     * Models are added to carModel only if it already exists; generation is offered only when
     * exactly one model id is in the model.
     */
    override fun setModelVariants(models: List<BaseFilter>) {
        carModel?.addAll(models)
        for (i in models.indices) {
            modelId.add(models[i].id)
            modelName.add(models[i].name)
        }

        setGenerationEnabled(saveFilterModel.modelIds_2.size == 1)
    }


    override fun setModelEnabled(isEnable: Boolean) {

    }

    override fun setPowersVariants(variants: List<BaseFilter>) {

    }

    override fun setVendorsVariants(variants: List<BaseFilter>) {

    }

    override fun setGenerationVariants(generations: List<BaseFilter>) {
        val items = generations.map { it.toCustomField() }
        generationSpinnerSelector.setDataList(items)
    }

    override fun setGenerationEnabled(it: Boolean) {
        spinnerGeneration.visibleOrGone(it)
    }

    /**
     * Regions accumulate across calls until cleanFilter; the model is given this same list object,
     * not a copy.
     */
    override fun setRegionVariants(regions: List<BaseFilter>) {
        for (i in 0 until regions.size) {
            regionIdList.add(regions[i].id)
            regionNameList.add(regions[i].name)
        }
        saveFilterModel.regionsIds = regionIdList

    }

    /**
     * Cities accumulate like regions; radius is enabled only when this call delivers exactly one
     * city.
     */
    override fun setCitiesVariants(cities: List<BaseFilter>) {
        for (i in 0 until cities.size) {
            cityIdList.add(cities[i].id)
            cityNameList.add(cities[i].name)
        }
        saveFilterModel.settelmentsAsList = cityIdList

        setRadiusSelectionEnabled(cities.size == 1)
    }

    /**
     * After new items are set, the selection is moved back to the model's radius position.
     */
    override fun setRadiusVariants(radiousVariants: List<BaseFilter>) {
        val items = radiousVariants.map { it.toCustomField() }
        radiusSpinnerSelector.setDataList(items)
        radiusSpinnerSelector.setSelectedItemById(getRadiusValueFromId(saveFilterModel.radius))
    }

    // Maps a radius value to its position in the radius spinner
    private fun getRadiusValueFromId(radius: Int?): Int {
        return when (radius) {
            30 -> 1
            50 -> 2
            100 -> 3
            150 -> 4
            200 -> 5
            300 -> 6
            500 -> 7
            else -> 0
        }
    }

    override fun setAdTypesVariants(adTypes: List<BaseFilter>) {
        val items = adTypes.map { it.toCustomField() }
        adTypeSpinnerSelector.setDataList(items)
    }

    override fun setMillageVariants(millages: List<MillageModel>) {
        millageMinSpinnerSelector.setDataList(millages)
        millageMaxSpinnerSelector.setDataList(millages)
    }

    override fun setDriveVariants(drives: List<BaseFilter>) {
        val items = drives.map { it.toCustomField() }
        driveStateSpinnerSelector.setDataList(items)
    }

    /**
     * Spinner item for engine capacity; it is an inner class so toString can read string
     * resources. A null capacity is the "no matter" entry with a null id and null value.
     */
    inner class EngineCapacityWrapper(
            private val capacity: EngineCapacity? = null
    ) : IdProvider {

        override val id: Int?
            get() = capacity?.id

        val floatValue get() = capacity?.floatValue

        /**
         * Shows the capacity with a dot as decimal separator, for example "1,6" is shown as "1.6".
         */
        override fun toString(): String {
            return capacity?.toString()?.replace(",", ".") ?: getString(R.string.selection_not_select_no_matter)
        }
    }

}
