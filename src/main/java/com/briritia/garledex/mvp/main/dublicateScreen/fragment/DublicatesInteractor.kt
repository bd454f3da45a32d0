/*
 * Fetches duplicates of a car from the injected filters repository as a deferred result. Injection
 * runs in init, so filterRepository is set before loadDuplicates can be called.
 */
package com.briritia.garledex.mvp.main.dublicateScreen.fragment

import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor
import com.github.kittinunf.result.Result

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class DublicatesInteractor : SearchBaseInteractor() {

    @Inject
    lateinit var filterRepository: IFiltersRepository

    init {
        DaggerUtils.appComponent.inject(this)
    }

    /**
     * GlobalScope ties the job to no screen's lifecycle; Result.of turns a thrown Exception into a
     * failure value.
     */
    fun loadDuplicates(carID: Int): Deferred<Result<List<Car>, Exception>> = GlobalScope.async {
        Result.of {
            filterRepository.getDuplicates(carID)
        }
    }
}
