/*
 * Shows a searchable list of car marks and opens the model screen for the chosen mark.
 * onCreateView attaches the presenter and hides the action bar. onViewCreated then starts the load
 * and sets up the list and search box. showCarMark builds the adapter with the extra row turned
 * off, and search text feeds its filter. Choosing a mark stores its id and name in AddCarFragment
 * and navigates to CarModelFragment. onDestroy cancels the load, detaches, and shows the bar
 * again.
 */
package com.briritia.garledex.mvp.main.car_mark_fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.mvp.main.add_car_fragment.AddCarFragment
import com.briritia.garledex.mvp.main.car_model_fragment.CarModelFragment
import com.briritia.garledex.mvp.main.menu.MainActivity

import kotlinx.android.synthetic.main.fragment_car_mark.*
import org.jetbrains.anko.toast

class CarMarkFragment : Fragment(), CarMarkContract.View,
    CarMarkAdapter.OnModelClickListener {

    private val presenter: CarMarkPresenter = CarMarkPresenter()
    /**
     * Stays uninitialized until the first showCarMark, which is why the search listener checks
     * isInitialized.
     */
    private lateinit var adapter: CarMarkAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        presenter.attachView(this)
        (activity as AppCompatActivity).supportActionBar!!.hide()
        return inflater.inflate(R.layout.fragment_car_mark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts before the adapter exists. showCarMark is what builds the adapter, so a
        // query typed before it arrives is ignored.
        presenter.getCarMark()
        initModelRecycler()
        initSearchView()
        backButtonClick()
    }

    private fun backButtonClick(){
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Clears the shared selection to -1 and an empty name, then opens CarModelFragment with no
     * arguments.
     */
    override fun onAllMarksClick() {
        AddCarFragment.markId = -1
        AddCarFragment.markName = ""

        val navigate: Fragment = CarModelFragment()
        MainActivity.navigateTo(navigate, activity?.supportFragmentManager!!, true)
    }

    private fun initSearchView() {
        // These lookups use the SearchView's internal view ids to recolor its icon, text, hint and
        // close button.
        val searchButton: ImageView =
            (searchView.findViewById(R.id.search_button) as ImageView)
        searchButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_view_white))
        val searchText: EditText = searchView.findViewById(R.id.search_src_text) as EditText
        searchText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        searchText.setHintTextColor(Color.parseColor("#80ffffff"))
        val closeButton: ImageView =
            searchView.findViewById(R.id.search_close_btn) as ImageView
        closeButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))

        // The object implements both the platform and AppCompat listener interfaces, so it fits
        // either SearchView type.
        searchView.setOnQueryTextListener(object :
            android.widget.SearchView.OnQueryTextListener,
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }

            // Every text change, including clearing the box, reruns the filter; an empty query
            // restores the full list.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (this@CarMarkFragment::adapter.isInitialized) {
                    adapter.filter.filter(newText)
                }

                return true
            }

        })
    }

    /**
     * Only the layout and dividers are set here; the adapter is attached later, in showCarMark.
     */
    private fun initModelRecycler() {
        recyclerView_mark.layoutManager = LinearLayoutManager(context)
        recyclerView_mark
            .addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelGetCarMark()
        presenter.detachView()
        (activity as AppCompatActivity).supportActionBar!!.show()
    }

    /**
     * The null checks cover a result that arrives after the view is gone. Each call builds a fresh
     * adapter, which drops any active filter.
     */
    override fun showCarMark(modelList: List<MarksModel>) {

        if(progressBar!=null){
            progressBar.visibility = View.GONE
        }
        adapter = CarMarkAdapter()
        // The cast requires the presenter to pass an actual ArrayList; the adapter then filters
        // that same list in place.
        adapter.setData(modelList as ArrayList<MarksModel>)

        recyclerView_mark?.adapter = adapter

        adapter.setOnModelClickListener(this)
        // With the extra row off, 5 marks give 5 rows and position 0 is the first mark.
        adapter.isAllMarksVisibility(false)
    }

    override fun showError(message: String) {
        progressBar?.visibility = View.GONE
        activity?.toast(message)
    }

    /**
     * The selection is both stored in AddCarFragment and passed to the new CarModelFragment.
     */
    override fun onModelClick(id: Int, name: String) {
        AddCarFragment.markId = id
        AddCarFragment.markName = name

        val navigate: Fragment = CarModelFragment.newInstance(id, name)
        MainActivity.navigateTo(navigate, activity?.supportFragmentManager!!, true)
    }
}
