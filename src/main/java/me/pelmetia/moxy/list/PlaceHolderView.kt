/*
 * Shows or hides a placeholder made of a container, an image and a text on a Moxy view. Each
 * command looks up its views by id through getLayout, and safe calls skip any view that lookup
 * returns as null. All five commands use the same state strategy with the tag "placeholder".
 */
package me.pelmetia.moxy.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.briritia.garledex.R

import me.pelmetia.errors.ErrorCause
import me.pelmetia.errors.getContext
import me.pelmetia.errors.getLayout
import me.pelmetia.extension.gone
import me.pelmetia.extension.invisible
import me.pelmetia.extension.visible
import me.pelmetia.moxy.AddToEndSingleByTagStateStrategy

import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType

interface PlaceHolderView: MvpView {
    /**
     * Re-read on every access rather than cached, so each command sees the views present at call
     * time.
     */
    private
    val layoutNotFound
        get() = getLayout<View>(R.id.layoutNotFound)

    private
    val imageNotFound
        get() = getLayout<ImageView>(R.id.imageNotFound)

    private
    val textNotFound
        get() = getLayout<TextView>(R.id.textNotFound)

    @StateStrategyType(value = AddToEndSingleByTagStateStrategy::class, tag = "placeholder")
    fun placeHolderHide() {
        layoutNotFound?.invisible()
    }

    @StateStrategyType(value = AddToEndSingleByTagStateStrategy::class, tag = "placeholder")
    fun placeHolderNetwork() {
        // Only touch the views while a context is available
        if (getContext() != null) {
            // The image is left as an earlier command set it, shown or gone.
            layoutNotFound?.visible()
            textNotFound?.setText(R.string.network_not_found)
        }
    }

    @StateStrategyType(value = AddToEndSingleByTagStateStrategy::class, tag = "placeholder")
    fun placeHolderNotFound(idImage: Int, idString: Int) {
        layoutNotFound?.visible()
        imageNotFound?.setImageResource(idImage)
        imageNotFound?.visible()
        textNotFound?.apply {
            textNotFound?.setText(textNotFound?.context?.getText(idString), TextView.BufferType.SPANNABLE)
        }
    }

    @StateStrategyType(value = AddToEndSingleByTagStateStrategy::class, tag = "placeholder")
    fun placeHolderNotHave(idImage: Int? = null, idString: Int = R.string.not_found) {
        layoutNotFound?.visible()
        // apply returns the non-null receiver, so the elvis branch runs only when idImage is null;
        // for example, placeHolderNotHave() hides the image and shows R.string.not_found.
        idImage?.apply {
            imageNotFound?.setImageResource(idImage)
            imageNotFound?.visible()
        } ?: imageNotFound?.gone()
        textNotFound?.apply {
            textNotFound?.setText(textNotFound?.context?.getText(idString), TextView.BufferType.SPANNABLE)
        }
    }

    @StateStrategyType(value = AddToEndSingleByTagStateStrategy::class, tag = "placeholder")
    fun placeHolderNotHaveString(string: String? = null) {
        layoutNotFound?.visible()
        imageNotFound?.gone()
        // A null string is passed to setText as is.
        textNotFound?.setText(string, TextView.BufferType.SPANNABLE)
    }

    @StateStrategyType(value = AddToEndSingleByTagStateStrategy::class, tag = "placeholder")
    fun placeHolderNotHaveString(exception: ErrorCause) {
        layoutNotFound?.visible()
        imageNotFound?.gone()
        // Throws NullPointerException when the cause has no messageResId.
        textNotFound?.setText(exception.messageResId!!, TextView.BufferType.SPANNABLE)
    }
}
