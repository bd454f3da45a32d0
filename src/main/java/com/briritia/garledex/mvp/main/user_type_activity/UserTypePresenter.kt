/*
 * Decides where the type picker sends the user at startup and which background it shows.
 * checkCookie reads stored cookies synchronously and routes to the main screen.
 * checkCustomBackground fetches the background model over the network and passes a successful
 * result to the view. Both use the nullable view, so their effects are dropped while no view is
 * attached.
 */
package com.briritia.garledex.mvp.main.user_type_activity

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.data.retrofit.bodyOrError
import com.briritia.garledex.data.retrofit.launchUI
import com.briritia.garledex.mvp.base.BasePresenterImpl
import com.github.kittinunf.result.Result
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class UserTypePresenter : BasePresenterImpl<UserTypeContract.View>(),
    UserTypeContract.Presenter {

    override fun checkCookie() {
        val prefs = PreferencesRepository(GarledexApp.appContext)
        // Any non-empty cookie collection counts as signed in. The cookie values themselves are
        // not inspected.
        if (prefs.getCookies().isNotEmpty()) {
            view?.openMainActivity()
        }
    }

    override fun checkCustomBackground() {
        launchUI {
            // The request runs off the UI coroutine and is awaited here
            GlobalScope.async {
                // Result.of turns any Exception from building the client, making the call or
                // bodyOrError into a failure. The empty failure branch then leaves the screen
                // unchanged and does not call showBackground.
                Result.of<BaseModel, Exception> {
                    RetrofitUtils.buildLongTimeoutRetrofit(MainApi::class.java)
                        .getCustomBackground()
                        .bodyOrError()
                }
            }.await().fold(
                success = {
                    view?.showBackground(it)
                },
                failure = {}
            )
        }
    }
}
