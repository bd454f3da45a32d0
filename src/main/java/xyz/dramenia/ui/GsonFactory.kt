/*
 * Dagger factory that builds a Gson instance with custom type adapters for targeting values, Joda
 * DateTime, base results and image loads. Parsing and writing of exactly those classes goes
 * through the adapters instead of Gson's reflective default.
 */
package xyz.dramenia.ui

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.BaseResult
import feedback.shared.sdk.api.network.entities.LoadImage
import feedback.shared.sdk.api.network.entities.TargetingValue
import org.joda.time.DateTime

internal class GsonFactory(private val module: EmptyHolder) : Factory<Gson> {

    /**
     * A new Gson is built on every call; nothing is cached in this factory.
     */
    override fun get(): Gson {
        val gson = GsonBuilder()
            .registerTypeAdapter(TargetingValue::class.java, TargetingValueDeserializer())
            .registerTypeAdapter(DateTime::class.java, DateTimeGsonAdapter())
            .registerTypeAdapter(BaseResult::class.java, BaseResultAdapter())
            .registerTypeAdapter(LoadImage::class.java, LoadImageAdapter())
            .create()
        return Preconditions.checkNotNullFromProvides(gson)
    }
}
