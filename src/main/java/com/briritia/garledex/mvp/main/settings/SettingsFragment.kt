/*
 * Settings screen that shows the account's profile, balance and preferences and sends edits to
 * SettingsPresenter. Views are looked up after onViewCreated. Spinner and switch listeners write
 * choices into presenter properties, and the toolbar save action packs text fields and those
 * properties into a SettingsModel. Results come back through updateData, which fills the fields
 * and selects spinner items. Two dialogs handle topping up the balance and buying premoderation
 * numbers. A change listener registered on the host activity reloads the screen when another
 * screen reports a change.
 */
package com.briritia.garledex.mvp.main.settings

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat

import com.briritia.garledex.R
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.common.extensions.isEmpty
import com.briritia.garledex.common.extensions.isNotEmpty
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.data.settings.models.SettingsModel
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.filterMarket.CustomField
import com.briritia.garledex.mvp.main.filterMarket.SpinnerWrapper
import com.briritia.garledex.mvp.main.filters.FilterUtils
import com.briritia.garledex.mvp.main.menu.IMenuView
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.ratesWeb.RatesWebFragment
import com.briritia.garledex.mvp.main.webview.WebViewActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText

import me.pelmetia.extension.visibleOrGone

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SettingsFragment : BaseScreenFragment(), SettingsContract.View {

    /**
     * Registered with the host activity in onCreate and removed in onDestroy. It refreshes only
     * when the sender is another object, so the broadcast this fragment starts in
     * refreshAnotherFragments, which passes itself as sender, does not reload its own data.
     */
    private val reloadCommand: (sender: Any, arg: Any?) -> Unit = { sender: Any, _: Any? ->
        if (sender != this) presenter.refresh()
    }

    /**
     * Moxy calls this factory through SettingsFragment$$PresentersBinder to create the presenter
     * that is written into the presenter field.
     */
    @ProvidePresenter
    fun providePresenter(): SettingsPresenter = SettingsPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        initializeListeners()
    }

    override fun provideYourView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so the framework calls onCreateOptionsMenu and the save action appears. The
        // inflater is cloned onto the activity context so the views take the activity's theme.
        setHasOptionsMenu(true)
        return inflater.cloneInContext(activity).inflate(R.layout.screen_settings, container, false)
    }

    /**
     * Assigned by Moxy before use; every listener and dialog below reads or writes presenter state
     * through it.
     */
    @InjectPresenter
    lateinit var presenter: SettingsPresenter


    /**
     * Both wrappers are set in initializeViews, so updateData must not run before onViewCreated or
     * these lateinit fields throw.
     */
    lateinit var timeZoneSpinnerWrapper: SpinnerWrapper<CustomField>
    lateinit var deviationSpinnerWrapper: SpinnerWrapper<CustomField>
    /**
     * Kept so closeDialogs can dismiss the purchase dialog; the top-up dialog is not stored
     * anywhere and is not closed by closeDialogs.
     */
    var premoderationNumberDialog: AlertDialog? = null


    /**
     * Spinner items come from string-array resources through FilterUtils.convertToCustomField, and
     * their ids are the values the presenter receives.
     */
    private fun readTimeZones(): List<CustomField> = FilterUtils.convertToCustomField(
            resources
                    .getStringArray(R.array.time_zones)
                    .asList()
    )

    private fun readDeviationsVariants(): List<CustomField> = FilterUtils.convertToCustomField(
            resources
                    .getStringArray(R.array.deviation_number_system_variants)
                    .asList()
    )

    private fun initializeViews() {
        timeZoneSpinnerWrapper = SpinnerWrapper(
                requireView().findViewById<AppCompatSpinner>(R.id.timeZoneSpinner),
                { item: CustomField?, _: Int? -> item?.id?.let { presenter.currentTimeZone = it } },
                false,
                null,
                readTimeZones()
        )

        // Selecting an item maps its id to a flag with convertDiviation, so id 1 gives true and id
        // 0 gives false. An item without an id throws instead of keeping the old value.
        deviationSpinnerWrapper = SpinnerWrapper(
                requireView().findViewById<AppCompatSpinner>(R.id.deviationFromThaAveragePrice),
                { item: CustomField?, _: Int? ->
                    item?.id?.let {
                        presenter.deviationInPercent =
                                convertDiviation(
                                        it
                                )
                    } ?: throw NullPointerException()
                },
                false,
                null,
                readDeviationsVariants()
        )

        initServerSwitch()

        // The card is shown only when the stored hasShop flag is false, and is gone otherwise.
        requireView().findViewById<MaterialCardView>(R.id.material_card_view)
                .visibleOrGone(!Shared.getBooleanValue(requireContext(), "hasShop"))

    }

    /**
     * Inverse of convertDivInPercentToId: only id 1 means true, and every other id means false.
     */
    fun convertDiviation(i: Int) = i == 1

    private fun initServerSwitch() {

        // The switch row is hidden, but both switches below are still initialized and react if the
        // row is made visible.
        requireView().findViewById<LinearLayout>(R.id.layout_server_switch).visibleOrGone(false)

        val switch1 = requireView().findViewById<SwitchCompat>(R.id.switch_server_hb)
        // A switch starts checked only when the current address exactly matches its first fixed
        // value; any other stored value shows it unchecked.
        switch1.isChecked = RetrofitUtils.BASE_URL == "https://service.example/"

        requireView().findViewById<SwitchCompat>(R.id.switch_server_hb).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                RetrofitUtils.BASE_URL = "https://service.example/"
            } else {
                RetrofitUtils.BASE_URL = "https://dev.service.example/"
            }

            // The chosen address is both applied at once in RetrofitUtils and persisted under the
            // base_url key.
            Shared.setStringValue(requireContext(), "base_url", RetrofitUtils.BASE_URL)
        }

        val switch2 = requireView().findViewById<SwitchCompat>(R.id.switch_server_hbd)
        switch2.isChecked = RetrofitUtils.BASE_URL_HBD == "https://dealer.example/"

        requireView().findViewById<SwitchCompat>(R.id.switch_server_hbd).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                RetrofitUtils.BASE_URL_HBD = "https://dealer.example/"
            } else {
                RetrofitUtils.BASE_URL_HBD = "https://devdealer.service.example/"
            }

            // Same scheme as the first switch, for the second address, persisted under
            // base_url_hbd.
            Shared.setStringValue(requireContext(), "base_url_hbd", RetrofitUtils.BASE_URL_HBD)
        }
    }


    private fun initializeListeners() {
        requireView().findViewById<MaterialButton>(R.id.tarifsBtn).setOnClickListener {
            // Navigates to the rates page, then tells MainActivity to mark the RATES menu entry.
            // The cast fails if the host is not MainActivity.
            MainActivity.navigateTo(
                    RatesWebFragment(),
                    requireActivity().supportFragmentManager,
                    false
            )
            (activity as MainActivity).startFragment(ItemMenu.RATES)
        }

        requireView().findViewById<MaterialButton>(R.id.buyPremodBtn).setOnClickListener {
            // The dialog is shown inside the builder; the reference is kept only so closeDialogs
            // can close it later.
            premoderationNumberDialog = buildBuyPremoderationNumbers()
        }

        requireView().findViewById<MaterialButton>(R.id.payBtn).setOnClickListener {
            buildRefilAccount()
        }

        // Stored on the presenter and sent only when the save action is chosen.
        requireView().findViewById<SwitchCompat>(R.id.onlyActualSwitch).setOnCheckedChangeListener { _, isChecked ->
            presenter.onlyActual = isChecked
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity
        // Registration lasts for the fragment's whole life, not only while its view exists,
        // matching the removal in onDestroy.
        if (activity is IMenuView) {
            activity.addGlobalChangeListener(reloadCommand)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = this.activity
        if (activity is IMenuView) {
            activity.removeGlobalChangeListener(reloadCommand)
        }
    }

    private fun buildRefilAccount(): AlertDialog {
        val dialog: androidx.appcompat.app.AlertDialog = AlertDialog.Builder(context
                ?: throw NullPointerException()).setView(R.layout.alert_defualt).create()
        // Shown before the views are looked up because an AlertDialog installs its content view on
        // show. Before that, findViewById returns null and the ?. calls below would do nothing.
        dialog.show()
        with(dialog) {
            findViewById<TextView>(R.id.title)?.text = getString(R.string.top_up_balance)
            findViewById<TextView>(R.id.title)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.message)?.text = getString(R.string.enter_amount)
            findViewById<TextView>(R.id.message)?.visibility = View.VISIBLE
            findViewById<EditText>(R.id.input)?.visibility = View.VISIBLE
            findViewById<EditText>(R.id.input)?.inputType = InputType.TYPE_CLASS_NUMBER
            findViewById<TextView>(R.id.positiveButton)?.visibility = View.VISIBLE
            // Traced: 50 opens WebViewActivity with BASE_URL plus Account/Pay?amount=50. 10 fails
            // the first test, passes the second and asks for an amount again. 5 shows the
            // minimum-amount message. An empty field makes !isEmpty false and also shows that
            // message.
            findViewById<TextView>(R.id.positiveButton)?.setOnClickListener {
                // Only amounts strictly above 10 open the payment page. Input that passes the
                // number keyboard but overflows Int is treated as an invalid amount, and the !!
                // throws if the input view is missing.
                if (findViewById<EditText>(R.id.input)?.isNotEmpty() == true && (findViewById<EditText>(R.id.input)?.getStringText()?.toIntOrNull() ?: 0) > 10) {
                    // The amount in the URL is the raw text of the field, already known here to
                    // parse as an Int above 10.
                    this@SettingsFragment.context!!.startActivity<WebViewActivity>(
                            "url" to "${RetrofitUtils.BASE_URL}Account/Pay?amount=${findViewById<EditText>(R.id.input)?.getStringText()}",
                            "title" to getString(R.string.replenish)
                    )
                } else if (!findViewById<EditText>(
                        R.id.input
                    )?.isEmpty()!!
                    && findViewById<EditText>(R.id.input)?.getStringText()?.toIntOrNull()?.let { it >= 10 } ?: true
                ) {
                    activity!!.toast(getString(R.string.enter_amount))
                } else {
                    activity!!.toast("Сумма не может быть меньше 10")
                }
            }
        }
        return dialog
    }

    fun buildBuyPremoderationNumbers(): AlertDialog {
        // Same layout and show-before-lookup order as buildRefilAccount, but the number goes to
        // the presenter instead of a web page.
        val dialog: androidx.appcompat.app.AlertDialog = AlertDialog.Builder(context
                ?: throw NullPointerException()).setView(R.layout.alert_defualt).create()
        dialog.show()
        with(dialog) {
            findViewById<TextView>(R.id.title)?.text = getString(R.string.premod_buy_count_invite)
            findViewById<TextView>(R.id.title)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.message)?.text = getString(R.string.premod_price_label)
            findViewById<TextView>(R.id.message)?.visibility = View.VISIBLE
            findViewById<EditText>(R.id.input)?.visibility = View.VISIBLE
            findViewById<EditText>(R.id.input)?.inputType = InputType.TYPE_CLASS_NUMBER
            findViewById<TextView>(R.id.positiveButton)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.positiveButton)?.setOnClickListener {
                if (findViewById<EditText>(R.id.input)?.isNotEmpty() == true) {
                    // Text that does not parse as an Int, such as a value beyond Int range, is
                    // dropped with no message. A valid count goes to presenter.onBuyClicked.
                    findViewById<EditText>(R.id.input)?.text.toString().toIntOrNull()?.let(presenter::onBuyClicked)
                } else {
                    activity!!.toast(getString(R.string.enter_amount))
                }
            }
        }
        return dialog
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // A single action with id 0, which onOptionsItemSelected treats as save.
        menu.add(0, 0, 0, getString(R.string.save))
                .setIcon(R.drawable.ic_green_done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        if (item.itemId == 0) {
            // Only name, email and tariff name are read from the views. The deviation flag and
            // onlyActual come from presenter state set by the listeners, and the remaining fields
            // are sent as null, zero or empty.
            presenter.onSaveData(SettingsModel(
                    null,
                    requireView().findViewById<TextInputEditText>(R.id.nameEtx).getStringText(),
                    0,
                    requireView().findViewById<TextInputEditText>(R.id.emailEtx).getStringText(),
                    0,
                    requireView().findViewById<TextInputEditText>(R.id.tarifNameEtx).getStringText(),
                    "",
                    0,
                    presenter.deviationInPercent,
                    presenter.onlyActual
            ))
        }
        // Returns true for every item, so any menu selection is reported as handled here.
        return true
    }

    override fun updateData(data: SettingViewModel) {
        val settingViewModel = data.settingViewModel
        requireView().findViewById<TextInputEditText>(R.id.nameEtx).setText(settingViewModel.name ?: "")
        // The phone is shown with a fixed prefix placed before the stored number.
        requireView().findViewById<TextInputEditText>(R.id.phoneEtx).setText("+7${settingViewModel.phone}")
        requireView().findViewById<TextInputEditText>(R.id.emailEtx).setText(settingViewModel.email ?: "")
        requireView().findViewById<TextInputEditText>(R.id.tarifNameEtx).setText(settingViewModel.tarifName ?: "")
        requireView().findViewById<TextInputEditText>(R.id.balanceEtx).setText(settingViewModel.balance.toString())
        requireView().findViewById<TextInputEditText>(R.id.premodNumEtx).setText(settingViewModel.tarifPremodCount.toString())
        // A null onlyActual shows the switch off.
        requireView().findViewById<SwitchCompat>(R.id.onlyActualSwitch).isChecked = settingViewModel.onlyActual ?: false

        // Scans items from last to first, so when ids repeat, the last matching item is chosen.
        // With no match, tzItem is null and that null is passed to setSelectedItem.
        val tzItem: CustomField? = timeZoneSpinnerWrapper.items
                .listIterator(timeZoneSpinnerWrapper.items.size)
                .let {
                    var result: CustomField? = null
                    while (it.hasPrevious()) {
                        val item = it.previous()
                        if (item.id == data.timeZoneId) {
                            result = item
                            break
                        }
                    }
                    result
                }
        timeZoneSpinnerWrapper.setSelectedItem(tzItem)

        val deviationItem: CustomField? = deviationSpinnerWrapper.items
                .listIterator(deviationSpinnerWrapper.items.size)
                .let {
                    var result: CustomField? = null
                    while (it.hasPrevious()) {
                        val item = it.previous()
                        // The stored flag is turned back into an id before comparing, true to 1
                        // and false to 0, mirroring convertDiviation.
                        if (item.id == convertDivInPercentToId(data.settingViewModel.diffPercent)) {
                            result = item
                            break
                        }
                    }
                    result
                }
        deviationSpinnerWrapper.setSelectedItem(deviationItem)
    }

    fun convertDivInPercentToId(diviationInPercent: Boolean) = when (diviationInPercent) {
        true -> 1
        false -> 0
    }

    /**
     * Closing opens MainActivity's drawer; the cast requires that host.
     */
    override fun closeScreen() {
        (activity as MainActivity).openDrawer()
    }

    override fun closeDialogs() {
        premoderationNumberDialog?.dismiss()
    }

    override fun refreshAnotherFragments() {
        val act = activity
        // Passes itself as sender so that this fragment's own reloadCommand ignores the broadcast.
        if (act is IMenuView) act.refreshAllFragments(this, null)
    }

    override fun refresh() {
        super.refresh()

        // Runs the base refresh first, then asks the presenter to reload.
        presenter.refresh()
    }
}
