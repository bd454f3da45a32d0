/*
 * Screen where the user types a phone number and a new password twice. The button passes the three
 * raw texts to the presenter, which validates them and asks the server to reset the password. When
 * the reset succeeds, the presenter calls back openConfirmCodeActivity, which opens the
 * code-confirmation screen with a restore flag and the trimmed phone number. Moxy creates the
 * presenter through the annotated factory method and assigns it to the field.
 */
package com.briritia.garledex.mvp.auth.restore

import android.os.Bundle
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeActivity
import kotlinx.android.synthetic.main.screen_auth_recovery.*
import me.pelmetia.extension.onClick
import me.pelmetia.extension.setupUI
import me.pelmetia.moxy.BaseActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.jetbrains.anko.startActivity

class RestoreActivity : BaseActivity(), RestoreContract.View {

    @InjectPresenter
    lateinit var presenter: RestorePresenter

    @ProvidePresenter
    fun providePresenter(): RestorePresenter = RestorePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the views inflated after
        // it.
        setTheme(R.style.AppThemeDark_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_auth_recovery)
        initializeViews()
        initializeListeners()
    }

    private fun initializeViews() {
        setupHomeButton()
        setupUI()
        phoneEtx.setPhoneMask()
        phoneEtx.setText("")
    }

    private fun initializeListeners() {
        getCodeBtn.onClick {
            val phoneNumber = phoneEtx.getStringText()
            val newPass = newPassEtx.getStringText()
            val confirmPass = confirmPassEtx.getStringText()
            presenter.onGetButtonClicked(phoneNumber, newPass, confirmPass)
        }
    }

    override fun openConfirmCodeActivity() {
        // The phone number is read again from the field when navigating, so the value sent is what
        // the field holds at that moment.
        val phoneNumber = Utils.trimPhoneNumber(phoneEtx.getStringText())
        startActivity<ConfirmCodeActivity>(
            "launch_flag" to "restore_password",
            "phone_number" to phoneNumber
        )
    }
}
