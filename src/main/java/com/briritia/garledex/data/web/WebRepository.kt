/*
 * Finds where a URL redirects by making one synchronous GET with redirect following off, and falls
 * back to the URL itself.
 */
package com.briritia.garledex.data.web

import com.briritia.garledex.data.retrofit.interceptors.AddCookiesInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request

class WebRepository : IWebRepository {

    override fun getRedirectUrl(mainUrl: String): String {
        // Redirects are off, so the 3xx response itself comes back with its Location header and is
        // not replaced by the final page.
        val client = OkHttpClient.Builder()
                .addInterceptor(AddCookiesInterceptor())
                .followSslRedirects(false)
                .followRedirects(false)
                .build()

        val request = Request.Builder()
                .url(mainUrl)
                .method("GET", null)
                .build()

        val response = client.newCall(request).execute()
        if (response.isRedirect) {
            response.header("Location")?.run { return this }
        }
        return mainUrl
    }
}
