/*
 * Runs the sign-in screen in two modes picked by the "isDealer" intent extra: a masked +7 phone
 * number or a plain dealer login of up to 10 characters. onCreate fixes the mode, then wires field
 * formatting, length limits, clear icons and focus-based divider colors. Sign-in sends the trimmed
 * phone and the password to the Moxy presenter, disables the form and shows a loading layer. The
 * presenter reports back through isInputFormEnabled, showMessage and openMainActivity.
 */
package com.briritia.garledex.mvp.auth.signin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent

import androidx.core.content.ContextCompat

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.common.extensions.isEmpty
import com.briritia.garledex.common.extensions.setOnActionSendListener
import com.briritia.garledex.mvp.auth.signup.SignUpActivity
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.google.android.material.textfield.TextInputLayout

import com.redmadrobot.inputmask.MaskedTextChangedListener

import kotlinx.android.synthetic.main.screen_auth_sign_in.*

import me.pelmetia.extension.hideSoftKeyboard
import me.pelmetia.extension.gone
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.moxy.BaseActivity

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.toast

class SignInActivity : BaseActivity(),
                       SignInContract.View {

  /**
   * True for dealer login mode. It is read from the intent in initializeViews before any listener
   * that branches on it is installed.
   */
  private var isDealer: Boolean = false

  @InjectPresenter
  lateinit var presenter: SignInPresenter
  @ProvidePresenter
  fun providePresenter() = SignInPresenter()

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme must be set before super.onCreate so that the layout inflated below picks it up.
    setTheme(R.style.AppThemeDark_NoActionBar)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.screen_auth_sign_in)

    initializeViews()
    initializeListeners()
  }

  private fun initializeViews() {
    if (Shared.getBooleanValue(this, "changeBackground")) {
      scrollView.setBackgroundResource(R.drawable.black_friday)
      img_black_friday.visible()
      et_phone.setTextColor(Color.WHITE)
      et_password.setTextColor(Color.WHITE)
    }
    // Must be read before initPhoneListeners, which uses it to choose between the phone mask and
    // the plain login field.
    isDealer = intent.getBooleanExtra("isDealer", false)
    et_password.hint = getString(R.string.pass)
    initPhoneListeners()
    initPasswordListeners()
    if (!isDealer) {
      et_phone.hint = getString(R.string.phone_number)
    } else {
      tv_registration.text =
        Html.fromHtml("Если ваш автосалон еще не зарегистрирован<font color=#1D93ED><br>Оставьте заявку.")
      et_phone.hint = getString(R.string.login_text)
    }
    tv_forgot_pass.visibleOrGone(isDealer.not())
  }

  private fun initPasswordListeners() {
    et_password.setOnFocusChangeListener { _, hasFocus ->
      til_password.setEndIconMode(if (hasFocus) TextInputLayout.END_ICON_PASSWORD_TOGGLE else TextInputLayout.END_ICON_NONE)
      img_pass_clear.visibleOrGone(hasFocus)
    }
    img_pass_clear.onClick { et_password.text?.clear() }
  }

  private fun initPhoneListeners() {
    if (!isDealer) {
      et_phone.setText("+7 (")
      et_phone.setSelection(et_phone.text!!.length)
      // Fills typed digits into the mask. A complete number is 4 prefix characters + 3 + 2 + 3 + 1
      // + 2 + 1 + 2 = 18 characters.
      val listener = object :
        MaskedTextChangedListener("+7 ([000]) [000]-[00]-[00]", true, et_phone, null,
          null) {
        override fun onTextChanged(text: CharSequence, cursorPosition: Int, before: Int, count: Int) {
          super.onTextChanged(text, cursorPosition, before, count)
          // A length above 4 means at least one digit follows the "+7 (" prefix, so only then is
          // there anything to clear.
          img_phone_clear.visibleOrGone(text.length > 4)
        }
      }
      et_phone.addTextChangedListener(listener)
      // Backspace must not erase the "+7 (" prefix
      et_phone.setOnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL && et_phone.getStringText().lastOrNull().toString() == "(") {
          return@setOnKeyListener true
        }
        false
      }

      et_phone.setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
          // When focus leaves the field, anything shorter than the full 18-character mask gets the
          // save_btn_color divider, and a complete number restores the normal divider.
          if (et_phone.getStringText().length != 18) {
            view_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
          } else {
            view_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
          }
        }
        img_phone_clear.visibleOrGone(hasFocus && (et_phone.getStringText().length > 4))
      }

      // Keep the cursor at the end of the number on every touch
      et_phone.setOnTouchListener { _, event ->
        et_phone.onTouchEvent(event)
        et_phone.setSelection(et_phone.getStringText().length)
        true
      }
      // 18 matches the full mask length, so no digits can be typed past a complete number.
      et_phone.filters = arrayOf(InputFilter.LengthFilter(18))
    } else {
      et_phone.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          img_phone_clear.visibleOrGone(s!!.isNotEmpty())
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
      })
      et_phone.setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
          // A dealer login passes this check only at exactly 10 characters, the same limit the
          // length filter below enforces.
          if (et_phone.getStringText().length != 10) {
            view_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
          } else {
            view_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
          }
        }
        img_phone_clear.visibleOrGone(hasFocus)
      }
      et_phone.filters = arrayOf(InputFilter.LengthFilter(10))
    }
  }

  private fun initializeListeners() {
    toolbar.setNavigationOnClickListener { onBackPressed() }
    img_phone_clear.onClick {
      // In phone mode, clearing resets the field to the prefix instead of emptying it, so the mask
      // keeps its starting point.
      if (isDealer) et_phone.text?.clear() else et_phone.setText("+7 (")
    }
    tv_registration.onClick {
      // Passes the mode and whatever is typed to sign-up, so the number need not be entered again.
      startActivity(Intent(this, SignUpActivity::class.java).putExtra("isDealer", isDealer)
        .putExtra("toolbarTitle", "Регистрация").putExtra("phone", et_phone.getStringText()))
    }
    tv_forgot_pass.onClick {
      startActivity(Intent(this, SignUpActivity::class.java).putExtra("isDealer", isDealer)
        .putExtra("toolbarTitle", "Восстановление").putExtra("phone", et_phone.getStringText()))
    }
    btn_sign_in.onClick {
      // When validation fails, isLoginValid has already shown a message and colored the faulty
      // divider, so nothing else happens here.
      if (isLoginValid()) {
        layout_loading.visible()
        // Disabling both fields blocks edits while the request runs.
        isInputFormEnabled(isEnabled = false)
        presenter.onSignInButtonClicked(Utils.trimPhoneNumber("${et_phone.getStringText()}"), et_password.getStringText())
      }
    }
    et_password.setOnActionSendListener {
      layout_loading.visible()
      isInputFormEnabled(isEnabled = false)
      presenter.onSignInButtonClicked(Utils.trimPhoneNumber("${et_phone.getStringText()}"), et_password.getStringText())
      hideSoftKeyboard()
    }
  }

  private fun isLoginValid(): Boolean {
    // A field holding only the "+7 (" prefix counts as empty. The password is checked only after
    // the phone passes.
    return if (!et_phone.isEmpty() && (et_phone.getStringText() != "+7 (")) {
      view_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
      if (et_password.isEmpty()) {
        showMessage("Пароль не может быть пустым")
        view_password.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
        false
      } else {
        view_password.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
        true
      }
    } else {
      if (isDealer)
        showMessage("Логин не может быть пустым")
      else
        showMessage("Номер не может быть пустым")
      view_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
      false
    }
  }

  override fun isInputFormEnabled(isEnabled: Boolean) {
    et_phone.isEnabled = isEnabled
    et_password.isEnabled = isEnabled
    // The loading layer is shown exactly while input is disabled, which keeps the two in step.
    layout_loading.visibleOrGone(!isEnabled)
  }

  override fun showMessage(message: String) {
    toast(message)
  }

  override fun openMainActivity() {
    layout_loading.gone()
    // Clearing the task removes the sign-in screen from the back stack, so Back cannot return to
    // it.
    startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
  }

}
