/*
 * Drives the sign-up screen through Robolectric against the stub server, covering reseller
 * registration, password restore, the dealer's registration claim, the terms-of-use link and the
 * older restore-and-confirm pair of screens. Each test builds the activity with `signUp`, then the
 * extension helpers act on it. `enterPhone` fills and submits the phone page, `enterCode` types
 * the SMS code that the stub server holds for that number, and the password page finishes the
 * flow. The pager's current item tracks progress: 0 is the phone page, 1 the code page and 2 the
 * password page. Results are checked against the server's recorded requests and users, against the
 * started intents and against the cookies saved in `PreferencesRepository`.
 */
package com.briritia.garledex.auth

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.common.sms_code_view.SmsCodeView
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeActivity
import com.briritia.garledex.mvp.auth.restore.RestoreActivity
import com.briritia.garledex.mvp.auth.signup.CompleteRegisterDealerActivity
import com.briritia.garledex.mvp.auth.signup.SignUpActivity
import com.briritia.garledex.mvp.auth.signup.confirm_code_fragment.ConfirmCodeFragment
import com.briritia.garledex.mvp.auth.signup.confirm_pass_fragment.ConfirmPassFragment
import com.briritia.garledex.mvp.auth.signup.enter_phone_fragment.EnterPhoneFragment
import com.briritia.garledex.mvp.main.menu.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.HD_COOKIE
import stubserver.authState
import stubserver.findUser
import stubserver.smsCode

/**
 * Each test starts from a fresh activity. The stub server is looked up by the bare digits of the
 * number, so "+7 (999) 000-11-22" on screen becomes "79990001122" on the server.
 */
class RegistrationTest : AppTestBase() {

    /**
     * The extras select the flow. `isDealer` picks the dealer claim form instead of the phone
     * pages, and the toolbar title decides between registration and restore. `setup()` runs the
     * activity through creation and resume, so the views exist before the helpers touch them.
     */
    private fun signUp(isDealer: Boolean, title: String = "Регистрация"): SignUpActivity =
        Robolectric.buildActivity(
            SignUpActivity::class.java,
            Intent().putExtra("isDealer", isDealer).putExtra("toolbarTitle", title).putExtra("phone", "")
        ).setup().get()

    /**
     * Takes the first attached fragment of type F and returns its view. It throws if no such
     * fragment exists yet or if its view has not been created, so it is only called after the
     * pager has reached that page.
     */
    private inline fun <reified F : Fragment> SignUpActivity.page(): View =
        supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * The agreement box must be ticked before the click, otherwise the next button does not move
     * on. This helper only submits the page and does not wait for the pager to advance.
     */
    private fun SignUpActivity.enterPhone(phone: String) {
        val page = page<EnterPhoneFragment>()
        page.findViewById<CheckBox>(R.id.chb_agreement).isChecked = true
        page.findViewById<EditText>(R.id.et_phone).setText(phone)
        page.findViewById<View>(R.id.btn_next).performClick()
    }

    /**
     * Puts one digit into each child cell, so "1234" sets child 0 to "1" and child 3 to "4". Every
     * child of the code view must be an EditText with at least as many cells as the code has
     * digits.
     */
    private fun SignUpActivity.enterCode(code: String) {
        val cells = page<ConfirmCodeFragment>().findViewById<SmsCodeView>(R.id.smsCodeView)
        code.forEachIndexed { i, digit -> (cells.getChildAt(i) as EditText).setText(digit.toString()) }
    }

    /**
     * The pager index of the page that is showing, compared by the tests against 1 (code) and 2
     * (password).
     */
    private fun SignUpActivity.currentPage() = findViewById<ViewPager>(R.id.viewPager).currentItem

    @Test
    fun aResellerRegistersWithTheSmsCodeAndGetsToTheMainScreen() {
        val activity = signUp(isDealer = false)
        activity.enterPhone("+7 (999) 000-11-22")
        // The code page only appears after the server has accepted the number, so the test waits
        // instead of asserting at once.
        waitFor { activity.currentPage() == 1 }

        // The SMS code is read from the stub server's store for this number, so the test never
        // guesses it.
        activity.enterCode(server.smsCode("79990001122")!!)
        waitFor { activity.currentPage() == 2 }

        val passPage = activity.page<ConfirmPassFragment>()
        passPage.findViewById<EditText>(R.id.et_password).setText("654321")
        passPage.findViewById<EditText>(R.id.et_repeat_password).setText("654321")
        passPage.findViewById<View>(R.id.btn_done).performClick()

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The finished registration opens the main screen, and the server has stored the password
        // that was typed twice.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("654321", server.findUser("79990001122")!!.password)
        // the dealer server's cookie of the registration answer is kept
        assertTrue(PreferencesRepository(app).getHDCookies().any { it.startsWith("$HD_COOKIE=") })
        // the sign-in that follows stores the session
        waitFor { PreferencesRepository(app).getCookies().any { it.startsWith(".ASPXAUTH=") } }
    }

    @Test
    fun aWrongCodeIsRefusedAndTheCodePageStays() {
        val activity = signUp(isDealer = false)
        activity.enterPhone("+7 (999) 000-11-22")
        waitFor { activity.currentPage() == 1 }

        val code = server.smsCode("79990001122")!!
        // Builds a code that is certain to differ from the right one: it adds 1, wraps at 10 000
        // and pads back to four digits. "0041" becomes "0042", and "9999" becomes "0000".
        activity.enterCode(((code.toInt() + 1) % 10_000).toString().padStart(4, '0'))
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Неверный код", ShadowToast.getTextOfLatestToast())
        // After the refusal the pager stays on the code page.
        assertEquals(1, activity.currentPage())
    }

    @Test
    fun anIncompletePhoneIsNotSent() {
        val activity = signUp(isDealer = false)
        // The number is cut short, so the screen must refuse it locally with the phone error toast
        // and never ask the server for a code.
        activity.enterPhone("+7 (999) 000")
        settle()
        assertEquals(app.getString(R.string.enter_phone_error), ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.none { it.path == "Account/GenerateCodeRegister" })
    }

    @Test
    fun restoreSetsANewPasswordForTheKnownNumber() {
        // Restore needs a user who already exists; the returned object is the server's live
        // record, whose password the test polls below.
        val user = server.addUser("+79991234567", "123456")
        // The restore title makes the same phone, code and password pages set a new password for
        // the known number.
        val activity = signUp(isDealer = false, title = "Восстановление")
        activity.enterPhone("+7 (999) 123-45-67")
        waitFor { activity.currentPage() == 1 }
        activity.enterCode(server.smsCode("79991234567")!!)
        waitFor { activity.currentPage() == 2 }

        val passPage = activity.page<ConfirmPassFragment>()
        passPage.findViewById<EditText>(R.id.et_password).setText("777777")
        passPage.findViewById<EditText>(R.id.et_repeat_password).setText("777777")
        passPage.findViewById<View>(R.id.btn_done).performClick()

        // Restore is finished once the server's record carries the new password; no screen change
        // is asserted.
        waitFor { user.password == "777777" }
    }

    @Test
    fun switchingFromRestoreToRegistrationRegistersTheNumber() {
        val activity = signUp(isDealer = false, title = "Восстановление")
        // The link on the phone page switches the restore flow over to registration before any
        // number is entered.
        activity.page<EnterPhoneFragment>().findViewById<View>(R.id.tv_sign_in).performClick()
        activity.enterPhone("+7 (999) 000-11-22")
        waitFor { activity.currentPage() == 1 }
        activity.enterCode(server.smsCode("79990001122")!!)
        waitFor { activity.currentPage() == 2 }

        val passPage = activity.page<ConfirmPassFragment>()
        passPage.findViewById<EditText>(R.id.et_password).setText("654321")
        passPage.findViewById<EditText>(R.id.et_repeat_password).setText("654321")
        passPage.findViewById<View>(R.id.btn_done).performClick()

        // The number was unknown before, so a user appearing under it proves the flow registered
        // the number instead of restoring it.
        waitFor { server.findUser("79990001122") != null }
    }

    @Test
    fun aDealerSendsARegistrationClaim() {
        // The dealer variant shows a single claim form on the activity itself, which is why its
        // fields are found on the activity and not on a pager page.
        val activity = signUp(isDealer = true)
        activity.findViewById<EditText>(R.id.et_name).setText("Иван")
        activity.findViewById<EditText>(R.id.et_company).setText("Автосалон")
        activity.findViewById<EditText>(R.id.et_email).setText("ivan@example.com")
        // the user empties the phone field and presses delete once more before typing the number
        activity.findViewById<EditText>(R.id.et_phone).apply { setText(""); dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) }
        // Digits are typed after the empty field got an extra delete, and the claim must still
        // carry them all.
        activity.findViewById<EditText>(R.id.et_phone).setText("+7 (999) 555-44-33")
        activity.findViewById<CheckBox>(R.id.chb_agreement).isChecked = true
        activity.findViewById<View>(R.id.btn_sign_in).performClick()

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CompleteRegisterDealerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // `single()` also demands that exactly one claim reached the server for the one click.
        val claim = server.authState().dealerClaims.single()
        assertEquals("Иван", claim["Name"])
        // The phone is sent as bare digits without the mask, and the claim is tagged with the
        // app's source.
        assertEquals("79995554433", claim["Phone"])
        assertEquals("androidApp", claim["UtmSource"])
    }

    @Test
    fun aDealerClaimWithABadEmailIsNotSent() {
        val activity = signUp(isDealer = true)
        activity.findViewById<EditText>(R.id.et_name).setText("Иван")
        // "ivan" is not a valid email address, so the claim is refused locally even though the
        // name and agreement are in place.
        activity.findViewById<EditText>(R.id.et_email).setText("ivan")
        activity.findViewById<CheckBox>(R.id.chb_agreement).isChecked = true
        activity.findViewById<View>(R.id.btn_sign_in).performClick()
        settle()

        assertEquals("Проверьте корректность email", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.none { it.path == "Account/RegistrationClaim" })
    }

    @Test
    fun theTermsOfUseOpenInTheBrowserFromTheServer() {
        val activity = signUp(isDealer = false)
        // Tapping the agreement text opens a browser intent at once, so the started intent is read
        // right away with no wait.
        activity.page<EnterPhoneFragment>().findViewById<View>(R.id.tv_agreement).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(server.url + "Content/Docs/termsofuse.pdf", intent.dataString)
        // Downloads the address the intent points at and checks that it serves a PDF, both from
        // its content type and from the "%PDF" signature at the start of the body.
        OkHttpClient().newCall(Request.Builder().url(intent.dataString!!).build()).execute().use {
            assertEquals("application/pdf", it.header("Content-Type"))
            assertTrue(it.body!!.string().startsWith("%PDF"))
        }
    }

    @Test
    fun theOldRestoreScreenSendsTheCodeAndSignsIn() {
        val user = server.addUser("+79991234567", "123456")
        // Covers the older restore screen, which takes the phone and the new password together
        // before asking for the code.
        val restore = Robolectric.buildActivity(RestoreActivity::class.java).setup().get()
        // The number is typed without the country code, and the confirmation intent carries it
        // with the leading 7 added.
        restore.findViewById<EditText>(R.id.phoneEtx).setText("9991234567")
        restore.findViewById<EditText>(R.id.newPassEtx).setText("222222")
        restore.findViewById<EditText>(R.id.confirmPassEtx).setText("222222")
        restore.findViewById<View>(R.id.getCodeBtn).performClick()

        waitFor { shadowOf(restore).peekNextStartedActivity() != null }
        val confirmIntent = shadowOf(restore).nextStartedActivity
        assertEquals(ConfirmCodeActivity::class.java.name, confirmIntent.component!!.className)
        assertEquals("79991234567", confirmIntent.getStringExtra("phone_number"))

        // The confirm screen is built from the very intent the restore screen started, so it gets
        // the same phone extra.
        val confirm = Robolectric.buildActivity(ConfirmCodeActivity::class.java, confirmIntent).setup().get()
        confirm.findViewById<EditText>(R.id.phoneEtx).setText(server.smsCode("79991234567"))
        confirm.findViewById<View>(R.id.confirmBtn).performClick()

        waitFor { shadowOf(confirm).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)
        assertEquals("222222", user.password)
        assertNotNull(PreferencesRepository(app).getCookies().firstOrNull { it.startsWith(".ASPXAUTH=") })
        // No request may carry a query parameter whose name starts with "pass", which keeps the
        // new password out of every request address.
        assertTrue(server.requests.none { it.query.keys.any { key -> key.startsWith("pass") } })
    }
}
