/*
 * Blurs a bitmap taken from the activity and passes the result to onBlurred on the main thread.
 * The blur runs on the io scheduler; if it fails, the original bitmap is delivered instead. A
 * bitmap whose height and width are both zero or less gives null at once, without leaving the
 * calling thread.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.graphics.Bitmap
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Блюрит полученный из активити bitmap и возвращает blur bitmap.
 */
internal class ScreenshotBlurrer(
    private val radius: Int,
    private val activity: Activity,
    private val onBlurred: (Bitmap?) -> Unit
) : (Bitmap) -> Unit {


    private fun blurAndDeliver(bitmap: Bitmap) {
        // Null is delivered only when both dimensions are zero or less; a bitmap with just one
        // such dimension still goes to the blur.
        if (bitmap.height <= 0 && bitmap.width <= 0) {
            onBlurred.invoke(null)
            return
        }
        // The returned Disposable is not kept, so the blur cannot be cancelled once started.
        Single.create<Bitmap> { blurInBackground(activity, bitmap, radius, it) }
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(FallbackBitmapMapper(bitmap))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BlurConsumer(onBlurred))
    }

    override fun invoke(bitmap: Bitmap) {
        blurAndDeliver(bitmap)
    }

    private companion object {
        private fun blurInBackground(
            activity: Activity,
            bitmap: Bitmap,
            radius: Int,
            emitter: SingleEmitter<Bitmap>
        ) {
            // A new helper is built on each blur, using the application rather than the activity.
            val renderer = BitmapBlurHelper(activity.application)
            emitter.onSuccess(renderer.blur(bitmap, radius))
        }
    }

    class FallbackBitmapMapper(private val bitmap: Bitmap) : Function<Throwable, Single<Bitmap>> {
        /**
         * On any error, the unblurred input is emitted, so the callback still receives a bitmap.
         */
        override fun apply(throwable: Throwable): Single<Bitmap> = Single.just(bitmap)
    }

    class BlurConsumer(private val callback: (Bitmap?) -> Unit) : Consumer<Bitmap> {
        override fun accept(blurred: Bitmap) {
            callback.invoke(blurred)
        }
    }
}
