/*
 * Shows the regions screen, with a search box and a back button, and opens the cities screen when
 * a region is picked. The presenter is attached when the view is created and is asked for regions
 * once the view exists. It answers through showRegionsList, which builds a fresh adapter with
 * checkboxes hidden, or through showError. A tapped row becomes checked in the adapter, which
 * calls onRegionsClick. That call stores the region in AddCarFragment's companion fields and
 * navigates on. The action bar is hidden while this fragment lives and shown again in onDestroy.
 */
package com.briritia.garledex.mvp.main.regions_fragment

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
import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.mvp.main.add_car_fragment.AddCarFragment
import com.briritia.garledex.mvp.main.cities_fragment.CitiesFragment
import com.briritia.garledex.mvp.main.menu.MainActivity
import org.jetbrains.anko.toast

class RegionsFragment : Fragment(), RegionsContract.View,
    RegionsAdapter.OnRegionsItemClickListener{

    private val presenter = RegionsPresenter()
    /**
     * Created only when showRegionsList runs, so code that may run earlier must check
     * isInitialized.
     */
    private lateinit var adapter: RegionsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        presenter.attachView(this)
        (activity as AppCompatActivity).supportActionBar!!.hide()
        return inflater.inflate(R.layout.fragment_regions, container, false)
    }

    /**
     * The layout manager and divider are set before the presenter is asked for data, so the list
     * can show as soon as results arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRegionsRecycler()
        initSearchView()
        onBackButtonClick()
        presenter.getRegions()
    }

    private fun onBackButtonClick() {
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun initSearchView() {
        val searchView = requireView().findViewById<SearchView>(R.id.searchView)
        searchView.findViewById<ImageView>(R.id.search_button).setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_search_view_white
            )
        )
        searchView.findViewById<EditText>(R.id.search_src_text)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        searchView.findViewById<EditText>(R.id.search_src_text).setHintTextColor(Color.parseColor("#80ffffff"))
        searchView.findViewById<ImageView>(R.id.search_close_btn)
            .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))

        // The listener object implements both SearchView listener interfaces, and the androidx
        // SearchView uses it as its own type.
        searchView.setOnQueryTextListener(
        object : android.widget.SearchView.OnQueryTextListener,
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Filters on every text change; text typed before the regions arrive filters
                // nothing.
                if (::adapter.isInitialized) adapter.filter.filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }
        })
    }

    private fun initRegionsRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView_regions).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView_regions).addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    /**
     * The null-view check drops results that arrive after the view is destroyed. The list must be
     * an ArrayList, or the cast to it below throws.
     */
    override fun showRegionsList(regionsList: List<RegionsModel>) {
        if (view == null) return
        adapter = RegionsAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView_regions).adapter = adapter
        adapter.setOnItemClickListener(this)
        // With checkboxes hidden the adapter adds no header row, and the done button is hidden as
        // well.
        adapter.isCheckBoxVisible(false)
        requireView().findViewById<ImageView>(R.id.imgDone).visibility = View.GONE
        adapter.setData(regionsList as ArrayList<RegionsModel>)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun showError(message: String) {
        if (view == null) return
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        activity?.toast(message)
    }


    /**
     * Called by the adapter when a row becomes checked. It saves the region name and id in
     * AddCarFragment's shared fields and then opens CitiesFragment through
     * MainActivity.navigateTo.
     */
    override fun onRegionsClick(regionsId: Int, regionsName: String) {
        AddCarFragment.REGION_NAME = regionsName
        AddCarFragment.REGIONS_ID = regionsId
        val fragment = CitiesFragment()
        MainActivity.navigateTo(fragment, activity?.supportFragmentManager!!, true)
    }

    /**
     * Unchecking a region needs no action on this screen.
     */
    override fun removeItem(regionsId: Int, regionsName: String) {

    }

    /**
     * The header row only exists with checkboxes visible, which this screen never sets, so this is
     * never called here.
     */
    override fun onAllRegionClick() {

    }

    override fun onRegionsClick(item: RegionsModel) {
    }

    /**
     * Shows the action bar again, since onCreateView hid it.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as AppCompatActivity).supportActionBar!!.show()
    }
}
