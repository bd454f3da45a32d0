// Stand-in for ru.rambler swipe-layout (ru.rambler.libs.swipe_layout): the Maven registry does not
// serve it. Written from the app's callers (search.adapter.CarsViewHolder, BlockedCarsAdapter).
// Layout: children with android:layout_gravity "left"/"start" and "right"/"end" are the side views;
// the other children are the content, which the user drags sideways to uncover a side view.
package ru.rambler.libs.swipe_layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The library reads its swipe settings and each child's clamp and sticky values from XML
 * attributes, but this stub reads none of them, so a side view always opens to its full width and
 * sticks once dragged past half of it.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnSwipeListener {
        fun onBeginSwipe(swipeLayout: SwipeLayout, moveToRight: Boolean)
        fun onSwipeClampReached(swipeLayout: SwipeLayout, moveToRight: Boolean)
        fun onLeftStickyEdge(swipeLayout: SwipeLayout, moveToRight: Boolean)
        fun onRightStickyEdge(swipeLayout: SwipeLayout, moveToRight: Boolean)
    }

    private var onSwipeListener: OnSwipeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startOffset = 0f
    private var dragging = false
    private var clampReported = false

    fun setOnSwipeListener(listener: OnSwipeListener?) {
        onSwipeListener = listener
    }

    /** Slides the content back to its place, covering the side views. */
    fun animateReset() = slideTo(0f, 200)

    /** How far the content is moved: > 0 uncovers the left view, < 0 the right one. */
    private fun offset(): Float = contentViews().firstOrNull()?.translationX ?: 0f

    private fun moveTo(value: Float) {
        contentViews().forEach {
            it.animate().cancel()
            it.translationX = value
        }
        invalidate()
    }

    private fun slideTo(target: Float, duration: Long) {
        contentViews().forEach { it.animate().translationX(target).setDuration(duration).setUpdateListener { invalidate() }.start() }
    }

    private fun isLeft(child: View) = sideOf(child) == Gravity.LEFT
    private fun isRight(child: View) = sideOf(child) == Gravity.RIGHT

    private fun sideOf(child: View): Int {
        val gravity = (child.layoutParams as? LayoutParams)?.gravity ?: return 0
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return 0
        return Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
    }

    private fun contentViews() = (0 until childCount).map { getChildAt(it) }.filter { !isLeft(it) && !isRight(it) }

    private fun sideWidth(left: Boolean): Float =
        (0 until childCount).map { getChildAt(it) }
            .filter { it.visibility != View.GONE && if (left) isLeft(it) else isRight(it) }
            .maxOfOrNull { it.width }?.toFloat() ?: 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                startOffset = offset()
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && startDrag(ev)) return true
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && !startDrag(ev)) return true
                val target = (startOffset + ev.x - downX).coerceIn(-sideWidth(false), sideWidth(true))
                moveTo(target)
                val clamp = if (target > 0) sideWidth(true) else sideWidth(false)
                if (target != 0f && abs(target) >= clamp) {
                    if (!clampReported) onSwipeListener?.onSwipeClampReached(this, target > 0)
                    clampReported = true
                } else clampReported = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) settle()
                dragging = false
            }
        }
        return true
    }

    private fun startDrag(ev: MotionEvent): Boolean {
        val dx = ev.x - downX
        if (abs(dx) <= touchSlop || abs(dx) <= abs(ev.y - downY)) return false
        dragging = true
        clampReported = false
        parent?.requestDisallowInterceptTouchEvent(true)
        onSwipeListener?.onBeginSwipe(this, dx > 0)
        return true
    }

    /** On release the content sticks open at a side view when moved past half of it, else goes back. */
    private fun settle() {
        val current = offset()
        when {
            current > 0 && current >= sideWidth(true) / 2 -> {
                slideTo(sideWidth(true), 150)
                onSwipeListener?.onLeftStickyEdge(this, true)
            }
            current < 0 && -current >= sideWidth(false) / 2 -> {
                slideTo(-sideWidth(false), 150)
                onSwipeListener?.onRightStickyEdge(this, false)
            }
            else -> animateReset()
        }
    }

    /** A side view is drawn only in the strip its side of the content has uncovered. */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        if (!isLeft(child) && !isRight(child)) return super.drawChild(canvas, child, drawingTime)
        val shift = offset()
        if (isLeft(child) && shift <= 0f || isRight(child) && shift >= 0f) return false
        canvas.save()
        if (isLeft(child)) canvas.clipRect(0f, 0f, shift, height.toFloat())
        else canvas.clipRect(width + shift, 0f, width.toFloat(), height.toFloat())
        val drawn = super.drawChild(canvas, child, drawingTime)
        canvas.restore()
        return drawn
    }
}
