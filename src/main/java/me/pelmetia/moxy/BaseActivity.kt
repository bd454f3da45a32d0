/*
 * Base for Moxy activities: after setContentView it looks for a toolbar and installs it as the
 * support action bar, and it routes the Up button to onHomePressed, which falls back to back
 * navigation.
 */
package me.pelmetia.moxy

import android.view.MenuItem

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar

import com.briritia.garledex.R

import me.pelmetia.extension.hasNoWindowActionBar

import moxy.MvpAppCompatActivity

/**
 * A Moxy activity whose layout's R.id.toolbar (when there is one) becomes the action bar.
 */
open class BaseActivity : MvpAppCompatActivity() {

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        // Skipped when the theme already supplies a window action bar, since AppCompat throws if
        // setSupportActionBar is called over one; a layout without R.id.toolbar yields null and
        // nothing happens.
        findViewById<Toolbar>(R.id.toolbar)?.let { if (theme.hasNoWindowActionBar()) setSupportActionBar(it) }
    }

    /**
     * Both setup calls do nothing while there is no support action bar, so call them after
     * setContentView.
     */
    fun setupHomeButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setupIconToolbar(@DrawableRes icon: Int) {
        supportActionBar?.setHomeAsUpIndicator(icon)
    }

    open fun onHomePressed() {
        onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the Up click as handled; other items go to the superclass.
        if (item.itemId == android.R.id.home) {
            onHomePressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
