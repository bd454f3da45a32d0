/*
 * Provides a FrameLayout that acts as a checkable container: it keeps its own checked flag,
 * exposes it through Checkable, and adds the platform checked state to its drawable state so
 * selectors can style it. Every constructor passes into initAttributes, which reads the starting
 * checked and clickable values from XML once. Changes made through setChecked or toggle refresh
 * the drawable state and then notify up to two listeners.
 */
package feedback.shared.sdk.utils.exradiolayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import ru.ixrenia.sdk.R

open class CompoundFrameLayout : FrameLayout, Checkable {
    /**
     * Guards initAttributes so the XML attributes are applied at most once per instance.
     */
    private var initialized = false

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: CompoundFrameLayout, isChecked: Boolean)
    }

    private var checked = false

    constructor(ctx: Context) : super(ctx) {
        initAttributes(ctx, null, 0, 0)
    }

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        initAttributes(ctx, attrs, 0, 0)
    }

    constructor (ctx: Context, attrs: AttributeSet?, defStyle: Int)
            : super(ctx, attrs, defStyle) {
        initAttributes(ctx, attrs, defStyle, 0)
    }

    constructor (ctx: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(ctx, attrs, defStyleAttr, defStyleRes) {
        initAttributes(ctx, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Reads checked (default false) and clickable (default true). A true checked value goes
     * through setChecked, so the drawable state is refreshed while no listener is set yet. The
     * TypedArray is recycled in finally even if a read throws.
     */
    fun initAttributes(ctx: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {
        if (initialized) { return }
        val styledAttrs = ctx.obtainStyledAttributes(attrs, R.styleable.FeedbackCompoundFrameLayout, defStyle, defStyleRes)
        try {
            isChecked = styledAttrs.getBoolean(R.styleable.FeedbackCompoundFrameLayout_checked, false)
            isClickable = styledAttrs.getBoolean(R.styleable.FeedbackCompoundFrameLayout_clickable, true)
        } finally {
            styledAttrs.recycle()
        }
        initialized = true
    }

    override fun getAccessibilityClassName(): CharSequence {
        return CheckableFrameLayout::class.java.name
    }

    override fun isChecked() = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so mergeDrawableStates has room to add state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()

            // Blocks re-entrant notification: if a listener changes the state again, the new value
            // is stored and redrawn, but no nested callbacks fire, so the listeners see only the
            // outer change.
            if (notifying) return
            notifying = true
            onCheckedChangeListener?.let { it.onCheckedChanged(this, this@CompoundFrameLayout.checked) }
            onCheckedChangeWidgetListener?.let { it.onCheckedChanged(this, this@CompoundFrameLayout.checked) }
            notifying = false
        }
    }

    /**
     * Set listener to monitor changes in checked state
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        onCheckedChangeListener = listener
    }

    /**
     * Set a second listener to monitor changes in checked state
     */
    fun setOnCheckedChangeWidgetListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeWidgetListener = listener
    }

    override fun toggle() {
        isChecked = !checked
    }

    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    private var onCheckedChangeWidgetListener: OnCheckedChangeListener? = null
    private var notifying = false

    companion object {
        val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
