/*
 * Builds a vertical root with an optional app bar on top and a body frame below it. The subclass's
 * view goes into the body first, and a placeholder frame is then stacked over it. showPlaceholder
 * shows or hides that frame, and setPlaceholder swaps its single child. The placeholder members
 * work only after onCreateView has run, because the container is set there.
 */
package com.briritia.garledex.mvp.base.placeholderFragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import moxy.MvpAppCompatFragment

/**
 * A screen whose own view (provideYourView) lies under a placeholder area; the placeholder
 * (progress, message, no internet...) covers the view while shown.
 */
abstract class PlaceholderFragment : MvpAppCompatFragment() {

    /**
     * Set in onCreateView; providePlaceholderContainer, showPlaceholder or setPlaceholder called
     * before that throw UninitializedPropertyAccessException.
     */
    private lateinit var placeholderContainer: FrameLayout

    abstract fun provideYourView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    open fun buildApplicationBar(inflater: LayoutInflater, container: ViewGroup): ApplicationBarView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        buildApplicationBar(inflater, root)?.let { root.addView(it.getView()) }
        val body = FrameLayout(inflater.context)
        // Height 0 with weight 1 lets the body take all the height the app bar leaves.
        root.addView(body, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // A view the subclass has already attached, for example by inflating into body with
        // attachToRoot true, is not added a second time.
        provideYourView(inflater, body, savedInstanceState)?.let { if (it.parent == null) body.addView(it) }
        placeholderContainer = FrameLayout(inflater.context).apply {
            visibility = View.GONE
            // Being clickable, the shown placeholder takes the touches, so they do not reach the
            // view under it.
            isClickable = true
            val background = TypedValue()
            // Filled with the theme background so the view underneath does not show through; if
            // the attribute does not resolve, the frame stays transparent.
            if (context.theme.resolveAttribute(android.R.attr.colorBackground, background, true)) setBackgroundColor(background.data)
        }
        // Added after the subclass's view, so it is the frame's last child and draws on top of it.
        body.addView(placeholderContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    fun providePlaceholderContainer(): ViewGroup = placeholderContainer

    fun showPlaceholder(show: Boolean) {
        placeholderContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setPlaceholder(view: View) {
        // Setting the view that is already the only child does nothing; any other view is first
        // detached from its old parent, since addView throws for a view that already has one.
        if (view.parent === placeholderContainer && placeholderContainer.childCount == 1) return
        (view.parent as? ViewGroup)?.removeView(view)
        placeholderContainer.removeAllViews()
        placeholderContainer.addView(view)
    }

    interface ApplicationBarView {
        fun getView(): View
    }
}
