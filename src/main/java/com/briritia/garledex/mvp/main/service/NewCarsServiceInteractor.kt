/*
 * Connects the new-cars service to two repositories taken from the Dagger app component. The last
 * minimum id is read and written through the preferences repository. A fresh car list is fetched
 * through the filters repository on a background coroutine.
 */
package com.briritia.garledex.mvp.main.service

import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.models.CarsResponseModel
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class NewCarsServiceInteractor: INewCarsServiceInteractor {

    val filtersRepository: IFiltersRepository = DaggerUtils.appComponent.filtersRepository()
    val preferencesRepository: IPreferencesRepository = DaggerUtils.appComponent.preferencesRepository()


    override fun getMinId(): Int? {
        // A stored value of zero or below is reported as null, so callers see it as no id yet.
        return preferencesRepository.readLastMinId().takeIf { it > 0 }
    }

    override fun writeLastMinId(minId: Int) {
        preferencesRepository.writeLastMinId(minId)
    }

    override fun getCars(minId: Int?): Deferred<Result<CarsResponseModel, Exception>> {
        return GlobalScope.async {
            // An exception thrown by loadFreshCars becomes a failure Result instead of escaping
            // the coroutine.
            Result.of { filtersRepository.loadFreshCars(minId) }
        }
    }

}
