/*
 * Collects a phone number in a "+7 (XXX) XXX-XX-XX" mask and hands it to EnterPhonePresenter,
 * serving both sign-up and restore. The toolbar title, copied from the host activity's intent,
 * acts as the shared mode flag. onViewCreated attaches the presenter and then wires every widget
 * in initViews. The next button checks that the mask is full, stores the trimmed number in
 * SignUpActivity.CURRENT_PHONE and calls sendPhone(). The View methods give the presenter the
 * field value, the mode, forward navigation and toasts.
 */
package com.briritia.garledex.mvp.auth.signup.enter_phone_fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.WindowManager

import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.Fragment

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.auth.signup.SignUpActivity
import com.briritia.garledex.mvp.main.Shared

import com.redmadrobot.inputmask.MaskedTextChangedListener

import kotlinx.android.synthetic.main.fragment_enter_phone.view.*

import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone

import org.jetbrains.anko.toast

class EnterPhoneFragment : Fragment(R.layout.fragment_enter_phone), EnterPhoneContract.View {

    /**
     * Created with the fragment; onViewCreated attaches this view before any listener can reach
     * sendPhone().
     */
    private val presenter = EnterPhonePresenter()


    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // The cast requires the host to be SignUpActivity; ADJUST_RESIZE lets the layout resize
        // when the keyboard opens.
        val window = (activity as SignUpActivity).window
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initViews()
    }

    private fun initViews() {

        // The stored changeBackground flag swaps in the alternate background, white phone text and
        // the logo.
        if (Shared.getBooleanValue(requireContext(), "changeBackground")){
            requireView().scrollView.setBackgroundResource(R.drawable.black_friday)
            requireView().et_phone.setTextColor(Color.WHITE)
            requireView().img_logo.visible()
        }

        // The title doubles as the mode flag: "Восстановление" means restore, and isRestore and
        // the sign-in link compare against it.
        requireView().toolbar.title = requireActivity().intent.getStringExtra("toolbarTitle")
        requireView().toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        requireView().btn_next.setOnClickListener {
            // A complete number fills the mask to 18 characters, e.g. "+7 (900) 000-00-00", while
            // a partial "+7 (900) 000-00" is 15, so the divider is tinted and the error toast
            // shown.
            if (!(requireView().et_phone.getStringText().isNotEmpty() && requireView().et_phone.length() == 18)) {
                requireView().view_phone.setBackgroundColor(
                    getColor(
                        requireContext(),
                        R.color.save_btn_color
                    )
                )
                showMessage(requireContext().getString(R.string.enter_phone_error))
                return@setOnClickListener
            }
            requireView().view_phone.setBackgroundColor(getColor(requireContext(), R.color.add_car_divider_color))
            // Stored before sendPhone() so the shared field already holds this number when the
            // presenter runs.
            SignUpActivity.CURRENT_PHONE = Utils.trimPhoneNumber(requireView().et_phone.getStringText())
            presenter.sendPhone()
        }



        val textView = requireView().tv_sign_in
        // In restore mode the link offers sign-up, otherwise sign-in, with the second line colored
        // by the font tag.
        textView.text = if (requireView().toolbar.title == "Восстановление") {
            Html.fromHtml("Если у вас ещё нет аккаунта<font color=#1D93ED><br>" + "Зарегистрируйтесь.")
        } else {
            Html.fromHtml("Если у вас есть аккаунт<font color=#1D93ED><br>" + "Войдите.")
        }
        textView.setOnClickListener {
            if (requireView().toolbar.title == "Восстановление") {
                // Switching from restore to sign-up renames the toolbar, which isRestore() reads,
                // and the extra, which the code and password pages read.
                requireView().toolbar.title = "Регистрация"
                requireActivity().intent.putExtra("toolbarTitle", "Регистрация")
                textView.text =
                    Html.fromHtml("Если у вас есть аккаунт<font color=#1D93ED><br>" + "Войдите.")
            } else {
                // Outside restore mode the link just goes back.
                requireActivity().onBackPressed()
            }
        }

        requireView().et_phone.hint = getString(R.string.phone_number)

        // A number passed in the intent is reused only when it fills the 18-character mask;
        // otherwise the field starts at the bare "+7 (" prefix.
        if (requireActivity().intent.getStringExtra("phone")!!.length == 18) {
            requireView().et_phone.setText(requireActivity().intent.getStringExtra("phone"))
        } else {
            requireView().et_phone.setText("+7 (")
        }
        // Mask with autocomplete on; the override shows the clear icon only once the text is
        // longer than the 4-character prefix.
        val listener = object : MaskedTextChangedListener("+7 ([000]) [000]-[00]-[00]", true, requireView().et_phone, null, null) {
            override fun onTextChanged(text: CharSequence, cursorPosition: Int, before: Int, count: Int) {
                super.onTextChanged(text, cursorPosition, before, count)
                requireView().img_phone_clear.visibleOrGone(text.isNotEmpty() && text.length > 4)
            }
        }
        requireView().et_phone.addTextChangedListener(listener)

        // Keeps the backspace from deleting the opening bracket of the phone prefix
        requireView().et_phone.setOnKeyListener { _, code, _ ->
            when (code) {
                KeyEvent.KEYCODE_DEL -> {
                    // An empty field is left to the default handling.
                    if (requireView().et_phone.text?.lastOrNull().toString() == "(") return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        // On focus loss, any length other than 18 turns the divider red, and a full number
        // restores the normal divider color.
        requireView().et_phone.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (requireView().et_phone.getStringText().length != 18) {
                    if (requireView().view_phone != null) {
                        requireView().view_phone.setBackgroundColor(Color.RED)
                    }
                } else {
                    if (requireView().view_phone != null) {
                        requireView().view_phone.setBackgroundColor(getColor(requireContext(), R.color.add_car_divider_color))
                    }
                }
            }
            // The clear icon shows only while the field is focused and holds more than the prefix.
            requireView().img_phone_clear.visibleOrGone(hasFocus && requireView().et_phone.text!!.length > 4)
        }

        // Forwards the touch, then moves the caret to the end and consumes the event, so input
        // always goes after the existing text.
        requireView().et_phone.setOnTouchListener { _, event ->
            requireView().et_phone.onTouchEvent(event)
            requireView().et_phone.setSelection(requireView().et_phone.text.toString().length)
            return@setOnTouchListener true
        }

        requireView().img_phone_clear.setOnClickListener {
            // Resets to the prefix rather than an empty field, so the text ends with "(" and the
            // backspace guard holds.
            requireView().et_phone.setText("+7 (")
        }

        requireView().tv_agreement.setOnClickListener {
            // Builds the terms-of-use PDF address from the API base URL and opens it with
            // ACTION_VIEW.
            val uri: Uri = Uri.parse(RetrofitUtils.BASE_URL + "Content/Docs/termsofuse.pdf")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val extras = Bundle()
            extras.putBoolean("new_window", true)
            intent.putExtras(extras)
            startActivity(intent)
        }
        // The agreement checkbox gates the next button: checked enables it in the save color,
        // unchecked disables it in the disable color.
        requireView().chb_agreement.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().btn_next.setBackgroundColor(getColor(requireContext(), R.color.save_btn_color))
                requireView().btn_next.isEnabled = true
            } else {
                requireView().btn_next.setBackgroundColor(getColor(requireContext(), R.color.disable_color))
                requireView().btn_next.isEnabled = false
            }
        }
    }


    override fun getPhone(): String {
        // Returns the same trimmed form that the next button stores in CURRENT_PHONE.
        return Utils.trimPhoneNumber(requireView().et_phone.getStringText())
    }


    override fun startNextScreen() {
        (activity as? SignUpActivity)?.nextViewPagerItem()
    }

    override fun isRestore(): Boolean {
        // Read live from the toolbar, so after the link switches to sign-up this returns false.
        return requireView().toolbar.title == "Восстановление"
    }


    override fun showMessage(message: String) {
        // activity is null once the fragment is detached, in which case no toast appears.
        activity?.toast(message)
    }
}
