/*
 * The Builder fills the private settings of a new view, and show() hands them to
 * validateAndOpenIntro. That method waits delayMillis on the target, builds the card and attaches
 * this view over the activity's whole decor view. Each layout pass measures the target relative to
 * this view into focusRect, which both places the card and shapes the hole drawn in onDraw. A tap
 * ends in dismiss, and the skip text runs its own listener instead. Both first record the id in
 * the shared preferences file, under its own boolean key and in the set kept for the activity's
 * class.
 */
package com.briritia.garledex.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import co.mobiwise.materialintro.animation.MaterialIntroListener
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.shape.ShapeType
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import com.briritia.garledex.mvp.main.menu.MainActivity

/**
 * The app's guided intro: a dark overlay over the activity with a hole around the target view and
 * a card with the hint text. A tap anywhere closes it and reports the usage id to the listener
 * (the next step of a guide starts there); "Пропустить" closes it and calls the skip listener
 * instead. Each usage id is shown once: it is remembered in preferences when the intro is closed,
 * until resetFilterIntro()/resetMenuIntro() forget the ids shown on the filter screen / the main
 * screen. A view made with the plain constructor has no target and shows nothing; it only answers
 * isDisplayed and isShown (false until an intro is on screen).
 */
@SuppressLint("ViewConstructor")
class MaterialIntroView(context: Context) : FrameLayout(context) {

    interface OnSkipViewClickListener {
        fun onSkipClick()
    }

    /**
     * Holds two kinds of keys: a boolean per usage id, and a string set per activity class name
     * listing the ids recorded there. resetGroup needs the set to find the booleans.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private var activity: Activity? = null
    private var targetView: View? = null
    private var usageId: String? = null
    private var infoText: CharSequence = ""
    private var shapeType = ShapeType.CIRCLE
    private var focusType = Focus.ALL
    private var focusGravity = FocusGravity.CENTER
    private var delayMillis = 0L
    private var dotAnimation = false
    private var icon = false
    private var fadeAnimation = false
    private var performClickOnTarget = false
    private var addPadding = false
    private var listener: MaterialIntroListener? = null
    private var skipListener: OnSkipViewClickListener? = null

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = OVERLAY_COLOR }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val focusRect = RectF()
    private val holePath = Path()
    /**
     * Stays null until the first open. onLayout only positions it once buildInfoCard has run.
     */
    private var infoCard: LinearLayout? = null

    init {
        // A FrameLayout skips onDraw by default, so without this the overlay and the hole would
        // never be painted.
        setWillNotDraw(false)
        isClickable = true
    }

    /**
     * An id that was never recorded, or was reset, reads as false.
     */
    fun isDisplayed(id: String): Boolean = preferences.getBoolean(id, false)

    fun setOnSkipViewClickListener(listener: OnSkipViewClickListener) {
        skipListener = listener
    }

    /**
     * Puts the intro on screen (after the delay) when it has a target and its usage id has not been
     * shown yet.
     */
    fun validateAndOpenIntro() {
        val activity = activity ?: return
        // A parent means the intro is already attached, so a repeated call does nothing.
        if (targetView == null || parent != null) return
        val id = usageId
        // A null usage id skips the check, so such an intro opens on every call, and setDisplayed
        // records nothing for it.
        if (id != null && isDisplayed(id)) return
        postDelayedOnTarget {
            // Checked again after the delay, because another call may have attached this view
            // meanwhile, or the activity may be finishing.
            if (parent != null || activity.isFinishing) return@postDelayedOnTarget
            // The card must exist before addView so that the first layout pass already places it.
            buildInfoCard()
            (activity.window.decorView as ViewGroup).addView(
                this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (fadeAnimation) {
                alpha = 0f
                animate().alpha(1f).setDuration(FADE_DURATION).start()
            }
        }
    }

    /** Takes the intro off the screen without calling any listener. */
    fun destroyTargetShape() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun resetFilterIntro() = resetGroup(FiltersActivity::class.java.name)

    fun resetMenuIntro() = resetGroup(MainActivity::class.java.name)

    private fun resetGroup(group: String) {
        // Removes each listed id's boolean and then the list itself in one edit. A group never
        // written gives an empty set, so only the absent group key is removed.
        val ids = preferences.getStringSet(group, emptySet()) ?: emptySet()
        preferences.edit().apply {
            ids.forEach { remove(it) }
            remove(group)
        }.apply()
    }

    private fun setDisplayed() {
        val id = usageId ?: return
        // The group is the class name of the activity given to the Builder. That is why
        // resetFilterIntro and resetMenuIntro pass the FiltersActivity and MainActivity names.
        val group = activity?.javaClass?.name ?: return
        // Copied before adding, because the set returned by getStringSet must not be modified in
        // place.
        val ids = HashSet(preferences.getStringSet(group, emptySet()) ?: emptySet())
        ids.add(id)
        preferences.edit().putBoolean(id, true).putStringSet(group, ids).apply()
    }

    private fun postDelayedOnTarget(action: () -> Unit) {
        // Without a target the action is dropped, not run at once.
        val target = targetView ?: return
        // The target is measured by then, so its position on screen is known.
        target.postDelayed({ action() }, delayMillis)
    }

    private fun dismiss(): Unit {
        // Records the id and detaches the view before calling the listener, so an intro opened
        // from onUserClicked finds this one marked shown and gone.
        setDisplayed()
        destroyTargetShape()
        listener?.onUserClicked(usageId)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The tap reaches the target only when it lands inside focusRect, padding included.
            // The intro closes either way.
            if (performClickOnTarget && focusRect.contains(event.x, event.y)) targetView?.performClick()
            dismiss()
        }
        // Returning true for every event keeps the whole gesture, so nothing under the overlay
        // receives touches.
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        updateFocusRect()
        infoCard?.let { card ->
            val params = card.layoutParams as LayoutParams
            val margin = dp(16)
            // The card goes below the hole when the hole's centre is in the top half, else above.
            // With height 1000 and margin 32, a hole from 100 to 200 gives TOP with topMargin 232,
            // and a hole from 800 to 900 gives BOTTOM with bottomMargin 232.
            if (focusRect.centerY() < height / 2) {
                params.gravity = Gravity.TOP
                params.topMargin = (focusRect.bottom + margin).toInt()
            } else {
                params.gravity = Gravity.BOTTOM
                params.bottomMargin = (height - focusRect.top + margin).toInt()
            }
        }
        // The margins are set before super.onLayout so this same pass uses them.
        super.onLayout(changed, left, top, right, bottom)
    }

    private fun updateFocusRect() {
        val target = targetView ?: return
        val targetLocation = IntArray(2)
        val ownLocation = IntArray(2)
        target.getLocationOnScreen(targetLocation)
        getLocationOnScreen(ownLocation)
        // Screen coordinates of the target are made relative to this view. A target at (40, 300)
        // with this view at (0, 24) gives x 40 and y 276.
        val x = (targetLocation[0] - ownLocation[0]).toFloat()
        val y = (targetLocation[1] - ownLocation[1]).toFloat()
        val padding = if (addPadding) dp(10).toFloat() else 0f
        focusRect.set(x - padding, y - padding, x + target.width + padding, y + target.height + padding)
    }

    override fun onDraw(canvas: Canvas) {
        holePath.reset()
        // INVERSE_EVEN_ODD fills everything outside the added shape, so one drawPath darkens the
        // screen and leaves the hole clear.
        holePath.fillType = Path.FillType.INVERSE_EVEN_ODD
        if (shapeType == ShapeType.RECTANGLE) {
            holePath.addRoundRect(focusRect, dp(4).toFloat(), dp(4).toFloat(), Path.Direction.CW)
        } else {
            val radius = when (focusType) {
                // For a 100x60 rect, ALL takes the half-diagonal hypot(50, 30), about 58.3, so the
                // circle reaches the corners. MINIMUM gives 30, and any other focus averages the
                // half sides to 40.
                Focus.ALL -> Math.hypot(focusRect.width() / 2.0, focusRect.height() / 2.0).toFloat()
                Focus.MINIMUM -> Math.min(focusRect.width(), focusRect.height()) / 2f
                else -> (focusRect.width() + focusRect.height()) / 4f
            }
            holePath.addCircle(focusCenterX(), focusRect.centerY(), radius, Path.Direction.CW)
        }
        canvas.drawPath(holePath, overlayPaint)
        if (dotAnimation) canvas.drawCircle(focusCenterX(), focusRect.centerY(), dp(6).toFloat(), dotPaint)
    }

    private fun focusCenterX() = when (focusGravity) {
        // Used only by the circle and the dot; a rectangle hole ignores it. With left 0 and width
        // 200, LEFT gives x 50 and RIGHT gives x 150.
        FocusGravity.LEFT -> focusRect.left + focusRect.width() / 4f
        FocusGravity.RIGHT -> focusRect.right - focusRect.width() / 4f
        else -> focusRect.centerX()
    }

    private fun buildInfoCard() {
        // Repeated opens reuse the one card.
        if (infoCard != null) return
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = dp(16)
            setPadding(padding, padding, padding, dp(8))
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(8).toFloat()
            }
        }
        val infoTextView = TextView(context).apply {
            text = infoText
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            if (icon) {
                setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_info, 0, 0, 0)
                compoundDrawablePadding = dp(8)
            }
        }
        val skip = TextView(context).apply {
            text = SKIP_TEXT
            setTextColor(Color.parseColor("#1E88E5"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(0, dp(12), 0, dp(8))
            // The clickable text consumes the tap, so the overlay's onTouchEvent, and with it
            // dismiss, does not also run. Taps on the hint text pass through to the overlay and
            // dismiss it.
            setOnClickListener {
                setDisplayed()
                destroyTargetShape()
                skipListener?.onSkipClick()
            }
        }
        card.addView(infoTextView)
        card.addView(skip, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            leftMargin = dp(16)
            rightMargin = dp(16)
        })
        infoCard = card
    }

    /**
     * The result is truncated: 6 at density 2.625 is 15.75, which gives 15.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    class Builder(private val activity: Activity) {
        // The activity is set only here, which is why a view from the plain constructor is refused
        // by validateAndOpenIntro.
        private val view = MaterialIntroView(activity).also { it.activity = activity }

        fun enableDotAnimation(enable: Boolean) = apply { view.dotAnimation = enable }
        fun enableIcon(enable: Boolean) = apply { view.icon = enable }
        fun setFocusGravity(gravity: FocusGravity) = apply { view.focusGravity = gravity }
        fun setFocusType(focus: Focus) = apply { view.focusType = focus }
        // The millisecond value is widened to Long for postDelayed.
        fun setDelayMillis(millis: Int) = apply { view.delayMillis = millis.toLong() }
        fun enableFadeAnimation(enable: Boolean) = apply { view.fadeAnimation = enable }
        fun performClick(perform: Boolean) = apply { view.performClickOnTarget = perform }
        fun setInfoText(text: CharSequence) = apply { view.infoText = text }
        fun setShape(shape: ShapeType) = apply { view.shapeType = shape }
        fun setTarget(target: View) = apply { view.targetView = target }
        fun isAddPadding(add: Boolean) = apply { view.addPadding = add }
        fun setUsageId(id: String) = apply { view.usageId = id }
        fun setListener(listener: MaterialIntroListener) = apply { view.listener = listener }

        fun show(): MaterialIntroView {
            // The returned view may not be attached yet while the delay runs, or ever if the id is
            // already recorded. destroyTargetShape on it then does nothing.
            view.validateAndOpenIntro()
            return view
        }
    }

    companion object {
        private const val PREFERENCES = "material_intro_preferences"
        /**
         * An ARGB value with alpha 0xB3 of 0xFF, about 70% opaque black. toInt keeps the bit
         * pattern of this Long literal, which exceeds Int.MAX_VALUE.
         */
        private const val OVERLAY_COLOR = 0xB3000000.toInt()
        private const val FADE_DURATION = 300L
        private const val SKIP_TEXT = "Пропустить"
    }
}
