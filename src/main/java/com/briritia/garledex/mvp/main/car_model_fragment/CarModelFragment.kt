/*
 * Shows the models of one car mark in a searchable list and passes the chosen model on to the
 * add-car screen. newInstance stores the mark id and name as arguments, and onViewCreated reads
 * them back before it sets up the search box, the back button and the list, and asks the presenter
 * for models. The presenter reads the mark id through getMarkId and answers with showModelList or
 * showError. onCreateView attaches the presenter and hides the action bar, and onDestroy undoes
 * both after cancelling the request.
 */
package com.briritia.garledex.mvp.main.car_model_fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.mvp.main.add_car_fragment.AddCarFragment
import com.briritia.garledex.mvp.main.car_mark_fragment.CarMarkFragment
import com.briritia.garledex.mvp.main.menu.MainActivity
import kotlinx.android.synthetic.main.fragment_car_model.*
import me.pelmetia.extension.gone
import me.pelmetia.extension.onClick
import org.jetbrains.anko.toast

class CarModelFragment : Fragment(), CarModelContract.View,
    CarModelAdapter.OnModelClickListener {

    /**
     * Created only when the model list arrives, so other code must check isInitialized before
     * using it.
     */
    private lateinit var adapter: CarModelAdapter
    private val presenter = CarModelPresenter()
    private var markName = "default"
    private var markId = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attaching here, before onViewCreated calls getModelList, matters because the presenter
        // dereferences its view with !! when it builds the request.
        presenter.attachView(this)
        (activity as AppCompatActivity).supportActionBar!!.hide()
        return inflater.inflate(R.layout.fragment_car_model, container, false)
    }

    /**
     * Builds a new adapter for each result. The cast needs the list to be an ArrayList at runtime,
     * or it throws ClassCastException.
     */
    override fun showModelList(modelList: List<CarModel>) {
        progressBar.visibility = View.GONE
        adapter = CarModelAdapter()
        adapter.setData(modelList as ArrayList<CarModel>)
        recyclerView_models.adapter = adapter
        adapter.setOnItemClickListener(this)
        adapter.setCheckBoxVisibility(false)
    }

    override fun showError(message: String) {
        // Both calls are null-safe, so an error that arrives after the view or activity is gone
        // only skips the UI update.
        progressBar?.visibility = View.GONE
        activity?.toast(message)
    }

    /**
     * Returns 0 until onViewCreated has read the arguments.
     */
    override fun getMarkId(): Int {
        return markId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws unless the fragment was built by newInstance or given both keys, and markName
        // must not be null.
        markId = arguments!!.getInt("markId")
        markName = arguments!!.getString("markName")!!
        initSearchView()
        backButtonClick()
        // The request is enqueued and its callback runs later on the main thread, so
        // initRecyclerModel has set the layout manager before showModelList runs.
        presenter.getModelList()
        initRecyclerModel()
    }

    private fun backButtonClick() {
        backButton.onClick {
            activity?.onBackPressed()
        }
    }

    private fun initSearchView() {
        searchView.findViewById<ImageView>(R.id.search_button)
            .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_view_white))
        val editText = searchView.findViewById<EditText>(R.id.search_src_text)
        editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        editText.setHintTextColor(Color.parseColor("#80ffffff"))

        val closeIc = searchView.findViewById<ImageView>(R.id.search_close_btn)
        closeIc.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        // Implements both the platform and AndroidX listener interfaces, so the object fits either
        // SearchView type.
        searchView.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener,
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Search is backed by the adapter, which is assigned only once the model list
                // arrives, so typing before that is not filtered.
                if (::adapter.isInitialized) adapter.filter.filter(newText)
                // True marks the text change as handled, and the submit handler below returns
                // false so the SearchView keeps its default submit behaviour.
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

        })
    }

    /**
     * Reverses onCreateView: the pending request is cancelled, the presenter is released and the
     * action bar is shown again.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelGetModelList()
        presenter.detachView()
        (activity as AppCompatActivity).supportActionBar!!.show()
    }

    override fun onAllModelsClick() {

    }

    private fun initRecyclerModel() {
        recyclerView_models.layoutManager = LinearLayoutManager(context)
        recyclerView_models.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        imgDone.gone()
    }

    /**
     * The choice goes to AddCarFragment through its companion fields, not arguments, and a null
     * modelId throws. The add-car screen replaces this one without a back-stack entry.
     */
    override fun onModelClick(modelId: Int?, modelName: String) {
        AddCarFragment.modelId = modelId!!
        AddCarFragment.modelName = modelName
        val newFragment = AddCarFragment()
        MainActivity.navigateTo(
            newFragment,
            activity!!.supportFragmentManager, addToBackStack = false
        )
        // A missing activity becomes an explicit NullPointerException. The pop runs only when
        // there is a back stack, and it targets the entry named by CarMarkFragment's simple class
        // name.
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: throw NullPointerException()) > 0) {
            // 1 = POP_BACK_STACK_INCLUSIVE: also removes the mark screen itself
            activity?.supportFragmentManager?.popBackStack(CarMarkFragment().javaClass.simpleName, 1)
        }
    }

    override fun removeItem(modelId: Int?, modelName: String) {
    }

    companion object {
        /**
         * The keys written here are the same ones onViewCreated reads.
         */
        fun newInstance(mark_id: Int, markName: String): CarModelFragment {
            val bundle = Bundle()
            bundle.putInt("markId", mark_id)
            bundle.putString("markName", markName)
            val fragment = CarModelFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
