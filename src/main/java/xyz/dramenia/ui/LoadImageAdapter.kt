/*
 * Gson adapter that reads an image URL string into a LoadImage carrying a downloaded bitmap, and
 * writes a LoadImage back as its URL string. Reading blocks the calling thread on a Volley image
 * request until it finishes. Bitmaps are kept per URL for the adapter's lifetime. networkApi is
 * injected lazily through SDKComponent in init.
 */
package xyz.dramenia.ui

import android.graphics.Bitmap
import android.widget.ImageView
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.RequestFuture
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import dagger.Lazy
import feedback.shared.sdk.api.network.entities.LoadImage
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

class LoadImageAdapter
    : JsonSerializer<LoadImage>, JsonDeserializer<LoadImage> {
    @Inject lateinit var networkApi: Lazy<NetworkApi>
    private val bitmapCache = ConcurrentHashMap<String, Bitmap?>()

    init {
        SDKComponent.get().injectLazyConfig(this)
    }

    override fun deserialize(json: JsonElement?, type: Type,
                             context: JsonDeserializationContext): LoadImage {
        // Null or empty input gives a LoadImage with an empty URL and no bitmap, and no request is
        // made.
        val url = if (json?.asString?.isNotEmpty() == true) {
            json.asString.let { url ->
                try {
                    if (bitmapCache.containsKey(url)) {
                        LoadImage(url, bitmapCache[url])
                    } else {
                        // Decodes to at most 56.dpToPx() per side, using FIT_CENTER and RGB_565,
                        // which has no alpha channel.
                        networkApi.get().let { api ->
                            RequestFuture.newFuture<Bitmap>().let { future ->
                                api.requestQueue.value.add(ImageRequest(url, future,
                                    56.dpToPx(), 56.dpToPx(),
                                    ImageView.ScaleType.FIT_CENTER, Bitmap.Config.RGB_565,
                                    future))
                                // get() waits with no timeout; a failed request throws and lands
                                // in the catch below.
                                LoadImage(url, future.get()).apply {
                                    bitmapCache[url] = bitmap
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Failures are not cached, so the same URL is requested again on the next
                    // call.
                    LoadImage(url, null)
                }

            }
        } else {
            LoadImage("", null)
        }
        return url
    }

    override fun serialize(src: LoadImage, srcType: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.url)

}
