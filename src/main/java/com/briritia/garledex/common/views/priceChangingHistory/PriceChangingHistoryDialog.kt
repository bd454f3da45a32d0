/*
 * Shows a car's price history in a dialog as a three-column grid of date, price and change cells.
 * The Moxy presenter is built with the car id read from the fragment arguments. It calls
 * showProgress first, then showChangeHistory or close, and the dialog only toggles views and feeds
 * the adapter. The grid and the close button are wired in onViewCreated, and every view callback
 * uses requireView, so each one relies on the view already existing.
 */
package com.briritia.garledex.common.views.priceChangingHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.common.views.itemDecoration.SpacesItemDecoration
import com.briritia.garledex.common.views.priceChangingHistory.adapter.PriceChangingAdapter
import com.briritia.garledex.common.views.priceChangingHistory.adapter.PriceChangingVM

import me.pelmetia.extension.invisible
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible

import moxy.MvpAppCompatDialogFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class PriceChangingHistoryDialog : MvpAppCompatDialogFragment(), PriceChangingHostyPresenter.View {

    @InjectPresenter
    lateinit var presenter: PriceChangingHostyPresenter

    val adapter = PriceChangingAdapter()

    /**
     * The presenters binder calls this, so the presenter receives carId from the fragment
     * arguments.
     */
    @ProvidePresenter
    fun providePresenter(): PriceChangingHostyPresenter = PriceChangingHostyPresenter(carId)

    /**
     * The dialog must be built through newInstance: without arguments the !! throws, and a missing
     * key yields -1.
     */
    private val carId: Int
        get() = arguments!!.getInt("carId", -1)

    companion object {
        fun newInstance(carId: Int): PriceChangingHistoryDialog {
            val fragment = PriceChangingHistoryDialog()

            val args = Bundle()
            args.putInt("carId", carId)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_price_changing_histry, container, false)
    }

    private fun initList() {
        requireView().findViewById<RecyclerView>(R.id.historyRecyclerView).apply {
            // Three spans match the three cells that showChangeHistory emits for each history
            // entry, so each entry fills exactly one row.
            layoutManager = GridLayoutManager(this@PriceChangingHistoryDialog.context, 3)
            isNestedScrollingEnabled = false
            adapter = this@PriceChangingHistoryDialog.adapter
            val horizontalOffest = requireContext().resources.getDimension(R.dimen.horisontal_item_decortaion).toInt()
            val verticalOffest = requireContext().resources.getDimension(R.dimen.vertical_item_decortaion).toInt()
            addItemDecoration(
                SpacesItemDecoration(
                    horizontalOffest,
                    verticalOffest
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        // The close button dismisses directly, without going through the presenter.
        requireView().findViewById<ImageView>(R.id.closeBT).onClick {
            dismiss()
        }
    }

    override fun showChangeHistory(list: List<PriceChangingVM>) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).invisible()
        requireView().findViewById<RecyclerView>(R.id.historyRecyclerView).visible()
        // Flattens each entry into date, price and change models in that order; two entries give
        // six cells, laid out row by row.
        val data = mutableListOf<Any>()
        list.forEach {
            data.add(it.getDateVM())
            data.add(it.getPriceVM())
            data.add(it.getChangeVM())
        }
        adapter.insertData(data)
    }

    override fun showProgress() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
        requireView().findViewById<RecyclerView>(R.id.historyRecyclerView).invisible()
    }

    override fun close() {
        dismiss()
    }
}
