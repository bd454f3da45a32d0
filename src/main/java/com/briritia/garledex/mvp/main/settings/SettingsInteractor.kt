/*
 * Runs the settings screen's account operations on background coroutines. Each one wraps its work
 * in a Result, so the caller awaits a Deferred and gets either a value or the caught exception.
 * The account repository comes from the settings Dagger component and carries every read and
 * write.
 */
package com.briritia.garledex.mvp.main.settings

import com.briritia.garledex.R
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.settings.models.SettingsModel
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.pelmetia.errors.ErrorCause

class SettingsInteractor : SettingsContract.Interactor {

    @Inject lateinit var accountRepository : IAccountRepository

    init {
        // Injection runs in init, so accountRepository is set before any method can use it.
        DaggerUtils.settingsComponent.inject(this)
    }

    override fun getSettings(): Deferred<Result<SettingsModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                val userInfoModel = accountRepository.getUserInfo()

                return@of SettingsModel(userInfoModel)
            }
        }
    }

    override fun setSettings(data: SettingsModel, timeZoneId: Int?): Deferred<Result<Boolean, Exception>> {
        return GlobalScope.async {
            Result.of<Boolean, Exception> {
                // Each step throws on a failed response, so Result.of stops at the first failure
                // and leaves the later fields unsaved. A null name, email or onlyActual also fails
                // here.
                accountRepository.setName(data.name!!).run { if (!success) throw ErrorCause(message!!) }
                accountRepository.setEmail(data.email!!).run { if (!success) throw ErrorCause(message!!) }
                // A null time zone skips this call, and its response is never checked.
                if (timeZoneId != null) { accountRepository.setTimeZone(timeZoneId) }
                accountRepository.setDiffMode(data.diffPercent).run { if (!success) throw ErrorCause(message!!) }
                accountRepository.setOnlyActual(data.onlyActual!!).run { if (!success) throw ErrorCause(message!!) }

                return@of true
            }
        }
    }

    override fun getTimeZone(): Deferred<Result<Int, Exception>>  {
        return GlobalScope.async {
            Result.of { accountRepository.getTimeZone() }
        }
    }

    override fun buyPremod(premodCount : Int): Deferred<Result<BaseModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                // A count of zero or less fails at once, without reaching the repository.
                if (premodCount <= 0) {
                    throw ErrorCause(R.string.premod_buy_count_error)
                }

                accountRepository.buyPremod(premodCount)
            }
        }
    }

}
