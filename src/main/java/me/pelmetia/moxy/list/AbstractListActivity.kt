/*
 * Base screen that shows a presenter-driven list in a RecyclerView, with optional pull-to-refresh
 * and a search bar. onCreate inflates the layout and then wires the RecyclerView and the refresh
 * gesture, while subclasses supply the adapter and presenter. User input becomes presenter calls:
 * typing, search actions, scrolling and refreshes. The presenter answers through the ListView
 * methods, where setList and updateList redraw the adapter and the placeholder methods call the
 * inherited versions and adjust the not-found text's click handling.
 */
package me.pelmetia.moxy.list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import me.pelmetia.moxy.BaseActivity

import moxy.viewstate.strategy.StateStrategyType

import org.jetbrains.anko.toast

abstract class AbstractListActivity<T, V : ListView<T>> : BaseActivity(), ListView<T> {

    open val layoutId: Int = R.layout.layout_recyclerview_search_with_not_found

    abstract val adapter: AbstractAdapter<T, *>

    abstract val presenter: ListPresenter<T, V>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before createRecyclerView, because the synthetic view references
        // resolve against it.
        setContentView(layoutId)

        createRecyclerView()

        // swipeLayout is nullable, so a layout without it just skips pull-to-refresh.
        swipeLayout?.setOnRefreshListener { presenter.updateItems() }
        swipeLayout?.setColorSchemeResources(R.color.colorPrimary)
    }

    override fun searchDisable() {
        searchLayout.gone()
        divider.gone()
    }

    override fun searchEnable() {
        // Returns true for every editor action, not only search.
        searchInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.searchEvents(v.text.toString())
            }
            true
        }

        // Clearing the field through searchSend also fires this watcher, so the presenter receives
        // an empty query and the button's visibility is recalculated.
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                this@AbstractListActivity.presenter.searchEvents(s.toString())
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
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The scroll callback asks the presenter for more items.
        recyclerView.addOnScrollListener(RecyclerScrollListener({
            presenter.loadItems()
        }))
    }

    override fun setList(items: List<T>) {
        // Replaces the whole list and redraws everything; updateList only redraws, for items
        // changed in place.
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
        // Removes the click handler that placeHolderNotHave may have attached to the same view.
        textNotFoundView.setOnClickListener(null)
    }

    override fun placeHolderNotHave(idImage: Int?, idString: Int) {
        super.placeHolderNotHave(idImage, idString)
        textNotFoundView.onClick {
            toast("placeHolderNotHave")
        }
    }

    override fun placeHolderHide() {
        super.placeHolderHide()
    }

    override fun placeHolderNetwork() {
        super.placeHolderNetwork()
    }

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
     * Empty, so it does nothing unless a subclass overrides it.
     */
    override fun openDetailScreen(item: T) {
    }
}
