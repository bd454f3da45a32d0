/*
 * UI helpers for views and activities: a tree walk that hides the keyboard when non-text views are
 * touched, keyboard show and hide, dp conversion, refresh toggling, a theme check, and spinner and
 * autocomplete adapters that put an optional first value before the list.
 */
package me.pelmetia.extension

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.briritia.garledex.common.views.TextInputAutocompleteTextView
import com.richpath.R

fun Fragment.setupUI(view: View) {
    // Does nothing when the fragment has no activity.
    activity?.setupUI(view)
}

/**
 * Walks the view tree depth-first from the given view, which defaults to the window root. Each
 * view except TextView and ImageView gets a touch listener that takes focus and hides the
 * keyboard. EditText is a TextView, so input fields are skipped. Any existing touch listener on
 * those views is replaced.
 */
fun Activity.setupUI(view: View? = window.decorView.rootView) {
    if (view != null &&
        view !is TextView &&
        view !is ImageView
    ) {
        view.requestFocus()
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                v.requestFocus()
                this@setupUI.hideSoftKeyboard()
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs.
                return false
            }
        })
    }

    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            setupUI(view.getChildAt(i))
        }
    }

    // Children may have taken focus during the recursion, so focus is requested again on this
    // view.
    view?.requestFocus()
}

fun Activity.hideSoftKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The keyboard is hidden only when a view has focus, because that view's window token is
    // needed.
    currentFocus?.let {
        manager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

fun Context.showSoftKeyboard(view: View) {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    view.requestFocus()
    manager.showSoftInput(view, 0)
}

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun SwipeRefreshLayout.setRefresh(refresh: Boolean) {
    if (refresh) {
        // Turning refresh on applies at once; turning it off is posted to the view's message
        // queue.
        isRefreshing = refresh
    } else {
        post { isRefreshing = refresh }
    }
}

fun Resources.Theme.hasNoWindowActionBar(): Boolean {
    val tv = TypedValue()
    // The result of resolveAttribute is ignored, so an attribute that does not resolve leaves data
    // at 0 and also counts as having no action bar.
    resolveAttribute(R.attr.windowActionBar, tv, true)
    // True when the theme has no window action bar: the resolved attribute data is zero.
    return tv.data == 0x00
}

fun <T> AppCompatSpinner.setAdapter(
    list: List<T>,
    onItemSelected: (T) -> Unit,
    firstValue: T? = null,
    isFirstPositionColorGray: Boolean = false
) {
    // The non-null firstValue goes at index 0, so spinner positions map straight onto adapterList.
    // With firstValue "Select" and list [A, B], position 2 gives B.
    val adapterList = mutableListOf<T>()
    if (firstValue != null) adapterList.add(firstValue)
    adapterList.addAll(list)
    val adapter = ArrayAdapter(context, com.briritia.garledex.R.layout.spinner_dropdown_item, adapterList)
    adapter.setDropDownViewResource(com.briritia.garledex.R.layout.spinner_dropdown_item)
    this.adapter = adapter
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // firstValue is passed to the callback like any other item.
            onItemSelected.invoke(adapterList[position])
            if (isFirstPositionColorGray && parent != null) {
                // Looks up the first text1 under the spinner, which is the shown selection, and
                // grays it only while position 0 is selected.
                parent.findViewById<TextView>(android.R.id.text1)?.setTextColor(if (position == 0) Color.GRAY else Color.BLACK)
            }
        }
    }
}

/**
 * The same as setAdapter but with the simple spinner layouts, and the callback also gets the
 * position. That position counts firstValue, so the list index is position − 1 when firstValue is
 * given.
 */
fun <T> AppCompatSpinner.setAdapterWithPosition(
    list: List<T>,
    onItemSelected: (T, Int) -> Unit,
    firstValue: T? = null,
    isFirstPositionColorGray: Boolean = false
) {
    val adapterList = mutableListOf<T>()
    if (firstValue != null) adapterList.add(firstValue)
    adapterList.addAll(list)
    val adapter = ArrayAdapter(context, com.briritia.garledex.R.layout.simple_spinner_item, adapterList)
    adapter.setDropDownViewResource(com.briritia.garledex.R.layout.simple_spinner_dropdown_item)
    this.adapter = adapter
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Positions outside adapterList are skipped.
            if (position < adapterList.size) {
                onItemSelected.invoke(adapterList[position], position)
            }
            if (isFirstPositionColorGray && parent != null) {
                parent.findViewById<TextView>(android.R.id.text1)?.setTextColor(if (position == 0) Color.GRAY else Color.BLACK)
            }
        }
    }
}

/**
 * A variant for the autocomplete field that reacts to item clicks instead of selection. The
 * clicked position is looked up in adapterList, which starts with firstValue when one is given.
 */
fun <T> TextInputAutocompleteTextView.setAdapter(
    list: List<T>,
    onItemSelected: (T) -> Unit,
    firstValue: T? = null,
    isFirstPositionColorGray: Boolean = false
) {
    val adapterList = mutableListOf<T>()
    if (firstValue != null) adapterList.add(firstValue)
    adapterList.addAll(list)
    val adapter = ArrayAdapter(context, com.briritia.garledex.R.layout.spinner_dropdown_item, adapterList)
    adapter.setDropDownViewResource(com.briritia.garledex.R.layout.spinner_dropdown_item)
    this.setAdapter(adapter)
    onItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onItemSelected.invoke(adapterList[position])
            if (isFirstPositionColorGray && parent != null) {
                parent.findViewById<TextView>(android.R.id.text1)?.setTextColor(if (position == 0) Color.GRAY else Color.BLACK)
            }
        }
    }
}
