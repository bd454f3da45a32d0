/*
 * Swaps the fragment's placeholder area between stacked full-screen states: no-internet, delayed
 * progress bar, message and any custom views. Each state is a MyLayout entry in layoutList holding
 * a view holder and a visible flag, and after any flag change updateView shows the last visible
 * entry or hides the placeholder when none is visible. firstInit must build the lateinit holders
 * before any show or flag call, which onViewCreated does before its first updateView. Error and
 * progress dialogs are shown separately from this placeholder stack.
 */
package com.briritia.garledex.mvp.base.baseScreen

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

import com.briritia.garledex.R
import com.briritia.garledex.common.delayedExecutor.DelayedProgressBar
import com.briritia.garledex.common.views.ErrorDialog
import com.briritia.garledex.mvp.base.placeholderFragment.PlaceholderFragment

import java.util.Calendar

import kotlinx.android.synthetic.main.layout_no_internet_placeholder.view.*
import kotlinx.android.synthetic.main.layout_only_message.view.*

import me.pelmetia.extension.onClick

@SuppressLint("WrongViewCast")
abstract class BaseScreenFragment : PlaceholderFragment(), BaseScreenView {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		firstInit()
		inited = true
		updateView()
	}

	override fun buildApplicationBar(inflater: LayoutInflater, container: ViewGroup): ApplicationBarView? {
		return if (whereShowApplicationBar == PlaceToShowApplicationBar.IN_FRAGMENT) {
			null
		} else {
			null
		}
	}

	/**
	 * Clears the list first so a repeated call, for example after the view is recreated, does not
	 * leave stale holders. The order of adds sets priority: with no_internet and progress_bar both
	 * visible, progress_bar is shown because it comes later.
	 */
	open fun firstInit() {
		layoutList.clear()
		progressBarScreen = provideProgressBarView(providePlaceholderContainer())
		messageView = MessageViewHolderImp(providePlaceholderContainer()) {
			refresh()
		}
		noInternet = NoInternetPlaceholder(providePlaceholderContainer())
		layoutList.run {
			add(MyLayout(R.id.no_internet, noInternet))
			add(MyLayout(R.id.progress_bar, progressBarScreen))
			add(MyLayout(R.id.message, messageView))
		}
	}

	/**
	 * Custom views go after the three built-in ones, so a visible custom view wins over all of
	 * them.
	 */
	protected fun addCustomView(id: Int, builder: ViewHolderBuilder<ScreenViewHolder>) {
		layoutList.add(MyLayout(id, builder.provide(providePlaceholderContainer())))
	}

	open fun refresh() {
	}

	/**
	 * True only while the fragment is added, not removing or detached, and still has an activity
	 * and a view.
	 */
	protected fun isSafe() = !isRemoving && activity != null && !isDetached && isAdded && view != null

	/**
	 * Cancels pending delayed progress changes before clearing flags, so a queued task cannot turn
	 * the progress bar back on.
	 */
	override fun resetScreens() {
		delayedProgressbar.cancelProgressBarTasks()
		resetAllScreensVisibility()
	}

	/**
	 * An unknown viewId changes no flag, but the view is still refreshed.
	 */
	protected fun setViewFlag(viewId: Int, visible: Boolean) {
		layoutList.firstOrNull { it.id == viewId }?.let { it.visible = visible }
		updateView()
	}

	/**
	 * Lets callers set several flags before calling updateView once.
	 */
	protected fun setViewFlagWithoutUpdateView(viewId: Int, visible: Boolean) {
		layoutList.firstOrNull { it.id == viewId }?.let { it.visible = visible }
	}

	/**
	 * A null layout means nothing is visible, so the placeholder is hidden. Otherwise its view is
	 * installed and told it became visible.
	 */
	private fun applyView(myLayout: MyLayout?) {
		if (myLayout == null) {
			showPlaceholder(false)
		} else {
			showPlaceholder(true)
			setPlaceholder(myLayout.view.getView())
			myLayout.view.visibilityChanged(true)
		}
	}

	// The last visible layout in the list wins and is shown as the placeholder
	private fun updateView() {
		applyView(layoutList.findLast { it.visible })
	}

	/**
	 * A null message shows as an empty string. With a null onReload the reload button does
	 * nothing.
	 */
	override fun showNoInternetPlaceholder(show: Boolean, message: String?, onReload: (() -> Unit)?) {
		setViewFlag(R.id.no_internet, show)
		noInternet.setMessage(message ?: "")
		noInternet.setOnReload { onReload?.invoke() }
	}

	override fun showProgressDialog(show: Boolean, message: Int) {

		// Any earlier dialog is dismissed first, so at most one progress dialog is open.
		loadingProgressBar?.dismiss()

		if (show) {
			loadingProgressBar = AlertDialog.Builder(context!!)
				.setView(R.layout.dialog_progress)
				.create()

			loadingProgressBar?.show()

			// The message view is looked up only after show(), once the dialog's content view
			// exists. A lookup before that would find nothing.
			loadingProgressBar?.findViewById<TextView>(R.id.progressBarMessage)?.text = (getString(message))
		} else
			loadingProgressBar?.dismiss()

	}

	private fun resetAllScreensVisibility() {
		layoutList.forEach { it.visible = false }
		updateView()
	}

	protected fun setApplicationBarLocation(location: PlaceToShowApplicationBar) {
		whereShowApplicationBar = location
	}

	override fun showProgressBar(show: Boolean) {
		// Visibility is changed through the delayed progress bar, not directly, and reaches the
		// flags through MyDelayedProgressBar.
		delayedProgressbar.setProgressBarVisibilityDelayed(show)

	}

	protected fun setProgressBarFlags(show: Boolean) {
		setViewFlagWithoutUpdateView(R.id.progress_bar, show)
		updateView()
	}

	/**
	 * Feeds the delayed progress bar the current wall-clock time in milliseconds and routes its
	 * visibility changes to the progress_bar flag.
	 */
	inner class MyDelayedProgressBar : DelayedProgressBar() {

		override fun getTime(): Long {
			val calendar = Calendar.getInstance()
			return calendar.timeInMillis
		}

		/**
		 * Skipped unless isSafe() holds, so a change that arrives after the view is gone or the
		 * fragment is removed touches nothing.
		 */
		override fun setProgressBarVisibility(show: Boolean) {
			if (isSafe())
				setProgressBarFlags(show)
		}
	}

	/**
	 * Ordered stack of placeholder states. Later entries take priority when several are visible.
	 */
	private val layoutList = arrayListOf<MyLayout>()

	override fun showMessagePlaceholder(show: Boolean, text: String) {
		messageView.setMessage(text)
		// The text is set before the flag, so the message is already in place when the view is
		// shown.
		setViewFlagWithoutUpdateView(R.id.message, show)
		updateView()
	}

	override fun showErrorDialogMessage(message: Int) {
		val message = getString(message)
		return showErrorDialogMessage(message)
	}

	override fun showErrorDialogMessage(message: String) {
		ErrorDialog.newInstance(message).show(childFragmentManager, "errorDialog")
	}

	private var inited = false
	private var bottomView: View? = null
	private var applicationBarText: String? = null
	private var whereShowApplicationBar = PlaceToShowApplicationBar.IN_FRAGMENT
	/**
	 * Created with the fragment, so it exists before any view state is built.
	 */
	private val delayedProgressbar = MyDelayedProgressBar()
	private var loadingProgressBar: AlertDialog? = null

	/**
	 * Override to supply a different progress screen. It is called from firstInit with the
	 * placeholder container.
	 */
	open fun provideProgressBarView(parent: ViewGroup): ProgressBarScreenViewHolder {
		return StandartProgressBarScreen(parent)
	}

	interface ScreenViewHolder {
		fun getView(): View
		fun visibilityChanged(visible: Boolean)
	}

	class MyLayout (
		val id: Int,
		val view: ScreenViewHolder,
		var visible: Boolean = false)

	class MessageViewHolderImp(viewGroup: ViewGroup, val refresh: () -> Unit) :
		AbstractScreenViewHolder(R.layout.layout_only_message, viewGroup), MessageScreenViewHolder {

		init {
			// A pull calls refresh and clears the spinner right away, without waiting for any
			// loading to finish.
			getView().only_message_swipe_refresh.setOnRefreshListener {
				refresh()
				getView().only_message_swipe_refresh.isRefreshing = false
			}
		}

		override fun setMessage(message: String) {
			getView().only_message_messageTV.text = message
		}
	}

	class NoInternetPlaceholder(viewGroup: ViewGroup) :
		AbstractScreenViewHolder(R.layout.layout_no_internet_placeholder, viewGroup),
		MessageAndReloadButtonScreenViewHolder {

		private var reloadButtonCallback: (() -> Unit)? = null

		init {
			getView().try_again.onClick {
				reloadButtonCallback?.invoke()
			}
		}

		override fun setOnReload(callback: () -> Unit) {
			reloadButtonCallback = callback
		}

		override fun setMessage(message: String) {
			getView().noInternertmessageTV.text = message
		}
	}

	interface MessageAndReloadButtonScreenViewHolder : ScreenViewHolder {
		fun setOnReload(callback: () -> Unit)
		fun setMessage(message: String)
	}

	interface MessageScreenViewHolder : ScreenViewHolder {
		fun setMessage(message: String)
	}

	interface ProgressBarScreenViewHolder : ScreenViewHolder

	class StandartProgressBarScreen(viewGroup: ViewGroup) : AbstractScreenViewHolder(R.layout.layout_progress_bar, viewGroup), ProgressBarScreenViewHolder

	/**
	 * Inflates layoutId with viewGroup only as the layout-params parent (attachToRoot is false).
	 * The view is built during construction, so subclass init blocks can call getView().
	 */
	abstract class AbstractScreenViewHolder(@LayoutRes layoutId: Int, viewGroup: ViewGroup) :
		ScreenViewHolder {
		override fun getView(): View {
			return m_view
		}

		override fun visibilityChanged(visible: Boolean) {
		}

		protected val m_view: View = LayoutInflater.from(viewGroup.context).inflate(layoutId, viewGroup, false)

	}

	enum class PlaceToShowApplicationBar {
		IN_FRAGMENT,
	}

	private lateinit var progressBarScreen: ProgressBarScreenViewHolder
	private lateinit var noInternet: MessageAndReloadButtonScreenViewHolder
	private lateinit var messageView: MessageScreenViewHolder

	/**
	 * Used by addCustomView to build a holder against the fragment's placeholder container.
	 */
	interface ViewHolderBuilder<T : ScreenViewHolder> {
		fun provide(viewGroup: ViewGroup): T
	}
}
