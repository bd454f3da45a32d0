/*
 * Runs the car search screen: a car list with skeleton loading, a settings panel, an
 * online/offline switch, a filter picker and, in online mode, a list of blocked cars. Views pass
 * user actions to SearchPresenter. The presenter answers through SearchContract.View methods such
 * as isOnlineMode, showBlockedCars and showSelectedFilters, which update the views. Four Boolean
 * settings are synced by copying each presenter value into its FilterSettingsView observable, then
 * pushing later view changes back to the presenter. Every view lookup uses requireView(), so setup
 * happens in onViewCreated, and the list skeleton takes its mode from the presenter's image
 * setting at that moment.
 */
package com.briritia.garledex.mvp.main.search

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.FreeAdvertBottomSheetDialog
import com.briritia.garledex.common.ObservableObjectNew
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.delayedExecutor.DelayedProgressBar
import com.briritia.garledex.common.extensions.setEnabledExtended
import com.briritia.garledex.common.skeleton.SkeletonLoaderBasedOnRecyclerView
import com.briritia.garledex.common.views.skeliton.ISkeletonBuilder
import com.briritia.garledex.common.views.skeliton.SkeletonBuilder
import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import com.briritia.garledex.mvp.main.filters.dialog.FilterModelVM
import com.briritia.garledex.mvp.main.filters.dialog.FiltersListDialog
import com.briritia.garledex.mvp.main.menu.IMenuView
import com.briritia.garledex.mvp.main.menu.OptionsMenu
import com.briritia.garledex.mvp.main.menu.add
import com.briritia.garledex.mvp.main.search.adapter.BlockedCarsAdapter
import com.briritia.garledex.mvp.main.search.view.FilterSettingsView

import java.util.Calendar

import me.pelmetia.extension.setRefresh
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visibleOrGone

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.toast

class SearchFragment : BaseSearchFragment<SearchContract.View>(), SearchContract.View {

    @InjectPresenter
    override lateinit var presenter: SearchPresenter

    /**
     * Current list skeleton; setupSkeleton hides the old one before replacing it, so only one is
     * ever shown.
     */
    private var skeliton: ISkeletonBuilder? = null

    /**
     * Delays skeleton show/hide calls through DelayedProgressBar instead of toggling the skeleton
     * at once.
     */
    private val tableSkeletonManager = TableSkeletonManager()

    /**
     * Stays null until onCreateOptionsMenu runs, so enabledSettings does nothing before the menu
     * exists.
     */
    private var optionsMenu: Menu? = null

    /**
     * Points to the most recently built filter dialog; onFilterRemoved removes items from this
     * one.
     */
    private var filtersDialog: FiltersListDialog? = null

    private lateinit var settingsView: FilterSettingsView

    private var blockedCarsAdapter = BlockedCarsAdapter().apply {
        setOnBlockedItemClickListener(object : BlockedCarsAdapter.OnBlockedItemClickListener{
            override fun onBlockedItemClick(position: Int) {
                // Position 2 sends a different analytics event and passes false to the dialog;
                // every other position passes true.
                if(position != 2) {
                    AnalyticsEvent.sendEvent("hot_ad_click")
                } else {
                    AnalyticsEvent.sendEvent("hot_frase_click")
                }
                FreeAdvertBottomSheetDialog(position != 2).show(requireFragmentManager(), "FreeAdvertBottomSheetDialog")
            }
        })
    }

    init {
        showAtMarket = true
    }

    @ProvidePresenter
    fun providePresenter() = SearchPresenter()

    override fun provideYourView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so onCreateOptionsMenu is called and the filter item is added.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.carsList)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        arguments?.let {
            // A "settings" argument set to true opens the filters screen as soon as the view is
            // ready.
            if (it.getBoolean("settings", false)) {
                openSettings()
            }
        }
        bindSpinner(presenter.periodSpinner, requireView().findViewById<AppCompatSpinner>(R.id.periodSpinner))
        bindSpinner(presenter.sortBySpinner, requireView().findViewById<AppCompatSpinner>(R.id.sortSpinner))
        setupSkeleton(provideSkelitonLoader())
    }

    override fun insertDataToBegin(data: List<Car>) {
        super.insertDataToBegin(data)
        // Scrolls to the top only if the user was near it. If the first fully visible row is 10,
        // the list stays where it is. If no row is fully visible, the position is -1, which also
        // scrolls.
        if((getRecyclerView().layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() <= 3) {
            getRecyclerView().scrollToPosition(0)
        }
    }

    override fun showBlockedCars(blockedCars: List<BlockedCarsModel>) {
         // An empty list only clears the adapter. The list's visibility and layout manager are
         // left as they were.
         if(blockedCars.isNotEmpty()) {
             initBlockedCarsRecyclerView()
             blockedCarsAdapter.insertData(blockedCars)
         } else {
             blockedCarsAdapter.clearData()
         }
    }

    private fun initBlockedCarsRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.blockedCarsList).apply {
            // This visibility comes from the isFreeTariff flag, so it overrides whatever
            // isOnlineMode set when the blocked cars arrive.
            visibleOrGone(Shared.getBooleanValue(requireContext(), "isFreeTariff"))
            layoutManager = LinearLayoutManager(requireContext())
            // This runs each time a non-empty blocked list arrives; the divider is added only once.
            if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = blockedCarsAdapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("TEST_RECREATE", this.toString() + " onDestroy")
    }

    private fun getSkeletonMode(showImage: Boolean): SkeletonBuilder.Mode =
        if (showImage) SkeletonBuilder.Mode.WITH_PHOTO else SkeletonBuilder.Mode.SMALL

    /**
     * The mode is read once from presenter.getShowImage(). A later change does not affect this
     * skeleton unless setupSkeleton is called again.
     */
    private fun provideSkelitonLoader() = SkeletonBuilder(
        getRecyclerView(),
        adapter,
        getSkeletonMode(presenter.getShowImage())
    )

    fun initializeViews() {
        adapter.isFavoriteVisible(true)
        settingsView = requireView().findViewById<View>(R.id.settignsView).run {
            FilterSettingsView(this)
        }
        rebindSettings()
        requireView().findViewById<SwitchCompat>(R.id.onlineMode)
            .setOnCheckedChangeListener { _, isChecked ->
                presenter.setOnlineMode(isChecked)
                if(isChecked) {
                    AnalyticsEvent.sendEvent("online_search")
                } else {
                    AnalyticsEvent.sendEvent("offline_search")
                }
            }

        requireView().findViewById<LinearLayout>(R.id.showImgStateLayout).onClick {
            // A null setting counts as false, so the first tap turns photos on.
            val photoState = !(settingsView.extendedView.get() ?: false)
            settingsView.changeShowPhotoState(photoState)
            settingsView.extendedView.setObject(photoState)
            // The blocked-cars list uses the opposite flag: compact items when photos are shown.
            blockedCarsAdapter.setItemType(!photoState)
            // Setting the adapter again makes the RecyclerView rebuild its item views, so the new
            // item type takes effect.
            requireView().findViewById<RecyclerView>(R.id.blockedCarsList).adapter = blockedCarsAdapter
        }

        requireView().findViewById<TextView>(R.id.onlineModeSwitchLabel).onClick {
            presenter.changeCurrentMode()
        }

        requireView().findViewById<TextView>(R.id.myFiltersEtx).setOnClickListener {
            presenter.showFiltersDialog()
            AnalyticsEvent.sendEvent("show_my_filters")
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Pull-to-refresh calls setOnlineMode again with the current mode instead of a
            // separate reload call.
            presenter.setOnlineMode(presenter.onlineMode)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        )
    }

    override fun rebindSettings() {
        // Each call first copies the presenter's value into the view, then pushes later view
        // changes back to the presenter.
        subscribe(settingsView.extendedView, presenter.extendedView)
        subscribe(settingsView.inPercent, presenter.inPercent)
        subscribe(settingsView.onlyActual, presenter.onlyActual)
        subscribe(settingsView.notification, presenter.notification)
    }

    // The previous listener is kept in the view's tags so it can be removed before rebinding
    private fun subscribe(view: ObservableObjectNew<Boolean>, presenter: ObservableObjectNew<Boolean>){
        // Removes the listener left by a previous rebind. Without this, each rebind would stack
        // one more listener.
        view.tags[R.id.searchSettingTag]?.let {
            view.unsubcribe(it as (Boolean?) -> Unit)
        }
        // A missing presenter value is shown as false.
        view.setObject(presenter.get() ?: false)
        val newListener: (Boolean?) -> Unit = { presenter.setObject(it ?: false) }
        view.tags[R.id.searchSettingTag] = newListener
        view.subcribe(newListener)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        optionsMenu = menu
        menu.add(OptionsMenu.OPTION_FILTER).setIcon(R.drawable.ic_filter)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
        // Called after optionsMenu is stored, so a presenter that enables or disables the filter
        // item here can find it.
        presenter.onMenuReady()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Only the filter item is handled. Other items return false and fall through to
            // default handling.
            item.itemId == OptionsMenu.OPTION_FILTER.id -> {
                presenter.onOpenSettingsButtonClicked()
                true
            }
            else -> false
        }
    }

    override fun openSettings() {
        val context = requireContext()
        // The filters screen opens only with a network connection. Otherwise a toast is shown and
        // the settings control is enabled again.
        if (Utils.isNetworkConnected(context)) {
            val intent = Intent(context, FiltersActivity::class.java)
            startActivity(
                intent.putExtra(
                    "isPercentDeviationCheck",
                    requireView().findViewById<CheckBox>(R.id.deviationChbx).isChecked
                )
                    .putExtra("filterId", presenter.getFilterId())
            )
            // These static FiltersActivity fields are set right after the startActivity call.
            FiltersActivity.isNeedLoadFilter = true
            FiltersActivity.flagFromBelowMarket = "current"
            AnalyticsEvent.sendEvent("advert_filters")
        } else {
            activity?.toast("Проверьте подключение к Интернету")
            presenter.setSettingEnabled(true)
        }
    }

    override fun playNotiifcationSound() {
        val noti = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The sound plays only in normal ringer mode. MediaPlayer.create may return null, and then
        // nothing plays.
        if(audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL)
            MediaPlayer.create(context, noti)?.start()
    }

    /**
     * Online mode hides the filter controls, shows the blocked-cars list and asks the presenter
     * for blocked cars. Offline mode does the reverse and fetches nothing.
     */
    override fun isOnlineMode(show: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.onlineMode).isChecked = show
        requireView().findViewById<LinearLayout>(R.id.filtersWrapper).visibleOrGone(!show)
        requireView().findViewById<TextView>(R.id.onlineModeSwitchLabel).apply {
            text = if (show) getString(R.string.online) else getString(R.string.offline)
        }
        requireView().findViewById<RecyclerView>(R.id.blockedCarsList).visibleOrGone(show)
        if(show)
            presenter.getBlockedCars()
    }

    override fun showSelectFiltersDialog(currentFilter: List<FilterModelVM>) {
        selectFilters(currentFilter)
    }

    private fun selectFilters(currentFilter: List<FilterModelVM>) {
        // A new dialog is built on each call, replacing the reference to any earlier one.
        filtersDialog = FiltersListDialog.buildDialog(currentFilter)
        filtersDialog?.run {
            setOnApplyListener {
                this@SearchFragment.presenter.applySelectedFilters(it)
                // Blocked cars are fetched again after applying filters only while the online
                // switch is on.
                if(this@SearchFragment.requireView().findViewById<SwitchCompat>(R.id.onlineMode).isChecked) {
                    this@SearchFragment.presenter.getBlockedCars()
                }
            }
        }
        filtersDialog?.setOnDeleteListener { it, _ ->
            presenter.deleteFilter(it.id)
        }
        filtersDialog?.setOnDismiss {
        }
        // The dialog is shown through childFragmentManager, so it belongs to this fragment.
        filtersDialog?.show(childFragmentManager, "")
    }

    override fun showSelectedFilters(string: String) {
        requireView().findViewById<TextView>(R.id.myFiltersEtx).text = string
    }

    override fun onFilterRemoved(filterId: Int) {
        filtersDialog?.removeItem(filterId)
    }

    override fun enabledSettings(enabled: Boolean) {
        // Does nothing until the options menu has been created.
        optionsMenu?.findItem(OptionsMenu.OPTION_FILTER.id)?.setEnabledExtended(enabled)
    }

    override fun refresh() {
        super.refresh()
        presenter.refresh()
    }

    override fun showMessagePlaceholder(show: Boolean, text: String) {
        // The text is updated before visibility, so the message appears with its new text.
        requireView().findViewById<LinearLayout>(R.id.messageWrapper).findViewById<TextView>(R.id.only_message_messageTV).apply {
            this.text = text
        }
        setMessageVisibility(show)
    }

    /**
     * The message and the car list are mutually exclusive: showing one hides the other.
     */
    private fun setMessageVisibility(visible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.messageWrapper).apply {
            visibleOrGone(visible)
        }
        requireView().findViewById<RecyclerView>(R.id.carsList).run {
            visibleOrGone(visible.not())
        }
    }

    override fun resetScreens() {
        super.resetScreens()
        // After the base reset, the car list is visible again and the message is hidden.
        setMessageVisibility(false)
    }


    override fun refreshAllFragments(sender: Any?, param: Any?) {
        (activity as? IMenuView)?.refreshAllFragments(sender ?: this, param)
    }

    /**
     * The loader mode is FULL when the presenter says images are shown, otherwise SMALL.
     */
    override fun provideProgressBarView(parent: ViewGroup): BaseScreenFragment.ProgressBarScreenViewHolder = SkeletonLoaderBasedOnRecyclerView(parent,
        if (presenter.isNeedShowImage()) SkeletonLoaderBasedOnRecyclerView.Mode.FULL else SkeletonLoaderBasedOnRecyclerView.Mode.SMALL, R.layout.main_search_progress_bar_recycler_view)


    protected fun setSkeletonVisibility(show: Boolean) {
        if (show) {
            skeliton?.show()
        } else {
            // Hiding the skeleton also stops the swipe-refresh spinner, so a pull refresh ends
            // when the loading view goes away.
            skeliton?.hide()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setRefresh(false)
        }
    }

    private fun setupSkeleton(skeleton: ISkeletonBuilder) {
        skeliton?.hide()
        skeliton = skeleton
    }

    override fun setOnListSkeletonVisibility(visible: Boolean) {
        tableSkeletonManager.setProgressBarVisibilityDelayed(visible)
    }

    /**
     * Shows or hides the list skeleton only when isSafe() returns true, with getTime supplying
     * wall-clock milliseconds to DelayedProgressBar.
     */
    inner class TableSkeletonManager : DelayedProgressBar() {
        override fun setProgressBarVisibility(show: Boolean) {
            if (isSafe())
                setSkeletonVisibility(show)
        }

        override fun getTime(): Long = Calendar.getInstance().timeInMillis
    }


    override fun onContextMenuVisibilityChanged(visible: Boolean) {
        super.onContextMenuVisibilityChanged(visible)
        // The context menu state is passed on so the presenter can take it into account.
        presenter.setContextMenuIsVisible(visible)
    }
}
