/*
 * Checks the sign-in screen against the stub server, for a reseller signing in by phone and for a
 * dealer signing in by login, including its refusals. `signIn` builds the activity, fills phone
 * and password and presses the button without waiting, and each test then waits for a started
 * activity or a toast. The request paths the server recorded show which calls were made and which
 * were skipped. The cookies saved in `PreferencesRepository` show that both servers' sessions were
 * stored.
 */
package com.briritia.garledex.auth

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.mvp.auth.signin.SignInActivity
import com.briritia.garledex.mvp.main.menu.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SignInTest : AppTestBase() {

    /**
     * Returns as soon as the button is clicked, so the network work is still running when the
     * caller gets the activity.
     */
    private fun signIn(phone: String, password: String, isDealer: Boolean = false): SignInActivity {
        val activity = Robolectric.buildActivity(
            SignInActivity::class.java, Intent().putExtra("isDealer", isDealer)
        ).setup().get()
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<EditText>(R.id.et_password).setText(password)
        activity.findViewById<View>(R.id.btn_sign_in).performClick()
        return activity
    }

    /**
     * The paths of every request the stub server has seen, in arrival order.
     */
    private fun paths() = server.requests.map { it.path }

    @Test
    fun aResellerSignsInOnBothServersAndReachesTheMainScreen() {
        val user = server.addUser("+79991234567", "123456")
        // Gives the user a stored device token so that the test can check that a device without a
        // token clears it on the server.
        user.deviceToken = "old"
        val activity = signIn("+7 (999) 123-45-67", "123456")

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // `containsAll` checks only that each call happened, not the order in which they happened.
        assertTrue(paths().containsAll(listOf("mobileApi/CheckLogin", "mobileApi/Login", "Account/Login", "mobileApi/GetUserInfo", "mobileApi/SetDeviceToken")))
        // the password goes in the request's body, never in its address
        assertTrue(server.requests.none { it.query.containsKey("pass") })
        val prefs = PreferencesRepository(app)
        // One cookie comes from each server: ".ASPXAUTH" from the main one and
        // ".AspNetCore.Cookies" from the dealer one.
        assertTrue(prefs.getCookies().any { it.startsWith(".ASPXAUTH=") })
        assertTrue(prefs.getHDCookies().any { it.startsWith(".AspNetCore.Cookies=") })
        // no Firebase token on this device: the server forgets the old one
        assertNull(user.deviceToken)
    }

    @Test
    fun aDealerSignsInByLoginWithAPasswordOfAnyLength() {
        // The dealer logs in with a login name that is not a phone number and with an 11-character
        // password, so neither phone parsing nor a length rule may block it.
        server.addUser("autosalon1", "dealer-pass")
        val activity = signIn("autosalon1", "dealer-pass", isDealer = true)

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(PreferencesRepository(app).getHDCookies().any { it.startsWith(".AspNetCore.Cookies=") })
    }

    @Test
    fun aWrongPasswordOfAnyLengthShowsTheServersMessage() {
        server.addUser("+79991234567", "123456")
        // "12345" is one character short of the stored password, so the refusal has to come from
        // the server's check and not from a local length rule.
        val activity = signIn("+7 (999) 123-45-67", "12345")

        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Неверный пароль", ShadowToast.getTextOfLatestToast())
        assertTrue("mobileApi/CheckLogin" in paths())
        // After the refusal from CheckLogin, the Login call must not be made, and the form must be
        // editable again with its loading overlay hidden.
        assertTrue("mobileApi/Login" !in paths())
        assertTrue(activity.findViewById<View>(R.id.et_phone).isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_loading).visibility)
    }

    @Test
    fun anEmptyPasswordIsRefusedBeforeAnyRequest() {
        // An empty password is caught on the device, so the server never receives a CheckLogin
        // request.
        signIn("+7 (999) 123-45-67", "")
        settle()
        assertEquals("Пароль не может быть пустым", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.none { it.path == "mobileApi/CheckLogin" })
    }

    @Test
    fun theDealerFormTakesATenCharacterLoginWithoutThePhoneMask() {
        // Builds the dealer form without signing in, to look only at how the login field behaves.
        val activity = Robolectric.buildActivity(SignInActivity::class.java, Intent().putExtra("isDealer", true)).setup().get()
        val login = activity.findViewById<EditText>(R.id.et_phone)
        // The dealer login field starts empty, with no phone mask prefix in it.
        assertEquals("", login.text.toString())
        login.setText("dealer-login-too-long")
        // Input is cut to 10 characters, so "dealer-login-too-long" becomes "dealer-log".
        assertEquals("dealer-log", login.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_forgot_pass).visibility)
    }
}
