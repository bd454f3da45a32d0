/*
 * Radio-style CheckableFrameLayout: a click can check it but never uncheck it, because toggle only
 * acts while it is unchecked.
 */
package feedback.shared.sdk.utils.exradiolayout

import android.content.Context
import android.util.AttributeSet

class RadioFrameLayout : CheckableFrameLayout {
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
     * Once checked, it can be cleared only by setting isChecked directly, as the radio group does.
     */
    override fun toggle() {
        if (!isChecked) {
            super.toggle()
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return RadioFrameLayout::class.java.name
    }
}
