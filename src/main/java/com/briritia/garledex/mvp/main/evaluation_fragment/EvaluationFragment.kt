/*
 * Shows a paged list of car evaluations and sends each tap to the screen that matches the
 * evaluation's state. On view creation it attaches to EvaluatePresenter, reads the hasShop
 * argument, builds the adapter and asks for the first page. The presenter answers through
 * showEvaluateHistoryList or showError. Each page is added both to the adapter and to
 * evaluateModel, which card clicks index by adapter position, so the two lists must stay in step.
 * currentPage is an item offset: a refresh resets it with both lists, and reaching the end of the
 * list raises it by 30.
 */
package com.briritia.garledex.mvp.main.evaluation_fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateModel
import com.briritia.garledex.data.filters.models.EvaluateStatusesRes
import com.briritia.garledex.mvp.main.add_car_evaluate.AddCarEvaluateActivity
import com.briritia.garledex.mvp.main.complete_evaluate_activity.CompleteEvaluateActivity
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import com.briritia.garledex.mvp.main.search.adapter.scrollListener.EndlessRecyclerViewScrollListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlinx.android.synthetic.main.fragment_evaluation.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.setRefresh
import me.pelmetia.extension.visible

import org.jetbrains.anko.toast

class EvaluationFragment : Fragment(R.layout.fragment_evaluation), EvaluateContract.View,
    EvaluateAdapter.OnEvaluateCardClickListener {
    /**
     * Returns the item offset, not a page number: 0 at first, then 30, 60 and so on after each
     * load-more.
     */
    override val skipCount: Int get() {
        return currentPage
    }

    private lateinit var adapter: EvaluateAdapter

    /**
     * Holds a count of items already requested, despite its name.
     */
    var currentPage: Int = 0
    private var hasShop: Boolean = false
    val presenter = EvaluatePresenter()
    /**
     * Mirrors the adapter's contents so a clicked card's flags can be looked up.
     */
    private var evaluateModel: ArrayList<EvaluateModel> = arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches before any request, so the presenter has a view to answer to.
        presenter.attachView(this)
        this.hasShop = arguments?.getBoolean("hasShop") ?: false
        adapter = EvaluateAdapter(hasShop)
        // The button stays hidden until the first list response calls fab.show().
        view.findViewById<FloatingActionButton>(R.id.fab).hide()
        initRecyclerView()
        onFABClick()
        onSwipeRefreshLayout()
        presenter.getEvaluateHistoryList()
    }

    private fun onSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener {
            // Resets the offset and both lists together before reloading, so page one is not
            // appended after old items.
            currentPage = 0
            adapter.clearData()
            evaluateModel.clear()
            progressBar.visible()
            presenter.getEvaluateHistoryList()
        }
        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        )
    }

    private fun onFABClick() {
        fab.setOnClickListener {
            startActivity(
                Intent(context, AddCarEvaluateActivity::class.java).putExtra("hasShop", hasShop)
            )
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Dividers are added only in the hasShop mode.
        if (hasShop) {
            val decorator = DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
            recyclerView.addItemDecoration(decorator)
        }
        recyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Ignores the page argument and steps the offset by a fixed 30, so the second
                // request skips 30 items.
                currentPage += 30
                presenter.getEvaluateHistoryList()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down hides the button. Scrolling up or dy == 0 shows it.
                if (dy > 0) {
                    requireView().findViewById<FloatingActionButton>(R.id.fab).hide()
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.fab).show()
                }
            }

            override fun onHeaderInvisible(visible: Boolean) {
            }
        })

        adapter.setOnItemClickListener(this)
    }

    override fun onEvaluateCardClick(evaluateId: Int, adapterPosition: Int) {
        // adapterPosition is used as an index into evaluateModel, which holds the items of every
        // page loaded since the last refresh.
        val evaluate = evaluateModel.get(adapterPosition)
        // The order of branches decides the screen. Without a shop, a processed evaluation goes to
        // completion. With a shop it goes to inspection unless it is completed or needs agreement.
        // Anything with no flag set opens the add screen in edit mode.
        val intent = if (!hasShop && evaluate.isProcessed) {
            Intent(requireContext(), CompleteEvaluateActivity::class.java)
                .putExtra("evaluateId", evaluateId)
                .putExtra("hasShop", hasShop)
        } else if (evaluate.isCompleted || evaluate.needAgree) {
            Intent(requireContext(), CompleteEvaluateActivity::class.java)
                .putExtra("evaluateId", evaluateId)
                .putExtra("hasShop", hasShop)
        } else if (evaluate.isProcessed || evaluate.startInspection) {
            Intent(requireContext(), InspectionActivity::class.java)
                .putExtra("evaluateId", evaluateId)
                .putExtra("hasShop", hasShop)
        } else {
            Intent(requireContext(), AddCarEvaluateActivity::class.java)
                .putExtra("evaluateId", evaluateId)
                .putExtra("editEvaluate", true)
                .putExtra("hasShop", hasShop)
        }
        startActivity(intent)
    }

    override fun onVinCopyClick(vin: String) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText(vin, vin)
        clipboard!!.setPrimaryClip(clip)
        activity?.toast("Скопировано в буфер обмена")
    }

    override fun setEvaluateStatuses(body: List<EvaluateStatusesRes>) {
        // Passes the status list to the adapter after each non-empty page.
        adapter.setStatusColor(body as ArrayList<EvaluateStatusesRes>)
    }

    override fun showEvaluateHistoryList(items: List<EvaluateModel>) {
        progressBar.gone()
        tv_error_message.gone()
        swipeRefreshLayout.setRefresh(false)
        fab.show()

        // An empty reply shows "no evaluations" only when nothing has loaded yet. An empty page
        // after earlier pages leaves the list untouched.
        if (items.isNotEmpty()) {
            evaluateModel.addAll(items)
            adapter.setData(items)
            // Statuses are requested again after every non-empty page.
            presenter.getEvaluateStatuses()
        } else if (evaluateModel.isEmpty()) {
            tv_error_message.visible()
            tv_error_message.text = "Оценок нет"
        }
    }

    /**
     * Items already loaded stay in place, and the message is shown alongside them.
     */
    override fun showError(message: String) {
        tv_error_message.visible()
        tv_error_message.text = message
        progressBar.gone()
        swipeRefreshLayout.setRefresh(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches in onDestroy, so the presenter keeps its view until the fragment itself is
        // destroyed.
        presenter.detachView()
    }

    companion object {
        /**
         * Stores hasShop in the arguments, where onViewCreated reads it back. A fragment built
         * without this factory falls back to false.
         */
        fun newInstance(hasShop: Boolean): EvaluationFragment {
            val bundle = Bundle()
            bundle.putBoolean(
                "hasShop",
                hasShop
            )
            val evaluationFragment = EvaluationFragment()
            evaluationFragment.arguments = bundle
            return evaluationFragment
        }
    }
}
