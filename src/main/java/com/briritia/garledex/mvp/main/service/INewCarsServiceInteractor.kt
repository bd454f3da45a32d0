/*
 * Declares what the new-cars service needs: an asynchronous car fetch for an optional minimum id,
 * and reading and storing that id.
 */
package com.briritia.garledex.mvp.main.service

import com.briritia.garledex.data.filters.models.CarsResponseModel
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred

interface INewCarsServiceInteractor {
    fun getCars(minId: Int?): Deferred<Result<CarsResponseModel, Exception>>
    fun getMinId(): Int?
    fun writeLastMinId(minId: Int)
}
