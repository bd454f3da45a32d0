/*
 * Provides the screen for creating or editing a car evaluation. Fields are filled from a VIN
 * lookup, from a stored evaluation, or by hand through chained spinners: mark, then model, then
 * the filter dictionary and year list, then generation and the body, engine, transmission and
 * volume lists. The activity implements the contract view, and the presenter reads the form back
 * through its getter overrides. Ids of -1 mean "unset", and `isLoading` decides whether saved ids
 * are restored into freshly built spinners. Leaving the screen saves a draft once a VIN, mark and
 * model exist. A full save opens the inspection screen.
 */
package com.briritia.garledex.mvp.main.add_car_evaluate

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.common.views.year_picker.YearPickerDialog
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.filters.models.VinInfoModel
import com.briritia.garledex.data.models.HDGenerationModel
import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.data.retrofit.utils.NothingSelectedSpinnerAdapter
import com.briritia.garledex.mvp.main.add_car_evaluate.adapters.AddEvaluateRegionsAdapter
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import com.briritia.garledex.mvp.main.region_activity.RegionActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.android.synthetic.main.activity_add_car_evaluate.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.hideSoftKeyboard
import me.pelmetia.extension.invisible
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone

import org.jetbrains.anko.toast

@Suppress("DEPRECATION")
class AddCarEvaluateActivity : AppCompatActivity(), AddCarEvaluateContract.View,
    YearPickerDialog.OnYearSelected, AddEvaluateRegionsAdapter.OnRemoveItemClickListener {

    /**
     * Holds the evaluation loaded in edit mode and stays null for a new one. It is assigned last
     * in showEvaluateInfo. Its isProcessed flag turns off drafts and the draft dialog, and
     * isCompleted/needAgree make the send button only open the inspection.
     */
    private var evaluateModel: EvaluateInfoRes? = null
    private var hasShop = false
    /**
     * Is true while a save was started by saveDraft and false for an explicit submit.
     * showInspectScreen checks it to decide whether to navigate, and isDraft() exposes it to the
     * presenter.
     */
    private var isDraft = false
    /**
     * Is set once a full save has opened the inspection screen. After that, the onPause caused by
     * finish() does not send another draft.
     */
    private var isSubmitted = false
    private var presenter = AddCarEvaluatePresenter()
    private var generationId = -1
    private var bodyTypeId = -1
    private var transmissionId = -1
    private var volumeId: Float = -1f
    private var engineId = -1
    private var markId = -1
    private var modelId = -1
    /**
     * Holds spinner positions that count the nothing-selected row at 0. For example, 1 means the
     * first real item.
     */
    private var ptsPosition = -1
    /**
     * Is used directly as a position in spinner_drive, not as a server id.
     */
    private var driveId = -1
    /**
     * Starts true, so a new evaluation restores no ids into the spinners. showVinInfo and
     * showEvaluateInfo clear it before marks load, and the generation listener toggles it.
     */
    private var isLoading = true
    /**
     * Comes from the intent or from the last save response. -1 is reported to the presenter as
     * null, which makes later saves target an existing evaluation only once an id is known.
     */
    private var evaluateId = -1

    private var adapterRegion = AddEvaluateRegionsAdapter()
    /**
     * Holds the rows shown in the regions list, while regionIdList holds the ids passed to the
     * presenter. The two lists are rebuilt together from auth, region lookup and RegionActivity
     * results.
     */
    private var regionsFullList = arrayListOf<RegionsModel>()
    private val regionIdList = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_car_evaluate)
        // The view must be attached before any presenter call below.
        presenter.attachView(this)
        evaluateId = intent.getIntExtra("evaluateId", -1)
        hasShop = intent.getBooleanExtra("hasShop", false)

        initViews()
        presenter.checkAuth()

        // Edit mode loads the stored evaluation, and showEvaluateInfo then requests marks itself.
        // A new evaluation asks for marks straight away.
        if (intent.getBooleanExtra("editEvaluate", false)) {
            presenter.getEvaluateInfo()
        } else {
            presenter.getMarks()
        }
        layout_evaluate.visibleOrGone(hasShop)
        view_evaluate.visibleOrGone(hasShop)

        // The loading overlay stays up until setRegionsInfo, showInspectScreen or showError hides
        // it.
        showProgress()
    }

    private fun initRegionsRecycler() {
        recyclerView_regions.apply {
            layoutManager = LinearLayoutManager(this@AddCarEvaluateActivity)
            adapter = adapterRegion
        }
        // Row removals come back to removeRegion.
        adapterRegion.setOnRemoveClickListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including the one caused by leaving through the draft dialog.
        // saveDraft decides whether anything is sent.
        saveDraft()
    }

    private fun onSendVinClick() {
        img_send_vin.setOnClickListener {
            if (!et_vin.text.isNullOrEmpty()) {
                presenter.sendVin()
                // Is set to true so that showVinInfo, which clears it, controls restoring the
                // returned ids into the spinners.
                isLoading = true
                progressBar.visible()
                img_send_vin.invisible()
                hideSoftKeyboard()
            } else {
                toast(getString(R.string.empty_vin_error))
            }
        }
    }

    private fun onVINTextWatcher() {
        et_vin.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The send icon is enabled only from 7 characters on. For example, 6 characters
                // leaves it grey and disabled, and typing a 7th turns it green.
                if (s?.length!! < 7) {
                    img_send_vin.setColorFilter(
                        ContextCompat.getColor(this@AddCarEvaluateActivity, R.color.gray)
                    )
                    img_send_vin.isEnabled = false
                } else {
                    img_send_vin.setColorFilter(
                        ContextCompat.getColor(
                            this@AddCarEvaluateActivity,
                            R.color.colorGreen
                        )
                    )
                    img_send_vin.isEnabled = true
                }
            }

            override fun afterTextChanged(s: Editable?) {
                //empty here
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //empty here
            }
        })
    }

    /**
     * Handles the VIN lookup result. It swaps the icon to a done mark, rebuilds the static
     * spinners and requests marks, then copies every id the lookup returned. Nullable fields that
     * are absent leave the previous id unchanged. The final saveDraft sends a draft as soon as
     * VIN, mark and model are known.
     */
    override fun showVinInfo(info: VinInfoModel) {
        img_send_vin.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_green_done,
                null
            )
        )
        initSpinners()
        isLoading = false
        presenter.getMarks()
        progressBar.invisible()
        img_send_vin.visible()

        // These ids are matched against list items later, in setMarks, setModels and
        // initGenerationSpinner, while isLoading is false.
        markId = info.markId
        modelId = info.modelId
        generationId = info.generationId

        if (info.transmission != null) {
            // garledexValue is asserted non-null whenever the wrapper object is present.
            transmissionId = info.transmission?.garledexValue!!
        }
        if (info.bodyType != null) {
            bodyTypeId = info.bodyType?.garledexValue!!
        }
        if (info.engine != null) {
            engineId = info.engine?.garledexValue!!
        }
        if (info.volume != null) {
            volumeId = info.volume!!
        }

        if (info.year != null) {
            // getYear parses this text back, so it must stay a plain number.
            tv_year.text = info.year.toString()
        }
        if (info.mileage != null) {
            et_mileage.setText(info.mileage!!.toString())
        }
        saveDraft()
    }

    private fun saveDraft() {
        if (evaluateModel != null) {
            // A processed evaluation is never re-saved as a draft.
            if (evaluateModel?.isProcessed!!) return
        }
        // A fully saved evaluation is not saved again as a draft.
        if (isSubmitted) return
        // A draft needs a non-empty VIN plus a chosen mark and model. For example, with a VIN but
        // modelId -1, nothing is sent.
        if (getVin().isNotEmpty() && markId != -1 && modelId != -1) {
            // Is set before the save so that showInspectScreen does not navigate away for a draft.
            isDraft = true
            presenter.sendEvaluateSave()
        }
    }

    /**
     * Mirrors onBackPressed. The onBackPressed call here goes through the override, which repeats
     * the same checks and reaches the system back handling.
     */
    private fun onBackButtonClick() {
        backButton.setOnClickListener {
            if (evaluateModel != null) {
                if (evaluateModel?.isProcessed!!) {
                    hideSoftKeyboard()
                    onBackPressed()
                    return@setOnClickListener
                }
            }
            if (getVin().isNotEmpty() && markId != -1 && modelId != -1) {
                showDraftDialog()
            } else {
                hideSoftKeyboard()
                onBackPressed()
            }
        }
    }

    /**
     * Rebuilds the two spinners whose items do not depend on the server. ptsPosition and driveId
     * restore their choices.
     */
    private fun initSpinners() {
        initDriveSpinner()
        initPtsSpinner()
    }

    private fun initPtsSpinner() {
        val ptsList = arrayListOf("Да", "Нет")
        // Position 1 of the wrapped spinner is the first list item, which getPtsOriginal treats as
        // an original title.
        val adapter = ArrayAdapter(this, R.layout.item_spinner_add_car, ptsList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_pts.adapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.item_nothing_select,
            android.R.layout.simple_spinner_dropdown_item,
            this
        )
        if (ptsPosition != -1) {
            spinner_pts.setSelection(ptsPosition)
        }
    }

    private fun initEngineSpinner(engines: List<Int>) {
        val engineList = ArrayList<String>()
        // Engine ids are shown as labels, and getEngine turns the selected label back into an id
        // through Utils.getEngineId.
        engines.indices.mapTo(engineList) { Utils.getEngineText(engines[it]) }
        val adapter = ArrayAdapter(this, R.layout.item_spinner_add_car, engineList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_engine.adapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.item_nothing_select,
            android.R.layout.simple_spinner_dropdown_item,
            this
        )
        // Shifts by one for the nothing-selected row. For example, engines [3, 5] with engineId 5
        // give setSelection(2).
        if (engineId != -1) {
            for (i in engines.indices) {
                if (engineId == engines[i]) {
                    spinner_engine.setSelection(i + 1)
                }
            }
        }
    }

    private fun initDriveSpinner() {
        val adapter = ArrayAdapter(
            this,
            R.layout.item_spinner_add_car,
            resources.getStringArray(R.array.drives)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_drive.adapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.item_nothing_select,
            android.R.layout.simple_spinner_dropdown_item,
            this
        )
        if (driveId != -1) {
            spinner_drive.setSelection(driveId)
        }
    }

    private fun initViews() {
        img_send_vin.setColorFilter(ContextCompat.getColor(this, R.color.gray))
        if (!hasShop) btn_send.text = "Начать осмотр"
        onSendVinClick()
        onBackButtonClick()
        onVINTextWatcher()
        initRegionsRecycler()
        onStartEvaluateClick()
        // Clears the phone field before the mask is applied.
        et_phone.setText("")
        et_phone.setPhoneMask()
        initEvaluateSpinner()
        // Opens region selection with the current rows, under request code 1001. The result comes
        // back in onActivityResult.
        layout_add_regions.setOnClickListener {
            startActivityForResult(
                Intent(this, RegionActivity::class.java)
                    .putExtra("fromEvaluate", true)
                    .putExtra("evaluateRegions", regionsFullList), 1001
            )
        }
    }

    override fun getCheckAuth(info: CheckAuthRes) {
        // Treats a failure with an empty message as unauthorized. Any other response seeds
        // regionIdList with the shop's region ids, skips 0, and then loads region names for
        // setRegionsInfo.
        if (!info.success && info.message == "") {
            Utils.onUnauthorized(this)
        } else {
            info.data?.shopRegions?.map { if (it != 0) regionIdList.add(it) }
            presenter.getRegions()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any returned intent with extras replaces the region rows, whatever the request or result
        // code. regionIdList is then rebuilt from the rows, again without id 0.
        if (data?.extras != null) {
            regionsFullList = data?.extras?.get("regionList") as ArrayList<RegionsModel>
            adapterRegion.setData(regionsFullList)

            regionIdList.clear()
            regionsFullList.map { if (it.id != 0) regionIdList.add(it.id) }
        }
    }

    /**
     * Joins the stored ids to names from the lookup. Rows follow the order of regionIdList, and
     * ids missing from body get no row. The rows are appended to regionsFullList, and the first
     * loading overlay ends here.
     */
    override fun setRegionsInfo(body: List<RegionsModel>) {
        for (i in regionIdList) {
            for (n in body) {
                if (i == n.id) {
                    regionsFullList.add(RegionsModel(i, n.name, true))
                }
            }
        }
        adapterRegion.setData(regionsFullList)
        hideProgress()
    }

    override fun removeRegion(position: Int) {
        // The id must be read before the adapter drops the row, because position refers to the
        // current list. remove() here deletes the first matching id value, not an index.
        regionIdList.remove(regionsFullList[position].id)
        adapterRegion.removeItem(position)
    }

    override fun onYearSelected(year: Int) {
        tv_year.text = year.toString()
        // Changing the year reloads the generations available for that year.
        presenter.getYearGeneration()
    }

    private fun initTransmissionSpinner(transmissions: List<Int>) {
        val transmissionList = ArrayList<String>()
        transmissions.indices.mapTo(transmissionList) { Utils.getTransmissionText(transmissions[it]) }
        val adapter = ArrayAdapter(this, R.layout.item_spinner_add_car, transmissionList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_transmission.adapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.item_nothing_select,
            android.R.layout.simple_spinner_dropdown_item,
            this
        )
        // Matches by id and shifts by one for the placeholder, as in initEngineSpinner.
        if (transmissionId != -1) {
            for (i in transmissions.indices) {
                if (transmissionId == transmissions[i]) {
                    spinner_transmission.setSelection(i + 1)
                }
            }
        }
    }

    private fun initBodyTypeSpinner(bodyTypes: List<Int>) {
        val bodyTypesList = ArrayList<String>()
        bodyTypes.indices.mapTo(bodyTypesList) { Utils.getBodyTypesText(bodyTypes[it]) }
        val adapter = ArrayAdapter(this, R.layout.item_spinner_add_car, bodyTypesList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_body.adapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.item_nothing_select,
            android.R.layout.simple_spinner_dropdown_item,
            this
        )
        // Matches by id and shifts by one for the placeholder, as in initEngineSpinner.
        if (bodyTypeId != -1) {
            for (i in bodyTypes.indices) {
                if (bodyTypeId == bodyTypes[i]) {
                    spinner_body.setSelection(i + 1)
                }
            }
        }
    }

    private fun initEvaluateSpinner() {
        val adapter = ArrayAdapter(
            this,
            R.layout.item_spinner_add_car,
            resources.getStringArray(R.array.evaluate_type)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Has no placeholder row, so positions 0 to 5 map straight to the type strings in getType.
        spinner_evaluate.adapter = adapter
    }

    private fun hideProgress() {
        layout_loading.gone()
    }

    private fun showProgress() {
        layout_loading.visible()
    }

    override fun showInspectScreen(body: EvaluateInspectionInfoRes) {
        hideProgress()
        // Keeps the returned id, so later saves and drafts go to the same evaluation through
        // getEvaluateId.
        evaluateId = body.evaluateId
        // Only an explicit submit navigates. A draft save stays on this screen.
        if (!isDraft) {
            isSubmitted = true
            startInspectionScreen(body.evaluateId)
        }
    }

    private fun startInspectionScreen(evaluateId: Int) {
        val intent = Intent(this, InspectionActivity::class.java)
        intent.putExtra("evaluateId", evaluateId)
        intent.putExtra("hasShop", hasShop)
        startActivity(intent)
        // Closes this screen so that back from the inspection does not return to the form.
        finish()
    }

    /**
     * Restores an existing evaluation into fields and saved ids. isLoading is cleared so that the
     * list callbacks select the stored mark, model and generation. Setting evaluateModel last
     * means the back and send checks switch to processed/completed behaviour only after the data
     * is in place.
     */
    override fun showEvaluateInfo(body: EvaluateInfoRes) {
        presenter.getMarks()
        isLoading = false
        markId = body.markId
        modelId = body.modelId
        generationId = body.generationId
        bodyTypeId = body.bodyType
        transmissionId = body.transmission
        volumeId = body.volume
        engineId = body.engine
        et_owner_count.setText(body.ownersCount.toString())
        et_mileage.setText(body.mileage.toString())
        // Maps ptsOriginal to spinner positions that count the placeholder: 1 for the first item,
        // 2 for the second.
        ptsPosition = if (body.ptsOriginal) 1 else 2
        driveId = body.drive
        et_vin.setText(body.vin)
        et_name.setText(body.clientName)
        et_phone.setText(body.phone)
        et_phone.setPhoneMask()
        if (body.type != null) {
            // getTypeFromText returns -1 for a type it does not know.
            spinner_evaluate.setSelection(getTypeFromText(body.type!!))
        }
        tv_year.text = body.year.toString()

        initApprovalVisibility(body)

        evaluateModel = body
    }

    private fun initApprovalVisibility(body: EvaluateInfoRes) {
        if (body.isCompleted || body.needAgree) { // нельзя продолжить осмотр
            // Makes the form read-only, but btn_send stays active so the evaluation can still be
            // opened for viewing.
            disableAllViews()
        }
    }

    private fun onStartEvaluateClick() {
        btn_send.setOnClickListener {
            if (evaluateModel != null) {
                // For a read-only evaluation, the button opens the inspection with the stored id
                // instead of saving.
                if (evaluateModel?.isCompleted!! || evaluateModel?.needAgree!!) { // нельзя продолжить осмотр = просмотр оценки
                    startInspectionScreen(evaluateId)
                    return@setOnClickListener
                }
            }
            sendEvaluateSave()
        }
    }

    private fun sendEvaluateSave() {
        // The overlay is hidden here only when validation fails. On success, showInspectScreen or
        // showError hides it.
        showProgress()
        if (presenter.isParametersValid()) {
            // Marks the save as a submit, so showInspectScreen navigates when it returns.
            isDraft = false
            presenter.sendEvaluateSave()
        } else {
            hideProgress()
        }
    }

    /**
     * Confirming leaves the screen without saving directly. The following onPause runs saveDraft,
     * which sends the draft because VIN, mark and model are set. Cancel keeps the user on the
     * form.
     */
    private fun showDraftDialog() {
        AlertDialog.Builder(this)
            .setTitle("Уважаемый пользователь")
            .setMessage("Во избежание потери данных необходимо сохранить оценку. Сохранить черновик оценки?")
            .setNegativeButton("Отмена") { di, _ ->
                di.dismiss()
            }
            .setPositiveButton("Ок") { di, _ ->
                hideSoftKeyboard()
                di.dismiss()
                // Calling super from inside this lambda skips the overridden onBackPressed, so the
                // dialog is not shown again.
                super.onBackPressed()
            }
            .create()
            .show()
    }

    private fun disableAllViews() {
        spinner_evaluate.isEnabled = false
        // Text fields are made non-clickable and non-focusable instead of disabled.
        et_name.isClickable = false
        et_name.isFocusable = false
        et_phone.isClickable = false
        et_phone.isFocusable = false
        et_vin.isClickable = false
        et_vin.isFocusable = false
        img_send_vin.isEnabled = false
        spinner_marks.isEnabled = false
        spinner_models.isEnabled = false
        spinner_generations.isEnabled = false
        layout_year.isEnabled = false
        spinner_body.isEnabled = false
        spinner_transmission.isEnabled = false
        spinner_engine.isEnabled = false
        spinner_pts.isEnabled = false
        spinner_drive.isEnabled = false
        spinner_volume.isEnabled = false
        et_owner_count.isClickable = false
        et_owner_count.isFocusable = false
        et_mileage.isClickable = false
        et_mileage.isFocusable = false
        layout_add_regions.isEnabled = false
    }

    override fun setMarks(marksList: List<MarksModel>) {
        // Item order matches marksList, and the listener indexes it with position - 1.
        val marksName = marksList.map { it.name }
        val adapter = ArrayAdapter(this, R.layout.item_spinner_add_car, marksName)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_marks.adapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.item_nothing_select,
            android.R.layout.simple_spinner_dropdown_item,
            this
        )
        // Restores the saved mark, shifted by one for the placeholder, only when ids come from a
        // VIN lookup or an edit. For example, marks with ids [10, 20] and markId 20 give
        // setSelection(2).
        if (!isLoading)
            for (i in marksList.indices) {
                if (markId == marksList[i].id) {
                    spinner_marks.setSelection(i + 1)
                }
            }
        spinner_marks.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, p: Int, id: Long) {
                // Position 0 keeps the previous markId, yet models are still requested.
                if (p != 0) {
                    markId = marksList[p - 1].id
                }
                presenter.getModels()
            }

        }
    }

    /**
     * Builds the model list the same way as setMarks. A model choice requests both the filter
     * dictionary and the year list.
     */
    override fun setModels(modelsList: List<CarModel>) {
        val modelsName = modelsList.map { it.name }
        val adapter = ArrayAdapter(this, R.layout.item_spinner_add_car, modelsName)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_models.adapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.item_nothing_select,
            android.R.layout.simple_spinner_dropdown_item,
            this
        )
        if (!isLoading)
            for (i in modelsList.indices) {
                if (modelId == modelsList[i].id) {
                    spinner_models.setSelection(i + 1)
                }
            }
        spinner_models.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position != 0) {
                    // The model id is asserted non-null here.
                    modelId = modelsList[position - 1].id!!
                }
                presenter.getFilterDictionary()
                presenter.getYears()
            }
        }
    }

    override fun setYearList(allYearsList: List<Int>) {
        // The listener is replaced on each call and uses the latest list. An empty list makes the
        // tap do nothing.
        layout_year.setOnClickListener {
            if (allYearsList.isNotEmpty()) {
                // The picker gets the years in ascending order, with the largest as the starting
                // value. For example, [2015, 2010, 2020] opens at 2020.
                val sortedYears = allYearsList.sorted()
                YearPickerDialog(
                    this,
                    sortedYears,
                    sortedYears[sortedYears.size - 1],
                    this
                ).show()
            }
        }
    }

    override fun setGenerationList(body: List<HDGenerationModel>) {
        val generationList = arrayListOf<CarModel>()
        body.mapTo(generationList) { CarModel(it.id, it.name, false) }
        initGenerationSpinner(generationList)
    }

    /**
     * Builds the generation spinner and restores generationId when not loading. It is rebuilt from
     * setGenerationList and, when not loading, from showFilterDictionary.
     */
    private fun initGenerationSpinner(generations: List<CarModel>) {
        val generationsName = generations.map { it.name }
        val generationAdapter = ArrayAdapter(this, R.layout.item_spinner_add_car, generationsName)
        generationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_generations.adapter = NothingSelectedSpinnerAdapter(
            generationAdapter,
            R.layout.item_nothing_select,
            android.R.layout.simple_spinner_dropdown_item,
            this
        )
        if (!isLoading)
            for (i in generations.indices) {
                if (generationId == generations[i].id) {
                    spinner_generations.setSelection(i + 1)
                }
            }
        spinner_generations.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != 0) generationId = generations[position - 1].id!!
                // isLoading toggles: only a selection made while not loading reloads the dictionary
                if (!isLoading) {
                    presenter.getFilterDictionary()
                    isLoading = true
                } else {
                    isLoading = false
                }
            }
        }
    }

    /**
     * Rebuilds every attribute spinner from a dictionary response. A null response shows a toast,
     * goes back, and records the event with Crashlytics. Going back can still show the draft
     * dialog instead of closing.
     */
    override fun showFilterDictionary(filterInfo: FilterDicitinaryResponseData?) {
        if (filterInfo != null) {
            if (!isLoading) {
                initGenerationSpinner(filterInfo.data.generations)
            }
            // Captures the current drive and pts positions before initSpinners replaces their
            // adapters, so the user's choices survive the rebuild.
            if (spinner_drive.adapter != null) driveId = spinner_drive.selectedItemPosition
            if (spinner_pts.adapter != null) ptsPosition = spinner_pts.selectedItemPosition
            initSpinners()

            initBodyTypeSpinner(filterInfo.data.bodyTypes)
            initEngineSpinner(filterInfo.data.engines)
            initTransmissionSpinner(filterInfo.data.transmissions)
            initVolumesSpinner(filterInfo.data.volumes)
        } else {
            toast("Сервер временно недоступен \nПожалуйста, повторите позже")
            onBackPressed()
            FirebaseCrashlytics.getInstance()
                .recordException(RuntimeException("Пришел null от сервера на экране ${javaClass.simpleName}"))
        }
    }

    /**
     * Shows the raw Float values. getVolume casts the selected item back to Float.
     */
    private fun initVolumesSpinner(volumes: List<Float>) {
        val volumeAdapter = ArrayAdapter(this, R.layout.item_spinner_add_car, volumes)
        volumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_volume.adapter =
            NothingSelectedSpinnerAdapter(
                volumeAdapter,
                R.layout.item_nothing_select,
                android.R.layout.simple_spinner_dropdown_item,
                this
            )
        // Matches by exact Float equality and then shifts by one for the placeholder.
        if (volumeId != -1f) {
            for (float in volumes.indices) {
                if (volumeId == volumes[float]) {
                    spinner_volume.setSelection(float + 1)
                }
            }
        }
    }

    override fun getMarkId() = markId

    override fun getModelId() = modelId

    override fun getGenerationId(): Int? {
        // Both -1 (unset) and 0 are reported as no generation.
        return if (generationId != -1 && generationId != 0) generationId else null
    }

    override fun isDraft() = isDraft

    private fun getType(): String {
        // Maps evaluate-type positions to the strings sent to the server. getTypeFromText is the
        // exact inverse, and unknown values give "" or -1.
        return when (spinner_evaluate.selectedItemPosition) {
            0 -> "purchase"
            1 -> "trade-in"
            2 -> "trade-in-new"
            3 -> "commission"
            4 -> "auction"
            5 -> "own-park"
            else -> ""
        }
    }

    private fun getTypeFromText(type: String): Int {
        return when (type) {
            "purchase" -> 0
            "trade-in" -> 1
            "trade-in-new" -> 2
            "commission" -> 3
            "auction" -> 4
            "own-park" -> 5
            else -> -1
        }
    }

    override fun getVin(): String {
        return et_vin.text.toString()
    }

    override fun getTypeId() = getType()

    override fun showError(message: String) {
        // Resets both the full-screen overlay and the VIN lookup spinner, since an error can end
        // either request.
        hideProgress()
        img_send_vin.visible()
        progressBar.gone()
        toast(message)
    }

    override fun getYear(): Int? {
        // An empty year is reported as null. Otherwise the text is parsed as an integer.
        return if (tv_year.text.toString() == "") {
            null
        } else {
            Integer.valueOf(tv_year.text.toString())
        }
    }

    override fun getBodyTypeId(): Int? {
        // Turns the shown label back into an id through Utils. getTransmissionId and getEngine
        // work the same way.
        return if (spinner_body.selectedItem != null)
            Utils.getBodyTypesId(spinner_body.selectedItem.toString())
        else
            null
    }

    override fun getTransmissionId(): Int? {
        return if (spinner_transmission.selectedItem != null)
            Utils.getTransmissionId(spinner_transmission.selectedItem.toString())
        else
            null
    }

    override fun getEngine(): Int? {
        return if (spinner_engine.selectedItem != null)
            Utils.getEngineId(spinner_engine.selectedItem.toString())
        else
            null
    }

    override fun getDrive(): Int? {
        return if (spinner_drive.selectedItem != null)
            Utils.getDriveId(spinner_drive.selectedItem.toString())
        else
            null
    }

    override fun getVolume(): Float? {
        return if (spinner_volume.selectedItem != null)
            spinner_volume.selectedItem as Float
        else
            null
    }

    override fun getOwnersCount(): Int? {
        // An empty field gives null. Non-empty text is parsed with Integer.valueOf.
        return if (et_owner_count.text?.isNotEmpty() == true) {
            Integer.valueOf(et_owner_count.text.toString())
        } else null
    }

    override fun getCurrentDate(): String {
        return Utils.getCurrentDate()
    }

    override fun getRegionIds(): List<Int>? {
        // An empty list is sent as null. Otherwise the live list is returned.
        return if (regionIdList.isNotEmpty()) regionIdList else null
    }

    override fun getMileage(): Int? {
        return if (et_mileage.text?.isNotEmpty() == true) {
            et_mileage.value.toInt()
        } else null
    }

    override fun getPtsOriginal(): Boolean {
        // Only position 1 counts as original, so the placeholder at 0 and the second item both
        // give false.
        return spinner_pts.selectedItemPosition == 1
    }

    override fun getPhone(): String {
        return et_phone.text.toString()
    }

    override fun getClientName(): String? {
        return if (et_name.text?.isNotEmpty() == true) et_name.text.toString() else null
    }

    override fun getEvaluateId() = if (evaluateId != -1) evaluateId else null

    override fun onBackPressed() {
        // A processed evaluation leaves at once. Otherwise, a form with a VIN, mark and model asks
        // about saving a draft before leaving.
        if (evaluateModel != null) {
            if (evaluateModel?.isProcessed!!) {
                hideSoftKeyboard()
                super.onBackPressed()
                return
            }
        }
        if (getVin().isNotEmpty() && markId != -1 && modelId != -1) {
            showDraftDialog()
        } else {
            hideSoftKeyboard()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter drops its reference to this destroyed activity.
        presenter.detachView()
        hideSoftKeyboard()
    }
}
