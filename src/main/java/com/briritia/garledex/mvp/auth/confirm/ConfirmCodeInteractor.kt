/*
 * Checks a confirmation code and submits it through the injected account repository inside a
 * GlobalScope coroutine. Any thrown error is wrapped into a Result instead of escaping.
 */
package com.briritia.garledex.mvp.auth.confirm

import com.briritia.garledex.R
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.pelmetia.errors.ErrorCause

class ConfirmCodeInteractor : ConfirmCodeContract.Interactor {

    @Inject
    lateinit var repository: IAccountRepository

    init {
        // The repository must be injected here, before confirmCode can use it.
        DaggerUtils.confirmCodeComponent.inject(this)
    }

    override fun confirmCode(
        phone: String,
        code: String,
        isRestore: Boolean
    ): Deferred<Result<BaseModel, Exception>> = GlobalScope.async {
        Result.of<BaseModel, Exception> {
            // A code shorter than five characters, for example "1234", fails with
            // confirm_code_error before any repository call.
            if (code.length < 5) {
                throw ErrorCause(R.string.confirm_code_error)
            }
            // isRestore selects the password-restore commit; otherwise registration is committed.
            if (isRestore)
                repository.commitRestore(phone, code)
            else
                repository.commitRegister(phone, code)
        }
    }
}
