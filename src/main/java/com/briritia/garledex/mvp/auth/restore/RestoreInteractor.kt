/*
 * Validates the restore input and calls the account repository inside a GlobalScope async block.
 * Result.of wraps the whole check, so a thrown ErrorCause or a repository exception becomes a
 * failure value instead of propagating.
 */
package com.briritia.garledex.mvp.auth.restore

import com.briritia.garledex.R
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import me.pelmetia.errors.ErrorCause
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class RestoreInteractor : RestoreContract.Interactor {

    @Inject
    lateinit var repository: IAccountRepository

    init {
        // The repository is injected at construction, so it is set before restorePassword can run.
        DaggerUtils.restoreComponent.inject(this)
    }

    override fun restorePassword(
        phone: String,
        firstPass: String,
        secondPass: String
    ): Deferred<Result<BaseModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                when {
                    // The presenter passes the field text untrimmed, so any formatting characters
                    // in it count toward the 11.
                    phone.length < 11 -> throw ErrorCause(R.string.wrong_phone_number)
                    else -> when {
                        // The repository is reached only when the phone has at least 11 characters
                        // and both passwords are equal.
                        firstPass != secondPass -> throw ErrorCause(R.string.pass_match_error)
                        else -> repository.restorePassword(phone, firstPass, secondPass)
                    }
                }
            }
        }
    }

}
