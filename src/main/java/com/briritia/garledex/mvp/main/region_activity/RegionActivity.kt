/*
 * Lets the user pick regions from a server-loaded, searchable list and returns the choice to the
 * screen that opened it. onCreate reads intent flags to pick one of three modes (evaluate, market
 * filter, general filter), seeds preselected ids from the matching saved filter model or the
 * "evaluateRegions" extra, then asks the presenter to load regions. When the list arrives,
 * showRegionList checks the preselected items, and adapter callbacks then add to or remove from
 * regionIdList, regionNames and regionsFullList. The done button writes these lists to the mode's
 * destination and opens CityActivity, or falls back to onAllRegionClick when nothing is selected.
 */
package com.briritia.garledex.mvp.main.region_activity

import android.app.Activity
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
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.mvp.main.city_activity.CityActivity
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import com.briritia.garledex.mvp.main.regions_fragment.RegionsAdapter
import kotlinx.android.synthetic.main.fragment_regions.*
import me.pelmetia.extension.hideSoftKeyboard
import org.jetbrains.anko.toast

class RegionActivity : AppCompatActivity(), RegionContract.View, RegionsAdapter.OnRegionsItemClickListener {

    /**
     * Ids to show as checked once the list loads; null or empty means nothing is preselected. Set
     * in onCreate and read only in showRegionList.
     */
    private var currentRegionIdsList: ArrayList<Int>? = null
    private var fromEvaluateActivity = false
    private var fromMarketActivity = false
    private val presenter = RegionPresenter()
    private var adapter: RegionsAdapter = RegionsAdapter()
    /**
     * Selected ids and names are kept side by side by onRegionsClick and removeItem; ids may
     * repeat until the done click removes duplicates.
     */
    private var regionIdList = ArrayList<Int>()
    private var regionNames = ArrayList<String>()
    private var regionModels = ArrayList<RegionsModel>()
    private var isCheckBoxVisibility = true
    /**
     * Selected models, returned as the "regionList" result in evaluate mode.
     */
    private val regionsFullList = arrayListOf<RegionsModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_regions)
        FiltersActivity.isNeedLoadFilter = false

        isCheckBoxVisibility = intent.getBooleanExtra("isCheckBoxVisibility", true)
        fromMarketActivity = intent.getBooleanExtra("fromMarketActivity", false)
        fromEvaluateActivity = intent.getBooleanExtra("fromEvaluate", false)

        // Market mode takes its preselection from FilterMarketActivity's saved model, and every
        // other mode from FiltersActivity's, so each screen keeps its own selection.
        if (fromMarketActivity) {
            if (FilterMarketActivity.saveFilterModel.regionIds != null) {
                if (FilterMarketActivity.saveFilterModel.getRegionsIds()?.isNotEmpty()!!) {
                    currentRegionIdsList =
                            FilterMarketActivity.saveFilterModel.getRegionsIds() as ArrayList<Int>
                }
            }
        } else {
            if (FiltersActivity.saveFilterModel.regionsIds.isNotEmpty()) {
                currentRegionIdsList =
                        FiltersActivity.saveFilterModel.regionsIds as ArrayList<Int>
            }
        }

        // Runs after the saved-filter branch, so when present this extra replaces those ids.
        // Example: an extra holding regions with ids 3 and 7 gives currentRegionIdsList [3, 7].
        if (intent.getSerializableExtra("evaluateRegions") != null) {
            val regionList = intent.getSerializableExtra("evaluateRegions") as ArrayList<RegionsModel>
            currentRegionIdsList = arrayListOf()
            for (item in regionList) {
                currentRegionIdsList?.add(item.id)
            }
        }

        // The view is attached before the request starts so the presenter callbacks have a view to
        // report to.
        presenter.attachView(this)
        presenter.getRegions()

        // Only the layout and dividers are set here; the adapter is attached later in
        // showRegionList, once data exists.
        initRecycler()
        onBackClick()
        onDoneClick()
        initSearchView()

    }

    private fun initSearchView() {

        findViewById<SearchView>(R.id.searchView).findViewById<ImageView>(R.id.search_button)
                .setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_search_view_white
                        )
                )

        findViewById<SearchView>(R.id.searchView).findViewById<EditText>(R.id.search_src_text)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
        searchView.queryHint = resources?.getString(R.string.regions_search_text)
        findViewById<SearchView>(R.id.searchView).findViewById<EditText>(R.id.search_src_text)
                .setHintTextColor(Color.parseColor("#80ffffff"))

        findViewById<SearchView>(R.id.searchView).findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(this, R.color.white))

            // The listener implements both the androidx and the framework query listener
            // interfaces, and this androidx SearchView calls the androidx one.
            findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener,
                android.widget.SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                // Each text change refilters the adapter; returning true marks the change as
                // handled, while submit returns false and leaves it to SearchView.
                override fun onQueryTextChange(newText: String?): Boolean {
                    adapter.getFilter().filter(newText)
                    return true

                }

            })

    }

    private fun onDoneClick() {
        findViewById<ImageView>(R.id.imgDone).setOnClickListener {

            // Remove duplicate region ids
            val set = HashSet<Int>()
            // A HashSet keeps no insertion order, so [5, 2, 5] becomes the two ids 5 and 2 in any
            // order; regionNames is not passed through this step.
            set.addAll(regionIdList)
            regionIdList.clear()
            regionIdList.addAll(set)

            // Evaluate mode returns the selected models as the activity result and does not use
            // the id or name lists.
            if (fromEvaluateActivity) {
                val intent = Intent()
                intent.putExtra("regionList", regionsFullList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (fromMarketActivity) {
                FilterMarketActivity.saveFilterModel.regionIds = regionIdList
                FilterMarketActivity.saveFilterModel.regionNames = Utils.listOfStringIdsToString(regionNames)
                // With at least one region chosen, market mode moves on to city selection and
                // passes its flag along; with none, it resets as if all regions were chosen.
                if (FilterMarketActivity.saveFilterModel.getRegionsIds()?.isNotEmpty()!!) {
                    startActivity(Intent(this, CityActivity::class.java).putExtra("fromMarketActivity", true))
                } else {
                    onAllRegionClick()
                }
                FilterMarketActivity.isNeedLoad = false
                hideSoftKeyboard()
            } else {
                FiltersActivity.saveFilterModel.regionsIds = regionIdList
                FiltersActivity.saveFilterModel.regionNames = Utils.listOfStringIdsToString(regionNames)
                if (FiltersActivity.saveFilterModel.regionsIds.isNotEmpty()) {
                    startActivity(Intent(this, CityActivity::class.java))
                } else {
                    onAllRegionClick()
                }
            }
            hideSoftKeyboard()
        }
    }

    private fun onBackClick() {
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            hideSoftKeyboard()
            onBackPressed()
        }
    }

    /**
     * Choosing all regions clears both the region and the settlement selection in the mode's saved
     * model, then returns to that filter screen with CLEAR_TOP, which drops the activities above
     * it if it is already in the back stack. In evaluate mode it returns an empty list instead.
     */
    override fun onAllRegionClick() {
        if (fromEvaluateActivity) {
            val intent = Intent()
            regionsFullList.clear()
            intent.putExtra("regionList", regionsFullList)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (fromMarketActivity) {
            FilterMarketActivity.saveFilterModel.setRegionsIds(listOf())
            FilterMarketActivity.saveFilterModel.regionNames =""
            FilterMarketActivity.saveFilterModel.settlements = listOf()
            FilterMarketActivity.saveFilterModel.settlementsName = ""
            startActivity(
                Intent(this, FilterMarketActivity::class.java)
                    .putExtra("fromRegions", true)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )

        } else {
            FiltersActivity.saveFilterModel.regionsIds = listOf()
            FiltersActivity.saveFilterModel.regionNames =""
            FiltersActivity.saveFilterModel.settlements = ""
            FiltersActivity.saveFilterModel.settlementNames = ""
            startActivity(
                Intent(this, FiltersActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        hideSoftKeyboard()
    }


    private fun initRecycler() {
        recyclerView_regions.layoutManager = LinearLayoutManager(this)
        recyclerView_regions.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    /**
     * An empty result is ignored, so the progress bar stays visible. For each preselected id the
     * whole list is scanned, and a match adds a checked model plus its id and name. Example:
     * preselected [4] with region 4 named "North" gives regionIdList [4] and regionNames
     * ["North"].
     */
    override fun showRegionList(regionList: List<RegionsModel>) {
        if (regionList.isNotEmpty()) {
            recyclerView_regions.adapter = adapter
            adapter.setOnItemClickListener(this)
            adapter.isCheckBoxVisible(isCheckBoxVisibility)
            if (!isCheckBoxVisibility) {
                imgDone.visibility = View.GONE
            } else {
                imgDone.visibility = View.VISIBLE
            }
            // The cast requires the list passed in to be an ArrayList.
            adapter.setData(regionList as ArrayList<RegionsModel>)
            if (currentRegionIdsList != null && !currentRegionIdsList!!.isEmpty()) {
                for (i in currentRegionIdsList!!.indices) {
                    for (j in regionList.indices) {
                        if (regionList[j].id == currentRegionIdsList!![i]) {
                            regionModels.add(RegionsModel(regionList[j].id, regionList[j].name, true))
                            regionIdList.add(regionList[j].id)
                            regionNames.add(regionList[j].name)
                        }
                    }
                }
            }

            // The preselected models are added here so that evaluate mode returns them even if the
            // user changes nothing.
            regionsFullList.addAll(regionModels)
            adapter.setItemChecked(regionModels)
            progressBar.visibility = View.GONE
        }
    }

    override fun showMessage(message: String) {
        toast(message)
    }

    /**
     * Adapter callback; together with the overload below, it records one selection across all
     * three lists.
     */
    override fun onRegionsClick(regionsId: Int, regionsName: String) {
        regionIdList.add(regionsId)
        regionNames.add(regionsName)
    }

    override fun onRegionsClick(item: RegionsModel) {
        regionsFullList.add(item)
    }

    /**
     * Removing through the iterator drops every model with this id without a
     * ConcurrentModificationException; the two list removals below drop only the first matching id
     * and name.
     */
    override fun removeItem(regionsId: Int, regionsName: String) {
        val iterator = regionsFullList.iterator()
        while (iterator.hasNext()) {
            val user = iterator.next()
            if (regionsId == user.id) {
                iterator.remove()
            }
        }
        regionIdList.remove(regionsId)
        regionNames.remove(regionsName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pending region request is cancelled before the view is detached.
        presenter.cancelLoadRegionList()
        presenter.detachView()
    }
}
