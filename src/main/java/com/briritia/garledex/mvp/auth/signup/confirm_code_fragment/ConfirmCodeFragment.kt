/*
 * Shows the SMS-code step of sign-up and connects its input to a ConfirmCodePresenter, which is
 * attached in onViewCreated and detached in onDestroy. When the last digit is typed, the code is
 * stored in SignUpActivity.CURRENT_CODE and the presenter checks it. The presenter answers through
 * showErrorCode, showMessage or showNextScreen, and showNextScreen moves the activity's pager
 * forward. Each resume restarts a 30-second resend countdown. When it ends, the timer label
 * becomes a link that restarts the countdown and asks the presenter to send the code again to
 * SignUpActivity.CURRENT_PHONE.
 */
package com.briritia.garledex.mvp.auth.signup.confirm_code_fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.briritia.garledex.R
import com.briritia.garledex.common.sms_code_view.SmsCodeView
import com.briritia.garledex.mvp.auth.signup.SignUpActivity
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.webview.WebViewActivity

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

import org.jetbrains.anko.toast

class ConfirmCodeFragment : Fragment(R.layout.fragment_confirm_code),
    ConfirmCodeContract.View {

    /**
     * Created with the fragment rather than with its view, so the same presenter is reattached if
     * the view is recreated.
     */
    val presenter = ConfirmCodePresenter()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        initListeners()
    }

    private fun initListeners() {
        // When the stored changeBackground flag is set, the root background is swapped and the
        // logo is shown; otherwise the layout defaults stay.
        if (Shared.getBooleanValue(requireContext(), "changeBackground")) {
            (requireView().findViewById<ConstraintLayout>(R.id.root_container)
                .setBackgroundResource(R.drawable.black_friday))
            requireView().findViewById<ImageView>(R.id.img_logo).visible()
        }
        // Runs once the last digit is entered: the code is copied into the activity's static
        // CURRENT_CODE before the presenter checks it.
        requireView().findViewById<SmsCodeView>(R.id.smsCodeView).hideSoftKeyboardOnLastNumberInput(true, requireActivity()) {
            SignUpActivity.CURRENT_CODE = code
            presenter.checkCodeRegister()
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_support).setOnClickListener {
            startActivity(Intent(requireContext(), WebViewActivity::class.java).putExtra("showChat", true))
        }
    }

    override fun onResume() {
        super.onResume()
        onAttach(requireContext())
        // Restarting on every resume means coming back to this page always begins a new 30-second
        // wait.
        initCountDownTimer()
    }

    override fun showErrorCode() {
        requireView().findViewById<SmsCodeView>(R.id.smsCodeView).showError()
    }

    private var countDownTimer: CountDownTimer? = null

    // 30-second countdown before the code can be requested again, ticking every second
    private fun initCountDownTimer() {
        // Cancelling first keeps just one timer running, since both onResume and the resend link
        // call this.
        countDownTimer?.cancel()
        countDownTimer =
            object : CountDownTimer(30000, 1000) {
                // When the countdown ends, the support link appears and the label turns blue and
                // clickable; a tap restarts the countdown and asks the presenter to send the phone
                // again.
                override fun onFinish() {
                    requireView().findViewById<TextView>(R.id.tv_support).visible()
                    requireView().findViewById<TextView>(R.id.tv_timer).apply {
                        text = getString(R.string.repeat_send_code_title)
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.light_blue))
                        setOnClickListener {
                            initCountDownTimer()
                            presenter.sendPhone()
                        }
                        isClickable = true
                    }
                }

                // Each tick hides support and shows whole seconds left, for example 29500 ms gives
                // 29 by integer division, and keeps the label unclickable.
                override fun onTick(millisUntilFinished: Long) {
                    val tvSupport: TextView? = requireView().findViewById(R.id.tv_support)
                    if (tvSupport != null) tvSupport.gone()
                    val tvTimer = requireView().findViewById<TextView>(R.id.tv_timer)
                    tvTimer.text =
                        String.format(requireContext().getString(R.string.repeat_sent_code_after_title), millisUntilFinished / 1000)
                    tvTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.default_text_color))
                    tvTimer.isClickable = false
                }
            }.start()
    }

    /**
     * The cast assumes the host is SignUpActivity and throws otherwise.
     */
    override fun showNextScreen() {
        (activity as SignUpActivity).nextViewPagerItem()
    }

    override val code: String
        get() = requireView().findViewById<SmsCodeView>(R.id.smsCodeView).code

    override val phone: String
        get() = SignUpActivity.CURRENT_PHONE

    /**
     * True only when the launch intent's toolbarTitle equals this literal exactly; a missing extra
     * yields null and so false.
     */
    override val isRestore: Boolean
        get() = requireActivity().intent.getStringExtra("toolbarTitle") == "Восстановление"

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here and cancelling the timer stop presenter callbacks and ticks from reaching
        // a destroyed view.
        presenter.detachView()
        countDownTimer?.cancel()
    }

    override fun showMessage(message: String) {
        // activity is null when the fragment is detached, in which case no toast is shown.
        activity?.toast(message)
    }
}
