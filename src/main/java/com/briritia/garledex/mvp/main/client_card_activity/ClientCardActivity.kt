/*
 * Lets the user create or edit a client card and hands it to ClientCardPresenter for saving. On
 * start it attaches the presenter, wires the listeners, and fills the form from a serialized card
 * in the intent if one is there. Saving validates the form, copies the fields into clientCardReq,
 * and asks the presenter to save. The presenter reads that object back through the View contract
 * and answers with closeScreen or showError.
 */
package com.briritia.garledex.mvp.main.client_card_activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.app.DatePickerDialog

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.common.extensions.stringText
import com.briritia.garledex.data.models.ClientCardReq
import com.briritia.garledex.mvp.main.create_meet_activity.CreateMeetActivity

import kotlinx.android.synthetic.main.activity_client_card.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.hideSoftKeyboard
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible

import org.jetbrains.anko.toast

class ClientCardActivity : AppCompatActivity(), ClientCardContract.View {

    private val presenter = ClientCardPresenter()
    /**
     * Only this activity can replace it. It is swapped for the card from the intent, or its fields
     * are changed just before a save.
     */
    override var clientCardReq = ClientCardReq()
        private set
    /**
     * Stays -1 when the intent has no favoriteId. It is copied into the request on save and passed
     * on to CreateMeetActivity.
     */
    private var favoriteId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_card)
        presenter.attachView(this)

        initListeners()

        initViews()

        favoriteId = intent.getIntExtra("favoriteId", -1)
    }

    private fun initViews() {
        // When a card is passed in, it replaces the empty request. A save then sends that same
        // object back with the edited fields and any other fields it already held.
        if (intent.getSerializableExtra("clientCard") != null) {
            clientCardReq = intent.getSerializableExtra("clientCard") as ClientCardReq
            et_client.setText(clientCardReq.name)
            et_phone.setText(clientCardReq.phone)
            et_additional_phone.setText(clientCardReq.additionalPhone)
            et_comment.setText(clientCardReq.comment)
            et_call_date.setText(Utils.getDate(clientCardReq.dateCall!!, "dd.MM.yyyy"))
        }
    }

    private fun initListeners() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Fields are copied into the request before the presenter reads it through the view; the
        // loading overlay stays until closeScreen or showError hides it.
        btn_save.onClick {
            if (isClientCardValid()) {
                applyClientCard()
                presenter.saveClientCard()
                layout_loading.visible()
            }
        }

        et_call_date.onClick {
            // The picker opens only on API 24 and above, where DatePickerDialog can be built from
            // a context alone. On older versions the tap does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val datePickerDialog = DatePickerDialog(this)
                val datePicker = datePickerDialog.datePicker
                // Stops the user from picking any day before today.
                datePicker.minDate = System.currentTimeMillis()
                datePickerDialog.show()

                // DatePicker months start at zero, so index 2 becomes 3. Day 5 of that month shows
                // as "5.3.<year>" and is stored as "<year>-3-5T00:00:00.000Z", with no zero
                // padding.
                datePickerDialog.setOnDateSetListener { _, year, month, day ->
                    val monthOfYear = month + 1
                    et_call_date.setText("${day}.${monthOfYear}.${year}")
                    clientCardReq.dateCall = "$year-${monthOfYear}-${day}T00:00:00.000Z"
                }
            }
        }

        et_phone.setPhoneMask()
        et_additional_phone.setPhoneMask()
    }

    private fun applyClientCard() {
        clientCardReq.name = et_client.stringText
        clientCardReq.phone = Utils.trimPhoneNumber(et_phone.stringText)
        clientCardReq.additionalPhone = Utils.trimPhoneNumber(et_additional_phone.stringText)
        clientCardReq.comment = et_comment.stringText
        clientCardReq.favoriteId = favoriteId
    }

    /**
     * Checks the name first, then the phone, and stops at the first empty one. It shows a toast
     * and colors that field's divider with save_btn_color, while a field that passes gets
     * add_car_divider_color back.
     */
    private fun isClientCardValid(): Boolean {
        if (et_client.stringText.isEmpty()) {
            toast("Заполните поле Клиент")
            view_client.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
            return false
        }
        view_client.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))

        if (et_phone.stringText.isEmpty()) {
            toast("Заполните поле Телефон")
            view_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
            return false
        }
        view_phone.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))

        return true
    }

    override fun showError(message: String) {
        layout_loading.gone()
        toast(message)
    }

    override fun closeScreen() {
        layout_loading.gone()

        // toInspect is tested first, so if both flags are set, the inspect path wins. Both paths
        // open CreateMeetActivity with the same favoriteId and finish this screen.
        when {
            intent.getBooleanExtra("toInspect", false) -> {
                startActivity(Intent(this, CreateMeetActivity::class.java)
                    .putExtra("favoriteId", favoriteId)
                    .putExtra("toInspect", true))
                finish()
            }
            intent.getBooleanExtra("toCreateMeet", false) -> {
                startActivity(Intent(this, CreateMeetActivity::class.java).putExtra("favoriteId", favoriteId))
                finish()
            }
            else -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so the keyboard is also hidden for the toolbar
        // arrow and for the else branch of closeScreen.
        hideSoftKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
