/*
 * Runs the screen's auth check and user-info request, each inside launchUI with the network call
 * in GlobalScope.async and wrapped in Result.of, so that exceptions become failures. Successes go
 * to the attached view, and failures are ignored.
 */
package com.briritia.garledex.mvp.main.webViewFragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.data.account.AccountApi
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.data.retrofit.bodyOrError
import com.briritia.garledex.data.retrofit.launchUI
import com.briritia.garledex.mvp.base.BasePresenterImpl
import com.github.kittinunf.result.Result

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class WebViewPresenter : BasePresenterImpl<WebViewContract.View>(),
    WebViewContract.Presenter {

    override fun checkAuth() {
        launchUI {
            GlobalScope.async {
                Result.of<CheckAuthRes, Exception> {
                    // Uses the long HD-timeout client, while getUserInfo uses the long-timeout
                    // one.
                    RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java).checkAuth().bodyOrError()
                }
            }.await().fold({
                // If no view is attached when the response arrives, the result is simply lost.
                view?.checkAuth(it)
            }, {
            })
        }
    }

    override fun getUserInfo() {
        launchUI {
            GlobalScope.async {
                Result.of<UserInfoResponseModel, Exception> {
                    RetrofitUtils.buildLongTimeoutRetrofit(AccountApi::class.java).getUserInfo("1.46", "android").bodyOrError()
                }
            }.await().fold({
                view?.userInfo(it)
            }, {
            })
        }
    }

}
