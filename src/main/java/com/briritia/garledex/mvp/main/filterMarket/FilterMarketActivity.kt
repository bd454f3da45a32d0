/*
 * This activity edits a car-market search filter kept in a companion-object MarketFilterModel,
 * which outlives any single instance of the screen. Spinner and multi-select callbacks write each
 * choice straight into that shared model. The presenter fills the choices through the set*Variants
 * and set*List callbacks, and can replace the whole model through setMarketOptions. applyChanges
 * copies the text fields and the source radio group into the model, checks the required fields in
 * a fixed order, and only then calls presenter.saveFilter. initializeViews must run before any
 * presenter callback, because those callbacks use the lateinit selectors it assigns.
 */
package com.briritia.garledex.mvp.main.filterMarket

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.briritia.garledex.R
import com.briritia.garledex.common.TextWatcherNumbers
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.common.views.uihelpers.MultiSelectViewHelper
import com.briritia.garledex.common.views.uihelpers.SpinnerSelector
import com.briritia.garledex.data.filters.MarketFilterModel
import com.briritia.garledex.data.filters.models.HDCarModel
import com.briritia.garledex.data.filters.models.RegionCitiesModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.city_activity.CityActivity
import com.briritia.garledex.mvp.main.filterMark.FilterMarketActivityContract
import com.briritia.garledex.mvp.main.marks_activity.MarksActivity
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.models_activity.ModelsActivity
import com.briritia.garledex.mvp.main.region_activity.RegionActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import me.pelmetia.extension.hideSoftKeyboard
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.moxy.BaseActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.jetbrains.anko.toast

/**
 * Moxy view for the filter screen; Moxy injects the presenter field using the instance returned by
 * providePresenter.
 */
class FilterMarketActivity : BaseActivity(), FilterMarketActivityContract.View {

    /**
     * Companion fields live for the whole process, so the filter survives this activity being
     * finished or recreated while pickers are open.
     */
    companion object {
        /**
         * Read by initViewFromSaveFilterModel on every onCreate; replaced by updateElements and
         * emptied by closeScreen.
         */
        var saveFilterModel = MarketFilterModel()
        /**
         * When true, onCreate calls presenter.init; back press and updateElements set it false,
         * and closeScreen sets it back to true.
         */
        var isNeedLoad: Boolean = true
    }

    @InjectPresenter
    lateinit var presenter: FilterMarketPresenter

    @ProvidePresenter
    fun providePresenter(): FilterMarketPresenter {
        return FilterMarketPresenter()
    }

    /**
     * Lazy, so the helper is only built on first use, which comes after setContentView and lets
     * findViewById find the view; its callback stores the chosen list in the model.
     */
    private val yearSelection: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(
            supportFragmentManager,
            getString(R.string.select_hint_year),
            findViewById(R.id.yearsTV)
        ) { saveFilterModel.years = it }
    }

    private val transmissionSelector: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(
            supportFragmentManager,
            getString(R.string.select_hint_tranmission), findViewById(R.id.transmissionsTV)
        ) { saveFilterModel.transmissionIds = it }
    }

    private val driveSelector: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(
            supportFragmentManager,
            getString(R.string.drive_unit_text),
            findViewById(R.id.driveTV)
        ) { saveFilterModel.driveIds = it }
    }

    /**
     * Every lateinit selector is assigned in initializeViews, and touching one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var carBodySpinnerSelection: SpinnerSelector<CustomField>
    /**
     * Set by the presenter through setIsInited; until it is true, generation spinner changes are
     * neither stored nor reported.
     */
    private var isInited = false
    private lateinit var engineCapacitySpinnerSelection: SpinnerSelector<CustomField>
    private lateinit var engineSpinnerSelection: SpinnerSelector<CustomField>
    private lateinit var sellersSpinnerSelection: SpinnerSelector<CustomField>
    private lateinit var powerSpinnerSelection: SpinnerSelector<CustomField>
    private lateinit var generationSpinnerSelection: SpinnerSelector<CustomField>
    private lateinit var radiusSpinnerSelector: SpinnerSelector<CustomField>
    private lateinit var carStateSpinnerSelection: SpinnerSelector<CustomField>
    private lateinit var offersSpinnerSelector: SpinnerSelector<CustomField>
    var id: Int = -1

    /**
     * Set by the presenter through setBlockBack; while true, onBackPressed ignores the press.
     */
    private var isBackLocked = false

    /**
     * isError and isProgress are combined in updateViewVisibility, so the content shows only when
     * neither overlay is up.
     */
    private var isError = false
    private var isProgress = false

    override fun setIsInited(isInited: Boolean) {
        this.isInited = isInited
    }

    /**
     * The views are built before presenter.init, because the presenter's callbacks write into
     * selectors that initializeViews creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_filters_market)
        initializeViews()
        initializeListeners()
        // When isNeedLoad is false the shared model already holds a loaded filter, so the
        // presenter is not re-initialised.
        if (isNeedLoad) {
            presenter.init()
        }
        // Coming back from the model picker resets the fields that depend on mark and model before
        // the dictionary is requested again.
        if (intent.getBooleanExtra("fromModels", false)) {
            clearUIWhenMarkOrModelSelected()
        }
        // Coming back from the region picker reloads the dictionary for the updated model.
        if (intent.getBooleanExtra("fromRegions", false)) {
            presenter.getFilterDictionary(saveFilterModel)
        }
    }

    /**
     * Each pair clears one model field and resets its widget to position 0 or to no selection, so
     * the old choices cannot stay valid for a different mark or model.
     */
    private fun clearUIWhenMarkOrModelSelected() {
        saveFilterModel.bodyType = null
        carBodySpinnerSelection.setSelectedItemById(0)

        saveFilterModel.transmissionIds = null
        transmissionSelector.setSelectedItems(ArrayList())

        saveFilterModel.driveIds = null
        driveSelector.setSelectedItems(ArrayList())

        saveFilterModel.engine = null
        engineSpinnerSelection.setSelectedItemById(0)

        saveFilterModel.volume = null
        engineCapacitySpinnerSelection.setSelectedItemById(0)

        saveFilterModel.years = null
        yearSelection.setSelectedItems(emptyList())

        // The dictionary is only refetched when a mark is set; without a mark the cleared fields
        // keep empty choices.
        if (saveFilterModel.markId != null) {
            presenter.getFilterDictionary(saveFilterModel)
        }
    }

    private fun initializeViews() {

        // The placeholder item's value is the all_ad_sources text, which maps to null; any other
        // value is parsed as a float and stored as a one-element list, so "1.6" gives
        // listOf(1.6f).
        engineCapacitySpinnerSelection =
            SpinnerSelector(
                findViewById(R.id.spinnerEngineCapacity),
                {
                    if (it?.value != getString(R.string.all_ad_sources) && it != null)
                        saveFilterModel.volume = listOf(it.value.toFloat())
                    else saveFilterModel.volume = null
                },
                false,
                CustomField(getString(R.string.all_ad_sources), null)
            )
        // The placeholder has a null id, so picking it (or getting a null item) clears engine.
        engineSpinnerSelection = SpinnerSelector(
            findViewById(R.id.engineSpn),
            { saveFilterModel.engine = it?.id },
            true,
            CustomField(getString(R.string.all_ad_sources), null)
        )
        sellersSpinnerSelection = SpinnerSelector(
            findViewById(R.id.sellersSpn),
            { saveFilterModel.sellerType = it?.id },
            true,
            CustomField(getString(R.string.selection_not_select_sellers), null)
        )

        // Any value other than the placeholder must be integer text, because toInt throws
        // NumberFormatException; for example "150" is stored as 150.
        powerSpinnerSelection = SpinnerSelector(
            findViewById(R.id.spinnerPower),
            {
                if (it?.value != getString(R.string.all_ad_sources)) {
                    saveFilterModel.power = it?.value?.toInt()
                } else {
                    saveFilterModel.power = null
                }

            },
            true,
            CustomField(getString(R.string.all_ad_sources), null)
        )
        // Gated by isInited so that selections made while data is still loading do not reach the
        // model or the presenter.
        generationSpinnerSelection =
            SpinnerSelector(
                findViewById(R.id.spinnerGeneration),
                {
                    if (isInited) {
                        saveFilterModel.generationId = it?.id
                        presenter.onGenerationChanged()
                    }
                },
                true,
                CustomField(getString(R.string.selection_not_select_generation), null)
            )
        findViewById<EditText>(R.id.et_marks).setOnClickListener {
            startActivity(
                Intent(this, MarksActivity::class.java)
                    .putExtra("fromMarketActivity", true)
                    .putExtra("isCheckBoxVisibility", false)
            )
        }
        findViewById<EditText>(R.id.et_models).setOnClickListener {
            // The model picker opens only when markId is not -1, and it receives markId as an
            // extra; otherwise the user gets a toast.
            if (saveFilterModel.markId != -1) {
                startActivity(
                    Intent(this, ModelsActivity::class.java)
                        .putExtra("fromMarketActivity", true)
                        .putExtra("isCheckBoxVisibility", false)
                        .putExtra("markId", saveFilterModel.markId)
                )
            } else {
                toast("Выберите марку ")
            }
        }

        carBodySpinnerSelection =
            SpinnerSelector(
                findViewById(R.id.spinnerCarBody),
                { saveFilterModel.bodyType = it?.id },
                false,
                CustomField(getString(R.string.selection_not_Select_body), null)
            )
        // getCarStateValueFromId maps the stored string back to these positions when the screen is
        // restored.
        carStateSpinnerSelection =
            SpinnerSelector(
                findViewById(R.id.spnnerCarState),
                {
                    // Position 0 of the car state list is "used", position 1 is "new"
                    saveFilterModel.carState = when (it?.id) {
                        0 -> "used"
                        1 -> "new"
                        else -> null
                    }
                },
                false,
                CustomField(getString(R.string.new_or_old_not_select_sellers), null)
            )
        // Filled right after construction, because fillCarStateSpinner writes into this selector.
        fillCarStateSpinner()

        radiusSpinnerSelector = SpinnerSelector(
            findViewById<AppCompatSpinner>(R.id.radiusSpinner), { saveFilterModel.radius = it?.id }, true,
            CustomField(getString(R.string.selection_not_select_no_matter), null)
        )
        // Checked once at creation, so the radius spinner is enabled only if the model already
        // holds at least one settlement.
        radiusSpinnerSelector.setEnabled(!saveFilterModel.settlements.isNullOrEmpty())

        offersSpinnerSelector = SpinnerSelector(
            findViewById(R.id.spinner_offers),
            {
                // The ids are positions in offers_entries, assigned by fillOffersSpinner;
                // getAdvertTypeValueFromId reverses this, so position 3 gives "actual_months3" and
                // maps back to 3.
                saveFilterModel.advertType = when (it?.id) {
                    0 -> "actual"
                    1 -> "actual_month1"
                    2 -> "actual_months2"
                    3 -> "actual_months3"
                    4 -> "month1"
                    5 -> "months2"
                    6 -> "months3"
                    else -> null
                }
            },
            false,
            CustomField(getString(R.string.selection_not_select_no_matter), null)
        )
        fillOffersSpinner()

        findViewById<EditText>(R.id.et_region).setOnClickListener {
            startActivity(
                Intent(this, RegionActivity::class.java)
                    .putExtra("isCheckBoxVisibility", true)
                    .putExtra("fromMarketActivity", true)
            )
        }
        // The city picker opens only when getRegionsIds returns a non-empty list; otherwise the
        // click does nothing.
        findViewById<EditText>(R.id.et_city).setOnClickListener {
            if (saveFilterModel.getRegionsIds()?.isNotEmpty() == true) {
                startActivity(
                    Intent(this, CityActivity::class.java)
                        .putExtra("fromMarketActivity", true)
                )
            }
        }

        // Each numeric text field gets its own TextWatcherNumbers, built with the same view it
        // listens to.
        findViewById<TextInputEditText>(R.id.maxCountOwnersTV).addTextChangedListener(
            TextWatcherNumbers(
                2,
                findViewById(R.id.maxCountOwnersTV)
            )
        )
        findViewById<TextInputEditText>(R.id.maxDaysOnSale).addTextChangedListener(
            TextWatcherNumbers(
                2,
                findViewById(R.id.maxDaysOnSale)
            )
        )
        findViewById<TextInputEditText>(R.id.minDaysOnSale).addTextChangedListener(
            TextWatcherNumbers(2, findViewById(R.id.minDaysOnSale))
        )

        // initViewFromSaveFilterModel comes last, because it sets selections on every selector
        // created above.
        setupHomeButton()
        initViewFromSaveFilterModel()

        title = getString(R.string.filter_screen_title)
    }

    /**
     * Restores the widgets only when markName is set, which is how the code tells that the shared
     * model already holds a filter.
     */
    private fun initViewFromSaveFilterModel() {
        if (saveFilterModel.markName != null) {
            findViewById<EditText>(R.id.et_marks).setText(saveFilterModel.markName)
            findViewById<EditText>(R.id.et_models).setText(saveFilterModel.modelName)
            findViewById<EditText>(R.id.et_region).setText(saveFilterModel.regionNames)
            findViewById<EditText>(R.id.et_city).setText(saveFilterModel.settlementsName)

            // Mark and region texts are first set from the stored names, then recomputed from the
            // ids; a null markId writes null text and a null markName.
            val markNameString = saveFilterModel.markId?.let { getMarkName(it) }
            findViewById<EditText>(R.id.et_marks).setText(markNameString)
            saveFilterModel.markName = markNameString

            val regionNameString = saveFilterModel.regionIds?.let { getRegionNames(it) }
            findViewById<EditText>(R.id.et_region).setText(regionNameString)
            saveFilterModel.regionNames = regionNameString
            generationSpinnerSelection.setSelectedItemById(saveFilterModel.generationId)
            saveFilterModel.transmissionIds?.let { transmissionSelector.setSelectedItems(it) }
            engineSpinnerSelection.setSelectedItemById(saveFilterModel.engine)
            sellersSpinnerSelection.setSelectedItemById(saveFilterModel.sellerType)
            radiusSpinnerSelector.setSelectedItemById(saveFilterModel.radius)

            carStateSpinnerSelection.setSelectedItemById(getCarStateValueFromId(saveFilterModel.carState))

            powerSpinnerSelection.setSelectedItemById(saveFilterModel.power)
            carBodySpinnerSelection.setSelectedItemById(saveFilterModel.bodyType)

            // Advert-type strings the mapping does not know produce -1, and SpinnerSelector
            // decides what that position means.
            offersSpinnerSelector.setSelectedItemById(getAdvertTypeValueFromId(saveFilterModel.advertType))

            setSourceSelectedItems(saveFilterModel.sourceId)
            saveFilterModel.years?.let { yearSelection.setSelectedItems(it) }
            saveFilterModel.driveIds?.let { driveSelector.setSelectedItems(it) }

            // The stored volume list is turned into a spinner position by getEngineCapacityId.
            engineCapacitySpinnerSelection.setSelectedItemById(saveFilterModel.volume?.let { getEngineCapacityId(it) })

            val maxDaysOnSale: TextInputEditText = findViewById(R.id.maxDaysOnSale)
            // convertIntToString shows 0 and -1 as an empty field.
            maxDaysOnSale.setText(convertIntToString(saveFilterModel.maxSaleDays))
            val minDaysOnSale: TextInputEditText = findViewById(R.id.minDaysOnSale)
            minDaysOnSale.setText(convertIntToString(saveFilterModel.minSaleDays))
            val maxCountOwners: TextInputEditText = findViewById(R.id.maxCountOwnersTV)
            maxCountOwners.setText(convertIntToString(saveFilterModel.ownersCountMax))
        }
    }

    /**
     * The inverse of the car-state callback: null and "used" give position 0, and any other
     * string, including "new", gives 1.
     */
    private fun getCarStateValueFromId(carState: String?): Int {
        return when (carState) {
            null -> 0
            "used" -> 0
            else -> 1
        }
    }

    /**
     * The inverse of the offers callback: null and "actual" both give 0, and an unknown string
     * gives -1.
     */
    private fun getAdvertTypeValueFromId(advertType: String?): Int {
        return when (advertType) {
            null -> 0
            "actual_month1" -> 1
            "month1" -> 4
            "months2" -> 5
            "months3" -> 6
            "actual_months2" -> 2
            "actual_months3" -> 3
            "actual" -> 0
            else -> -1
        }
    }

    /**
     * Each entry's array index becomes its id, so the ids run 0..n-1, which the offers callback's
     * when relies on.
     */
    private fun fillOffersSpinner() {
        val list = mutableListOf<CustomField>()
        for (i in resources.getStringArray(R.array.offers_entries).indices) {
            list.add(
                CustomField(resources.getStringArray(R.array.offers_entries)[i], i)
            )
        }
        offersSpinnerSelector.setDataList(list)
    }

    /**
     * The ids are array indices 0 and 1, which the car-state callback maps to "used" and "new".
     */
    private fun fillCarStateSpinner() {
        val carStateList = mutableListOf<CustomField>()
        for (i in resources.getStringArray(R.array.new_or_old_entries).indices) {
            carStateList.add(
                CustomField(resources.getStringArray(R.array.new_or_old_entries)[i], i)
            )
        }
        carStateSpinnerSelection.setDataList(carStateList)
    }

    private fun initializeListeners() {
        findViewById<TextView>(R.id.applyBtn).setOnClickListener { applyFilters() }
    }

    private fun applyFilters() {
        applyChanges()
    }

    /**
     * The save item is added with Menu.NONE as its id, and onOptionsItemSelected matches on that
     * value.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuItem = menu.add(
            Menu.NONE, Menu.NONE, Menu.NONE,
            "Сохранить"
        )
        menuItem.setIcon(R.drawable.ic_green_done)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    /**
     * Every selection returns true, whatever super returned; only an item whose id equals
     * Menu.NONE applies the filter.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        val id = item.itemId
        if (id == Menu.NONE) {
            applyFilters()
        }
        return true
    }

    /**
     * After a real back press, isNeedLoad is set false so the next opening keeps the current model
     * instead of calling presenter.init.
     */
    override fun onBackPressed() {
        if (!isBackLocked) {
            super.onBackPressed()
            isNeedLoad = false
        }
    }


    override fun onSettingsSaved() {
        toast(R.string.settings_saved)
    }


    /**
     * Clears the shared model and sets isNeedLoad, so the next opening starts from an empty filter
     * and loads it again.
     */
    override fun closeScreen() {
        hideSoftKeyboard()
        saveFilterModel.clear()
        isNeedLoad = true
        finish()
    }


    /**
     * Scans MainActivity.getMarkList linearly; the last entry with a matching Id wins, and no
     * match returns an empty string.
     */
    private fun getMarkName(markId: Int): String {
        var markNameString: String = ""
        for (i in MainActivity.getMarkList()) {
            if (i.Id == markId) {
                markNameString = i.Name
            }
        }
        return markNameString
    }

    /**
     * Returns i + 1, where i is the item index of the last match; with item values "1.4" and "1.6"
     * and volume [1.6f], this gives 2, and no match gives -1.
     */
    private fun getEngineCapacityId(volume: List<Float>): Int {
        var idPosition = -1
        for (i in 0 until engineCapacitySpinnerSelection.items.size) {
            for (j in volume.indices) {
                // Exact float equality works here because both sides come from parsing the same
                // item text with toFloat.
                if (volume[j] == engineCapacitySpinnerSelection.items[i].value.toFloat()) {
                    idPosition = i + 1
                }
            }
        }
        return idPosition
    }


    override fun setBlockBack(block: Boolean) {
        this.isBackLocked = block
    }

    /**
     * The presenter delivers a loaded filter here, and every widget is refreshed from it.
     */
    override fun setMarketOptions(marketOptions: MarketFilterModel) {
        updateElements(marketOptions)
    }

    /**
     * A null model is ignored; otherwise it replaces the shared model by reference, so later
     * widget callbacks write into the presenter's object.
     */
    private fun updateElements(element: MarketFilterModel?) {
        element?.let {
            saveFilterModel = it
            // Names are rebuilt from the ids and stored back on the model, so
            // initViewFromSaveFilterModel can show them when the screen is recreated.
            val markNameString = it.markId?.let { getMarkName(it) }
            findViewById<EditText>(R.id.et_marks).setText(markNameString)
            saveFilterModel.markName = markNameString
            val regionNameString = it.regionIds?.let { getRegionNames(it) }
            findViewById<EditText>(R.id.et_region).setText(regionNameString)
            saveFilterModel.regionNames = regionNameString
            generationSpinnerSelection.setSelectedItemById(it.generationId)
            it.transmissionIds?.let { transmissionSelector.setSelectedItems(it) }
            engineSpinnerSelection.setSelectedItemById(it.engine)
            sellersSpinnerSelection.setSelectedItemById(it.sellerType)
            // saveFilterModel and it are the same object at this point, so reading radius from
            // either gives the same value.
            radiusSpinnerSelector.setSelectedItemById(saveFilterModel.radius)

            carStateSpinnerSelection.setSelectedItemById(getCarStateValueFromId(it.carState))

            powerSpinnerSelection.setSelectedItemById(it.power)
            carBodySpinnerSelection.setSelectedItemById(it.bodyType)

            offersSpinnerSelector.setSelectedItemById(getAdvertTypeValueFromId(it.advertType))


            setSourceSelectedItems(it.sourceId)
            it.years?.let { yearSelection.setSelectedItems(it) }
            it.driveIds?.let { driveSelector.setSelectedItems(it) }


            engineCapacitySpinnerSelection.setSelectedItemById(it.volume?.let { getEngineCapacityId(it) })


            val maxDaysOnSale: TextInputEditText = findViewById(R.id.maxDaysOnSale)

            maxDaysOnSale.setText(convertIntToString(saveFilterModel.maxSaleDays))
            val minDaysOnSale: TextInputEditText = findViewById(R.id.minDaysOnSale)
            minDaysOnSale.setText(convertIntToString(saveFilterModel.minSaleDays))
            val maxCountOwners: TextInputEditText = findViewById(R.id.maxCountOwnersTV)
            maxCountOwners.setText(convertIntToString(saveFilterModel.ownersCountMax))
            // Once a model has been delivered, a recreated activity skips presenter.init in
            // onCreate.
            isNeedLoad = false
        }
    }

    /**
     * Each id is turned into a name by Utils.getRegionNameFromId, and the list is joined by
     * Utils.listOfStringIdsToString.
     */
    private fun getRegionNames(regionIds: List<Int>): String {
        val regionsNames: MutableList<String> = ArrayList()
        regionIds.forEach { regionIds1 ->
            regionsNames.add(Utils.getRegionNameFromId(regionIds1))
        }
        return Utils.listOfStringIdsToString(regionsNames)
    }


    /**
     * The numeric ids pair with the radio buttons in the same way prepareSourceId writes them; an
     * id outside these five leaves the group unchanged.
     */
    private fun setSourceSelectedItems(sourceId: Int?) {
        when {
            sourceId == null -> {
                findViewById<RadioButton>(R.id.allChbx).isChecked = true
            }
            sourceId == 2 -> {
                findViewById<RadioButton>(R.id.avitoChbx).isChecked = true
            }
            sourceId == 6 -> {
                findViewById<RadioButton>(R.id.dromChbx).isChecked = true
            }
            sourceId == 3 -> {
                findViewById<RadioButton>(R.id.autoChbx).isChecked = true
            }
            sourceId == 12 -> {
                findViewById<RadioButton>(R.id.youlaChbx).isChecked = true
            }
        }
    }

    /**
     * 0 and -1 both show as an empty field, so a value that is not set shows nothing; for example
     * 5 becomes "5".
     */
    private fun convertIntToString(value: Int?): String = when {
        value == null -> ""
        value == 0 || value == -1 -> ""
        else -> value.toString()
    }

    /**
     * If both day fields are filled and min is greater than max, the two texts are swapped before
     * they are read, so min 30 and max 10 become 10 and 30.
     */
    private fun applyChanges() {
        val minDaysOnSale = findViewById<TextInputEditText>(R.id.minDaysOnSale)
        val maxDaysOnSale = findViewById<TextInputEditText>(R.id.maxDaysOnSale)

        if (!TextUtils.isEmpty(minDaysOnSale.text)
            && !TextUtils.isEmpty(maxDaysOnSale.text)
            && minDaysOnSale.text.toString().toInt() > maxDaysOnSale.text.toString().toInt()
        ) {
            val minValue = minDaysOnSale.text.toString()
            minDaysOnSale.setText(maxDaysOnSale.text)
            maxDaysOnSale.setText(minValue)
        }

        // toIntOrNull turns an empty field into null instead of throwing.
        saveFilterModel.ownersCountMax =
            findViewById<TextInputEditText>(R.id.maxCountOwnersTV).getStringText().toIntOrNull()
        saveFilterModel.maxSaleDays = maxDaysOnSale.getStringText().toIntOrNull()
        saveFilterModel.minSaleDays = minDaysOnSale.getStringText().toIntOrNull()

        prepareSourceId()

        // A typed 0 is stored as null, the same as an empty field.
        if (saveFilterModel.ownersCountMax == 0) {
            saveFilterModel.ownersCountMax = null
        }
        if (saveFilterModel.maxSaleDays == 0) {
            saveFilterModel.maxSaleDays = null
        }
        if (saveFilterModel.minSaleDays == 0) {
            saveFilterModel.minSaleDays = null
        }


        // Checks stop at the first missing field, in this order: body type, years, transmission,
        // engine volume; saveFilter runs only when all four are present.
        if (saveFilterModel.bodyType == null) {
            toast("Выберите тип кузова")
        } else if (saveFilterModel.years == null) {
            toast("Выберите год")
            // Only the years and transmission fields show an inline error; body type and volume
            // get a toast only.
            findViewById<TextInputLayout>(R.id.til_years).error = "Выберите год"
        } else {
            // Errors on fields that now pass are cleared, so a stale message does not stay after
            // the user fixes it.
            findViewById<TextInputLayout>(R.id.til_years).error = null
            if (saveFilterModel.transmissionIds == null
                || saveFilterModel.transmissionIds?.isEmpty()!!
            ) {
                toast("Выберите коробку передач")
                findViewById<TextInputLayout>(R.id.til_transmission).error = "Выберите коробку передач"
            } else {
                findViewById<TextInputLayout>(R.id.til_transmission).error = null
                if (saveFilterModel.volume == null || saveFilterModel.volume?.isEmpty()!!) {
                    toast("Выберите объем двигателя")
                } else {
                    presenter.saveFilter(saveFilterModel)
                }
            }
        }
    }


    /**
     * If no button is checked, checkedRadioButtonId is -1, no branch matches, and sourceId keeps
     * its earlier value.
     */
    private fun prepareSourceId() {
        when (findViewById<RadioGroup>(R.id.rg_sources).checkedRadioButtonId) {
            R.id.avitoChbx -> saveFilterModel.sourceId = 2
            R.id.dromChbx -> saveFilterModel.sourceId = 6
            R.id.autoChbx -> saveFilterModel.sourceId = 3
            R.id.youlaChbx -> saveFilterModel.sourceId = 12
            R.id.allChbx -> saveFilterModel.sourceId = null
        }
    }

    /**
     * Records the error state, shows the placeholder with the message, and rebinds try-again to
     * the given callback; a null callback makes the button do nothing.
     */
    override fun showNoInternetConnectionMessage(
        isShowed: Boolean,
        errorMessage: String?,
        tryEtoInternetAgain: (() -> Unit)?
    ) {
        isError = isShowed
        findViewById<View>(R.id.no_internet_placeholder).visibleOrGone(isShowed)
        findViewById<View>(R.id.no_internet_placeholder)
            .findViewById<TextView>(R.id.noInternertmessageTV).text = errorMessage
        findViewById<View>(R.id.no_internet_placeholder)
            .findViewById<MaterialButton>(R.id.try_again).onClick { tryEtoInternetAgain?.invoke() }
        updateViewVisibility()
    }

    /**
     * Shows both progress views, then recomputes content visibility together with the error flag.
     */
    override fun showProgress(isShowed: Boolean) {
        isProgress = isShowed
        findViewById<LinearLayout>(R.id.progressBarWrapper).visibleOrGone(isShowed)
        findViewById<View>(R.id.progressBarPlaceholder).visibleOrGone(isShowed)
        updateViewVisibility()
    }

    /**
     * The content scroll view is hidden whenever either the error or the progress overlay is
     * showing.
     */
    private fun updateViewVisibility() {
        findViewById<ScrollView>(R.id.contentScrollView).visibleOrGone(!isError && !isProgress)
    }

    private fun convertBaseFilterToCustomField(baseFilter: BaseFilter): CustomField {
        return CustomField(baseFilter.name, baseFilter.id)
    }

    override fun setModelVariants(models: List<BaseFilter>) {
    }

    override fun setRegionVariants(regions: List<BaseFilter>) {
    }

    override fun setVendorsVariants(vendors: List<BaseFilter>) {
    }

    override fun setGenerationVariants(generations: List<BaseFilter>) {
        generationSpinnerSelection.setDataList(generations.map { convertBaseFilterToCustomField(it) })
    }

    override fun setBodyVariants(body: List<BaseFilter>) {
        carBodySpinnerSelection.setDataList(body.map { convertBaseFilterToCustomField(it) })
    }

    /**
     * An empty list falls back to Utils.fillYearList; each year is both id and label, so 2015
     * becomes BaseFilter(2015, "2015").
     */
    override fun setYearVariants(years: List<Int>) {

        val yearList: MutableList<BaseFilter> = ArrayList()

        if (years.isNotEmpty()) {
            years.forEach { year -> yearList.add(BaseFilter(year, year.toString(), false)) }
        } else {
            Utils.fillYearList().forEach { year -> yearList.add(BaseFilter(year, year.toString(), false)) }
        }

        yearSelection.setAllVariants(yearList)
    }

    override fun setTransmissionVariants(transmissions: List<BaseFilter>) {
        transmissionSelector.setAllVariants(transmissions)
    }

    /**
     * The ids are 1-based positions, so ["a", "b"] get ids 1 and 2, and those ids go into driveIds
     * through the drive selector callback.
     */
    override fun setDrivesVariants(drive: List<String>) {
        val driveList: MutableList<BaseFilter> = ArrayList()
        for (i in drive.indices) {
            driveList.add(BaseFilter(i + 1, drive[i], false))
        }
        driveSelector.setAllVariants(driveList)
    }

    override fun setEngineTypes(engineTypes: List<BaseFilter>) {
        engineSpinnerSelection.setDataList(engineTypes.map {
            convertBaseFilterToCustomField(
                it
            )
        })
    }

    override fun setEngineCapacityVariants(capacity: List<EngineCapacity>) {

    }

    /**
     * Seller types also get 1-based positions as ids, and sellerType stores the chosen one.
     */
    override fun setSellerTypeVariants() {
        val sellerList: MutableList<BaseFilter> = ArrayList()
        for (i in resources.getStringArray(R.array.seller_types).indices) {
            sellerList.add(BaseFilter(i + 1, resources.getStringArray(R.array.seller_types)[i], false))
        }
        sellersSpinnerSelection.setDataList(sellerList.map { convertBaseFilterToCustomField(it) })
    }

    /**
     * Each radius entry is parsed to Int and used as both id and label, so the stored radius is
     * the number itself; an entry that is not an integer throws NumberFormatException.
     */
    override fun setRadiusVariants() {
        val radiusList: MutableList<BaseFilter> = ArrayList()
        for (i in resources.getStringArray(R.array.radius).indices) {
            radiusList.add(BaseFilter(resources.getStringArray(R.array.radius)[i].toInt(), resources.getStringArray(R.array.radius)[i], false))

        }
        radiusSpinnerSelector.setDataList(radiusList.map { convertBaseFilterToCustomField(it) })
    }

    override fun setPowerVariants(power: List<BaseFilter>) {
        powerSpinnerSelection.setDataList(power.map { convertBaseFilterToCustomField(it) })
    }

    /**
     * Writes the name of the model whose Id equals modelId, then copies the field's text into
     * modelName; with no match, the previous text is kept.
     */
    override fun setModels(marksModels: List<HDCarModel>) {
        for (i in marksModels) {
            if (saveFilterModel.modelId == i.Id) {
                findViewById<EditText>(R.id.et_models).setText(i.Name)
            }
        }
        saveFilterModel.modelName = findViewById<EditText>(R.id.et_models).text.toString()
    }

    /**
     * Each transmission code becomes the item id, and Utils.getTransmissionText supplies its
     * label.
     */
    override fun setTransmissionList(transmissions: List<Int>) {

        val transmissionsList: MutableList<BaseFilter> = ArrayList()

        transmissions.forEach { transmission ->
            transmissionsList.add(
                BaseFilter(
                    transmission.toInt(),
                    Utils.getTransmissionText(transmission),
                    false
                )
            )
        }
        transmissionSelector.setAllVariants(transmissionsList)
    }

    override fun setGenerationList(generations: List<HDFilterDictionaryModel.GenerationData>) {
        val generationsList: MutableList<BaseFilter> = ArrayList()
        generations.indices.forEach { i ->
            generationsList.add(BaseFilter(generations[i].id, generations[i].name, false))
        }
        generationSpinnerSelection.setDataList(generationsList.map { convertBaseFilterToCustomField(it) })
    }

    /**
     * Body type codes become ids and bodyType stores the chosen code; Utils.getBodyTypesText
     * supplies the labels.
     */
    override fun setBodyTypesList(bodyTypes: List<Int>) {
        val bodyTypesList: MutableList<BaseFilter> = ArrayList()
        bodyTypes.forEach { bodyType ->
            bodyTypesList.add(
                BaseFilter(
                    bodyType.toInt(),
                    Utils.getBodyTypesText(bodyType),
                    false
                )
            )
        }
        carBodySpinnerSelection.setDataList(bodyTypesList.map { convertBaseFilterToCustomField(it) })
    }

    override fun setEngineList(engines: List<Int>) {

        val enginesList: MutableList<BaseFilter> = ArrayList()
        engines.forEach { bodyType ->
            enginesList.add(
                BaseFilter(
                    bodyType.toInt(),
                    Utils.getEngineText(bodyType),
                    false
                )
            )
        }
        engineSpinnerSelection.setDataList(enginesList.map { convertBaseFilterToCustomField(it) })
    }

    /**
     * The ids are 1-based indices and the labels are Float.toString, so [1.6f, 2.0f] become (1,
     * "1.6") and (2, "2.0"); the capacity callback parses the label back into the same float.
     */
    override fun setEngineCapacityList(capacity: List<Float>) {

        val engineCapacityList: MutableList<BaseFilter> = ArrayList()
        capacity.indices.forEach { i ->
            engineCapacityList.add(
                BaseFilter(
                    i + 1,
                    capacity[i].toString(),
                    false
                )
            )
        }
        engineCapacitySpinnerSelection.setDataList(engineCapacityList.map { convertBaseFilterToCustomField(it) })
    }

    /**
     * Names of the cities whose ids are in settlements are joined in citiesList order with ", ",
     * as the city picker joins them.
     */
    override fun setRegionCities(citiesList: List<RegionCitiesModel>) {
        // Ids in settlements that do not appear in citiesList are dropped; if none match, an empty
        // string is written to both the field and settlementsName.
        if (saveFilterModel.settlements != null) {
            var cityString: String = ""
            citiesList.forEach { city ->
                saveFilterModel.settlements?.forEach { i ->
                    if (city.id == i) {
                        // With citiesList ids 2 (A) then 5 (B) and settlements [5, 2], the result
                        // is "A, B".
                        cityString += if (cityString.isEmpty()) city.name else ", " + city.name
                    }
                }
            }
            findViewById<EditText>(R.id.et_city).setText(cityString)
            saveFilterModel.settlementsName = cityString
        }
    }

    /**
     * Each power value is both id and label, so the Int the power callback parses back matches the
     * id that setSelectedItemById uses on restore.
     */
    override fun setPowerList(power: List<Int>) {
        val powerList: MutableList<BaseFilter> = ArrayList()
        power.forEach { powerItem -> powerList.add(BaseFilter(powerItem, powerItem.toString(), false)) }
        powerSpinnerSelection.setDataList(powerList.map { convertBaseFilterToCustomField(it) })
    }

}
