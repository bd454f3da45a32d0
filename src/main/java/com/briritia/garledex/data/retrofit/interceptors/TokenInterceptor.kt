/*
 * Adds an Access-Token header to a copy of each incoming request, then passes that copy on down
 * the OkHttp chain.
 */
package com.briritia.garledex.data.retrofit.interceptors

import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor : Interceptor {

    @Inject
    lateinit var preferencesRepository: IPreferencesRepository

    init {
        // Injection runs in init, so preferencesRepository is set before any intercept call.
        DaggerUtils.appComponent.inject(this)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = ""

        val builder = chain.request().newBuilder()

        builder.addHeader("Access-Token", token)

        return chain.proceed(builder.build())
    }
}
