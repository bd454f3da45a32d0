/*
 * A bottom sheet that offers paid tariffs. The close icon dismisses it. The tariffs button logs
 * one of two analytics events, opens the rates page and then dismisses the sheet.
 */
package com.briritia.garledex.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.ratesWeb.RatesWebFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * The tariffs button casts the host activity to MainActivity, so it must be one. The flag goes in
 * the arguments, so the sheet the system rebuilds after a restart still has it.
 */
class FreeAdvertBottomSheetDialog() : BottomSheetDialogFragment() {

    /**
     * Use this constructor when creating the sheet in code; the empty one is for the system to
     * rebuild it.
     */
    constructor(isAdWithText: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("isAdWithText", isAdWithText) }
    }

    /**
     * Read from the arguments on each access, so it throws if the sheet was made with the empty
     * constructor and given no arguments.
     */
    private val isAdWithText get() = requireArguments().getBoolean("isAdWithText")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_free_adverts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<ImageView>(R.id.img_close)
            .setOnClickListener {
                dismiss()
            }
        requireView().findViewById<MaterialButton>(R.id.btn_tariffs)
            .setOnClickListener {
                // The flag picks the event: true sends hot_ad_click_buy_tariff, false sends the
                // hot_frase one.
                if (isAdWithText) {
                    AnalyticsEvent.sendEvent("hot_ad_click_buy_tariff")
                } else {
                    AnalyticsEvent.sendEvent("hot_frase_click_buy_tariff")
                }
                (requireActivity() as MainActivity)
                    .navigateTo(RatesWebFragment(), getString(R.string.rates))
                dismiss()
            }
    }

    /**
     * Applies the sheet's own style to its dialog.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetFreeAdvertsDialogTheme
    }
}
