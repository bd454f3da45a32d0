/*
 * Screen that hosts MarketFragment in the searchFragment container. On resume it rebuilds the
 * fragment only while FilterMarketActivity.isNeedLoad is set, and pressing back sets that shared
 * flag after the default back handling.
 */
package com.briritia.garledex.mvp.main.market

import android.os.Bundle
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import me.pelmetia.moxy.BaseActivity

class MarketActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market)
        title = getString(R.string.market)
        setupHomeButton()
        setupIconToolbar(R.drawable.ic_back_white)
    }

    /**
     * replace discards any fragment already in the container, so each call starts a fresh
     * MarketFragment.
     */
    private fun initMarketFragment() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.searchFragment, MarketFragment())
        ft.commit()
    }

    /**
     * Defaults to false when the launching intent lacks this extra.
     */
    fun isFreeTariff() = intent.getBooleanExtra("isFreeTariff", false)

    override fun onResume() {
        super.onResume()
        if (FilterMarketActivity.isNeedLoad){
            initMarketFragment()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        FilterMarketActivity.isNeedLoad = true
    }

    fun isSeeOnMarketFragment(): Boolean{
        return true
    }
}
