/*
 * Shows the screen where a user sets and repeats a password to finish sign-up or restore, checks
 * both fields locally and hands off to ConfirmPassPresenter. The fragment attaches itself to the
 * presenter once its view exists. The done button then runs isPasswordsValid, and only on success
 * calls completeRegister. That call pulls the phone, code, passwords and restore flag back through
 * this fragment's getters. Success opens MainActivity in a fresh task, and errors come back
 * through showMessage as toasts.
 */
package com.briritia.garledex.mvp.auth.signup.confirm_pass_fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.briritia.garledex.R
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.mvp.auth.signup.SignUpActivity
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import me.pelmetia.extension.visibleOrGone
import org.jetbrains.anko.toast

class ConfirmPassFragment : Fragment(R.layout.fragment_confirm_pass), ConfirmPassContract.View {

    /**
     * Created together with the fragment, so one presenter instance serves every view this
     * fragment creates; it is attached in onViewCreated and detached in onDestroy.
     */
    private val presenter = ConfirmPassPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        initViews()
    }

    private fun initViews() {
        // When the stored changeBackground flag is set, an alternate background is applied and the
        // text in both password fields is turned white.
        val changeBackground = Shared.getBooleanValue(requireContext(), "changeBackground")
        if (changeBackground){
            requireView().findViewById<ConstraintLayout>(R.id.root_container).setBackgroundResource(R.drawable.black_friday)
            requireView().findViewById<TextInputEditText>(R.id.et_password).setTextColor(Color.WHITE)
            requireView().findViewById<TextInputEditText>(R.id.et_repeat_password).setTextColor(Color.WHITE)
        }
        // Listeners are wired here, after the view exists, because every lookup goes through
        // requireView().
        onDoneClick()
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        initPassword()
        initRepeatPassword()
    }

    private fun initRepeatPassword() {
        requireView().findViewById<TextInputEditText>(R.id.et_repeat_password).hint = getString(R.string.confirm_pass)
        // While the field has focus it shows the password visibility toggle and the clear icon;
        // losing focus removes the toggle and hides the icon.
        requireView().findViewById<TextInputEditText>(R.id.et_repeat_password).setOnFocusChangeListener{ _, hasFocus ->
            requireView().findViewById<TextInputLayout>(R.id.til_repeat_password).endIconMode = if (hasFocus) {
                TextInputLayout.END_ICON_PASSWORD_TOGGLE
            } else {
                TextInputLayout.END_ICON_NONE
            }
            requireView().findViewById<ImageView>(R.id.img_repeat_pass_clear).visibleOrGone(hasFocus)
        }
        // Clears only the repeat field; the safe call skips the clear when the text is null.
        requireView().findViewById<ImageView>(R.id.img_repeat_pass_clear).setOnClickListener{
            requireView().findViewById<TextInputEditText>(R.id.et_repeat_password).text?.clear()
        }
    }

    private fun initPassword() {
        requireView().findViewById<TextInputEditText>(R.id.et_password).hint = getString(R.string.pass)
        // Same focus behaviour as the repeat field, using the first field's own layout and clear
        // icon.
        requireView().findViewById<TextInputEditText>(R.id.et_password).setOnFocusChangeListener{ _, hasFocus ->
            requireView().findViewById<TextInputLayout>(R.id.til_password).endIconMode = if (hasFocus) {
                TextInputLayout.END_ICON_PASSWORD_TOGGLE
            } else {
                TextInputLayout.END_ICON_NONE
            }
            requireView().findViewById<ImageView>(R.id.img_pass_clear).visibleOrGone(hasFocus)
        }
        requireView().findViewById<ImageView>(R.id.img_pass_clear).setOnClickListener{
            requireView().findViewById<TextInputEditText>(R.id.et_password).text?.clear()
        }
    }

    private fun onDoneClick() {
        requireView().findViewById<MaterialButton>(R.id.btn_done).setOnClickListener {
            // The presenter is reached only when both local checks pass, so every request carries
            // a password of at least six characters that matches its repeat.
            if (isPasswordsValid()) {
                presenter.completeRegister()
            }

        }
    }

    /**
     * Checks the length first and returns at the first failure, so a mismatch is reported only
     * once the first password is long enough. Each passed check resets its divider to the normal
     * color, and each failed one marks it with save_btn_color and shows a toast. Example: "abc12"
     * (5 chars) fails the length check, while "abc123" with the repeat "abc124" fails the match
     * check.
     */
    private fun isPasswordsValid(): Boolean {
        if (requireView().findViewById<TextInputEditText>(R.id.et_password).getStringText().length < 6) {
            requireView().findViewById<View>(R.id.view_pass).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.save_btn_color))
            showMessage(requireContext().getString(R.string.wrong_password))
            return false
        } else {
            requireView().findViewById<View>(R.id.view_pass).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.add_car_divider_color))
        }

        if (requireView().findViewById<TextInputEditText>(R.id.et_repeat_password).getStringText() != requireView().findViewById<TextInputEditText>(R.id.et_password).getStringText()) {
            showMessage(requireContext().getString(R.string.pass_match_error))
            requireView().findViewById<View>(R.id.view_repeat_pass).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.save_btn_color))
            // Empties only the repeat field so the user retypes it; the first password is kept.
            requireView().findViewById<TextInputEditText>(R.id.et_repeat_password).setText("")
            return false
        } else {
            requireView().findViewById<View>(R.id.view_repeat_pass).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.add_car_divider_color))
        }
        return true
    }

    /**
     * Phone and code are read from SignUpActivity's static values, not from any field on this
     * screen.
     */
    override fun getPhone(): String {
        return SignUpActivity.CURRENT_PHONE
    }

    override fun getPassword(): String {
        return requireView().findViewById<TextInputEditText>(R.id.et_password).getStringText()
    }

    override fun getConfirmPassword(): String {
        return requireView().findViewById<TextInputEditText>(R.id.et_repeat_password).getStringText()
    }

    override fun getCode(): String {
        return SignUpActivity.CURRENT_CODE
    }

    /**
     * Restore mode is true only when the activity's toolbarTitle extra equals this exact literal;
     * a missing extra yields null and therefore false.
     */
    override fun isRestore(): Boolean {
        return requireActivity().intent.getStringExtra("toolbarTitle") == "Восстановление"
    }

    override fun openMainActivity() {
        val mainActivityIntent = Intent(requireActivity(), MainActivity::class.java)
        // CLEAR_TASK combined with NEW_TASK discards the existing task, so Back from the main
        // screen does not return to sign-up.
        mainActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
        requireActivity().startActivity(mainActivityIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with attachView in onViewCreated, releasing the presenter's hold on this
        // fragment.
        presenter.detachView()
    }

    override fun showMessage(message: String) {
        // Uses activity? so a message that arrives after the fragment has left its activity is
        // dropped instead of throwing.
        activity?.toast(message)
    }
}
