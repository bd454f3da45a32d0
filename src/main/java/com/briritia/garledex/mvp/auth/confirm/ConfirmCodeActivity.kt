/*
 * Screen where the user enters a confirmation code. It reads the phone number and launch flag from
 * the starting intent and passes each button press to ConfirmCodePresenter. When the presenter
 * reports success, it opens MainActivity and finishes itself, so Back does not return to this
 * screen.
 */
package com.briritia.garledex.mvp.auth.confirm

import android.os.Bundle
import com.briritia.garledex.R
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.mvp.main.menu.MainActivity
import kotlinx.android.synthetic.main.activity_confirm_code.*
import me.pelmetia.extension.onClick
import me.pelmetia.moxy.BaseActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.jetbrains.anko.startActivity

class ConfirmCodeActivity : BaseActivity(), ConfirmCodeContract.View {

    @InjectPresenter
    lateinit var presenter: ConfirmCodePresenter

    private lateinit var phone: String
    private var launchFlag: String? = null

    @ProvidePresenter
    fun providePresenter(): ConfirmCodePresenter = ConfirmCodePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_code)

        initializeViews()
        initializeListeners()
    }

    private fun initializeViews() {
        launchFlag = intent.getStringExtra("launch_flag")
        // A missing extra becomes an empty string, so phone is always set before the click
        // listener can read it.
        phone = intent.getStringExtra("phone_number") ?: ""
    }

    private fun initializeListeners() {
        confirmBtn.onClick {
            presenter.onConfirmButtonClicked(phone, phoneEtx.getStringText(), launchFlag ?: "" == "restore_password")
        }
    }

    override fun openMainActivity() {
        startActivity<MainActivity>()
        finish()
    }
}
