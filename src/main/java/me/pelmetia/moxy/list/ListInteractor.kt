package me.pelmetia.moxy.list

import com.github.kittinunf.result.Result

import kotlinx.coroutines.Deferred

interface ListInteractor<T> {
    /**
     * Page numbers start at 0; an empty successful list means no more pages. The query is the
     * search text, or null when none is typed.
     */
    fun getItems(page: Int, query: String?): Deferred<Result<List<T>, Exception>>
}
