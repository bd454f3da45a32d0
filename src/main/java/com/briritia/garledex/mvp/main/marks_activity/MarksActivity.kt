/*
 * Shows a searchable list of car marks loaded by MarksPresenter and routes the user on from the
 * chosen mark. onCreate reads the launch extras, attaches itself as the presenter's view and
 * requests the list, and the presenter answers through showMarkList or showMessage. Text typed
 * into the search view filters the adapter. Picking a mark opens ModelsActivity after writing the
 * choice into the static saveFilterModel of FilterMarketActivity or FiltersActivity, depending on
 * fromMarketActivity. Picking all marks clears the FiltersActivity choice and returns there, and
 * onDestroy cancels the request before detaching the view.
 */
package com.briritia.garledex.mvp.main.marks_activity

import android.annotation.SuppressLint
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
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.mvp.main.car_mark_fragment.CarMarkAdapter
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import com.briritia.garledex.mvp.main.models_activity.ModelsActivity
import kotlinx.android.synthetic.main.fragment_car_mark.*
import me.pelmetia.extension.hideSoftKeyboard
import org.jetbrains.anko.toast

class MarksActivity : AppCompatActivity(), MarksContract.View, CarMarkAdapter.OnModelClickListener {

    private var adapter = CarMarkAdapter()
    private val presenter: MarksPresenter = MarksPresenter()
    /**
     * Set from the launch extra and defaults to false; onModelClick uses it to pick which screen's
     * shared saveFilterModel to update.
     */
    private var fromMarketActivity: Boolean = false
    /**
     * Filters handed over by the launching screen; they are passed on to ModelsActivity only when
     * the user picks the mark already saved in FiltersActivity.
     */
    private var filterModel: List<BaseFilter>? = null
    /**
     * Defaults to true when the extra is absent, and is handed to the adapter's
     * isAllMarksVisibility once data arrives.
     */
    private var isCheckBoxVisibility = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_car_mark)

        FiltersActivity.isNeedLoadFilter = false

        if (intent.extras != null) {
            filterModel = intent.getParcelableArrayListExtra<BaseFilter>("filterModel")
            fromMarketActivity = intent.getBooleanExtra("fromMarketActivity", false)
            isCheckBoxVisibility = intent.getBooleanExtra("isCheckBoxVisibility", true)
        }

        // The view is attached before the request starts, because the presenter's callbacks reach
        // this screen only through its view.
        presenter.attachView(this)
        presenter.getMarkList()

        initRecycler()
        backButtonClick()
        initSearchView()
    }

    private fun initRecycler() {
        recyclerView_mark.layoutManager = LinearLayoutManager(this)
        recyclerView_mark.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
    }

    private fun backButtonClick() {
        backButton.setOnClickListener {
            hideSoftKeyboard(this)
            onBackPressed()
        }
    }

    /**
     * The search button, text field and close button are looked up by appcompat's internal ids and
     * restyled white, which is why the private-resource lint check is suppressed.
     */
    @SuppressLint("PrivateResource")
    private fun initSearchView() {
        val searchButton = searchView.findViewById<View>(R.id.search_button) as ImageView
        searchButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_view_white))

        val search = searchView.findViewById<View>(R.id.search_src_text) as EditText
        search.setTextColor(ContextCompat.getColor(this, R.color.white))
        search.setHintTextColor(Color.parseColor("#80ffffff"))

        val cross = searchView.findViewById<View>(R.id.search_close_btn) as ImageView
        cross.setColorFilter(ContextCompat.getColor(this, R.color.white))

        searchView.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener,
                SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Each keystroke reruns the adapter's filter; submit returns false so the default
            // submit handling still runs.
            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return true
            }
        })
    }

    override fun showMessage(message: String) {
        toast(message)
    }

    override fun showMarkList(markList: List<MarksModel>) {
        // An empty list leaves the screen unchanged, with the progress bar still showing.
        if (markList.isNotEmpty()) {
            if (progressBar != null) {
                progressBar.visibility = View.GONE
            }
            adapter.setData(markList as ArrayList<MarksModel>)
            // The adapter is attached only once data exists, and the click listener and all-marks
            // visibility are applied on every delivered list.
            recyclerView_mark.adapter = adapter
            adapter.setOnModelClickListener(this)
            adapter.isAllMarksVisibility(isCheckBoxVisibility)
        }
    }

    override fun onModelClick(i: Int, name: String) {
        val intent = Intent(this, ModelsActivity::class.java)
        // The market path clears the generation saved in FilterMarketActivity and passes the mark
        // through extras, with the check box hidden on the next screen.
        if (fromMarketActivity) {
            FilterMarketActivity.saveFilterModel.generationId = null
            FilterMarketActivity.saveFilterModel.generationName = ""
            intent.putExtra("markId", i)
            intent.putExtra("markName", name)
            intent.putExtra("fromMarketActivity", true)
            intent.putExtra("isCheckBoxVisibility", false)
        } else {
            // This reads the saved markId before it is overwritten below. For example, with saved
            // markId 5, tapping mark 5 forwards filterModel and tapping mark 7 does not.
            if (filterModel != null && FiltersActivity.saveFilterModel.markId == i) {
                intent.putExtra("filterModel", filterModel as ArrayList<BaseFilter>)
            }

            // Choosing a mark also resets the saved model ids and names.
            FiltersActivity.saveFilterModel.markId = i
            FiltersActivity.saveFilterModel.markName = name
            FiltersActivity.saveFilterModel.modelIds_2 = emptyList()
            FiltersActivity.saveFilterModel.modelNames = ""
        }
        startActivity(intent)
    }

    override fun onAllMarksClick() {
        clearModelInfo()
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing FiltersActivity forward and removes the
        // activities above it, and finish closes this screen as well.
        startActivity(Intent(this, FiltersActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    private fun clearModelInfo() {
        // Sets the shared selection to markId -1 with empty names and model ids.
        FiltersActivity.saveFilterModel.markId = -1
        FiltersActivity.saveFilterModel.markName = ""
        FiltersActivity.saveFilterModel.modelIds_2 = emptyList()
        FiltersActivity.saveFilterModel.modelNames = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pending request is cancelled first, then the view is detached from the presenter.
        presenter.cancelLoadMarkList()
        presenter.detachView()
    }

}
