/*
 * Wires a SearchAdapter to the subclass's RecyclerView and turns row taps and swipes into
 * presenter calls and analytics events. The presenter answers through the BaseSearchContract.View
 * methods here, which insert, append, prepend or remove rows, open other screens or dialogs, or
 * start a dial. The flags showAtMarket, showDuplicates, showStatusMenuVisibility and
 * isMarketFragment only decide which actions the context menu lists. needSetupScrollListener
 * matters only if called before onViewCreated. The global change listener is registered from
 * onViewCreated until onDestroyView.
 */
package com.briritia.garledex.mvp.main.baseSearchList

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.api.filters.enums.ILocalized
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.ObservableObjectNew
import com.briritia.garledex.common.views.my_context_menu.ContextMenuItem
import com.briritia.garledex.common.views.my_context_menu.IListDialog
import com.briritia.garledex.common.views.my_context_menu.MyContextMenuDialog
import com.briritia.garledex.common.views.photos.PhotosDialogFragment
import com.briritia.garledex.common.views.priceChangingHistory.PriceChangingHistoryDialog
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment
import com.briritia.garledex.mvp.main.dublicateScreen.DuplicateScreenActivity
import com.briritia.garledex.mvp.main.market.MarketActivity
import com.briritia.garledex.mvp.main.menu.IMenuView
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import com.briritia.garledex.mvp.main.search.adapter.SearchAdapter
import com.briritia.garledex.mvp.main.search.adapter.loading.ErrorMessageForRecyclerView
import com.briritia.garledex.mvp.main.search.adapter.scrollListener.EndlessRecyclerViewScrollListener

import java.util.LinkedList

import me.pelmetia.extension.setAdapterWithPosition

/**
 * The car lists' common screen: the list with its adapter, the row actions (tap opens the context
 * menu, swipes add to favourites, call or hide) and the view commands of BaseSearchContract.
 */
abstract class BaseSearchFragment<T : BaseSearchContract.View> : BaseScreenFragment(), BaseSearchContract.View {

    /**
     * Supplied by the subclass; every adapter callback and menu action routes to it.
     */
    abstract val presenter: AbstractSearchListPresenter<T>

    /**
     * Called several times in onViewCreated, so it is expected to return the same view each time.
     */
    abstract fun getRecyclerView(): RecyclerView

    /**
     * Read only when a context menu is built, so a change takes effect at the next tap.
     */
    var showAtMarket = true
    var showDuplicates = true
    /**
     * Adds the status item only for cars that are favourites; the item's action is
     * showStatusDialog.
     */
    var showStatusMenuVisibility = false
    /**
     * Read once in onViewCreated; changing it later neither adds nor removes the scroll listener.
     */
    private var setupScrollListener = true
    /**
     * On the market screen the "look on the market" item is left out, even when showAtMarket is
     * true.
     */
    private var isMarketFragment = false

    /**
     * The car whose hide request is running; addCarIgnore removes its row once the server agrees.
     */
    private var carToHide: Car? = null

    /**
     * Kept in a field so the same lambda instance is passed to add and to remove; a new lambda
     * would not match the registered one and would never be removed.
     */
    private val globalChangeListener: (Any?, Any?) -> Unit = { sender, param -> presenter.onRefreshCommand(sender, param) }

    /**
     * Created with the fragment rather than with its view, so its rows survive when the view is
     * recreated.
     */
    val adapter = SearchAdapter().apply {
        onItmeClicked = { car, _ -> showContextMenu(car) }
        // Toggles the favourite: a car with no favorite record is added, and one with a record is
        // removed; the same event is sent in both cases.
        onSwipeFavoriteClicked = { car ->
            if (car.favorite == null) presenter.addToFavorites(car) else presenter.removeFromFavorite(car)
            AnalyticsEvent.sendEvent("ad_swipe_right_add_favourites")
        }
        // For a car without a phone the swipe does nothing and sends no event.
        onSwipeCallClicked = { car ->
            if (car.hasPhone) {
                presenter.getCarPhone(car.id)
                AnalyticsEvent.sendEvent("ad_swipe_right_call")
            }
        }
        // Goes through hideCar, so the row disappears only when the presenter later calls
        // addCarIgnore.
        onSwipeHideClicked = { car, _ ->
            hideCar(car)
            AnalyticsEvent.sendEvent("ad_swipe_left_hide")
        }
        onSwipeOpenAdvertClicked = { car -> presenter.openCar(car) }
        onPhotoClicked = { car ->
            presenter.showPhotos(car)
            AnalyticsEvent.sendEvent("search_car_click_on_photo")
        }
    }

    /**
     * Has effect only if called before onViewCreated.
     */
    fun needSetupScrollListener(need: Boolean) {
        setupScrollListener = need
    }

    fun setMarketFragment(isMarket: Boolean) {
        isMarketFragment = isMarket
    }

    /** The market screen's paging position in its loaded list (MarketFragment). */
    var lastIndex = 0

    /**
     * Sets the mode like showLoadingInBottomOfList, but leaves the error placeholder as it is.
     */
    fun setLoadingMode(mode: InfinityTableAdapter.ProgressBarMode) {
        adapter.progressBarMode = mode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll listener gets this same layout manager, so it measures the list being shown.
        val layoutManager = LinearLayoutManager(requireContext())
        getRecyclerView().layoutManager = layoutManager
        getRecyclerView().addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        getRecyclerView().adapter = adapter
        adapter.recyclerView = getRecyclerView()
        // Reaching the end asks the presenter for more rows; header visibility changes are
        // ignored.
        if (setupScrollListener) {
            getRecyclerView().addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    presenter.onScrollToEnd()
                }

                override fun onHeaderInvisible(visible: Boolean) {
                }
            })
        }
        (activity as? IMenuView)?.addGlobalChangeListener(globalChangeListener)
    }

    /**
     * Removes the listener added in onViewCreated, so a recreated view does not register a second
     * one and a destroyed view gets no refresh.
     */
    override fun onDestroyView() {
        (activity as? IMenuView)?.removeGlobalChangeListener(globalChangeListener)
        super.onDestroyView()
    }

    /**
     * Every resume, including a return from a screen opened here, reports the fragment as visible;
     * no matching false call is made here.
     */
    override fun onResume() {
        super.onResume()
        presenter.onFragmentVisibilityChanged(true)
    }

    /**
     * Shows the values of an enum model in the spinner and writes the picked one back to the model.
     */
    fun <E> bindSpinner(model: ObservableObjectNew<E>, spinner: AppCompatSpinner) where E : Enum<E>, E : ILocalized {
        // The constants come from the current value's declaring class, so the spinner lists every
        // constant in ordinal order, and the label list shares their indices: position n picks
        // values[n].
        val values = model.get().declaringClass.enumConstants!!.toList()
        spinner.setAdapterWithPosition(values.map { getString(it.getStringResource()) }, { _, position ->
            model.setObject(values[position])
        })
        // The current value belongs to the same enum, so indexOf finds it.
        spinner.setSelection(values.indexOf(model.get()))
    }

    /**
     * Only one pending hide is remembered; a second hide before the answer replaces it, and
     * addCarIgnore then removes only the latest car.
     */
    private fun hideCar(car: Car) {
        carToHide = car
        presenter.addCarIgnore(car.id)
    }

    private fun showContextMenu(car: Car) {
        // Each menu row carries its action's ordinal as its id.
        val items = buildContextMenuMembers(car).map { ContextMenuItem(it.id.ordinal, it.text, it.img) }
        val dialog = MyContextMenuDialog(requireContext())
        dialog.setMenu(items)
        dialog.setOnSelectItemListener(object : IListDialog.OnItemSelectedCallback {
            override fun onItemSelected(item: ContextMenuItem) {
                // Maps the id back to the action; for example id 5 gives SHOW_PRICE_CHANGING.
                onContextMenuClicked(car, ContextMenuClickEvent[item.id])
            }
        })
        dialog.setOnShowListener { onContextMenuVisibilityChanged(true) }
        // A cancel also dismisses the dialog, so onContextMenuVisibilityChanged(false) runs after
        // a cancel as well.
        dialog.setOnDismissListener { onContextMenuVisibilityChanged(false) }
        dialog.setOnCancelListener { AnalyticsEvent.sendEvent("ad_info_cancel") }
        dialog.show()
    }

    private fun onContextMenuClicked(car: Car, event: ContextMenuClickEvent) {
        when (event) {
            ContextMenuClickEvent.OPEN_AD -> {
                presenter.openCar(car)
                AnalyticsEvent.sendEvent("ad_show")
            }
            ContextMenuClickEvent.ADD_TO_FAVORITE -> presenter.addToFavorites(car)
            ContextMenuClickEvent.REMOVE_FROM_FAVORITES -> presenter.removeFromFavorite(car)
            ContextMenuClickEvent.LOOK_AT_THE_MARKET -> {
                presenter.showOnMarket(car)
                AnalyticsEvent.sendEvent("ad_show_on_market")
            }
            ContextMenuClickEvent.SHOW_DUPLICATES -> {
                presenter.showDuplicates(car)
                AnalyticsEvent.sendEvent("ad_show_duplicates")
            }
            ContextMenuClickEvent.SHOW_PRICE_CHANGING -> {
                presenter.showPriceChangingGraph(car)
                AnalyticsEvent.sendEvent("ad_view_price_history")
            }
            ContextMenuClickEvent.EDIT_ADVERT -> presenter.editAdvert(car)
            ContextMenuClickEvent.HIDE_ADVERT -> hideCar(car)
            ContextMenuClickEvent.CALL -> presenter.getCarPhone(car.id)
            ContextMenuClickEvent.SET_STATUS -> showStatusDialog(car)
            ContextMenuClickEvent.PRICE_STATISTICS -> Unit
        }
    }

    /**
     * Items come in a fixed order: open, add or remove favourite, status, market, duplicates,
     * price history, edit or hide, call. For example, with the default flags outside the market
     * screen, a favourite car with doubles, previousPrice 0, not the user's own and without a
     * phone gives: open, remove from favourites, look on the market, show duplicates, hide.
     */
    private fun buildContextMenuMembers(item: Car): List<ContextMenuMember> {
        val list = LinkedList<ContextMenuMember>()
        list.add(member(ContextMenuClickEvent.OPEN_AD, getString(R.string.open_ad), R.drawable.ic_advert))
        if (item.favorite == null) {
            list.add(member(ContextMenuClickEvent.ADD_TO_FAVORITE, getString(R.string.add_to_favorites), R.drawable.ic_star))
        } else {
            list.add(member(ContextMenuClickEvent.REMOVE_FROM_FAVORITES, getString(R.string.remove_from_favorites), R.drawable.ic_star_off))
        }
        if (showStatusMenuVisibility && item.favorite != null) {
            list.add(member(ContextMenuClickEvent.SET_STATUS, getString(R.string.select_status), R.drawable.ic_status))
        }
        if (showAtMarket && !isMarketFragment) {
            list.add(member(ContextMenuClickEvent.LOOK_AT_THE_MARKET, getString(R.string.look_on_the_market), R.drawable.ic_market))
        }
        if (item.hasDouble && showDuplicates) {
            list.add(member(ContextMenuClickEvent.SHOW_DUPLICATES, getString(R.string.show_duplicates), R.drawable.ic_dublicates))
        }
        // Zero, like null, means there is no earlier price to show
        if (item.previousPrice != null && item.previousPrice != 0) {
            list.add(member(ContextMenuClickEvent.SHOW_PRICE_CHANGING, getString(R.string.show_price_changing_graph), R.drawable.ic_price_change))
        }
        // The user's own adverts can be edited but not hidden; other adverts can be hidden but not
        // edited.
        if (item.isMyAdvert) {
            list.add(member(ContextMenuClickEvent.EDIT_ADVERT, getString(R.string.edit_text), R.drawable.ic_advert_edit))
        } else {
            list.add(member(ContextMenuClickEvent.HIDE_ADVERT, getString(R.string.hide_advert_text), R.drawable.ic_advert_hide))
        }
        // Calling is offered only for a car with a phone that is not marked as not relevant.
        if (item.hasPhone && !item.isNotRelevant) {
            list.add(member(ContextMenuClickEvent.CALL, getString(R.string.call_text), R.drawable.ic_phone_menu))
        }
        return list
    }

    /**
     * The !! turns a null drawable into a NullPointerException while the menu is being built.
     */
    private fun member(id: ContextMenuClickEvent, text: String, img: Int) =
        ContextMenuMember(id, text, ResourcesCompat.getDrawable(resources, img, null)!!)

    /**
     * Empty hook for subclasses, called when the menu is shown and when it is dismissed.
     */
    open fun onContextMenuVisibilityChanged(visible: Boolean) {
    }

    /**
     * Empty here, so choosing the status item does nothing unless a subclass overrides this.
     */
    open fun showStatusDialog(car: Car) {
    }

    /**
     * Open for subclasses; updateData from the presenter also comes through here.
     */
    open fun insertData(data: List<Car>) {
        adapter.insertData(data)
    }

    override fun updateData(data: List<Car>) {
        insertData(data)
    }

    /**
     * The number reaches the user through the copyToClipboard command that follows this one.
     */
    override fun onPhoneLoaded(phone: String) {
    }

    /**
     * True shows the full rows; false switches the adapter to its small list.
     */
    override fun showImage(value: Boolean) {
        adapter.isSmallList = !value
    }

    override fun showLoadingInBottomOfList(mode: InfinityTableAdapter.ProgressBarMode) {
        // Rebuilt on every call; its retry action calls presenter.retry.
        adapter.errorPlaceHolder = ErrorMessageForRecyclerView(getString(R.string.error_loading_adverts), getString(R.string.repeat_request)) { presenter.retry() }
        adapter.progressBarMode = mode
    }

    override fun openMarket() {
        startActivity(Intent(requireContext(), MarketActivity::class.java))
    }

    override fun showDuplicates(carId: Int) {
        startActivity(DuplicateScreenActivity.buildIntent(requireContext(), carId))
    }

    override fun insertDataToEnd(data: List<Car>) {
        adapter.addDataToEnd(data)
    }

    override fun insertDataToBegin(data: List<Car>) {
        adapter.addDataToBegin(data)
    }

    override fun showPriceChangingGraph(carId: Int) {
        PriceChangingHistoryDialog.newInstance(carId).show(childFragmentManager, "PriceChangingHistoryDialog")
    }

    override fun showDebugInfo(str: String) {
        Log.d("SearchList", str)
    }

    override fun showPhotos(photos: List<Uri>) {
        PhotosDialogFragment.getInstance(photos).show(childFragmentManager, "PHOTOS")
    }

    /**
     * Called by the presenter once the server accepts the hide; with no pending car, nothing is
     * removed.
     */
    override fun addCarIgnore() {
        carToHide?.let { adapter.removeItem(it) }
        carToHide = null
    }

    override fun startCall(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
    }

    /**
     * Redraws every row, so each row shows its car's current favourite state.
     */
    override fun updateFavoriteCar() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The context menu actions. A menu row carries the ordinal as its id, so get(id) gives the
     * action back.
     */
    enum class ContextMenuClickEvent {
        OPEN_AD,
        ADD_TO_FAVORITE,
        REMOVE_FROM_FAVORITES,
        LOOK_AT_THE_MARKET,
        SHOW_DUPLICATES,
        SHOW_PRICE_CHANGING,
        PRICE_STATISTICS,
        EDIT_ADVERT,
        HIDE_ADVERT,
        CALL,
        SET_STATUS;

        companion object {
            /**
             * values() copies the array on every call; an id outside 0..10 throws
             * ArrayIndexOutOfBoundsException. Ids are made and read in the same run, so reordering
             * the constants keeps the mapping consistent.
             */
            operator fun get(id: Int) = values()[id]
        }
    }

    /**
     * The drawable is resolved when the member is built, before the dialog is shown.
     */
    class ContextMenuMember(val id: ContextMenuClickEvent, val text: String, val img: Drawable)
}
