/*
 * Validates sign-up input and calls the account repository inside GlobalScope coroutines. Every
 * outcome, including validation errors and repository exceptions, is wrapped in a Result and not
 * thrown. Because the coroutines are global, they are not cancelled when the presenter goes away.
 */
package com.briritia.garledex.mvp.auth.signup

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.account.models.RegisterDealerModel
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import me.pelmetia.errors.ErrorCause
import okhttp3.ResponseBody

class SignUpInteractor : SignUpContract.Interactor {
    /**
     * Filled by the Dagger injection in init, which must run before register or registerDealer.
     */
    @Inject
    lateinit var accountRepository: IAccountRepository

    init {
        DaggerUtils.signUpComponent.inject(this)
    }

    /**
     * Checks run in order and the first failure wins. A phone shorter than 11 characters is
     * reported as wrong_phone_number even if the passwords also differ.
     */
    private fun numberValidation(trimmedPhone: String, firstPass: String, secondPass: String) {
        if (trimmedPhone.length < 11) throw ErrorCause(R.string.wrong_phone_number)
        if (firstPass.length < 6) throw ErrorCause(R.string.wrong_password)
        if (firstPass != secondPass) throw ErrorCause(R.string.pass_match_error)
    }

    override fun register(phone: String, firstPass: String, secondPass: String): Deferred<Result<BaseModel, Exception>> = GlobalScope.async {
        // Result.of catches ErrorCause and repository exceptions and turns them into Failure
        // values.
        Result.of {
            // Length is checked on the trimmed number, and the trimmed form is what gets sent.
            val trimmedPhone = Utils.trimPhoneNumber(phone)
            numberValidation(trimmedPhone, firstPass, secondPass)
            accountRepository.register(trimmedPhone, firstPass, secondPass)
        }
    }


    override fun registerDealer(registerDealerBody: RegisterDealerModel): Deferred<Result<ResponseBody, Exception>> = GlobalScope.async {
        Result.of {
            accountRepository.registerDealer(registerDealerBody)
        }
    }

}
