/*
 * Shows one tariff card on the rates screen, filled from a RateModel that getInstance puts into
 * the fragment arguments. The interactor is injected when the fragment is constructed.
 * onViewCreated marks the moderator label with a red asterisk, wires the plan button, then reads
 * the model, and setData picks the card texts by plan id. A button tap reaches the interactor only
 * after setData has stored the plan id.
 */
package com.briritia.garledex.mvp.main.rates

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.briritia.garledex.R
import com.briritia.garledex.data.account.models.RateModel
import com.briritia.garledex.di.DaggerUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.screen_rate.*
import kotlinx.android.synthetic.main.screen_rate.view.*

import me.pelmetia.extension.onClick

import moxy.MvpAppCompatFragment

class RateFragment : MvpAppCompatFragment() {

    /**
     * Set by the injection in init, so it is ready before any lifecycle method runs; reading it
     * without that injection throws.
     */
    @Inject lateinit var interactor: RatesContract.Interactor

    init {
        DaggerUtils.ratesComponent.inject(this)
    }

    /**
     * Stays false until setData runs, so a tap before the card is filled is ignored rather than
     * sending the default id of -1.
     */
    private var isInited = false
    var tarifId = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.cloneInContext(activity).inflate(R.layout.screen_rate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvModer = view.findViewById<TextView>(R.id.tvModer)
        // Reads the text of the freshly inflated label, so recreating the view adds the asterisk
        // once, not once per recreation.
        tvModer.text = Html.fromHtml("${tvModer.text} <font color=\"#de0505\">*</font>")
        view.goToTarifBtn.onClick {
            if (isInited) {
                interactor.setPlanButtonClicked(tarifId)
            }
        }
        // Both !! throw if the fragment was not built through getInstance or the bundle has no
        // RateModel under RATE.
        val rate = arguments!!.getParcelable<RateModel>(RATE)!!
        setData(rate)
    }

    private fun setData(rate: RateModel) {
        tarifId = rate.id
        isInited = true
        val price = String.format(getString(R.string.rub_template), rate.price)
        // Plan 0 is the free plan with its own card texts; the rest only differ in title and price
        when (tarifId) {
            0 -> {
                titleTv?.text = "Бесплатный"
                delayTv?.text = "С задержкой в 3 часа"
                delayTv?.setTextColor(Color.RED)
                transitionsTv?.text = "100 переходов\nв день"
                notifiactionsTv?.text = "Без уведомлений"
                costTv?.text = price
            }
            // Ids 1 and 4 share a title, as do 2 and 5, and 3 and 6. Only 2 and 3 add a
            // premoderation count. Any other id keeps the layout's own texts.
            1 -> setCardData(getString(R.string.one_day), price)
            2 -> setCardDataWithPremod(getString(R.string.one_month), price, rate.premodCount)
            3 -> setCardDataWithPremod(getString(R.string.three_months), price, rate.premodCount)
            4 -> setCardData(getString(R.string.one_day), price)
            5 -> setCardData(getString(R.string.one_month), price)
            6 -> setCardData(getString(R.string.three_months), price)
        }
    }

    private fun setCardData(title: String, price: String) {
        titleTv?.text = title
        costTv?.text = price
    }

    private fun setCardDataWithPremod(title: String, price: String, premodCount: Int) {
        // The count line is set only on this path, so cards built through setCardData alone never
        // touch premodTv.
        premodTv?.text = Html.fromHtml("<font color=\"#7dc855\">$premodCount телефонов</font> премодерации с авто.ру")
        setCardData(title, price)
    }

    companion object {
        val RATE = "rate"
        /**
         * onViewCreated relies on the bundle this builds, so the fragment must be created here.
         */
        fun getInstance(rate: RateModel): RateFragment {
            val fragment = RateFragment()
            val bundle = Bundle()
            bundle.putParcelable(RATE, rate)
            fragment.arguments = bundle
            return fragment
        }
    }
}
