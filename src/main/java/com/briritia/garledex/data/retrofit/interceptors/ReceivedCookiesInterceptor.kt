package com.briritia.garledex.data.retrofit.interceptors

import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class ReceivedCookiesInterceptor : Interceptor {

    @Inject
    lateinit var preferencesRepository: IPreferencesRepository

    init {
        DaggerUtils.appComponent.inject(this)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        // Stored cookies are only touched when the response carries at least one Set-Cookie
        // header.
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {

            val cookies = preferencesRepository.getCookies()
            val hdCookie = preferencesRepository.getHDCookies()

            // Сохранение новых cookies, полученных от сервера
            for (header in originalResponse.headers("Set-Cookie")) {
                // Every received header goes into both sets, replacing any stored value
                // with the same cookie name.
                val name = header.substringBefore('=')
                cookies.removeAll { it.substringBefore('=') == name }
                hdCookie.removeAll { it.substringBefore('=') == name }
                cookies.add(header)
                hdCookie.add(header)
            }

            // The general set is always written back, but the HD set is saved only below.
            preferencesRepository.writeCookies(cookies)

            for (cookie in hdCookie) {
                // The prefix check matches the cookie name followed by '=', and the write
                // repeats once per matching entry.
                if (cookie.startsWith(".AspNetCore.Cookies=")) {
                    preferencesRepository.writeHDCookies(hdCookie)
                }
            }


        }
        return originalResponse
    }
}
