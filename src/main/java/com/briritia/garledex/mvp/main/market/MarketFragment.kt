/*
 * Shows the car market screen: a grid graph of adverts, a bar graph of sale-time scoring and a
 * paged list of cars, plus a filter menu and a placeholder for free accounts. The presenter pushes
 * results in through the view methods. updateMarketData maps each MarketData into a Car and stores
 * them all in carListFull. setData then feeds the adapter 20 at a time, driven by the
 * NestedScrollView reaching its bottom and by scrollToCar. lastIndex is the shared paging cursor,
 * and the loading paths in onResume, the filter menu and showTestMarket reset it to 0.
 */
package com.briritia.garledex.mvp.main.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.skeleton.SkeletonLoaderBasedOnRecyclerView
import com.briritia.garledex.common.views.skeliton.SkeletonBuilder
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.market.models.ScoringModel
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import com.briritia.garledex.mvp.main.market.graph.BarGraphManager
import com.briritia.garledex.mvp.main.market.graph.CustomGraphView
import com.briritia.garledex.mvp.main.market.graph.GridGraphManager
import com.briritia.garledex.mvp.main.menu.OptionsMenu
import com.briritia.garledex.mvp.main.menu.add
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import com.briritia.garledex.mvp.main.search.adapter.loading.ErrorMessageForRecyclerView
import com.github.mikephil.charting.charts.HorizontalBarChart

import me.pelmetia.errors.showMessage
import me.pelmetia.extension.gone
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.startActivity

class MarketFragment : BaseSearchFragment<MarketContract.View>(), MarketContract.View {

    /**
     * Assigned in prepareGraph during onViewCreated; it must not be touched before that, including
     * by showData.
     */
    private lateinit var gridGraphManager: GridGraphManager
    private lateinit var barGraphManager: BarGraphManager
    /**
     * Every car of the latest result, mapped from MarketData; setData pages through it from
     * lastIndex.
     */
    private val carListFull = ArrayList<Car>()
    /**
     * Reused buffer holding only the page that setData is currently appending.
     */
    private val carList = ArrayList<Car>()
    /**
     * Starts true, so the filter menu stays blocked until setResticitonsForFreeAccount reads the
     * stored tariff flag.
     */
    private var isFreeAccount: Boolean = true

    @InjectPresenter
    override lateinit var presenter: MarketPresenter

    /**
     * Null until showSkeleton runs, hence the safe call in updateMarketData.
     */
    private var skeletonHelper: SkeletonBuilder? = null

    init {
        // Paging here comes from this fragment's own NestedScrollView listener set in
        // setScrollListener.
        needSetupScrollListener(false)
        setMarketFragment(true)
    }

    /**
     * Passes the host's isSeeOnMarketFragment() when the host is a MarketActivity, and false for
     * any other host or none.
     */
    @ProvidePresenter
    fun providePresenter() = MarketPresenter((this.activity as? MarketActivity)?.isSeeOnMarketFragment()
            ?: false)

    override fun provideYourView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needed so onCreateOptionsMenu is called to add the filter icon.
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_market, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The graph managers are built first because the lambda below writes to the lateinit
        // gridGraphManager.
        prepareGraph()
        prepareBarGraph()
        prepareGraphHideSwitch()
        setScrollListener()

        gridGraphManager.onCarPointClicked = { car ->
            presenter.onCarClickedOnraph(car)
        }

        adapter.isFavoriteVisible(true)
    }

    override fun setCurrentFilter(filter: CurrentFilterModel) {
        // carParam is set only when the screen was opened for one particular car; otherwise the
        // filter passes through unchanged.
        presenter.carParam?.run {
            // "near" price type also searches the neighbouring regions
            if (avgPriceType?.contains("near") == true) {
                filter.regionIds?.add(regionId)
                filter.regionIds?.addAll(Utils.getNeighboursRegionIds(regionId))
                // Removes repeats, e.g. regionIds [5] with regionId 5 and neighbours [4, 6]
                // becomes [5, 5, 4, 6] and then [5, 4, 6].
                filter.regionIds = filter.regionIds?.distinct() as MutableList<Int>
            }
        }
        // Clears the title; setData writes the first car's name back once results arrive.
        requireView().findViewById<TextView>(
                R.id.carModelTV).setText("")
        presenter.getMarket(filter)
    }


    override fun firstInit() {
        super.firstInit()
        // Registers the free-version placeholder under this id, so showMarketIsNotAvailable can
        // toggle it by the same id; its button asks the presenter for the test market.
        addCustomView(R.id.marketOnlyForSubscriptionMembers,  object : ViewHolderBuilder<ScreenViewHolder> {
            override fun provide(viewGroup: ViewGroup): ScreenViewHolder {
                return MarketUnawailableInFreeVersionView(viewGroup) { presenter.showTestMarket() }
            }
        })
    }

    override fun provideProgressBarView(parent: ViewGroup): ProgressBarScreenViewHolder = SkeletonLoaderBasedOnRecyclerView(parent, SkeletonLoaderBasedOnRecyclerView.Mode.FULL, R.layout.fragment_market)

    private fun prepareGraph() {
        gridGraphManager = GridGraphManager(requireView().findViewById<CustomGraphView>(R.id.graph))
        gridGraphManager.init()
        // Kept hidden until the presenter calls showGraph with the user's choice.
        requireView().findViewById<LinearLayout>(
                R.id.graphWrapper).visibility = View.GONE
    }

    private fun prepareBarGraph() {
        barGraphManager = BarGraphManager(requireView().findViewById<HorizontalBarChart>(R.id.timeOfSaleBarGraph))
    }

    private fun prepareGraphHideSwitch() {
        requireView().findViewById<SwitchCompat>(
                R.id.hideGraphSwitch).isChecked = presenter.userShowGraph
        requireView().findViewById<SwitchCompat>(
                R.id.hideGraphSwitch).setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) {
                AnalyticsEvent.sendEvent("market_show_graphs_on")
            } else {
                AnalyticsEvent.sendEvent("market_show_graphs_off")
            }
            presenter.setGraphVisible(isChecked)
        }
    }

    override fun showGraph(visible: Boolean) {
        requireView().findViewById<LinearLayout>(
                R.id.graphWrapper).visibleOrGone(visible)
    }

    override fun showData(market: MarketModel) {
        if (market.data.adverts.isNotEmpty()) {
            var isGraphDataVisible: Boolean = false
            if (market.data.adverts.isNotEmpty()) {
                // gridGraphManager decides whether the advert data is drawable; its answer sets
                // the grid wrapper's visibility.
                isGraphDataVisible = gridGraphManager.showData(market)
            }
            requireView().findViewById<RelativeLayout>(
                    R.id.gridGraphWrapper).visibleOrGone(isGraphDataVisible)
            requireView().findViewById<TextView>(
                    R.id.tv_empty_error).gone()
        } else {
            requireView().findViewById<TextView>(
                    R.id.tv_empty_error).visible()
        }
    }

    override fun showScoringData(scoringModel: ScoringModel?) {
        if (scoringModel != null) {
            barGraphManager.drawBarGraph(scoringModel)
            requireView().findViewById<RelativeLayout>(
                    R.id.barGraph).visible()
            requireView().findViewById<TextView>(
                    R.id.tv_time_sale).visible()
            requireView().findViewById<RelativeLayout>(
                    R.id.layout_chart_visibility).gone()
        } else {
            requireView().findViewById<RelativeLayout>(
                    R.id.barGraph).gone()
            requireView().findViewById<TextView>(
                    R.id.tv_time_sale).gone()
        }

        // The chart block is shown when there is scoring data or the grid graph is visible, so it
        // relies on showData having already set gridGraphWrapper.
        requireView().findViewById<RelativeLayout>(
                R.id.layout_chart_visibility).visibleOrGone(scoringModel != null || requireView().findViewById<RelativeLayout>(
                R.id.gridGraphWrapper).visibility == View.VISIBLE)
    }

    override fun showMarketIsNotAvailable(show: Boolean) {
        // Visibility comes from the stored isFreeTariff flag, not from the show argument.
        setViewFlag(R.id.marketOnlyForSubscriptionMembers,
                Shared.getBooleanValue(requireContext(), "isFreeTariff"))
    }

    override fun scrollToCar(car: Car) {
        val index = adapter.getIndex(car)
        // A car already in the adapter is refreshed and highlighted before scrolling.
        if (index != -1 && index <= adapter.itemCount) {
            adapter.notifyDataSetChanged()
            adapter.hihlideAdvertisement(car)
            if (requireView().findViewById<RecyclerView>(
                            R.id.marketCarsRV).getChildAt(index) == null) {
                requireView().findViewById<NestedScrollView>(
                        R.id.nestedScroll).smoothScrollBy(0, index)
            } else {
                requireView().findViewById<NestedScrollView>(
                        R.id.nestedScroll).smoothScrollTo(0, (requireView().findViewById<RecyclerView>(
                                R.id.marketCarsRV).getChildAt(index).getY() * 2).toInt())
            }
        } else {
            // Not in the adapter yet: append the next page and search again, so each pass extends
            // the list by one page until the car turns up.
            setData()
            scrollToCar(car)
        }
    }

    override fun updateMarketData(cars: List<MarketModel.MarketData>) {
        // New data ends the skeleton that showSkeleton started.
        skeletonHelper?.hide()
        carListFull.clear()
        adapter.clear()
        // This local list shadows the carList field; the field is filled only by setData.
        val carList: MutableList<Car> = mutableListOf()
        cars.forEach { car ->
            carList.add(Car(car.id,
                    car.name,
                    car.year.toString(),
                    car.year,
                    car.mileage,
                    car.transmission.toString(),
                    car.transmission,
                    car.localTime,
                    car.settlement,
                    car.price,
                    car.diff,
                    car.regionId,
                    car.ownersCount,
                    car.isBroked,
                    false,
                    car.modelId,
                    car.volume,
                    car.color,
                    car.bodyType,
                    car.clicked,
                    car.previousPrice,
                    null,
                    car.hasRegHistory,
                    car.imageUrl,
                    car.isFakeNumber,
                    car.isPhoneRegion,
                    car.imagesCount,
                    car.externSource,
                    true,
                    car.phoneCount,
                    false,
                    car.diffLiteral,
                    car.hasDouble,
                    false,
                    car.is404,
                    Car.AdvertGarledex(""),
                    -1,
                    car.generationId,
                    car.engine,
                    car.avgPriceType))
        }
        carListFull.addAll(carList)
        // Shows the first page; lastIndex is not reset here, so callers that start a new result
        // set reset it beforehand.
        setData()
    }

    override fun showTestMarket(cars: List<MarketModel.MarketData>) {
        // Restarts paging from the first car before the test data replaces the list.
        lastIndex = 0
        updateMarketData(cars)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(OptionsMenu.OPTION_FILTER)
                .setIcon(R.drawable.ic_filter)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            OptionsMenu.OPTION_FILTER.id -> {
                if (!isFreeAccount) {
                    // The flag makes onResume reload the current filter when this screen returns
                    // from the filter activity.
                    FilterMarketActivity.isNeedLoad = true
                    context?.startActivity<FilterMarketActivity>()
                    // The filtered result replaces the list, so paging restarts at 0.
                    lastIndex = 0
                } else {
                    showMessage(this, getString(R.string.is_free_account))
                }
                // Returning true marks the filter item as handled; any other item is left to other
                // handlers.
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun setResticitonsForFreeAccount(isFreeAccount: Boolean) {
        this.isFreeAccount = Shared.getBooleanValue(requireContext(), "isFreeTariff")
    }

    private fun setScrollListener() {

        requireView().findViewById<NestedScrollView>(
                R.id.nestedScroll).setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // Fires only on a downward scroll that reaches the bottom; with content 3000 px
                // tall in a 1000 px viewport, any downward scroll to 2000 or more loads the next
                // page.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    setData()
                }
            }
        }
    }

    // Appends the next page of up to 20 cars to the adapter
    private fun setData() {
        carList.clear()

        if (carListFull.isNotEmpty()) {
            var iterations = 0
            // The range spans 21 indices, and the iteration count caps it at 20 cars; indices past
            // the end are skipped. With 45 cars, successive calls add 0–19, 20–39 and 40–44, and
            // then nothing.
            for (index in lastIndex..lastIndex + 20) {
                if ((index < carListFull.size) && iterations < 20) {
                    carList.add(carListFull[index])
                }
                iterations++
            }
        }

        adapter.addDataToEnd(carList)
        // Advances even when fewer than 20 cars were added, so later calls past the end add
        // nothing.
        lastIndex += 20

        if (carListFull.isNotEmpty()) {
            requireView().findViewById<TextView>(
                    R.id.carModelTV).text = carListFull[0].name
        }
    }

    /**
     * Placeholder screen for free accounts; its test-market button calls the supplied callback.
     */
    class MarketUnawailableInFreeVersionView(viewGroup: ViewGroup, val textBtClk: () -> Unit) : AbstractScreenViewHolder(R.layout.layout_marker_only_for_subscriptions, viewGroup) {

        init {
            getView().findViewById<TextView>(R.id.testMarketButton).onClick {
                textBtClk()
            }
        }
    }

    /**
     * Supplies the market list to the base fragment.
     */
    override fun getRecyclerView() = requireView().findViewById<RecyclerView>(R.id.marketCarsRV)

    private fun showSkeleton() {
        // A new builder is made on every call over the same list and adapter; the view must
        // already exist.
        skeletonHelper = SkeletonBuilder(requireView().findViewById<RecyclerView>(R.id.marketCarsRV), adapter, SkeletonBuilder.Mode.WITH_PHOTO)
        skeletonHelper?.show()
    }

    override fun onResume() {
        super.onResume()
        // Opening for a single car builds a filter from that car's region, model, generation,
        // body, engine, transmission, volume and year.
        if (presenter.carParam != null) {
            val carParam = presenter.carParam!!
            val currentFilter = CurrentFilterModel(mutableListOf(carParam.regionId),
                    null, null, carParam.modelId, carParam.generationId, null,
                    carParam.bodyType, null, null, carParam.engine, null, null, null, null,
                    null, null, null, carParam.id, null, null,
                    listOfNotNull(carParam.transmission),
                    listOf(carParam.volume), null, null, null,
                    listOf(carParam.year))
            showSkeleton()
            setCurrentFilter(currentFilter)
            // Cleared so a later resume does not repeat this single-car search.
            presenter.carParam = null
        } else if (FilterMarketActivity.isNeedLoad) {
            showSkeleton()
            lastIndex = 0
            presenter.getCurrentFilter()
        }
    }

    override fun showLoadingInBottomOfList(mode: InfinityTableAdapter.ProgressBarMode) {
        // Skips rebuilding the placeholder and refreshing the list when the mode is already in
        // place.
        if (adapter.progressBarMode == mode) {
            return
        }
        adapter.progressBarMode = mode
        adapter.errorPlaceHolder = (
                ErrorMessageForRecyclerView(
                        "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0435 \u043e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0439",
                        "\u041f\u0440\u043e\u0431\u043e\u0432\u0430\u0442\u044c \u0441\u043d\u043e\u0432\u0430",
                        { presenter.retry() }))
        // Posting runs the refresh from the view's message queue, outside any layout or scroll
        // pass that may be running.
        getRecyclerView().post{
            adapter.notifyDataSetChanged()
        }
        setLoadingMode(mode)
    }
}
