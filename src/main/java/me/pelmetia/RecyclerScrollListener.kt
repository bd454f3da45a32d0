package me.pelmetia

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next portion when scrolling down reaches the last few items of a linear list.
 */
class RecyclerScrollListener(private val loadMore: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward and zero scrolls never ask for more.
        if (dy <= 0) return
        // Other layout managers are ignored.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // With 40 items this fires once the last visible position reaches 35, and again on each
        // later scroll, so loadMore must tolerate repeats.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - THRESHOLD) loadMore()
    }

    private companion object {
        const val THRESHOLD = 5
    }
}
