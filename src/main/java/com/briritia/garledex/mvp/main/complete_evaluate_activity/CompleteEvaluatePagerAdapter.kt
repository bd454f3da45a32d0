package com.briritia.garledex.mvp.main.complete_evaluate_activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_evaluate_fragment.CompleteEvaluateFragment
import com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_market_fragment.CompleteMarketFragment
import com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_price_reduce.CompletePriceReducedFragment

/**
 * Pages depend on hasShop: with a shop, evaluation, price declines and market details (3 pages);
 * without one, only market details.
 */
class CompleteEvaluatePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    private var completeEvaluateModel: EvaluateInfoRes? = null
    private var hasShop: Boolean = false

    /**
     * Call after the model is loaded; until then hasShop is false and the single page is built
     * from a null model.
     */
    fun setData(completeEvaluateModel: EvaluateInfoRes, hasShop: Boolean) {
        this.completeEvaluateModel = completeEvaluateModel
        this.hasShop = hasShop
        // Page count and content both change here, so the whole set is invalidated.
        notifyDataSetChanged()
    }

    /**
     * Must agree with the branches in createFragment, which cover positions 0..2 when hasShop is
     * true.
     */
    override fun getItemCount(): Int = if (hasShop) 3 else 1

    override fun createFragment(position: Int): Fragment {
        return if (hasShop) {
            when (position) {
                0 -> CompleteEvaluateFragment.newInstance(completeEvaluateModel)
                // declines and details are passed as ArrayList, the type the fragment factories
                // accept.
                1 -> CompletePriceReducedFragment.newInstance(completeEvaluateModel?.declines as ArrayList<EvaluateInfoRes.Decline>)
                2 -> CompleteMarketFragment.newInstance(completeEvaluateModel?.details as ArrayList<EvaluateInfoRes.Details>)
                else -> Fragment()
            }
        } else {
            CompleteMarketFragment.newInstance(completeEvaluateModel?.details as ArrayList<EvaluateInfoRes.Details>)
        }
    }
}
