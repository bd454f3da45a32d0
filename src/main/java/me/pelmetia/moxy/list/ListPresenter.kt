/*
 * Loads a paged, searchable list from the interactor into the shared items list and pushes list
 * and placeholder state to the view. updateItems resets paging and reloads from page 0, and
 * searchEvents calls it once typing pauses. A generation counter drops responses from loads begun
 * before a reset, and two flags stop overlapping requests and requests past the last page.
 */
package me.pelmetia.moxy.list

import android.os.Handler

import com.github.kittinunf.result.Result

import me.pelmetia.errors.ErrorCause
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import me.pelmetia.extension.set

import moxy.InjectViewState
import moxy.MvpPresenter

import retrofit2.HttpException

@InjectViewState
abstract class ListPresenter<T, V : ListView<T>>(protected open val interactor: ListInteractor<T>) : MvpPresenter<V>() {
    private var isLoading: Boolean = false
    // Set once a page comes back empty, so no further pages are requested
    private var isAllLoading: Boolean = false
    private var pageCount: Int = 0
    private var query: String? = null
    protected var items: MutableList<T> = mutableListOf()
    // Bumped on every reset so responses from earlier loads are discarded
    private var loadGeneration: Int = 0

    /**
     * Starts the first load and gives the view the list that loads will fill.
     */
    init {
        loadItems()
        viewState.setList(items)
    }

    private val handlerForSearch = Handler()

    fun searchEvents(query: String) {
        // Trims the text and turns blank text into null, so "  " searches with no query while "
        // cat " searches "cat".
        this.query = if (query.trim().isBlank()) null else query.trim()
        // Debounce: reload only after typing pauses
        handlerForSearch.removeCallbacksAndMessages(null)
        handlerForSearch.postDelayed({
            updateItems()
        }, 400)
    }

    protected open fun onLoadItems() {
        viewState.updateList()
    }

    fun loadItems() {
        launchUI {
            // Skips while a load is running, or after an empty page has ended paging.
            if (isLoading || isAllLoading) return@launchUI
            isLoading = true
            val generation = loadGeneration
            val request = interactor.getItems(pageCount, query)
            val result = request.await()
            // A response from before a reset changes nothing; updateItems has already cleared
            // isLoading.
            if (generation != loadGeneration) return@launchUI
            when (result) {
                is Result.Success -> {
                    val items = result.value
                    isLoading = false
                    viewState.stopRefreshing()
                    // With pageCount 2, a page of 20 items is appended and the next load asks for
                    // page 3; an empty page leaves pageCount at 2 and ends paging.
                    if (items.isNotEmpty()) {
                        this@ListPresenter.items.addAll(items)
                        pageCount++
                        onLoadItems()
                    } else isAllLoading = true
                    // The placeholder follows the whole list, not just this page.
                    if (this@ListPresenter.items.isNotEmpty()) viewState.placeHolderHide() else viewState.placeHolderNotHave()
                }
                is Result.Failure -> {
                    val e = result.error
                    e.printStackTrace()
                    isLoading = false
                    val errorCause = ErrorCause.createErrorCause(e)
                    // HTTP errors show a code-and-message placeholder even over loaded items; a
                    // null code leaves only a newline before the message.
                    if (e is HttpException) {
                        viewState.placeHolderNotHaveString((errorCause.httpCode?.toString()?:"") + "\n" + errorCause.message)
                    } else if (items.isEmpty()) {
                        if (errorCause.isConnectException) viewState.placeHolderNetwork()
                        else viewState.placeHolderNotHaveString(errorCause)
                    } else {
                        showMessage(viewState, e)
                    }
                    viewState.stopRefreshing()
                }
            }
        }
    }

    /**
     * The generation bump and the cleared isLoading must come before loadItems, or its guard would
     * skip the reload.
     */
    fun updateItems() {
        this.pageCount = 0
        this.items.clear()
        isAllLoading = false
        loadGeneration++
        isLoading = false
        viewState.updateList()
        // A load still in flight is discarded when it returns, so only this reload fills the list.
        loadItems()
    }

    open fun openItem(item: T) {
        viewState.openDetailScreen(item)
    }

    open fun updateItem(item: T) {
        this.items.set(item)
        viewState.updateList()
    }
}
