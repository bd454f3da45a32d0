/*
 * Shows a sign-up screen in one of two modes, chosen by the "isDealer" intent extra: a dealer form
 * with name, company, phone and email fields, or a view pager of fragments. onCreate wires the
 * listeners first and then sets up the views. The submit button checks the name and email, and
 * only if the agreement box is checked does it pass a RegisterDealerModel with a trimmed phone to
 * the presenter. The presenter answers through showCompleteRegisterDealerActivity, which replaces
 * this screen with the next one.
 */
package com.briritia.garledex.mvp.auth.signup

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.common.extensions.isEmpty
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.data.account.models.RegisterDealerModel
import com.briritia.garledex.mvp.main.Shared
import com.redmadrobot.inputmask.MaskedTextChangedListener
import kotlinx.android.synthetic.main.screen_auth_sign_up.*
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.moxy.BaseActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.jetbrains.anko.startActivity

class SignUpActivity : BaseActivity(), SignUpContract.View {

    /**
     * Read from the intent in initializeViews. While false, the screen runs in view-pager mode.
     */
    private var isDealer = false
    companion object {
        var CURRENT_PHONE = ""
        var CURRENT_CODE = ""
    }

    override fun openConfirmActivity() {

    }

    @InjectPresenter
    lateinit var presenter: SignUpPresenter

    @ProvidePresenter
    fun providePresenter() = SignUpPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the window and the inflated layout use
        // it.
        setTheme(R.style.AppThemeDark_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_auth_sign_up)
        // Pan mode shifts the window so the focused field stays above the keyboard, rather than
        // resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        initializeListeners()
        initializeViews()
    }

    private fun initializeViews(){

        // When the shared flag is set, this swaps the background and turns the text of all four
        // fields white. Otherwise the layout's own colours stay.
        if (Shared.getBooleanValue(this, "changeBackground")) {
            scrollView.setBackgroundResource(R.drawable.black_friday)
            et_name.setTextColor(Color.WHITE)
            et_company.setTextColor(Color.WHITE)
            et_phone.setTextColor(Color.WHITE)
            et_email.setTextColor(Color.WHITE)
        }

       // A missing extra gives false, so the pager is shown and the dealer layout and toolbar are
       // hidden.
       isDealer = intent.getBooleanExtra("isDealer",false)
       visibleOrGone(layout_register,isDealer)
       visibleOrGone(toolbar,isDealer)
       visibleOrGone(viewPager,!isDealer)
       // The adapter is attached in both modes, even when the pager is gone.
       viewPager.adapter = SignUpViewPagerAdapter(supportFragmentManager)
       et_phone.setPhoneMask()
    }

    /**
     * Moves forward one page with a smooth scroll.
     */
    fun nextViewPagerItem(){
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
    }

    override fun showCompleteRegisterDealerActivity() {
        startActivity<CompleteRegisterDealerActivity>()
        // Finishing here means Back from the next screen does not return to the filled-in form.
        finish()
    }


    private fun initializeListeners() {

        btn_sign_in.onClick {
            // Validation runs before the agreement check, so field errors are reported first. The
            // agreement warning appears only once every checked field passes.
            if (isDealerRequestValid()) {
               if (chb_agreement.isChecked) {
                   // The company field is never validated, so it may be sent empty.
                   presenter.onRegisterDealerClick(RegisterDealerModel(et_name.getStringText(),
                           et_company.getStringText(),
                           Utils.trimPhoneNumber(et_phone.getStringText()),
                           et_email.getStringText()))
               } else {
                   showMessage(this,getString(R.string.user_agr_warning))
               }
            }
        }

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        tv_sign_in.onClick{
            onBackPressed()
        }

        initEditText(et_name,img_name_clear)
        initEditText(et_company,img_company_clear)
        initEditText(et_email,img_email_clear)
        initPhone()

        tv_agreement.onClick {
            presenter.onUserAgreementsClicked()
        }
        // This fires only when the box changes, so the button's state before any toggle comes from
        // the layout.
        chb_agreement.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                btn_sign_in.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
                btn_sign_in.isEnabled = true
            } else {
                btn_sign_in.setBackgroundColor(ContextCompat.getColor(this, R.color.disable_color))
                btn_sign_in.isEnabled = false
            }
        }

    }

    /**
     * Checks run in order and stop at the first failure, which shows a message and colours that
     * field's underline. Each passed check resets the underline to the divider colour. Example:
     * name "Ann" and email "ann@" reset both underlines, then fail the pattern and return false.
     * The phone is not checked.
     */
    private fun isDealerRequestValid(): Boolean {
        if (et_name.isEmpty()){
            showMessage(this, "Имя не может быть пустым")
            view_name.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
            return false
        } else {
            view_name.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
        }
        if (et_email.isEmpty()){
            showMessage(this, "Email не может быть пустым")
            view_email.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
            return false
        } else {
            view_email.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(et_email.getStringText()).matches()){
            showMessage(this, "Проверьте корректность email")
            view_email.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
            return false
        } else {
            view_email.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
        }
        return true
    }

    private fun initPhone(){
        et_phone.hint = getString(R.string.phone_number)
        // The prefix is four characters long, so the "length > 4" tests keep the clear icon hidden
        // while only the prefix is present.
        et_phone.setText("+7 (")

        // With this mask, typing 9123456789 gives "+7 (912) 345-67-89". Calling super keeps the
        // mask's formatting before the icon is toggled.
        et_phone.addTextChangedListener(object: MaskedTextChangedListener("+7 ([000]) [000]-[00]-[00]", true, et_phone, null, null){
            override fun onTextChanged(text: CharSequence, cursorPosition: Int, before: Int, count: Int) {
                super.onTextChanged(text, cursorPosition, before, count)
                visibleOrGone(img_phone_clear, text.length > 4)
            }
        })
        // keep the "+7 (" prefix from being erased with the delete key
        et_phone.setOnKeyListener { _, keyCode, _ ->
            when(keyCode){
                KeyEvent.KEYCODE_DEL -> {
                    // Blocks delete when the text ends with "(", so the prefix survives; an
                    // empty field is left to the default handling.
                    if (et_phone.text?.lastOrNull().toString() == "("){
                        return@setOnKeyListener true
                    }
            }
        }
            // All other keys fall through to the EditText's normal handling.
            false
        }

        et_phone.setOnFocusChangeListener { _, hasFocus ->
        visibleOrGone(img_phone_clear, hasFocus && et_phone.text!!.length > 4)
    }

        // The touch is forwarded and the event consumed, then the cursor is moved to the end, so
        // edits always happen at the end of the number.
        et_phone.setOnTouchListener { _, event ->
            et_phone.onTouchEvent(event)
            et_phone.setSelection(et_phone.text.toString().length)
            true
        }

        img_phone_clear.onClick {
            // Resetting to the prefix (length 4) makes the text listener hide the icon.
            et_phone.setText("+7 (")
    }
    }

    /**
     * On a focus change the icon needs both focus and text. Typing shows or hides it by text
     * alone.
     */
    private fun initEditText(editText: EditText, imgClear: ImageView){
        editText.setOnFocusChangeListener { _, hasFocus ->
            visibleOrGone(imgClear, hasFocus && editText.text.length > 0)
        }

        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                visibleOrGone(imgClear, editText.text.length > 0)
            }
        })
        imgClear.onClick {
            // Clearing triggers onTextChanged, which hides the icon.
            editText.text.clear()
        }
    }
}
