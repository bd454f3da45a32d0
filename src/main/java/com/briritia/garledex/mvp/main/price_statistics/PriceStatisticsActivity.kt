/*
 * Shows price statistics for one car, identified by the "carId" intent extra, which defaults to -1
 * when absent. onCreate attaches the presenter, stores carId, sets up the list and back button,
 * and then asks the presenter to load data. The presenter calls back into showPriceStatistics or
 * showToast. showPriceStatistics fills the summary views and hands the regional ranking to the
 * adapter. onDestroy detaches the presenter so later network callbacks reach no view.
 */
package com.briritia.garledex.mvp.main.price_statistics

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.PriceStatisticsModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_price_statistics.*
import me.pelmetia.extension.gone
import me.pelmetia.extension.visible
import org.jetbrains.anko.toast

class PriceStatisticsActivity : AppCompatActivity(), PriceStatisticsContract.View {
    private val priceStatisticsAdapter = PriceStatisticsAdapter()
    private val presenter = PriceStatisticsPresenter()

    /**
     * The presenter reads this through the contract to build its request; only this activity
     * assigns it.
     */
    override var carId: Int = -1
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_price_statistics)
        // Attaching must come before getPriceStatistics, because the presenter reads view?.carId
        // with a non-null assertion.
        presenter.attachView(this)

        // Assigned before the load request below, so the presenter never sees a stale value.
        carId = intent.getIntExtra("carId", -1)

        initRecyclerView()
        onBackClick()
        presenter.getPriceStatistics()
    }

    private fun onBackClick() {
        backButton.setOnClickListener { onBackPressed() }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = priceStatisticsAdapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    /**
     * A null model, such as an empty successful response body, only reveals the error text and
     * leaves the summary views untouched.
     */
    override fun showPriceStatistics(priceStatisticsModel: PriceStatisticsModel?) {
        if (priceStatisticsModel != null) {
            tv_error.gone()
            tv_all_auto.text = "${priceStatisticsModel.russiaDiff.count} авто"

            // US grouping with the separator replaced by a space, so a price of 1234567 is shown
            // as "1 234 567" inside the rub_template string.
            val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
            val symbols: DecimalFormatSymbols = formatter.decimalFormatSymbols
            symbols.groupingSeparator = ' '
            formatter.decimalFormatSymbols = symbols
            tv_price.text =
                java.lang.String.format(
                    getString(R.string.rub_template),
                    formatter.format(priceStatisticsModel.russiaDiff.price)
                )

            tv_deviation.text = "${priceStatisticsModel.russiaDiff.diff} т.р"
            // The sign is tested on the string form, so 15 becomes "+15 т.р", -20 stays "-20 т.р",
            // and 0 becomes "+0 т.р".
            tv_deviation.text =
                if (!priceStatisticsModel.russiaDiff.diff.toString().startsWith("-")) {
                    "+${priceStatisticsModel.russiaDiff.diff} т.р"
                } else {
                    "${priceStatisticsModel.russiaDiff.diff} т.р"
                }
            // Selected marks a negative deviation and enabled is false only for zero, so the
            // view's state carries both the sign and the zero case.
            tv_deviation.isSelected = priceStatisticsModel.russiaDiff.diff.toString().startsWith("-")
            tv_deviation.isEnabled = priceStatisticsModel.russiaDiff.diff != 0
            layout_all_info.visible()

            tv_title.text =
                "${priceStatisticsModel.carModelName} ${priceStatisticsModel.carYear} - ${java.lang.String.format(
                    getString(R.string.rub_template),
                    formatter.format(priceStatisticsModel.carPrice)
                )}"
            tv_title.isSelected = true

            // The adapter also gets the car's region id so it can highlight that region's row.
            priceStatisticsAdapter.setData(
                priceStatisticsModel.ratingRegionsDiffs,
                priceStatisticsModel.carRegionId
            )
        } else {
            tv_error.visible()
        }
    }

    override fun showToast(message: String) {
        this@PriceStatisticsActivity.toast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After detaching, the presenter's callbacks use view?, so responses that arrive late show
        // nothing.
        presenter.detachView()
    }
}
