/*
 * Shows the rates page in a web view and keeps the user on it. Moxy injects the presenter, which
 * sends reloadPage with its fixed address when a view first attaches and on every requestReload.
 * The fragment passes that address to the inherited reload. After each page finishes loading, the
 * refresh spinner and the progress bar are hidden if isSafe() allows it. Any finished page on the
 * garledex.ru site other than that address triggers another presenter reload.
 */
package com.briritia.garledex.mvp.main.ratesWeb

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.webViewFragment.WebViewFragment
import me.pelmetia.extension.gone
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class RatesWebFragment : WebViewFragment(), RatesWebContract.View {

    @InjectPresenter
    lateinit var presnter: RatesWebPresenter

    @ProvidePresenter
    fun providePresenter(): RatesWebPresenter {
        return RatesWebPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                if (isSafe()) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                    requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
                }

                // Any other page of the site sends the view back to the rates page
                if (url!!.startsWith("https://garledex.ru") && url!! != RatesWebPresenter.URL) {
                    // For example, when a link leads to another page on the site, reloadPage(URL)
                    // loads the rates page again. When that load finishes, url equals URL, so no
                    // further reload follows.
                    presnter.reload()
                }

                println("RatesWebFragment $url")
                println("RatesWebFragment cookie present: ${CookieManager.getInstance().getCookie(url!!) != null}")
            }
        }
    }

    override fun reloadPage(path: String) {
        reload(path)
    }

    override fun requestReload() {
        super.requestReload()
        presnter.reload()
    }
}
