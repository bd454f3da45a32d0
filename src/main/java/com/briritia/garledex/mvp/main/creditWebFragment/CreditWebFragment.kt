/*
 * Shows a web page in the inherited WebView screen, with a Moxy presenter choosing the address.
 * The presenter's reloadPage command hands the path to the inherited reload, and requestReload
 * sends base-class reload requests back to the presenter. When a page finishes, the client stops
 * the refresh spinner, hides the progress bar and sets whether the back item is visible.
 */
package com.briritia.garledex.mvp.main.creditWebFragment

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.menu.OptionsMenu
import com.briritia.garledex.mvp.main.menu.add
import com.briritia.garledex.mvp.main.webViewFragment.WebViewFragment

import me.pelmetia.extension.gone

import moxy.presenter.InjectPresenter

class CreditWebFragment : WebViewFragment(), CreditWebContract.View {

    override fun reloadPage(path: String) = reload(path)

    @InjectPresenter
    lateinit var presenter: CreditWebPresenter

    private lateinit var optionsView: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cookies are enabled on the shared CookieManager; third-party cookies can only be allowed
        // per WebView from API 21, hence the version check.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.view!!.findViewById<WebView>(R.id.webView), true);
        }

        this.view!!.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // When the inherited isSafe check fails, none of the view lookups below run.
                if (!isSafe()) return

                this@CreditWebFragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                this@CreditWebFragment.view!!.findViewById<ProgressBar>(R.id.progressBar).gone()

                // The back item is shown only when the WebView has history; optionsView is set in
                // onPrepareOptionsMenu, so this is skipped until the menu has been prepared.
                if (this@CreditWebFragment::optionsView.isInitialized) {
                    optionsView.isVisible = this@CreditWebFragment.view!!.findViewById<WebView>(R.id.webView).canGoBack()
                }
            }
        }
    }

    /**
     * Runs each time the menu is prepared, so the back item is hidden again until the next
     * finished page sets its visibility.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        optionsView = menu.findItem(OptionsMenu.BACK.id)
        optionsView.isVisible = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops every existing item, so creating the menu again does not add the back
        // entry twice.
        menu.clear()
        menu.add(OptionsMenu.BACK).setIcon(R.drawable.ic_back_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == OptionsMenu.BACK.id) view!!.findViewById<WebView>(R.id.webView).goBack()
        return true
    }

    override fun requestReload() {
        // Runs the inherited reload handling, then asks the presenter to push its URL again, which
        // returns through reloadPage.
        super.requestReload()
        presenter.reload()
    }

}
