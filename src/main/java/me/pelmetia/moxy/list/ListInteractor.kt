package me.pelmetia.moxy.list

import com.github.kittinunf.result.Result

import kotlinx.coroutines.Deferred

interface ListInteractor<T> {
    /**
     * Page numbers start at 0; an empty successful list means no more pages.
     */
    fun getItems(page: Int): Deferred<Result<List<T>, Exception>>
}
