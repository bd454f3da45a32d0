/*
 * Hosts a WebView screen that, once its view exists, attaches a presenter, fires an auth check and
 * a user-info request, clears the app cache and configures the WebView. If either response comes
 * back empty, the user is sent through Utils.onUnauthorized. Subclasses supply requestReload for
 * pull-to-refresh and call reload to load a URL with stored cookies placed in the CookieManager
 * and sent as a Cookie header. Downloads started by the page go to DownloadManager, and their
 * arguments are kept in fields so that the permission callback can retry the last one.
 */
package com.briritia.garledex.mvp.main.webViewFragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebViewClient

import androidx.core.app.ActivityCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.data.retrofit.utils.CookiesParser
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment

import kotlinx.android.synthetic.main.fragment_web_view.*

import me.pelmetia.extension.gone

open class WebViewFragment : BaseScreenFragment(), WebViewContract.View {

    /**
     * Taken from the Dagger app component when the fragment object is built; reload reads both
     * cookie lists from it.
     */
    val preferencesRepository: IPreferencesRepository = DaggerUtils.appComponent.preferencesRepository()

    override fun provideYourView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_web_view, container, false)

    private val presenter = WebViewPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching comes first so that the results of the two requests started below can be
        // delivered to this fragment.
        presenter.attachView(this)
        presenter.checkAuth()
        presenter.getUserInfo()
        Utils.deleteCache(GarledexApp.appContext)
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies and remote debugging are only set from Lollipop on; debugging is on
        // only for a debuggable build, where flags and FLAG_DEBUGGABLE gives a nonzero value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            android.webkit.WebView.setWebContentsDebuggingEnabled(
                (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
        }
        webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            // Only page completion is handled; setting any WebViewClient keeps link navigation
            // inside this WebView instead of handing it to a browser.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The spinner and progress bar are cleared only when isSafe() returns true,
                    // while the finished URL is logged in every case.
                    if (isSafe()) {
                        swipeLayout.isRefreshing = false
                        progressBar.gone()
                    }
                    println("webviewFinishedUrl $url")
                }

            }
        }
        setDownloadManger()
        // Pull-to-refresh only calls requestReload, so in this base class the spinner keeps
        // turning until some page finishes loading.
        swipeLayout.setOnRefreshListener {
            requestReload()
        }
        // pull-to-refresh is only allowed while the page is scrolled to the top
        swipeLayout.viewTreeObserver.addOnScrollChangedListener {
            // The listener can fire after the fragment's view is gone, so the view is checked
            // first, because requireView throws when there is none.
            if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
                val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
                val webView = requireView().findViewById<android.webkit.WebView>(R.id.webView)
                // With scrollY at 0 the swipe is enabled; at 240 it is disabled, so a downward
                // drag scrolls the page back up instead of refreshing.
                swipeLayout.isEnabled = webView.scrollY == 0
            }
        }
    }

    /**
     * A hook for subclasses; the base version does nothing.
     */
    open fun requestReload() {

    }

    private fun setDownloadManger() {
        // The arguments are stored before the permission check so that the callback for request
        // code 101 can repeat this download after the user answers.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            this.downloadUrl = url
            this.mimetype = mimetype
            this.contentDisposition = contentDisposition
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                downloadFile(url, contentDisposition, mimetype)
            } else {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
            }
        }
    }

    /**
     * These hold the last download's arguments; they stay empty until the page starts a download,
     * and each new download overwrites them.
     */
    private var downloadUrl = ""
    private var contentDisposition= ""
    private var mimetype = ""
    /**
     * Saves into the public Downloads directory, with a notification shown while running and on
     * completion; for a URL ending in /files/report.pdf with no disposition, the guessed name is
     * report.pdf.
     */
    private fun downloadFile(url: String, contentDisposition: String, mimetype: String) {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setMimeType(mimetype)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype.toString()))
        // The id returned by enqueue is not kept, so the download is not followed after it is
        // queued.
        val dm = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The download is retried when the permission was granted, or from Android 10 on, where the
        // download manager needs none; if no download was started, the stored URL is still empty.
        if (requestCode ==101 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                    (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
            downloadFile(downloadUrl, contentDisposition, mimetype)
        }
    }

    /**
     * Only a null body counts as signed out; failed requests never reach this method, because the
     * presenter drops errors.
     */
    override fun userInfo(body: UserInfoResponseModel?) {
        if (body == null) Utils.onUnauthorized(requireContext())
    }

    override fun checkAuth(body: CheckAuthRes) {
        // Only a null data field sends the user to Utils.onUnauthorized; any non-null data is
        // accepted.
        if (body.data == null) Utils.onUnauthorized(requireContext())
    }

    /**
     * The cookies are written into CookieManager for the URL, so the page's own requests carry
     * them, and the stored list also goes as a Cookie header on this first load; the HD cookies
     * only go into CookieManager.
     */
    protected fun reload(url: String) {
        val cookies = preferencesRepository.getCookies()
        cookies.forEach {
            android.webkit.CookieManager.getInstance().setCookie(url, it)
        }
        preferencesRepository.getHDCookies().forEach {
            android.webkit.CookieManager.getInstance().setCookie(url, it)
        }
        requireView().findViewById<android.webkit.WebView>(R.id.webView)
            .loadUrl(url, mapOf("Cookie" to CookiesParser.parse(cookies)))
    }

}
