/*
 * Shows rate plans split across two child list fragments and offers a wallet dialog for topping
 * up, with a presenter doing the loading. On view creation it finds both child fragments, then
 * asks the presenter for rate data and the user balance. updateRates and updateUserBalance receive
 * those results: rates are split by id into the two lists, and the balance is kept for the wallet
 * dialog. The toolbar wallet item opens a dialog that shows the stored balance and opens a payment
 * page in WebViewActivity. Plan-change and message dialogs share one layout, and
 * updateMenuFragment asks a hosting MainActivity to refresh user data.
 */
package com.briritia.garledex.mvp.main.rates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.briritia.garledex.R
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.common.extensions.isNotEmpty
import com.briritia.garledex.data.account.models.RateModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.webview.WebViewActivity
import com.google.android.material.textfield.TextInputEditText

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RatesFragmentScreen : BaseScreenFragment(), RatesContract.View {

    override fun provideYourView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this the fragment never gets onCreateOptionsMenu, so the wallet item would not
        // appear.
        setHasOptionsMenu(true)
        return inflater.cloneInContext(activity).inflate(R.layout.screen_rates, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only after the view exists, because the child list fragments are looked up by id
        // inside the inflated layout.
        initializeViews()
    }

    @InjectPresenter
    lateinit var presenter: RatesPresenter

    @ProvidePresenter
    fun providePresenter() = RatesPresenter()

    lateinit var regions: RatesListFragment
    lateinit var russia: RatesListFragment

    /**
     * Holds the last value passed to updateUserBalance and stays 0 until then; the wallet dialog
     * reads it when it opens.
     */
    var userBalance: Int = 0

    val COUNT_ROWS = 2
    val COUNT_COULUMS = 3

    private fun initializeViews() {
        // Both lookups happen before the presenter calls below, so regions and russia are set
        // before updateRates uses them; the !! and the cast throw if the layout lacks a
        // RatesListFragment with this id.
        regions = childFragmentManager.findFragmentById(R.id.ratesRegion)!! as RatesListFragment
        russia = childFragmentManager.findFragmentById(R.id.ratesRussia)!! as RatesListFragment
        presenter.onDataLoad()
        presenter.onBalanceLoad()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Item id 0 is the value onOptionsItemSelected matches to open the wallet dialog.
        menu.add(
                0,
                0,
                0,
                "Wallet"
        ).setIcon(R.drawable.ic_wallet_big)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            0 -> {
                // show() comes before the findViewById calls because the dialog's custom views are
                // looked up only once it is showing.
                val dialog = AlertDialog.Builder(context!!).setView(R.layout.alert_credits).create()
                dialog.show()
                val balance = dialog.findViewById<TextView>(R.id.balanceTv)!!
                // For example, a balance of 150 is shown as "150₽".
                balance.text = "$userBalance₽"
                val payBtn = dialog.findViewById<TextView>(R.id.payBtn)!!
                payBtn.setOnClickListener {
                    // An empty amount only shows a toast; otherwise the raw text is appended as
                    // the amount query value, e.g. "150" gives BASE_URL +
                    // "Account/Pay?amount=150".
                    if (!dialog.findViewById<TextInputEditText>(R.id.paySum)!!.isNotEmpty()) activity!!.toast("Введите сумму")
                    else context!!.startActivity<WebViewActivity>(
                            "url" to RetrofitUtils.BASE_URL + "Account/Pay?amount=" + dialog.findViewById<TextInputEditText>(R.id.paySum)!!.getStringText(),
                            "title" to getString(R.string.replenish)
                    )
                }
            }
        }
        // Returns true for every item, so any selection counts as handled here.
        return true
    }

    override fun updateRates(data: List<RateModel>) {
        val fragments = ArrayList<List<RateFragment>>()
        fragments.add(regions.adapter.fragmentList.map { it as RateFragment })
        fragments.add(russia.adapter.fragmentList.map { it as RateFragment })

        // Id 0 goes into both lists, 4..6 only into regions and 1..3 only into russia; for ids 0,
        // 2 and 5, regions gets [0, 5] and russia gets [0, 2], and any other id is dropped.
        val regionRates = data.filter { isForRegions(it.id) }
        val russiaRates = data.filter { isForRussia(it.id) }

        regions.dataLoaded(regionRates)
        russia.dataLoaded(russiaRates)
    }

    override fun updateUserBalance(balance: Int) {
        userBalance = balance
    }

    /**
     * The confirm button passes the same planId to presenter.confirmPlan and then closes the
     * dialog; this code sets no other button handler.
     */
    override fun showSetPlanDialog(planId: Int) {
        val dialog = AlertDialog.Builder(context!!).setView(R.layout.alert_confirm_plan_changing).create()
        dialog.show()
        dialog.findViewById<TextView>(R.id.confirmButton)!!.text = getString(R.string.next_label)
        dialog.findViewById<TextView>(R.id.messageTV)!!.text =
            getString(R.string.confirmation_plan_changing)
        dialog.findViewById<TextView>(R.id.confirmButton)!!.setOnClickListener {
            presenter.confirmPlan(planId)
            dialog.dismiss()
        }
    }

    /**
     * Reuses the plan-change layout, but its button only dismisses the dialog.
     */
    override fun showMessageDialog(message: String) {
        val dialog = AlertDialog.Builder(context!!).setView(R.layout.alert_confirm_plan_changing).create()
        dialog.show()
        dialog.findViewById<TextView>(R.id.messageTV)!!.text = message
        dialog.findViewById<TextView>(R.id.confirmButton)!!.text = getString(R.string.next_label)
        dialog.findViewById<TextView>(R.id.confirmButton)!!.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun updateMenuFragment() {
        val activity = activity
        // Does nothing unless the host activity is a MainActivity.
        if (activity is MainActivity) activity.updateUserData()
    }

    private fun isForRegions(id: Int): Boolean {
        return id == 0 || id in 4..6
    }
    private fun isForRussia(id: Int): Boolean {
        return id == 0 || id in 1..3
    }

}
