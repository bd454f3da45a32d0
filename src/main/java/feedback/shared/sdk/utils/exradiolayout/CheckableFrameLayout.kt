package feedback.shared.sdk.utils.exradiolayout

import android.content.Context
import android.util.AttributeSet
import android.view.SoundEffectConstants

open class CheckableFrameLayout : CompoundFrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Final so subclasses change click behaviour through toggle, keeping the state flip ahead of
     * the click listener.
     */
    final override fun performClick(): Boolean {
        /* When clicked, toggle the state */
        toggle()
        // super.performClick reports whether an OnClickListener handled the click.
        val handled: Boolean = super.performClick()
        if (!handled) {
            /*
             * View only makes a sound effect if the onClickListener was
             * called, so we'll need to make one here instead.
             */
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        return handled
    }
}
