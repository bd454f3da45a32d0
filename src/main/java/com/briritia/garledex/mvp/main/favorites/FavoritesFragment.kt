/*
 * Shows the favorites list on top of BaseSearchFragment and reacts to calls from
 * FavoritesPresenter. setStatusVariants fills the shared status lists that both the multi-select
 * filter and the status dialog use. Each insertData asks the presenter for the current week's
 * events, and updateFavoriteInfo then attaches them to the listed cars. Changing a car's status
 * opens ColorChooserDialog with request code 202. onActivityResult sends the chosen id for the
 * favoriteId saved when the dialog was opened.
 */
package com.briritia.garledex.mvp.main.favorites

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briritia.garledex.R
import com.briritia.garledex.common.ColorChooserDialog
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.skeleton.SkeletonLoaderBasedOnRecyclerView
import com.briritia.garledex.common.views.uihelpers.MultiSelectViewHelper
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.models.ColorModel
import com.briritia.garledex.data.models.EventsRes
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class FavoritesFragment : BaseSearchFragment<FavoritesPresenter.View>(), FavoritesPresenter.View {

    /**
     * Sets base-class flags at construction, before any view exists: scroll-listener setup is
     * turned off and the two display flags are set to true.
     */
    init {
        needSetupScrollListener(false)
        showAtMarket = true
        showStatusMenuVisibility = true
    }

    @ProvidePresenter
    fun providePresenter(): FavoritesPresenter = FavoritesPresenter()

    @InjectPresenter
    override lateinit var presenter: FavoritesPresenter

    /**
     * Stays -1 until showStatusDialog runs; after that it holds the favorite id that
     * onActivityResult reports to the presenter.
     */
    private var favoriteId: Int = -1
    private var filterStatusList: ArrayList<FavoriteStatusesModel> = arrayListOf()

    private val statusList: ArrayList<ColorModel> = arrayListOf()

    /**
     * Lazy because requireView only works once the view exists, so the first access must come
     * after onCreateView. Each selection change turns the chosen ids into a string for
     * presenter.sasIds and reloads the list.
     */
    private val statusSelection: MultiSelectViewHelper by lazy {
        MultiSelectViewHelper(
            requireActivity().supportFragmentManager,
            "",
            requireView().findViewById(R.id.etStatus)
        ) {
            presenter.sasIds = Utils.listOfIdsToString(it)
            presenter.refresh()
        }
    }

    val sasIds = arrayListOf<Int>()

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.favoritesRV)

    override fun provideYourView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_favorites_screen, container, false)!!

    override fun showEmptyError(it: String) {
        requireView().findViewById<TextView>(R.id.tvEmpty).text = it
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the status and favorite markers on this screen and turns off swipe-to-left;
        // onDestroyView turns it back on.
        adapter.setStatusVisibility(true)
        adapter.isFavoriteVisible(true)
        adapter.isEnableSwipeToLeft(false)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setOnRefreshListener { presenter.refresh() }
    }

    override fun setStatusVariants(it: List<FavoriteStatusesModel>) {
        // An empty list leaves the previous variants and colors in place.
        if (it.isNotEmpty()) {
            filterStatusList = it as ArrayList<FavoriteStatusesModel>

            val data = filterStatusList
            statusList.clear()

            val variantsSasId = arrayListOf<BaseFilter>()
            val colorIdList = arrayListOf<Int>()

            // Builds three lists in the same order: color models for the status dialog, filter
            // entries for the multi-select, and raw color ids for its swatches.
            for (i in it.indices) {
                statusList.add(
                    ColorModel(
                        it[i].name,
                        Utils.getColorFromId(requireContext(), it[i].colorId)
                    )
                )
                variantsSasId.add(BaseFilter(it[i].id, it[i].name, it[i].isSelected))
                colorIdList.add(it[i].colorId)
            }
            // data is the same list object as filterStatusList.
            adapter.setStatusColorList(data)
            statusSelection.apply {
                setAllVariants(variantsSasId)
                setColorImageVisible(true)
                setColorList(colorIdList)
            }
        }
    }

    override fun insertData(data: List<Car>) {
        super.insertData(data)
        // Produces year-month-day strings for the week range sent to the presenter.
        val dateFormat = SimpleDateFormat("yyy-MM-dd", Locale("ru"))
        val listOfDays = arrayOfNulls<String>(7)

        // Dates of the current week, Monday through Sunday
        val calFrom: Calendar = Calendar.getInstance()
        calFrom.firstDayOfWeek = Calendar.MONDAY
        // With Monday as the first day of the week, this moves to the Monday of the current week,
        // so on a Sunday it goes back six days rather than forward one.
        calFrom.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        // Steps forward one day per entry, giving Monday through Sunday; only the first and last
        // entries are used.
        for (i in 0..6) {
            listOfDays[i] = dateFormat.format(calFrom.time)
            calFrom.add(Calendar.DATE, 1)
        }

        // The offset is given in minutes with its sign reversed: a raw offset of 10,800,000 ms
        // becomes 180 minutes and then -180. rawOffset does not include daylight saving.
        presenter.getEvents(
            listOfDays[0]!!, listOfDays[6]!!, -TimeUnit.MILLISECONDS.toMinutes(
                TimeZone.getDefault().rawOffset.toLong()
            ).toInt()
        )
    }

    override fun updateFavoriteInfo(it: List<EventsRes>) {
        // For each event on each day, every listed car whose favorite id matches gets that event.
        // If several events match one car, the last one wins.
        for (i in it) {
            if (i.extendedProps.events.isNotEmpty()) {
                for (e in i.extendedProps.events) {
                    (adapter.localData as List<Car>).forEach { car ->
                        if (e.favoriteId == car.favorite?.id) {
                            car.eventReq = e
                        }
                    }
                }
            }
        }
    }

    override fun showStatusDialog(car: Car) {
        super.showStatusDialog(car)
        // Throws if the car has no favorite; the id is saved so the dialog result can be linked to
        // this car.
        favoriteId = car.favorite?.id!!
        val newFragment =
            ColorChooserDialog.newInstance(
                statusList,
                "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0441\u0442\u0430\u0442\u0443\u0441"
            )
        newFragment.setSasIdList(filterStatusList)
        // Request code 202 is what onActivityResult checks to recognise this dialog's result.
        newFragment.setTargetFragment(this, 202)
        newFragment.show(requireActivity().supportFragmentManager, "statusChooserDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 202) {
            // A null intent throws; an intent without "sasId" sends -1 as the status.
            presenter.setFavoriteStatus(favoriteId, data?.getIntExtra("sasId", -1)!!)
        }
    }

    override fun hideProgressBar() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
    }

    override fun itemRemoved(car: Car) {
        adapter.removeItem(car)
    }

    /**
     * Runs the base refresh, then asks the presenter to reload.
     */
    override fun refresh() {
        super.refresh()
        presenter.refresh()
    }

    override fun provideProgressBarView(parent: ViewGroup): BaseScreenFragment.ProgressBarScreenViewHolder =
        SkeletonLoaderBasedOnRecyclerView(
            parent,
            SkeletonLoaderBasedOnRecyclerView.Mode.FULL,
            R.layout.main_search_progress_bar_recycler_view
        )

    override fun onDestroyView() {
        // Turns swipe-to-left back on after onViewCreated turned it off, so the adapter is left
        // with it enabled.
        super.onDestroyView()
        adapter.isEnableSwipeToLeft(true)
    }
}
