/*
 * Builds Retrofit service proxies for two backends, the main service and the dealer service, each
 * with either default or hour-long timeouts. Each public builder picks an OkHttp client and hands
 * it to a private builder. That builder re-reads the base URL from stored settings, overwrites the
 * matching mutable URL field, and attaches the shared Gson and enum converters. Every call creates
 * a new client and a new Retrofit instance.
 */
package com.briritia.garledex.data.retrofit

import android.content.Context
import com.briritia.garledex.GarledexApp
import com.briritia.garledex.data.retrofit.interceptors.AddCookiesInterceptor
import com.briritia.garledex.data.retrofit.utils.EnumConverterFactory
import com.briritia.garledex.mvp.main.Shared
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtils {
    var BASE_URL = "https://service.example/"

    var BASE_URL_HBD = "https://dealer-service.example/"

    fun<T> buildRetrofit(service: Class<T>, context: Context): T = buildBaseRetrofit(buildHttpClient(), service)

    fun<T> buildHBDRetrofit(service: Class<T>): T = buildGarledexDealerRetrofit(buildHttpClient(), service)

    fun<T> buildLongTimeoutRetrofit(service: Class<T>): T = buildBaseRetrofit(buildLongTimeoutOkHttpClient(), service)

    fun<T> buildLongHDTimeoutRetrofit(service: Class<T>): T = buildGarledexDealerRetrofit(buildLongTimeoutOkHttpClient(), service)

    /**
     * The stored value "default" selects the built-in URL. Any other stored value is used as the
     * base URL as it is.
     */
    private fun<T> buildBaseRetrofit(client: OkHttpClient, service: Class<T>): T {
        BASE_URL = if (Shared.getStringValue(GarledexApp.appContext, "base_url") == "default") {
            "https://service.example/"
        } else {
            Shared.getStringValue(GarledexApp.appContext, "base_url")
        }
        return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addConverterFactory(EnumConverterFactory())
                .client(client)
                .build()
                .create(service)
    }

    private fun<T> buildGarledexDealerRetrofit(client: OkHttpClient, service: Class<T>): T {
        BASE_URL_HBD = if (Shared.getStringValue(GarledexApp.appContext, "base_url_hbd") == "default") {
            "https://dealer-service.example/"
        } else {
            Shared.getStringValue(GarledexApp.appContext, "base_url_hbd")
        }
        return Retrofit.Builder()
                .baseUrl(BASE_URL_HBD)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addConverterFactory(EnumConverterFactory())
                .client(client)
                .build()
                .create(service)
    }

    private fun buildHttpClient(): OkHttpClient = buildBaseHttpClient().build()

    /**
     * Each of the three timeouts is 60 minutes, far above OkHttp's 10-second default.
     */
    private fun buildLongTimeoutOkHttpClient(): OkHttpClient = buildBaseHttpClient()
            .connectTimeout(60, TimeUnit.MINUTES)
            .writeTimeout(60, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.MINUTES)
            .build()

    private fun buildBaseHttpClient(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()

        // Every client built here, both short and long timeout, gets the cookie interceptor.
        builder.addInterceptor(AddCookiesInterceptor())
        return builder
    }

    /**
     * Dates are read and written as "yyyy-MM-dd'T'HH:mm:ss", with no zone or fraction. A Kotlin
     * field such as userName maps to the JSON key "UserName".
     */
    private fun buildGson() = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .create()
}
