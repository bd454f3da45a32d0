/*
 * Renders an EvaluateInfoRes passed in through the fragment arguments as rows of ruble amounts,
 * each row being a TextInputLayout with its edit text and a divider view. newInstance stores the
 * object in a Bundle under the key "evaluateInfo", and onViewCreated reads it back into a field
 * before calling initView. initView picks one set of rows when type is not "commission" and
 * another set when it is, and then fills three rows that both cases share. For each row, a zero
 * amount leads to gone() on the row and its divider, while any other amount is formatted by
 * setRubleTemplateText and written into the edit text.
 */
package com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_evaluate_fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

import me.pelmetia.extension.gone
import me.pelmetia.extension.visibleOrGone

class CompleteEvaluateFragment : Fragment(R.layout.fragment_complete_evaluate) {

    companion object {
        /**
         * The Bundle key must match the one read in onViewCreated, and a null evaluateInfo is
         * stored as-is, so the fragment still gets an arguments Bundle.
         */
        fun newInstance(evaluateInfo: EvaluateInfoRes?): CompleteEvaluateFragment {
            val args = Bundle()
            args.putSerializable("evaluateInfo", evaluateInfo)
            val fragment = CompleteEvaluateFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only in onViewCreated, so it stays null until the view has been created, and initView
     * reads it.
     */
    private var evaluateInfo: EvaluateInfoRes? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, so the view already exists when initView calls
        // requireView().
        evaluateInfo = arguments?.getSerializable("evaluateInfo") as EvaluateInfoRes
        initView()
    }

    private fun initView() {
        // If there is no evaluation, no row is touched, and every row keeps its state from the
        // layout.
        if (evaluateInfo != null) {
            // Any type other than "commission", including a null type, takes the price and margin
            // branch.
            if (evaluateInfo?.type != "commission"){
                // The recommended-price row shows purchasePrice. The margin and buyback checks
                // below work the same way with profit and price.
                if (evaluateInfo?.purchasePrice == 0){
                    requireView().findViewById<TextInputLayout>(R.id.til_recommended_price).gone()
                    requireView().findViewById<View>(R.id.view_recommended_price).gone()
                }else{
                    requireView().findViewById<TextInputEditText>(R.id.et_recommended_price).setText(setRubleTemplateText(evaluateInfo?.purchasePrice!!))
                }

                if (evaluateInfo?.profit == 0){
                    requireView().findViewById<TextInputLayout>(R.id.til_dealer_margin).gone()
                    requireView().findViewById<View>(R.id.view_dealer_margin).gone()
                }else{
                    requireView().findViewById<TextInputEditText>(R.id.et_dealer_margin).setText(setRubleTemplateText(evaluateInfo?.profit!!))
                }

                if (evaluateInfo?.price == 0){
                    requireView().findViewById<TextInputLayout>(R.id.til_buyback_price).gone()
                    requireView().findViewById<View>(R.id.view_buyback_price).gone()
                }else{
                    requireView().findViewById<TextInputEditText>(R.id.et_buyback_price).setText(setRubleTemplateText(evaluateInfo?.price!!))
                }
                // The buyback row shows price here, so its visibility follows price as well.
                requireView().findViewById<TextInputLayout>(R.id.til_buyback_price).visibleOrGone(evaluateInfo == null || evaluateInfo?.price != 0)
                // The divider copies the layout's visibility after the line above has set it, so
                // the two lines must stay in this order. For example, price 0 makes the row GONE,
                // so the divider goes as well.
                requireView().findViewById<View>(R.id.view_buyback_price).visibleOrGone(
                    requireView().findViewById<TextInputLayout>(
                        R.id.til_buyback_price
                    ).visibility == View.VISIBLE
                )

                // Outside the commission case, both commission rows and their dividers get gone()
                // every time. The dividers for margin and recommended price also get gone() here,
                // whatever the amounts were.
                requireView().findViewById<TextInputLayout>(R.id.til_recommended_commission).gone()
                requireView().findViewById<View>(R.id.view_recommended_commission).gone()
                requireView().findViewById<TextInputLayout>(R.id.til_dealer_commission).gone()
                requireView().findViewById<View>(R.id.view_dealer_commission).gone()
                requireView().findViewById<View>(R.id.view_dealer_margin).gone()
                requireView().findViewById<View>(R.id.view_recommended_price).gone()
            }else{
                // In the commission case, the price and margin rows are collapsed up front, and
                // the buyback row shows salePrice instead of price.
                requireView().findViewById<TextInputLayout>(R.id.til_recommended_price).gone()
                    requireView().findViewById<View>(R.id.view_recommended_commission).gone()
                    requireView().findViewById<View>(R.id.view_dealer_commission).gone()
                requireView().findViewById<View>(R.id.view_recommended_price).gone()
                requireView().findViewById<TextInputLayout>(R.id.til_dealer_margin).gone()
                requireView().findViewById<View>(R.id.view_dealer_margin).gone()

                if (evaluateInfo?.salePrice == 0){
                    requireView().findViewById<TextInputLayout>(R.id.til_buyback_price).gone()
                    requireView().findViewById<View>(R.id.view_buyback_price).gone()
                }else{
                    requireView().findViewById<TextInputEditText>(R.id.et_buyback_price).setText(setRubleTemplateText(evaluateInfo?.salePrice!!))
                }
                requireView().findViewById<TextInputLayout>(R.id.til_buyback_price).visibleOrGone(evaluateInfo == null || evaluateInfo?.salePrice != 0)
                requireView().findViewById<View>(R.id.view_buyback_price).visibleOrGone(
                    requireView().findViewById<TextInputLayout>(
                        R.id.til_buyback_price
                    ).visibility == View.VISIBLE
                )

                // commissionPrice fills the recommended-commission row and commission fills the
                // dealer-commission row, each one collapsed when its amount is 0.
                if (evaluateInfo?.commissionPrice == 0){
                    requireView().findViewById<TextInputLayout>(R.id.til_recommended_commission).gone()
                    requireView().findViewById<View>(R.id.view_recommended_commission).gone()
                }else{
                    requireView().findViewById<TextInputEditText>(R.id.et_recommended_commission).setText(setRubleTemplateText(evaluateInfo?.commissionPrice!!))
                }

                if (evaluateInfo?.commission == 0){
                    requireView().findViewById<TextInputLayout>(R.id.til_dealer_commission).gone()
                    requireView().findViewById<View>(R.id.view_dealer_commission).gone()
                }else{
                    requireView().findViewById<TextInputEditText>(R.id.et_dealer_commission).setText(setRubleTemplateText(evaluateInfo?.commission!!))
                }
            }

            // The adjustment, expenses and sale-cost rows are handled the same way for both types,
            // so they run after the type branch.
            if (evaluateInfo?.declinesSum == 0){
                requireView().findViewById<TextInputLayout>(R.id.til_estimation_adjustment).gone()
                requireView().findViewById<View>(R.id.view_estimation_adjustment).gone()
            }else{
                requireView().findViewById<TextInputEditText>(R.id.et_estimation_adjustment).setText(setRubleTemplateText(evaluateInfo?.declinesSum!!))
            }
            if (evaluateInfo?.costs == 0){
                requireView().findViewById<TextInputLayout>(R.id.til_expenses).gone()
                requireView().findViewById<View>(R.id.view_expenses).gone()
            }else{
                requireView().findViewById<TextInputEditText>(R.id.et_expenses).setText(setRubleTemplateText(evaluateInfo?.costs!!))
            }
            if (evaluateInfo?.projectSaleCost == 0){
                requireView().findViewById<TextInputLayout>(R.id.til_sale_cost).gone()
                requireView().findViewById<View>(R.id.view_sale_cost).gone()
            }else{
                requireView().findViewById<TextInputEditText>(R.id.et_sale_cost).setText(setRubleTemplateText(evaluateInfo?.projectSaleCost!!))
            }
        }
    }


    // Formats the amount with spaces between digit groups and inserts it into the ruble template
    private fun setRubleTemplateText(value: Int): String{
        // Locale.US gives comma grouping, and a space then replaces the comma. With no fraction
        // part, 1234567 becomes "1 234 567", and 0 becomes "0".
        val decimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
        val symbols = decimalFormat.decimalFormatSymbols
        symbols.groupingSeparator = ' '
        decimalFormat.decimalFormatSymbols = symbols
        val v = decimalFormat.format(value)
        // The grouped number is placed into the rub_template string resource through
        // String.format, which needs the fragment to be attached for getString.
        return String.format(getString(R.string.rub_template), v)
    }
}
