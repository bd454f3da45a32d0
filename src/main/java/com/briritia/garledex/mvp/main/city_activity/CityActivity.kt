/*
 * Lets the user pick cities within previously chosen regions for one of two filter screens, then
 * writes the choice back to that screen's shared saveFilterModel. onCreate reads the
 * fromMarketActivity extra to decide which model to read from and write to. It then asks the
 * presenter for the cities, and the presenter calls back into showCitiesList, which fills the
 * adapter and marks cities saved earlier. Checkbox clicks keep citiesIdList and citiesNames
 * updated together, and the done button stores them and returns to the screen that opened this
 * one.
 */
package com.briritia.garledex.mvp.main.city_activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.cities_fragment.CitiesAdapter
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import kotlinx.android.synthetic.main.fragment_cities.*
import me.pelmetia.extension.hideSoftKeyboard
import org.jetbrains.anko.toast

class CityActivity : AppCompatActivity(), CityContract.View,
    CitiesAdapter.OnCitiesItemClickListener {
    /**
     * Created up front so the search listener can filter it, but attached to the RecyclerView only
     * once the city list arrives.
     */
    private var adapter = CitiesAdapter()
    private val presenter = CityPresenter()
    /**
     * Set in onCreate from the intent extra; every later read or write of a saved filter model
     * branches on it.
     */
    private var fromMarketActivity: Boolean = false

    private var regionsIdList = StringBuilder()
    private var regionsNames = StringBuilder()

    /**
     * The current selection; ids and names are always added and removed together by the adapter
     * callbacks and the pre-check loop.
     */
    private var citiesIdList = ArrayList<Int>()
    private var citiesNames = ArrayList<String>()

    /**
     * Ids saved by an earlier visit, used only to pre-check matching cities once the list loads.
     */
    private var currentCityIdList = ArrayList<Int>()
    private var cityModels = ArrayList<BaseFilter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_cities)
        // Must come before presenter.getCities(), which dereferences the view with !! to read
        // region ids.
        presenter.attachView(this)

        // Cleared on every open, whichever screen started this one.
        FiltersActivity.isNeedLoadFilter = false
        fromMarketActivity = intent.getBooleanExtra("fromMarketActivity", false)
        if (fromMarketActivity) {
            regionsIdList.append(FilterMarketActivity.saveFilterModel.regionIds)
            regionsNames.append(FilterMarketActivity.saveFilterModel.regionNames)
        } else {
            regionsIdList.append(FiltersActivity.saveFilterModel.regionIds)
            regionsNames.append(FiltersActivity.saveFilterModel.regionNames)
        }
        if (fromMarketActivity) {
            // For the market screen, previous ids are taken only when the list is non-null and
            // non-empty; otherwise currentCityIdList stays empty.
            if (FilterMarketActivity.saveFilterModel.getSettelmentsAsList() != null) {
                if (FilterMarketActivity.saveFilterModel.getSettelmentsAsList()?.isNotEmpty()!!) {
                    currentCityIdList = FilterMarketActivity.saveFilterModel.getSettelmentsAsList() as ArrayList<Int>
                }
            }
        } else {
            if (FiltersActivity.saveFilterModel.settelmentsAsList != null) {
                currentCityIdList = FiltersActivity.saveFilterModel.settelmentsAsList as ArrayList<Int>
            }
        }
        initCitiesRecycler()
        presenter.getCities()
        onBackClick()
        onDoneClick()
        initSearchView()
    }

    private fun initSearchView() {
        searchView.findViewById<ImageView>(R.id.search_button)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_view_white))
        searchView.findViewById<EditText>(R.id.search_src_text)
            .setTextColor(ContextCompat.getColor(this, R.color.white))
        searchView.queryHint = resources?.getString(R.string.cities_search_text)
        searchView.findViewById<EditText>(R.id.search_src_text)
            .setHintTextColor(Color.parseColor("#80ffffff"))
        searchView.findViewById<ImageView>(R.id.search_close_btn)
            .setColorFilter(ContextCompat.getColor(this, R.color.white))
        // The object implements both the framework and the AppCompat listener interfaces. Each
        // text change goes to the adapter's filter, while submit returns false so the SearchView's
        // default handling runs.
        searchView.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener,
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return true

            }
        })
    }

    private fun onDoneClick() {
        imgDone.setOnClickListener {
            if (fromMarketActivity) {
                // The market model takes the id list as is, while the other model below gets it
                // turned into a string by Utils.listOfIdsToString.
                FilterMarketActivity.saveFilterModel.settlements = citiesIdList
                FilterMarketActivity.saveFilterModel.settlementsName =
                    Utils.listOfStringIdsToString(citiesNames)
                // FLAG_ACTIVITY_CLEAR_TOP closes this screen and anything above an existing filter
                // screen in the task instead of stacking a new one; isNeedLoad is cleared only on
                // this branch, right after the start call.
                startActivity(
                    Intent(this, FilterMarketActivity::class.java)
                        .putExtra("fromRegions", true)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                FilterMarketActivity.isNeedLoad = false
                hideSoftKeyboard()
            } else {
                FiltersActivity.saveFilterModel.settlements = Utils.listOfIdsToString(citiesIdList)
                FiltersActivity.saveFilterModel.settlementNames =
                    Utils.listOfStringIdsToString(citiesNames)
                startActivity(
                    Intent(this, FiltersActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                hideSoftKeyboard()
            }
        }
    }

    private fun onBackClick() {
        backButton.setOnClickListener {
            hideSoftKeyboard()
            onBackPressed()
        }
    }

    private fun initCitiesRecycler() {
        recyclerView_regions.layoutManager = LinearLayoutManager(this)
        recyclerView_regions.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun onCitiesClick(cityId: Int, cityName: String) {
        citiesIdList.add(cityId)
        citiesNames.add(cityName)
    }

    override fun removeItem(cityId: Int, cityName: String) {
        // On an ArrayList<Int>, remove(cityId) removes the first element equal to the id, not the
        // element at that index; the name is likewise removed by value.
        citiesIdList.remove(cityId)
        citiesNames.remove(cityName)
    }

    override fun getRegionId(): List<Int> {
        return if (fromMarketActivity) {
            // The market model's region ids are nullable here, and !! throws if none were saved.
            FilterMarketActivity.saveFilterModel.getRegionsIds()!!
        } else {
            FiltersActivity.saveFilterModel.regionsIds
        }
    }

    override fun showCitiesList(cityList: List<BaseFilter>) {
        recyclerView_regions.adapter = adapter
        adapter.setOnItemClickListener(this)
        adapter.setCheckBoxVisibility(true)
        // The cast succeeds only if the list passed in is actually an ArrayList.
        adapter.setData(cityList as ArrayList<BaseFilter>)
        // Matches saved ids against the loaded cities. Each match is pre-checked and also put into
        // citiesIdList and citiesNames, so pressing done without changes keeps it. Example: saved
        // ids [5, 9] with loaded cities 3, 5, 7 checks only 5, and 9 is left out of the selection
        // written on done.
        for (i in 0 until currentCityIdList.size) {
            for (j in 0 until cityList.size) {
                if (cityList[j].id == currentCityIdList[i]) {
                    cityModels.add(BaseFilter(cityList[j].id, cityList[j].name, true))
                    citiesIdList.add(cityList[j].id)
                    citiesNames.add(cityList[j].name)
                }
            }
        }
        adapter.setItemChecked(cityModels)
        // The progress bar is hidden only here, when a list arrives.
        progressBar.visibility = View.GONE
    }

    override fun showMessage(message: String) {
        toast(message)
    }
}
