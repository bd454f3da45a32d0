/*
 * Serves the search screen by delegating to the account and filter repositories inherited from
 * SearchBaseInteractor, plus injected login utilities and preferences. Synchronous setters call
 * the account repository and throw ErrorCause when its result reports failure. Asynchronous
 * methods run the repository call inside GlobalScope.async, and Result.of turns any exception into
 * a failure value instead of throwing it. Injection happens in init, so the lateinit fields are
 * set before any method can run.
 */
package com.briritia.garledex.mvp.main.search

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.data.loginUtils.ILoginUtils
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor
import com.github.kittinunf.result.Result

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import me.pelmetia.errors.ErrorCause

class SearchInteractor : SearchBaseInteractor(), SearchContract.Interactor {

    @Inject
    lateinit var loginUtils: ILoginUtils

    @Inject
    lateinit var preferenceRepository: IPreferencesRepository


    init {
        DaggerUtils.searchComponent.inject(this)
    }

    /**
     * Reads the last cached user info without a new request; a missing record or a null
     * deviceNotify both give false.
     */
    override fun getEnableSound(): Boolean =  accountRepository.getLastUserInfo()?.deviceNotify ?: false

    override fun getMyFiltersSync(): List<Data> {
        return filtersRepository.getMyFilters()
    }

    override fun getAllFilters(): List<AllFiltersModel> {
        return filtersRepository.getAllFilters()
    }

    override fun getSettingsSync(): UserInfoResponseModel {
        return accountRepository.getUserInfo()
    }

    override fun getBlockedCar(): List<BlockedCarsModel> {
        return accountRepository.getBlockedCars()
    }


    override fun setSoundEnable(status: Boolean) {
        val result = accountRepository.setDeviceNotify(status)
        // A failed result stops here, so the device token is resent only after the server accepts
        // the new notify setting.
        if(!result.success)
            throw ErrorCause(result.message!!)
        loginUtils.resendDeviceToken()
        // Refreshes the cached user info on the server side state
        accountRepository.getUserInfo()
    }

    override fun setDiffMode(status: Boolean) {
        val result = accountRepository.setDiffMode(status)
        if(!result.success)
            throw ErrorCause(result.message!!)
    }

    override fun setShowImage(show: Boolean) {
        val result = accountRepository.setShowImage(show)
        if(!result.success)
            throw ErrorCause(result.message!!)
        // The local preference is written only after the server accepts the change, which keeps
        // both copies in step.
        preferenceRepository.setShowImage(show)
    }

    override fun showSetOnlyActual(show: Boolean) {
        val result = accountRepository.setOnlyActual(show)
        if(!result.success)
            throw ErrorCause(result.message!!)
    }

    override fun deleteFilter(filterId: Int): Deferred<Result<BaseModel, Exception>> = GlobalScope.async {
        // Callers must await the Deferred and check the Result, because exceptions from
        // deleteFilter are captured rather than thrown.
        Result.of { filtersRepository.deleteFilter(filterId) }
    }

    override fun getMyFilters(): Deferred<Result<List<Data>, Exception>> = GlobalScope.async {
        Result.of {
            filtersRepository.getMyFilters()
        }
    }

    override fun setEnabledFilters(filters: List<Int>): Deferred<Result<BaseModel, Exception>> = GlobalScope.async {
        Result.of {
            val result = filtersRepository.setEnabledFilters(filters)
            // The stored minimum id is reset to -1 only when setEnabledFilters returned without
            // throwing.
            preferenceRepository.writeLastMinId(-1)
            result
        }
    }

    override fun getSettings(): Deferred<Result<UserInfoResponseModel, Exception>> = GlobalScope.async {
        Result.of {
            val info = accountRepository.getUserInfo()
            // A null showImage from the server is stored locally as true.
            preferenceRepository.setShowImage(info.showImage ?: true)
            info
        }
    }
}
