/*
 * Shows a bottom sheet dialog that opens fully expanded with a transparent sheet background.
 * Unless settings.slideInUiBlocked is set, touches that land outside the sheet's bounds go to the
 * host activity instead of the dialog, so the screen behind stays usable.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.material.R.id
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.ixrenia.sdk.R

class FeedbackBottomSheetDialog(private val activity: Activity, private val settings: LogSettings) :
    BottomSheetDialog(activity, R.style.FeedbackBottomSheetDialogStyle) {
    private var bottomSheetLayout: FrameLayout? = null
    private val hitRect: Rect = Rect()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (settings.slideInUiBlocked) return super.dispatchTouchEvent(ev)

        // Touches outside the sheet are passed on to the underlying activity
        bottomSheetLayout?.getHitRect(hitRect)
        // hitRect stays empty until show() finds the sheet layout, and an empty Rect contains no
        // point, so until then every touch goes to the activity.
        if (hitRect.contains(ev.x.toInt(), ev.y.toInt())) {
            return super.dispatchTouchEvent(ev)
        }
        return activity.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnShowListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun show() {
        super.show()
        window?.setWindowAnimations(-1)
        bottomSheetLayout = findViewById(id.design_bottom_sheet)
        bottomSheetLayout?.setBackgroundColor(Color.TRANSPARENT)
    }
}
