/*
 * Fragment counterpart of the list activity: it shows a presenter-driven list in a RecyclerView,
 * with optional pull-to-refresh and search. The view is inflated in onCreateView and wired in
 * onViewCreated, once its child views exist, and subclasses supply the adapter and presenter.
 * Typing, search actions, scrolling and refreshes go to the presenter, which answers through the
 * ListView methods. Four placeholder overrides share one strategy tagged "placeholder", so Moxy's
 * view state handles them as one group of commands.
 */
package me.pelmetia.moxy.list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.briritia.garledex.R

import kotlinx.android.synthetic.main.layout_recyclerview_search_with_not_found.*

import me.pelmetia.RecyclerScrollListener
import me.pelmetia.errors.ErrorCause
import me.pelmetia.extension.gone
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visibleOrInvisible
import me.pelmetia.moxy.AddToEndSingleByTagStateStrategy

import moxy.MvpAppCompatFragment
import moxy.viewstate.strategy.StateStrategyType

import org.jetbrains.anko.toast

abstract class AbstractListFragment<T, V : ListView<T>> : MvpAppCompatFragment(), ListView<T> {

    abstract val adapter: AbstractAdapter<T, *>

    abstract val presenter: ListPresenter<T, V>

    open val layoutId: Int = R.layout.layout_recyclerview_search_with_not_found

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here rather than in onCreateView so that the synthetic view lookups find the
        // inflated views.
        createRecyclerView()

        // Skipped when the layout has no swipeLayout.
        swipeLayout?.setOnRefreshListener { presenter.updateItems() }
        swipeLayout?.setColorSchemeResources(R.color.colorPrimary)
    }

    override fun searchDisable() {
        searchLayout.gone()
        divider.gone()
    }

    override fun searchEnable() {
        // Consumes every editor action, but only search triggers a query.
        searchInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.searchEvents(v.text.toString())
            }
            true
        }

        searchInput.addTextChangedListener(object : TextWatcher {
            // Fires on each edit, including the clear from searchSend, which sends an empty query.
            override fun afterTextChanged(s: Editable) {
                this@AbstractListFragment.presenter.searchEvents(s.toString())
                searchSend.visibleOrInvisible(s.toString().isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        searchSend.onClick {
            searchInput.setText("")
        }
    }


    private fun createRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // Scrolling calls presenter.loadItems through the listener's callback.
        recyclerView.addOnScrollListener(RecyclerScrollListener({
            presenter.loadItems()
        }))
    }

    override fun setList(items: List<T>) {
        // Full replacement followed by a full redraw.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun updateList() {
        adapter.notifyDataSetChanged()
    }

    override fun stopRefreshing() {
        swipeLayout?.isRefreshing = false
    }

    override fun placeHolderNotFound(idImage: Int, idString: Int) {
        super.placeHolderNotFound(idImage, idString)
        // Drops the handler that placeHolderNotHave may have set on this shared view.
        textNotFoundView.setOnClickListener(null)
    }

    override fun placeHolderNotHave(idImage: Int?, idString: Int) {
        super.placeHolderNotHave(idImage, idString)
        textNotFoundView.onClick {
            // No toast appears if the fragment is detached and activity is null.
            activity?.toast("placeHolderNotHave")
        }
    }

    /**
     * This method and the next three placeholder methods share the "placeholder" tag under one
     * strategy.
     */
    @StateStrategyType(
        value = AddToEndSingleByTagStateStrategy::class,
        tag = "placeholder"
    )
    override fun placeHolderHide() {
        super.placeHolderHide()
    }

    @StateStrategyType(
        value = AddToEndSingleByTagStateStrategy::class,
        tag = "placeholder"
    )
    override fun placeHolderNetwork() {
        super.placeHolderNetwork()
    }

    @StateStrategyType(
        value = AddToEndSingleByTagStateStrategy::class,
        tag = "placeholder"
    )
    override fun placeHolderNotHaveString(string: String?) {
        super.placeHolderNotHaveString(string)
    }

    @StateStrategyType(
        value = AddToEndSingleByTagStateStrategy::class,
        tag = "placeholder"
    )
    override fun placeHolderNotHaveString(exception: ErrorCause) {
        super.placeHolderNotHaveString(exception)
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    override fun openDetailScreen(item: T) {
    }
}
