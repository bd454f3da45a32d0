/*
 * Attaches stored cookies to every outgoing request; ReceivedCookiesInterceptor fills the same two
 * preference sets from Set-Cookie headers, and this class reads them back on the next call.
 */
package com.briritia.garledex.data.retrofit.interceptors

import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.data.retrofit.utils.CookiesParser
import com.briritia.garledex.di.DaggerUtils
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class AddCookiesInterceptor: Interceptor {

    @Inject
    lateinit var preferencesRepository: IPreferencesRepository

    init {
        DaggerUtils.appComponent.inject(this)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        val cookies = preferencesRepository.getCookies()
        val hdCookie = preferencesRepository.getHDCookies()

        // addHeader appends rather than replaces, so the request carries two separate Cookie
        // lines, one for each stored set.
        builder.addHeader("Cookie", CookiesParser.parse(cookies))
        builder.addHeader("Cookie", CookiesParser.parse(hdCookie))

        return chain.proceed(builder.build())
    }
}
