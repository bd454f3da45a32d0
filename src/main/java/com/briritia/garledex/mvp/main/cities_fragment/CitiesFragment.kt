/*
 * Shows the cities of the region chosen earlier and lets the user filter the list and pick one.
 * When the view is created it wires up the back button, the list and the search field, then asks
 * CitiesPresenter to load cities; the presenter answers through showCitiesList or showError. The
 * adapter is only built once data arrives, so search input is ignored until then. Picking a city
 * writes it into fields on AddCarFragment's class and navigates there. The action bar is hidden
 * for this screen and shown again in onDestroy.
 */
package com.briritia.garledex.mvp.main.cities_fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.add_car_fragment.AddCarFragment
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.regions_fragment.RegionsFragment
import org.jetbrains.anko.toast

class CitiesFragment : Fragment(), CitiesContract.View, CitiesAdapter.OnCitiesItemClickListener {

    /**
     * Created with the fragment and attached to this view in onCreateView, which runs before the
     * getCities call in onViewCreated.
     */
    private val presenter = CitiesPresenter()
    /**
     * Only assigned when a city list arrives, so any use before that must check isInitialized.
     */
    private lateinit var adapter: CitiesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.attachView(this)
        (activity as AppCompatActivity).supportActionBar!!.hide()
        // Reuses the regions layout, so the view ids below are named after regions.
        return inflater.inflate(R.layout.fragment_regions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBackButtonClick()
        initCitiesRecycler()
        initSearchView()
        presenter.getCities()
    }

    private fun onBackButtonClick() {
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun initSearchView() {
        // The SearchView's inner icon, text field and close button are looked up by their ids and
        // tinted white.
        val searchButton: ImageView = requireView().findViewById<SearchView>(R.id.searchView)
            .findViewById(R.id.search_button)
        searchButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_view_white))
        val searchInput: EditText = requireView().findViewById<SearchView>(R.id.searchView)
            .findViewById(R.id.search_src_text)
        searchInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<SearchView>(R.id.searchView).queryHint = context?.resources?.getString(R.string.cities_search_text)
        searchInput.setHintTextColor(Color.parseColor("#80ffffff"))

        val closeButtonSearchView: ImageView = requireView().findViewById<SearchView>(R.id.searchView)
            .findViewById<ImageView>(R.id.search_close_btn)
        closeButtonSearchView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener,
            android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to the SearchView's default handling, because
                // filtering already happens on every change.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Text typed before the list has loaded is dropped; after that, the adapter's
                // filter runs on each change.
                if (::adapter.isInitialized) adapter.filter.filter(newText)
                return true
            }
        })
    }

    private fun initCitiesRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView_regions).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView_regions).addItemDecoration(
            DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun showCitiesList(regionsList: List<BaseFilter>) {
        // A response can arrive after the view is destroyed, so the update is skipped in that
        // case.
        if (view == null) return
        // Each call builds a new adapter, which replaces any earlier one along with its filter
        // state.
        adapter = CitiesAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView_regions).adapter = adapter
        adapter.setOnItemClickListener(this)
        // A city is picked with a single tap, so the checkboxes and the done button stay hidden.
        adapter.setCheckBoxVisibility(false)
        requireView().findViewById<ImageView>(R.id.imgDone).visibility = View.GONE
        adapter.setData(regionsList as ArrayList<BaseFilter>)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun showError(message: String) {
        if (view == null) return
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        activity?.toast(message)
    }

    override fun getRegionId(): List<Int> {
        // Wraps the one region id stored on AddCarFragment in a list, which the presenter sends
        // with the cities request.
        return listOf(AddCarFragment.REGIONS_ID)
    }

    override fun onCitiesClick(cityId: Int, cityName: String) {
        AddCarFragment.CITY_ID = cityId
        AddCarFragment.CITY_NAME = cityName
        val addCarFragment = AddCarFragment()
        MainActivity.navigateTo(addCarFragment, activity?.supportFragmentManager!!, false)
        // After AddCarFragment is shown, this pops back to the entry named after RegionsFragment's
        // simple class name. Flag 1 is POP_BACK_STACK_INCLUSIVE, so that entry and everything
        // above it are removed.
        if (activity?.supportFragmentManager?.backStackEntryCount!! > 0) {
            activity?.supportFragmentManager?.popBackStack(
                RegionsFragment().javaClass.simpleName,
                1
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as AppCompatActivity).supportActionBar!!.show()
    }

    override fun removeItem(cityId: Int, cityName: String) {
    }
}
