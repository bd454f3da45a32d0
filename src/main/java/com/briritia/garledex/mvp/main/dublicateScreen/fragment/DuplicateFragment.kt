/*
 * Shows the duplicate-ads list for the id held by DuplicateScreenActivity, reusing the shared
 * search-list fragment for the list, progress and placeholders. Moxy builds the presenter through
 * the generated binder, which calls providePresenter, and the presenter starts loading on first
 * attach.
 */
package com.briritia.garledex.mvp.main.dublicateScreen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.common.skeleton.SkeletonLoaderBasedOnRecyclerView
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment
import com.briritia.garledex.mvp.main.dublicateScreen.DuplicateScreenActivity
import kotlinx.android.synthetic.main.fragment_duplicate_ads.view.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DuplicateFragment : BaseSearchFragment<DuplicateAdsPresenter.View>(), DuplicateAdsPresenter.View {

    /**
     * Set at construction so they are already in place when the base fragment's lifecycle
     * callbacks read them.
     */
    init {
        showAtMarket = true
        showDuplicates = false
    }

    @InjectPresenter
    override lateinit var presenter: DuplicateAdsPresenter


    override fun provideYourView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_duplicate_ads, container, false)
    }

    @ProvidePresenter
    fun providePresenter(): DuplicateAdsPresenter {
        // Hosted by any other activity the presenter gets -1, and that value is what it passes on
        // to loadDuplicates.
        return DuplicateAdsPresenter((activity as? DuplicateScreenActivity)?.getId() ?: -1)
    }

    override fun getRecyclerView(): RecyclerView {
        // view!! throws if called before the layout is inflated or after it is destroyed.
        return view!!.adsListRV
    }

    override fun provideProgressBarView(parent: ViewGroup): BaseScreenFragment.ProgressBarScreenViewHolder {
	    return SkeletonLoaderBasedOnRecyclerView(
		    parent, SkeletonLoaderBasedOnRecyclerView.Mode.FULL, R.layout.main_search_progress_bar_recycler_view
	    )
    }

}
