/*
 * Shows one pager page per loaded rate, titled by position from cardNames, with the tab bar bound
 * to the pager. onViewCreated must create the adapter before dataLoaded runs, because dataLoaded
 * reuses it.
 */
package com.briritia.garledex.mvp.main.rates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.briritia.garledex.R
import com.briritia.garledex.data.account.models.RateModel
import com.briritia.garledex.mvp.main.ViewPagerAdapter
import kotlinx.android.synthetic.main.screen_rates_pager.view.*
import moxy.MvpAppCompatFragment

class RatesListFragment : MvpAppCompatFragment() {

    lateinit var adapter: ViewPagerAdapter

    /**
     * Titles are matched to rates by index, so a fifth rate has no title and cardNames[4] throws.
     */
    val cardNames = listOf(R.string.free, R.string.one_day, R.string.one_month, R.string.three_months)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with the activity's context applies its theme to the layout.
        val localInflater = inflater.cloneInContext(activity)
        return localInflater.inflate(R.layout.screen_rates_pager, container, false)
    }

    fun dataLoaded(list: List<RateModel>) {
        // Clearing first makes a repeated load replace the pages rather than append to them.
        adapter.fragmentList.clear()
        list.map { RateFragment.getInstance(it) }.forEachIndexed { i, task ->
            adapter.addFragment(task, getString(cardNames[i]))
        }
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ViewPagerAdapter(childFragmentManager)
        this.view!!.viewPager.adapter = adapter
        // A limit of 4 keeps every page of a four-rate list in memory.
        this.view!!.viewPager.offscreenPageLimit = 4
        this.view!!.tablayout.setupWithViewPager(this.view!!.viewPager)
    }

}
