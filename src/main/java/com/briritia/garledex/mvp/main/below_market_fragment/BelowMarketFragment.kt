/*
 * Shows a paged list of car adverts for the below-market screen and turns taps, swipes and filter
 * changes into presenter calls. The presenter is attached in onCreateView and is given the current
 * query through the View getters getMinId, isMyAdvert, getSort, getPeriod and
 * isDiffPercentIsChecked. Results come back through showCarsList, showMessage, showErrorMessage
 * and the other View callbacks. reload resets the paging cursor and empties the adapter, and each
 * non-empty page moves minId to its last car's id so the endless scroll listener can ask for the
 * next page. isLoading is set by reload and cleared by showCarsList, and the spinner and checkbox
 * listeners skip reloading while it is set.
 */
package com.briritia.garledex.mvp.main.below_market_fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.briritia.garledex.R
import com.briritia.garledex.api.filters.enums.CarTableSort
import com.briritia.garledex.api.filters.enums.CarTableTimePeriod
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.views.my_context_menu.ContextMenuItem
import com.briritia.garledex.common.views.my_context_menu.IListDialog
import com.briritia.garledex.common.views.my_context_menu.MyContextMenuDialog
import com.briritia.garledex.common.views.photos.PhotosDialogFragment
import com.briritia.garledex.common.views.priceChangingHistory.PriceChangingHistoryDialog
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.data.models.AdvertModel
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.add_car_fragment.AddCarFragment
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment.ContextMenuClickEvent
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment.ContextMenuMember
import com.briritia.garledex.mvp.main.dublicateScreen.DuplicateScreenActivity
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import com.briritia.garledex.mvp.main.market.MarketActivity
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.menu.OptionsMenu
import com.briritia.garledex.mvp.main.menu.add
import com.briritia.garledex.mvp.main.price_statistics.PriceStatisticsActivity
import com.briritia.garledex.mvp.main.search.SearchInteractor
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import com.briritia.garledex.mvp.main.search.adapter.SearchAdapter
import com.briritia.garledex.mvp.main.search.adapter.scrollListener.EndlessRecyclerViewScrollListener

import java.util.LinkedList

import kotlinx.android.synthetic.main.fragment_below_market.*
import kotlinx.android.synthetic.main.fragment_below_market.view.*

import org.jetbrains.anko.toast

import me.pelmetia.extension.onClick
import me.pelmetia.extension.setRefresh
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone

class BelowMarketFragment : Fragment(), BelowMarketContract.View {

    /**
     * Used only to hand the chosen car over before MarketActivity is started from the context
     * menu.
     */
    private val searchInteractor = SearchInteractor()
    /**
     * Holds the most recent non-empty page assigned in showCarsList, not every loaded car;
     * showCarsList uses it only to tell an empty first page from an empty later page.
     */
    private var listCar: ArrayList<Car>? = null
    /**
     * Row and swipe callbacks are set once here, so they reach presenter and adapterPosition
     * through the fragment; the presenter field is declared below, but the lambdas read it only
     * when a row is touched, after construction.
     */
    private val adapter: SearchAdapter = SearchAdapter().apply {
            // Stores the tapped row's position so addCarIgnore can remove that row if the hide
            // action is confirmed from the menu.
            onItmeClicked = { item, position ->
                showContextMenu(item)
                adapterPosition = position
            }

            // Three outcomes: no favorite yet adds it, a favorite carrying a message only shows
            // that message as a toast and keeps the favorite, and any other favorite is removed.
            // The analytics event is sent in all three cases.
            onSwipeFavoriteClicked = {
                if (it.favorite == null) {
                    presenter.addToFavorites(it)
                } else {
                    if (it.favorite?.message != null) {
                        activity?.toast(it.favorite!!.message!!)
                    } else {
                        presenter.removeFromFavorite(it)
                    }
                }
                AnalyticsEvent.sendEvent("ad_swipe_right_add_favourites")
            }

            // Cars without a phone, where hasPhone is false or null, are ignored, and no analytics
            // event is sent for them.
            onSwipeCallClicked = {
                if (it.hasPhone == true) {
                    presenter.getCarPhone(it.id)
                    AnalyticsEvent.sendEvent("ad_swipe_right_call")
                }
            }

            // The position must be saved before the confirmation dialog, because addCarIgnore
            // removes whatever row adapterPosition points at when the presenter reports success.
            onSwipeHideClicked = { car, pos ->
                adapterPosition = pos
                showHideAdvertAlert(car)
                AnalyticsEvent.sendEvent("ad_swipe_left_hide")
            }

            onSwipeOpenAdvertClicked = {
                presenter.getRedirectUrl(it.id)
            }

            // A car with zero images opens nothing, so the presenter is not asked for an empty
            // photo list.
            onPhotoClicked = { car ->
                if (car.imagesCount > 0) {
                    presenter.getPhotos(car.id)
                    AnalyticsEvent.sendEvent("search_car_click_on_photo")
                }
            }

        }

    /**
     * Paging cursor: the id of the last car in the most recent page, or 0 after reload; the
     * presenter reads it through getMinId.
     */
    private var minId: Int = 0
    /**
     * Last cursor already requested by the scroll listener. It starts at -1, so it differs from
     * minId's reset value of 0 and the first onLoadMore after a reload can fire.
     */
    private var lastMinId: Int = -1

    /**
     * Both flags are copied into the adapter in initCarsRecycler and also decide which menu
     * entries buildContextMenuMembers adds; nothing in this class changes them.
     */
    private var showAtMarket = true
    private var showDuplicates = true
    /**
     * Row index used by addCarIgnore. It is set by a row tap or a hide swipe, so it is only
     * meaningful for the row touched most recently.
     */
    private var adapterPosition: Int = 0
    /**
     * True from reload until showCarsList; while it is true the spinner and checkbox listeners
     * send no analytics and start no second reload.
     */
    private var isLoading = false
    private var presenter = BelowMarketPresenter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attaching here, before the view exists, means presenter callbacks can only touch views
        // once onViewCreated has run.
        setHasOptionsMenu(true)
        presenter.attachView(this)

        // Assumes the host is an AppCompatActivity with a support action bar; the bar is shown
        // again if another screen hid it.
        if (!(activity as AppCompatActivity).supportActionBar!!.isShowing) {
            (activity as AppCompatActivity).supportActionBar!!.show()
        }

        return inflater.inflate(R.layout.fragment_below_market, container, false)
    }


    /**
     * The body is used as a URI and opened with ACTION_VIEW, so whichever installed app handles
     * that URI shows the advert.
     */
    override fun showAd(body: String) {
        val openLink = Intent(Intent.ACTION_VIEW, Uri.parse(body))
        context?.startActivity(openLink)
    }

    /**
     * Expects a non-null list; the image URIs keep the server order and are shown in a child
     * dialog tagged PHOTOS.
     */
    override fun showPhotoCars(body: List<PhotoModel>?) {
        val list = mutableListOf<Uri>()
        body!!.indices.forEach {
            list.add(Uri.parse(body[it].image))
        }
        PhotosDialogFragment.getInstance(list).show(childFragmentManager, "PHOTOS")
    }

    /**
     * Menu items carry the event's ordinal as their id, and ContextMenuClickEvent's index operator
     * turns that id back into the event when an item is picked.
     */
    private fun showContextMenu(car: Car) {
        val list = buildContextMenuMembers(car)

        val items = list.map { ContextMenuItem(it.id.ordinal, it.text, it.img) }

        val listener = object : IListDialog.OnItemSelectedCallback {
            override fun onItemSelected(item: ContextMenuItem) {
                val event = ContextMenuClickEvent[item.id]
                onContextMenuClicked(car, event)
            }
        }

        // The cancel listener is set after show(), so only cancelling, such as a back press or an
        // outside tap, sends ad_info_cancel; picking an item does not.
        context?.let {
            val dialog = MyContextMenuDialog(it)
            dialog.setMenu(items)
            dialog.setOnSelectItemListener(listener)
            setDilogVisibulityListener(dialog)
            dialog.show()

            dialog.setOnCancelListener {
                AnalyticsEvent.sendEvent("ad_info_cancel")
            }
        } ?: throw NullPointerException()
    }

    /**
     * The menu built in this fragment offers only OPEN_AD, LOOK_AT_THE_MARKET, SHOW_DUPLICATES,
     * SHOW_PRICE_CHANGING, EDIT_ADVERT and PRICE_STATISTICS; the other branches share the same
     * handling as the swipe actions.
     */
    private fun onContextMenuClicked(car: Car, event: ContextMenuClickEvent) {
        when (event) {
            ContextMenuClickEvent.LOOK_AT_THE_MARKET -> {
                // The car is stored in the interactor before the activity starts, because
                // MarketActivity gets no extra identifying it.
                searchInteractor.setCarForSeeOnMarket(car)
                context?.let {
                    val intent = Intent(it, MarketActivity::class.java)
                    activity?.startActivity(intent)
                } ?: throw NullPointerException()

                AnalyticsEvent.sendEvent("ad_show_on_market")

            }
            ContextMenuClickEvent.EDIT_ADVERT -> {
                // The progress bar stays up until the presenter answers with showAddCarFragment,
                // which hides it, or with a message.
                presenter.editAdvert(car)
                showProgress()
            }
            ContextMenuClickEvent.REMOVE_FROM_FAVORITES -> presenter.removeFromFavorite(car)
            ContextMenuClickEvent.ADD_TO_FAVORITE -> presenter.addToFavorites(car)
            ContextMenuClickEvent.OPEN_AD -> {
                AnalyticsEvent.sendEvent("ad_show")
                presenter.getRedirectUrl(car.id)
            }
            ContextMenuClickEvent.SHOW_DUPLICATES -> {
                context?.let {
                    val intent = DuplicateScreenActivity.buildIntent(it, car.id)
                    activity?.startActivity(intent)
                } ?: throw NullPointerException()

                AnalyticsEvent.sendEvent("ad_show_duplicates")
            }
            ContextMenuClickEvent.SHOW_PRICE_CHANGING -> {
                PriceChangingHistoryDialog.newInstance(car.id)
                    .show(childFragmentManager, "PriceChangingHistoryDialog")
                AnalyticsEvent.sendEvent("ad_view_price_history")
            }
            // Like the swipe call action, this does nothing when the car has no phone.
            ContextMenuClickEvent.CALL -> if (car.hasPhone == true) {
                presenter.getCarPhone(car.id)
            }

            ContextMenuClickEvent.PRICE_STATISTICS -> {
                // PriceStatisticsActivity gets the car id under the extra key carId.
                startActivity(
                    Intent(requireActivity(), PriceStatisticsActivity::class.java)
                        .putExtra("carId", car.id)
                )
                AnalyticsEvent.sendEvent("ad_price_statistic")
            }

            ContextMenuClickEvent.HIDE_ADVERT -> {
                showHideAdvertAlert(car)
            }
        }
    }

    /**
     * On confirmation the presenter is asked to ignore the car; the row itself is removed only in
     * addCarIgnore, using adapterPosition.
     */
    private fun showHideAdvertAlert(car: Car) {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.hide_advert_text))
            .setMessage("Вы действительно хотите скрыть данное объявление?")
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.hide_text)) { _, _ ->
                presenter.addCarIgnore(car.id)
            }.create().show()
    }

    /**
     * Asks the user first, then uses ACTION_DIAL, which opens the dialer with the number filled in
     * rather than placing the call, so no call permission is needed.
     */
    override fun startCall(phone: String) {
        AlertDialog.Builder(requireContext())
            .setMessage("Вызвать $phone?")
            .setPositiveButton("Ок") { _, _ ->
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
                startActivity(callIntent)
            }.setNegativeButton("Отмена") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.create().show()
    }

    /**
     * Reports the menu's shown and dismissed states to onContextMenuVisibilityChanged.
     */
    private fun setDilogVisibulityListener(dialog: AlertDialog) {
        dialog.setOnDismissListener {
            onContextMenuVisibilityChanged(false)
        }

        dialog.setOnShowListener {
            onContextMenuVisibilityChanged(true)
        }
    }

    fun onContextMenuVisibilityChanged(visible: Boolean) {
    }


    /**
     * Order of the returned list is the menu order: open advert first, then optional market,
     * duplicates, price history and edit entries, and price statistics last.
     */
    private fun buildContextMenuMembers(item: Car): List<ContextMenuMember> {
        val list = LinkedList<ContextMenuMember>()

        // Needs an attached context; the !! on context and on each drawable throws if either is
        // missing.
        list.add(
            ContextMenuMember(
                ContextMenuClickEvent.OPEN_AD,
                context!!.getString(R.string.open_ad),
                ResourcesCompat.getDrawable(resources, R.drawable.ic_advert, null)!!
            )
        )

        if (showAtMarket) {
            list.add(
                ContextMenuMember(
                    ContextMenuClickEvent.LOOK_AT_THE_MARKET,
                    context!!.getString(R.string.look_on_the_market),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_market, null)!!
                )
            )
        }


        // Duplicates appear only when the car reports a double and the fragment allows them; a
        // null hasDouble counts as false.
        if (item.hasDouble == true && showDuplicates) {
            list.add(
                ContextMenuMember(
                    ContextMenuClickEvent.SHOW_DUPLICATES,
                    context!!.getString(R.string.show_duplicates),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_dublicates, null)!!
                )
            )
        }

        // A previous price of null or 0 means there is no history to chart, so the entry is left
        // out.
        if (item.previousPrice != null && item.previousPrice != 0) {
            list.add(
                ContextMenuMember(
                    ContextMenuClickEvent.SHOW_PRICE_CHANGING,
                    context!!.getString(R.string.show_price_changing_graph),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_price_change, null)!!
                )
            )
        }

        if (item.isMyAdvert) {
            list.add(
                ContextMenuMember(
                    ContextMenuClickEvent.EDIT_ADVERT,
                    context!!.getString(R.string.edit_text),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_advert_edit, null)!!
                )
            )
        }

        // Unlike the other entries, this label is a literal string instead of a resource.
        list.add(
            ContextMenuMember(
                ContextMenuClickEvent.PRICE_STATISTICS,
                "Статистика цен",
                ResourcesCompat.getDrawable(resources, R.drawable.ic_price_statistics, null)!!
            )
        )


        return list
    }


    /**
     * Hides progress before the toast so an error message does not leave the spinner covering the
     * list.
     */
    override fun showMessage(s: String) {
        hideProgress()
        activity?.let {
            it.toast(s)
        }
    }

    /**
     * Removes the row saved in adapterPosition, which assumes the list has not shifted since the
     * hide action started.
     */
    override fun addCarIgnore() {
        adapter.removeItem(adapter[adapterPosition])
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // User info is requested first; when it arrives, showUserInfo sets the deviation checkbox,
        // whose listener is attached in hideViews below.
        presenter.getUserInfo()
        initCarsRecycler()
        hideViews()

        // This restores the saved "only mine" state before the change listener is attached, so
        // restoring it does not start a reload of its own.
        onlyRelevantCheckBox.isChecked = Shared.getBooleanValue(requireContext(), "isMyAdvertCheck")
        isMyAdvertCheckListener()

        // Only wires the swipe listener; the first data load comes from onResume's reload.
        onRefresh()
        // Spinners are set up after the cars request has started, so their first selection
        // callbacks arrive while isLoading is true and are skipped by the guard.
        initSpinners()

        onShowImageClick()

        // Favorite controls are switched on for the rows of this screen.
        adapter.isFavoriteVisible(true)

    }

    /**
     * The active mode's icon is green and the other uses the primary color; the final block colors
     * them to match the adapter's current isSmallList when the view is rebuilt.
     */
    private fun onShowImageClick() {
        showPhotoImg.onClick {
            adapter.isSmallList = false
            requireView().showPhotoImg.setColorFilter(ContextCompat.getColor(context!!, R.color.colorGreen))
            requireView().hidePhotoImg.setColorFilter(ContextCompat.getColor(context!!, R.color.colorPrimary))
            AnalyticsEvent.sendEvent("ad_with_image")
        }
        hidePhotoImg.onClick {
            adapter.isSmallList = true
            requireView().hidePhotoImg.setColorFilter(ContextCompat.getColor(context!!, R.color.colorGreen))
            requireView().showPhotoImg.setColorFilter(ContextCompat.getColor(context!!, R.color.colorPrimary))
            AnalyticsEvent.sendEvent("ad_without_image")
        }
        if(adapter.isSmallList){
            requireView().hidePhotoImg.setColorFilter(ContextCompat.getColor(context!!, R.color.colorGreen))
            requireView().showPhotoImg.setColorFilter(ContextCompat.getColor(context!!, R.color.colorPrimary))
        } else {
            requireView().showPhotoImg.setColorFilter(ContextCompat.getColor(context!!, R.color.colorGreen))
            requireView().hidePhotoImg.setColorFilter(ContextCompat.getColor(context!!, R.color.colorPrimary))
        }
    }

    /**
     * The new state is saved on each change so onViewCreated can restore it, and reload then
     * requests page one with the new filter.
     */
    private fun isMyAdvertCheckListener() {
        onlyRelevantCheckBox.setOnCheckedChangeListener { checkBox, b ->
            if (!isLoading) {
                if (b) {
                    AnalyticsEvent.sendEvent("low_market_only_mine_on")
                } else {
                    AnalyticsEvent.sendEvent("low_market_only_mine_off")
                }
                Shared.setBooleanValue(requireContext(), "isMyAdvertCheck", b)
                reload()
            }
        }
    }


    /**
     * Only shows the text and hides the progress bar; callers decide whether the list stays
     * visible.
     */
    override fun showErrorMessage(error: String) {
        requireView().messageErrorTV.text = error
        requireView().messageErrorTV.visible()
        hideProgress()
    }

    /**
     * Spinner positions map straight to enum values through getSort and getPeriod, so the label
     * order must follow the enum order.
     */
    private fun initSpinners() {
        val sortAdapter =
            ArrayAdapter(requireContext(), R.layout.item_spinner_period, getSortText())
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().sortSpinner.adapter = sortAdapter
        requireView().sortSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                if (!isLoading) {
                    AnalyticsEvent.sendEvent("low_market_time_filter")
                    reload()
                }
            }
        }


        val periodAdapter =
            ArrayAdapter(requireContext(), R.layout.item_spinner_period, getPeriodText())
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().periodSpinner.adapter = periodAdapter
        // Default period is the entry at index 4 of CarTableTimePeriod; it must be set before the
        // listener is attached so no analytics event or reload fires for it.
        requireView().periodSpinner.setSelection(4)
        requireView().periodSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                if (!isLoading) {
                    AnalyticsEvent.sendEvent("low_market_period_filter")
                    reload()
                }
            }
        }
    }

    /**
     * Label i comes from the string resource at getValuesText()[i], so getValuesText needs at
     * least as many entries as CarTableSort has values.
     */
    private fun getSortText(): List<String> {
        val texts = mutableListOf<String>()
        for (i in CarTableSort.values().toList().indices) {
            texts.add(resources.getString(CarTableSort.getValuesText()[i]))
        }
        return texts
    }

    private fun getPeriodText(): List<String> {
        val texts = mutableListOf<String>()
        for (i in CarTableTimePeriod.values().toList().indices) {
            texts.add(resources.getString(CarTableTimePeriod.getValuesText()[i]))
        }
        return texts
    }

    /**
     * A pull to refresh runs the full reload, which resets paging and clears the list.
     */
    private fun onRefresh() {
        requireView().swipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                reload()
            }
        })
        requireView().swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        )
    }

    /**
     * Only one adapter instance exists per fragment, so the flags copied here and any rows loaded
     * earlier carry over when the view is rebuilt.
     */
    private fun initCarsRecycler() {
        val llm = LinearLayoutManager(requireContext())
        requireView().carsList.layoutManager = llm

        adapter.showLookAtMarket = showAtMarket
        adapter.showDuplicates = showDuplicates
        requireView().carsList.adapter = adapter

        requireView().carsList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        requireView().carsList.addOnScrollListener(object : EndlessRecyclerViewScrollListener(llm) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Lists shorter than 10 items never page. lastMinId keeps repeated scroll events
                // from asking twice for the same cursor: after a page ending at id 5012, the first
                // request sets lastMinId to 5012, and later events wait until a new page moves
                // minId.
                if (totalItemsCount >= 10 && lastMinId != minId) {
                    presenter.getCars()
                    adapter.progressBarMode = InfinityTableAdapter.ProgressBarMode.LOADING
                    lastMinId = minId
                }
            }

            override fun onHeaderInvisible(visible: Boolean) {

            }

        })
        requireView().carsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Pull to refresh is allowed only when the first visible row's top is at or below
                // the list's top edge: a top of -40 disables it, and 0 or an empty list enables
                // it.
                val topRowVerticalPosition =
                    if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                requireView().swipeRefreshLayout.isEnabled = topRowVerticalPosition >= 0
            }
        })
    }

    /**
     * Besides rearranging views, this attaches the deviation checkbox listener, which sends
     * analytics and calls presenter.setDiffMode on every change, including the change made by
     * showUserInfo.
     */
    private fun hideViews() {
        requireView().notificationLayout.visibleOrGone(false)
        requireView().onlyRelevantCheckBox.text = "только мои"
        // The same params object is reused for the new row, which fills the width and wraps its
        // height.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        requireView().showImgStateLayout.layoutParams = params
        requireView().showImgStateLayout.gravity = Gravity.END
        requireView().deviationChbx.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                AnalyticsEvent.sendEvent("low_market_deviation_on")
            } else {
                AnalyticsEvent.sendEvent("low_market_deviation_off")
            }
            presenter.setDiffMode()
        }
        // Move the checkbox block and the photo-mode toggles into one horizontal row; both are
        // held before they leave the view tree, where findViewById no longer finds them.
        val checkboxBlock = requireView().layout_checkbox
        val photoModeToggles = requireView().showImgStateLayout
        if (requireView().layout_checkbox.parent !=null)
        (requireView().layout_checkbox.parent as ViewGroup).removeView(requireView().layout_checkbox)
        if (requireView().showImgStateLayout.parent != null)
        (requireView().showImgStateLayout.parent as ViewGroup).removeView(requireView().showImgStateLayout)
        val newLayout = LinearLayout(requireContext())
        newLayout.orientation = LinearLayout.HORIZONTAL
        newLayout.layoutParams = params
        newLayout.addView(checkboxBlock)
        newLayout.addView(photoModeToggles)
        newLayout.gravity = Gravity.CENTER_VERTICAL
        requireView().globalSettingsLayout.addView(newLayout)
    }

    /**
     * Resets the cursor pair to 0 and -1 so the scroll listener can page again, and clears both
     * the adapter and listCar before the first page is requested.
     */
    override fun reload() {
        minId = 0
        lastMinId = -1
        adapter.clear()
        listCar?.clear()
        isLoading = true
        presenter.getCars()
        showProgress()
    }


    /**
     * The menu is cleared first so items added by the host activity do not sit beside this
     * screen's add and filter actions.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        menu.add(
            OptionsMenu.ADD_CAR
        ).setIcon(R.drawable.ic_plus).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(OptionsMenu.OPTION_FILTER)
            .setIcon(R.drawable.ic_filter)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            OptionsMenu.OPTION_FILTER.id -> {
                val intent = Intent(context, FiltersActivity::class.java)
                    .putExtra("fromBelowMarket", "fromBelowMarket")
                // The request code 202 and the current deviation state are passed along; the
                // shared isNeedLoadFilter flag is raised right after the start call.
                startActivityForResult(
                    intent.putExtra(
                        "isPercentDeviationCheck",
                        deviationChbx.isChecked
                    ), 202
                )
                FiltersActivity.isNeedLoadFilter = true
            }

            OptionsMenu.ADD_CAR.id -> {
                // Assumes the fragment is attached to an activity; the !! throws otherwise.
                MainActivity.navigateTo(AddCarFragment(), activity?.supportFragmentManager!!, true)
            }
            else -> {
                return false
            }
        }
        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Marks the add screen as editing before navigation, so the flag is already set when
     * AddCarFragment is created with the advert.
     */
    override fun showAddCarFragment(body: AdvertModel) {
        hideProgress()
        AddCarFragment.isEditAdvert = true
        MainActivity.navigateTo(
            AddCarFragment.newInstance(body),
            activity?.supportFragmentManager!!,
            true
        )
    }

    /**
     * Every return to this screen starts again from page one with the current filters.
     */
    override fun onResume() {
        super.onResume()
        reload()
    }

    override fun getMinId(): Int = minId

    /**
     * The presenter reads filter state straight from the widgets, so these getters need the view
     * to exist.
     */
    override fun isMyAdvert(): Boolean = requireView().onlyRelevantCheckBox.isChecked

    override fun getSort(): CarTableSort =
        CarTableSort.getValue(requireView().sortSpinner.selectedItemPosition)

    override fun getPeriod(): CarTableTimePeriod =
        CarTableTimePeriod.getValue(requireView().periodSpinner.selectedItemPosition)

    override fun showMessage(i: Int) {
        hideProgress()
        val message = getString(i)
        activity?.let {
            it.toast(message)
        }
    }

    /**
     * The null checks cover calls that arrive when the fragment has no view, since the synthetic
     * view accessors then return null.
     */
    private fun showProgress() {
        if (progressBar != null && carsList != null) {
            requireView().progressBar.visibleOrGone(true)
            requireView().carsList.visibleOrGone(false)
        }
    }

    private fun hideProgress() {
        if (progressBar != null && carsList != null) {
            progressBar.visibleOrGone(false)
            carsList.visibleOrGone(true)
        }
    }

    override fun isDiffPercentIsChecked(): Boolean = deviationChbx.isChecked

    /**
     * A non-empty page is appended and moves minId to its last id. An empty or null page shows the
     * empty-list message only when nothing is loaded yet; an empty later page just ends paging.
     */
    override fun showCarsList(body: List<Car>?) {

        if (body != null && body.isNotEmpty()) {
            if (messageErrorTV != null) {
                requireView().messageErrorTV.visibleOrGone(false)
            }
            // The page must really be an ArrayList, or this cast throws.
            listCar = body as ArrayList<Car>
            minId = body.last().id
            adapter.addDataToEnd(body)
            adapter.progressBarMode = InfinityTableAdapter.ProgressBarMode.INVISIBLE
        } else if ((listCar == null || listCar!!.isEmpty()) && carsList != null) {
            requireView().carsList.visibleOrGone(false)
            showErrorMessage(getString(R.string.list_is_empty))
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefresh(false)
        }
        // Cleared in every case so the spinner and checkbox listeners can reload again.
        isLoading = false
        hideProgress()
        adapter.progressBarMode = InfinityTableAdapter.ProgressBarMode.INVISIBLE
    }

    /**
     * The value must not be null, or !! throws; setting the checkbox fires its listener only when
     * the value differs from the current state.
     */
    override fun showUserInfo(userInfo: UserInfoResponseModel) {
        deviationChbx.isChecked = userInfo.diffPercent!!
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // Uses the same key that isMyAdvertCheckListener writes, after the presenter is detached.
        Shared.clearAll(requireContext(), "isMyAdvertCheck")
    }

}
