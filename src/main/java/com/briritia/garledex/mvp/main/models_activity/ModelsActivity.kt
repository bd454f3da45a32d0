/*
 * Lists the car models of one mark and records the user's choice in the shared static filter state
 * of one of two filter screens. The intent extras set the mode: when `fromMarketActivity` is true,
 * one tap picks a single model and returns to FilterMarketActivity. Otherwise check boxes build a
 * multi-selection that the Done button writes back to FiltersActivity. `ModelsPresenter` loads the
 * list using `markId`, which must be set before `getModelList` runs. The adapter then calls
 * `onModelClick`, `removeItem` or `onAllModelsClick`.
 */
package com.briritia.garledex.mvp.main.models_activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.car_model_fragment.CarModelAdapter
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import com.briritia.garledex.mvp.main.filters.FiltersActivity

import kotlinx.android.synthetic.main.fragment_car_model.*

import me.pelmetia.extension.hideSoftKeyboard

import org.jetbrains.anko.toast

class ModelsActivity : AppCompatActivity(), ModelsContract.View, CarModelAdapter.OnModelClickListener {

    /**
     * Attached in onCreate and detached in onDestroy, so it only reaches this view while the
     * activity lives.
     */
    private var presenter: ModelsPresenter = ModelsPresenter()

    private var adapter = CarModelAdapter()

    /**
     * Kept parallel with listModelName: picking models 3 "A" and 5 "B" gives [3, 5] and "A,B,",
     * each name followed by a comma.
     */
    private var listModelId = arrayListOf<Int>()
    private var listModelName = StringBuilder()

    /**
     * Stays 0 until onCreate sets it; in market mode a missing extra gives -1, and the presenter
     * reads it through getMarkId.
     */
    private var markId: Int = 0
    private var markName: String = ""
    /**
     * True selects the single-pick flow back to FilterMarketActivity; false selects the check box
     * flow back to FiltersActivity.
     */
    private var fromMarketActivity = false
    /**
     * Set only outside market mode; entries flagged isChecked seed the selection once the list
     * arrives.
     */
    private var carModel : ArrayList<BaseFilter>? = null
    private var isCheckBoxVisibility = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_car_model)

        // Attached before getModelList so the enqueued callbacks find this view.
        presenter.attachView(this)

        isCheckBoxVisibility = intent.getBooleanExtra("isCheckBoxVisibility", true)
        fromMarketActivity = intent.getBooleanExtra("fromMarketActivity", false)

        FiltersActivity.isNeedLoadFilter = false
        FilterMarketActivity.isNeedLoad = false

        if (fromMarketActivity){
            markId = intent.getIntExtra("markId", -1)
            if (intent.getStringExtra("markName") != null)
                markName = intent.getStringExtra("markName") as String
        } else {
            if(FiltersActivity.saveFilterModel.markId != null)
                markId = FiltersActivity.saveFilterModel.markId!!

            markName = FiltersActivity.saveFilterModel.markName

            carModel = intent.getParcelableArrayListExtra("filterModel")
        }

        // Must follow the markId assignments above, since the presenter reads the id through
        // getMarkId.
        presenter.getModelList()

        initRecycler()
        initSearchView()
        backButtonClick()
        onDoneClick()
    }

    private fun onDoneClick() {
        // The whole selection replaces the stored one, and generationId is cleared because it
        // belonged to the old models.
        imgDone.setOnClickListener {
            FiltersActivity.saveFilterModel.markId = markId
            FiltersActivity.saveFilterModel.markName = markName
            FiltersActivity.saveFilterModel.modelIds_2 = listModelId
            FiltersActivity.saveFilterModel.modelNames = listModelName.toString()
            FiltersActivity.saveFilterModel.generationId = null

            // CLEAR_TOP brings back an existing FiltersActivity instance below this one rather
            // than stacking a new one; "fromModels" tells it where it came from.
            startActivity(Intent(this, FiltersActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("fromModels", true))
            hideSoftKeyboard()
            finish()
        }
    }

    private fun initRecycler(){
        recyclerView_models.layoutManager = LinearLayoutManager(this)
        recyclerView_models.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    private fun backButtonClick(){
        backButton.setOnClickListener {
            hideSoftKeyboard()
            onBackPressed()
        }
    }

    private fun initSearchView() {
        searchView.findViewById<ImageView>(R.id.search_button).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_view_white))
        val searchEditText: EditText = searchView.findViewById<View>(R.id.search_src_text) as EditText
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.white))
        searchEditText.setHintTextColor(Color.parseColor("#80ffffff"))
        searchView.findViewById<ImageView>(R.id.search_close_btn).setColorFilter(ContextCompat.getColor(this, R.color.white))
        // The object implements both the framework and appcompat listener interfaces; the
        // appcompat SearchView uses the latter.
        searchView.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener, SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // The adapter exists from construction, so filtering works even before the list
                // has arrived; true marks the change as handled.
                adapter.filter.filter(newText)
                return true
            }
        })
    }

    /**
     * In market mode the stored generation is reset only when a different model is chosen;
     * otherwise each click appends, and a null modelId throws at the !!.
     */
    override fun onModelClick(modelId: Int?, modelName: String) {
        if (fromMarketActivity) {
            FilterMarketActivity.saveFilterModel.markId = markId
            FilterMarketActivity.saveFilterModel.markName = markName
            if (FilterMarketActivity.saveFilterModel.modelId != modelId) {
                FilterMarketActivity.saveFilterModel.generationId = null
                FilterMarketActivity.saveFilterModel.generationName = ""
            }
            FilterMarketActivity.saveFilterModel.modelId = modelId
            FilterMarketActivity.saveFilterModel.modelName = modelName

            startActivity(Intent(this, FilterMarketActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("fromModels", true))
            hideSoftKeyboard()
            finish()
        } else {
            listModelId.add(modelId!!)
            listModelName.append(modelName)
            listModelName.append(",")
        }
    }

    /**
     * Undoes one onModelClick append: the id is dropped from listModelId, then the matching name
     * is cut from listModelName.
     */
    override fun removeItem(modelId: Int?, modelName: String) {
        listModelId.remove(modelId!!)

        // Matches the whole entry with its trailing comma, so a name inside a longer name is skipped.
        val start = ",$listModelName".indexOf(",$modelName,")
        if (start != -1) {
            // Deletes that entry and its own comma; e.g. removing "B" from "A,B," leaves "A,".
            listModelName.delete(start, start + modelName.length + 1)
        }
    }

    /**
     * Runs when the presenter's request succeeds; the adapter is attached only here, so the list
     * stays empty until then.
     */
    override fun showModelList(modelList: List<CarModel>) {
        progressBar.visibility = View.GONE
        adapter.setData(modelList as ArrayList<CarModel>)
        recyclerView_models.adapter = adapter
        adapter.setOnItemClickListener(this)

        adapter.setCheckBoxVisibility(isCheckBoxVisibility)
        // The Done button exists only for the check box flow; in single-pick mode a click on a row
        // finishes the screen.
        if (isCheckBoxVisibility) {
            imgDone.visibility = View.VISIBLE
        } else
            imgDone.visibility = View.GONE

        // Pre-checked entries join the selection so Done keeps them; entries 2 "X" and 4 "Y"
        // checked give [2, 4] and "X,Y,".
        carModel?.let {
            for (i in 0 until it.size) {
                if (it[i].isChecked) {
                    listModelId.add(it[i].id)
                    listModelName.append(it[i].name)
                    listModelName.append(",")
                }
            }
        }

        adapter.setCarModel(carModel)
    }

    /**
     * Clears any model choice for the mark; in market mode the generation is also cleared, and
     * only the FiltersActivity intent carries "fromModels".
     */
    override fun onAllModelsClick() {
        if (fromMarketActivity) {
            FilterMarketActivity.saveFilterModel.markId = markId
            FilterMarketActivity.saveFilterModel.markName = markName
            FilterMarketActivity.saveFilterModel.modelId = null
            FilterMarketActivity.saveFilterModel.modelName = ""
            FilterMarketActivity.saveFilterModel.generationId = null
            FilterMarketActivity.saveFilterModel.generationName = ""

            startActivity(Intent(this, FilterMarketActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        } else {
            FiltersActivity.saveFilterModel.markId = markId
            FiltersActivity.saveFilterModel.markName = markName
            FiltersActivity.saveFilterModel.modelIds_2 = emptyList()
            FiltersActivity.saveFilterModel.modelNames = ""

            startActivity(Intent(this, FiltersActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("fromModels", true))
        }
        hideSoftKeyboard()
        finish()
    }

    override fun showMessage(message: String) {
        toast(message)
    }

    override fun getMarkId(): Int = markId

    /**
     * Cancels an in-flight request before detaching, so no response is delivered to a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelLoadModelList()
        presenter.detachView()
    }
}
