/*
 * Covers the screens that show web pages or chat: tariffs, credit, the standalone browser screen,
 * the support chat, and diagnostics. Web screens are checked through the WebView shadow, which
 * records the last URL loaded and the extra headers sent with it, because Robolectric renders no
 * page. The chat tests seed a support reply on the server, open the chat, count items in its
 * RecyclerView, and compare them with the chats the server stores. Every test first signs in
 * through startMain, and the web screens are expected to carry that session's cookie.
 */
package com.briritia.garledex.menu

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.chat.ChatFragment
import com.briritia.garledex.mvp.main.creditWebFragment.CreditWebFragment
import com.briritia.garledex.mvp.main.diagnostics.DiagnosticsFragment
import com.briritia.garledex.mvp.main.ratesWeb.RatesWebFragment
import com.briritia.garledex.mvp.main.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubserver.authState
import stubserver.supportReply
import java.net.URL

class WebScreensTest : MenuTestBase() {

    /**
     * The fragment layouts checked here all use the same webView id, so one helper serves them.
     */
    private fun View.webView() = findViewById<WebView>(R.id.webView)

    @Test
    fun theTariffsPageIsLoadedWithTheSessionCookieAndMarksTheAccountsTariff() {
        // Makes the account's tariff id 2, named 1 месяц and paid, so the page has exactly one
        // entry to mark.
        val activity = startMain { tarifId = 2; tarifName = "1 месяц"; isFreeTarif = false }
        activity.resideMenu.getTariffsItem().performClick()
        waitFor { activity.shownFragment() is RatesWebFragment }
        val web = shadowOf(activity.shownFragment()!!.requireView().webView())
        // Loading starts after the fragment appears, so the URL is polled until it is set.
        waitFor { web.lastLoadedUrl != null }

        // Only the path and query are checked; the host is the test server's.
        assertTrue(web.lastLoadedUrl.endsWith("Account/Tarifs?layout=false"))
        // The request must carry the signed-in session's forms-auth cookie as an extra header.
        assertTrue(web.lastAdditionalHttpHeaders["Cookie"]!!.contains(".ASPXAUTH="))
        // the page's own checks: the session and the user info
        waitFor { server.requests.count { it.path == "Account/CheckAuth" } >= 2 }
        // the page as the session sees it: two tariffs share a name, one is the account's
        val page = URL(web.lastLoadedUrl).openConnection().apply { setRequestProperty("Cookie", web.lastAdditionalHttpHeaders["Cookie"]) }
            .getInputStream().reader().readText()
        // The shadow WebView does not download pages, so the page is fetched again over a plain
        // connection with the same cookie. Exactly one list item may carry the marker, not the
        // other tariff that shares its name.
        assertEquals(listOf("1 месяц: 9900 ₽ (ваш тариф)"), Regex("<li>([^<]*ваш тариф[^<]*)</li>").findAll(page).map { it.groupValues[1] }.toList())
    }

    @Test
    fun theCreditPageIsLoadedFromTheDealerServer() {
        val activity = startMain()
        activity.resideMenu.getCredit().performClick()
        waitFor { activity.shownFragment() is CreditWebFragment }
        val web = shadowOf(activity.shownFragment()!!.requireView().webView())
        waitFor { web.lastLoadedUrl != null }
        // Only the end of the path is checked, whatever base URL the app uses for credit.
        assertTrue(web.lastLoadedUrl.endsWith("mobile/credit"))
    }

    @Test
    fun theBrowserScreenFollowsTheFirstRedirectAndSendsTheCookie() {
        // This only signs in; the browser screen is then started on its own with an explicit
        // intent.
        startMain()
        val intent = Intent(app, WebViewActivity::class.java)
            .putExtra("url", server.url + "Account/Pay?amount=500").putExtra("title", "Пополнение")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        waitFor { web.lastLoadedUrl != null }

        // The loaded URL is PayForm, not the Pay address that was given. The screen loads the
        // redirect target and keeps the amount.
        assertEquals(server.url + "Account/PayForm?amount=500", web.lastLoadedUrl)
        assertTrue(web.lastAdditionalHttpHeaders["Cookie"]!!.contains(".ASPXAUTH="))
        // The title extra becomes the activity title.
        assertEquals("Пополнение", activity.title)
    }

    @Test
    fun theSupportChatListsTheMessagesAndSendsNewOnes() {
        val activity = startMain()
        // The reply is stored before the chat opens, so the first load shows exactly one message.
        server.supportReply(user, "Здравствуйте! Чем помочь?")
        activity.resideMenu.getChatItem().performClick()
        waitFor { activity.shownFragment() is ChatFragment }
        val chat = activity.shownFragment()!!.requireView()
        val list = chat.findViewById<RecyclerView>(R.id.rv_messages)
        waitFor { list.adapter!!.itemCount == 1 }

        chat.findViewById<EditText>(R.id.et_message).setText("Не приходят уведомления")
        chat.findViewById<View>(R.id.btn_send).performClick()
        // The sent message shows as the second item and is stored last in this user's chat on the
        // server.
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals("Не приходят уведомления", server.authState().chats[user.id]!!.last().text)
        // The input is cleared after a send.
        assertEquals("", chat.findViewById<EditText>(R.id.et_message).text.toString())
    }

    @Test
    fun aScrollOnTheChatOpenedAfterTheTariffsPageIsHandled() {
        val activity = startMain()
        // Opening tariffs first matters, because the scroll below is dispatched after that screen
        // has been replaced by the chat.
        activity.resideMenu.getTariffsItem().performClick()
        waitFor { activity.shownFragment() is RatesWebFragment }
        activity.resideMenu.getChatItem().performClick()
        waitFor { activity.shownFragment() is ChatFragment }
        // the user scrolls the chat: Robolectric draws no frames, so the window's scroll notice is sent here
        ReflectionHelpers.callInstanceMethod<Any>(activity.window.decorView.viewTreeObserver, "dispatchOnScrollChanged")
        // The only check is that the chat is still the shown fragment after the scroll.
        assertTrue(activity.shownFragment() is ChatFragment)
    }

    @Test
    fun theBrowserScreenHostsTheChatWhenAsked() {
        startMain()
        server.supportReply(user, "Напишите номер, на который не пришёл код")
        // showChat makes this screen host the chat fragment, and no url extra is passed.
        val activity = Robolectric.buildActivity(
            WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("showChat", true)
        ).setup().get()
        waitFor { activity.supportFragmentManager.fragments.any { it is ChatFragment } }
        val list = activity.findViewById<RecyclerView>(R.id.rv_messages)
        waitFor { list.adapter!!.itemCount == 1 }
        // The container holding the chat fragment must be visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.container).visibility)
    }

    @Test
    fun theDiagnosticsScreenListsTheChecksAndConfirmsTheRequest() {
        val activity = startMain()
        // Opened directly through navigateTo with its title, not through the side menu.
        activity.navigateTo(DiagnosticsFragment(), "Диагностика")
        waitFor { activity.shownFragment() is DiagnosticsFragment }
        val view = activity.shownFragment()!!.requireView()
        // The list must show six rows.
        assertEquals(6, view.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        view.findViewById<View>(R.id.btnOk).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The button opens a dialog whose title confirms the request was sent.
        assertEquals("Заявка отправлена", dialog.findViewById<android.widget.TextView>(R.id.title).text.toString())
    }
}
