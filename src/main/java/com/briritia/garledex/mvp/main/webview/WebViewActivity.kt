/*
 * Shows either a chat screen or a web page, depending on the boolean "showChat" extra. In web mode
 * it sets up the WebView and passes the "url" extra to the presenter. The presenter resolves a
 * redirect URL and calls back openWebPage. That method copies the stored cookies into
 * CookieManager and loads the page with a Cookie header. The progress bar stays until the first
 * page finishes loading.
 */
package com.briritia.garledex.mvp.main.webview

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.data.retrofit.utils.CookiesParser
import com.briritia.garledex.mvp.main.chat.ChatFragment

import kotlinx.android.synthetic.main.activity_web_view.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible
import me.pelmetia.moxy.BaseActivity

import moxy.presenter.InjectPresenter

class WebViewActivity : BaseActivity(), WebViewContract.View {

    @InjectPresenter
    lateinit var presenter: WebViewPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.briritia.garledex.R.layout.activity_web_view)

        toolbar.setNavigationOnClickListener { onBackPressed() }

        Utils.deleteCache(this)

        // A missing extra reads as false, so the web page path is the default.
        val showChat = intent.getBooleanExtra("showChat", false)
        if (showChat) {
            // The container is made visible only in chat mode, and ChatFragment replaces whatever
            // it held.
            container.visible()
            supportFragmentManager.beginTransaction().apply {
                replace(com.rds.swipelayout.R.id.container, ChatFragment())
                commit()
            }
        } else initializeViews()
    }

    private fun initializeViews() {
        // A missing title becomes an empty string rather than null.
        title = intent.getStringExtra("title") ?: ""

        // These settings are applied before any load so that they take effect for the first page.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This runs on every finished page, including redirects, so the bar hides after
                // the first one.
                progressBar.gone()
            }
        }

        val url = intent.getStringExtra("url")
        // Callers must pass a "url" extra whenever showChat is false, and the resolved URL comes
        // back later through openWebPage.
        presenter.getRedirectUrl(url!!)
    }

    override fun openWebPage(redirectUrl: String) {
        Log.d("WebViewHere", "WebViewHere")
        // Both cookie lists are registered for the redirect URL, but only this first list is also
        // sent as the explicit Cookie header.
        val cookies = PreferencesRepository(this).getCookies()

        cookies.forEach {
            CookieManager.getInstance().setCookie(redirectUrl, it)
        }

        PreferencesRepository(this).getHDCookies().forEach {
            CookieManager.getInstance().setCookie(redirectUrl, it)
        }

        // setAcceptThirdPartyCookies exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }

        webView.loadUrl(
            redirectUrl,
            mapOf(
                Pair(
                    "Cookie",
                    CookiesParser.parse(cookies)
                )
            )
        )
    }
}
