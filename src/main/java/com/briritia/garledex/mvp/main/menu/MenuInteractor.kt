/*
 * Feeds the menu presenter by delegating to the account and preferences repositories that Dagger
 * injects at construction. Most methods pass a repository result straight through. getEnableSound
 * chooses between stored user info and a preference. getUserData turns the fetched user info into
 * a MenuSettingsModel inside a coroutine.
 */
package com.briritia.garledex.mvp.main.menu

import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.menu.models.MenuSettingsModel
import com.briritia.garledex.data.models.PopupsRes
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class MenuInteractor : MenuContract.Interactor {

    @Inject
    lateinit var repository: IAccountRepository
    @Inject
    lateinit var preferencesRepository: IPreferencesRepository

    /**
     * Injecting in init sets both lateinit fields before any method can read them.
     */
    init { DaggerUtils.menuComponent.inject(this) }

    override fun checkAuth(): CheckAuthRes = repository.checkAuth()

    override fun getEnableSound(): Boolean {
        val lastUserInfo = repository.getLastUserInfo()
        // Stored user info wins whenever it exists, even when its deviceNotify is null; in that
        // case the result is false, not the preference value.
        return (if (lastUserInfo != null) lastUserInfo.deviceNotify else preferencesRepository.getEnableSound()) ?: false
    }

    override fun saveNewUserInfo(userInfo: UserInfoResponseModel) = preferencesRepository.writeUserInfo(userInfo)

    override fun resetNewAdsCounter() { preferencesRepository.setCountOfNewAds(0) }

    override fun getQuestion(): QuestionModel = repository.getQuestion()

    override fun getPopups(): PopupsRes = repository.getPopups()

    override fun closePopup(type: Int) = repository.closePopup(type)

    /**
     * Result.of turns any Exception in the block into a failure value instead of failing the
     * Deferred, including one thrown by a null !!, a too-short substring or a non-numeric toLong.
     */
    override fun getUserData(): Deferred<Result<MenuSettingsModel, Exception>> = GlobalScope.async {
        Result.of {
            val userInfo = repository.getUserInfo()

            // strip the 6-char prefix and 2-char suffix around the epoch millis
            val time = userInfo.tarifEndDate!!.substring(6, userInfo.tarifEndDate.length - 2).toLong() - System.currentTimeMillis()
            // Keeps the largest whole unit and drops the rest: 51 hours gives toDays 2, 90 minutes
            // gives toHours 1, and 30 seconds gives 0 minutes. A past end date gives 0. Only the
            // number reaches the string; the unit is not kept.
            val endTariff = (
                    if (time > 0) {
                        if (time >= 1000 * 60 * 60 * 24) TimeUnit.MILLISECONDS.toDays(time)
                        else if (time >= 1000 * 60 * 60) TimeUnit.MILLISECONDS.toHours(time)
                        else TimeUnit.MILLISECONDS.toMinutes(time)
                    } else 0
            ).toString()

            MenuSettingsModel(
                userInfo.id,
                endTariff,
                userInfo.tarifPremodCount!!,
                userInfo.phone!!,
                userInfo.showImage!!,
                userInfo.tarifCheckCount,
                userInfo.isFreeTarif,
                userInfo.minVersionForAndroid,
                userInfo.actionButton
            )
        }
    }
}
