package com.briritia.garledex.mvp.main.search.adapter.scrollListener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the last rows come into view. After a request it waits until the
 * list grows before asking again, so one page is requested once; a list that shrinks (reloaded)
 * starts the count over. onHeaderInvisible reports when the first row leaves or re-enters the view.
 */
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    /**
     * This is how many rows before the end trigger a load. With 40 items, the load fires once the
     * last visible position reaches 36.
     */
    private val visibleThreshold = 5
    private var currentPage = 0
    private var previousTotalItemCount = 0
    /**
     * Starting true means nothing is requested until the first page has grown the list.
     */
    private var loading = true
    private var headerInvisible = false

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    abstract fun onHeaderInvisible(visible: Boolean)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Position -1 (no rows) and 0 both count as the first row being visible.
        val invisible = layoutManager.findFirstVisibleItemPosition() > 0
        if (invisible != headerInvisible) {
            headerInvisible = invisible
            onHeaderInvisible(invisible)
        }

        val totalItemCount = layoutManager.itemCount
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            // An emptied list waits for its first page. A shorter list that is not empty may ask
            // for the next page at once.
            loading = totalItemCount == 0
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold > totalItemCount) {
            // The page counter restarts at 1 after the list shrinks.
            currentPage++
            loading = true
            onLoadMore(currentPage, totalItemCount, recyclerView)
        }
    }
}
