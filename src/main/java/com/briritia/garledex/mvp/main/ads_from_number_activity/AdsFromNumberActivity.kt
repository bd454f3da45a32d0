/*
 * Shows a paged list of car adverts in a RecyclerView, with a per-advert context menu of actions
 * that depend on the advert's own fields. Loading goes through the presenter: onCreate attaches
 * this view and requests the first page, and each page comes back through showCarList, which
 * appends it and moves the paging cursor. The cursor is lastId/lastMinId, read back through minId.
 * Menu actions either open other screens directly or call the presenter, whose results return
 * through callbacks such as addCarIgnore, startCall and showPhotoCars.
 */
package com.briritia.garledex.mvp.main.ads_from_number_activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.content.DialogInterface

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.views.my_context_menu.ContextMenuItem
import com.briritia.garledex.common.views.my_context_menu.IListDialog
import com.briritia.garledex.common.views.my_context_menu.MyContextMenuDialog
import com.briritia.garledex.common.views.photos.PhotosDialogFragment
import com.briritia.garledex.common.views.priceChangingHistory.PriceChangingHistoryDialog
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment.ContextMenuClickEvent
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment.ContextMenuMember
import com.briritia.garledex.mvp.main.dublicateScreen.DuplicateScreenActivity
import com.briritia.garledex.mvp.main.market.MarketActivity
import com.briritia.garledex.mvp.main.search.SearchInteractor
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import com.briritia.garledex.mvp.main.search.adapter.SearchAdapter
import com.briritia.garledex.mvp.main.search.adapter.scrollListener.EndlessRecyclerViewScrollListener

import java.util.ArrayList
import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_ads_from_number.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible

import org.jetbrains.anko.toast

class AdsFromNumberActivity: AppCompatActivity(), AdsFromNumberContract.View {

    private val presenter = AdsFromNumberPresenter()

    private val searchInteractor = SearchInteractor()

    /**
     * Paging cursor: lastId is the id of the last car in the newest page, and lastMinId is the
     * previous value of lastId. Both start at 0, so a first page that comes back empty leaves them
     * equal and no further pages are requested.
     */
    private var lastId = 0
    private var lastMinId = 0


    /**
     * Neither flag changes in this class; initRecycler copies both into the adapter, and
     * buildContextMenuMembers uses them to decide whether the market and duplicate items appear.
     */
    private var showDuplicates = true
    private var showAtMarket = true

    /**
     * Row of the last clicked advert; addCarIgnore removes the item at this position, so it must
     * still point at the advert the user acted on.
     */
    private var adapterPosition = 0

    private val adapter: SearchAdapter =
            SearchAdapter().apply {
                // The position is stored after showContextMenu returns, but dialog.show() does not
                // block, so it is set before the user can pick an item.
                onItmeClicked = { car, pos ->
                    showContextMenu(car)
                    adapterPosition = pos
                }
                // Photos are requested only for adverts that report at least one image; the
                // presenter's answer arrives in showPhotoCars.
                onPhotoClicked = {
                    if (it.imagesCount > 0) {
                        presenter.getPhotos(it.id)
                        AnalyticsEvent.sendEvent("search_car_click_on_photo")
                    }
                }
            }

    /**
     * attachView must run before the first presenter request so that the result has a view to come
     * back to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ads_from_number)
        presenter.attachView(this)
        initRecycler()

        presenter.getAdsFromNumber()

        onBackButtonClick()
    }


    private fun showContextMenu(car: Car) {
        // Each menu item's id is the ordinal of its ContextMenuClickEvent, and the selection
        // callback uses that id to look the event up again.
        val items = buildContextMenuMembers(car).map {
            ContextMenuItem(
                    it.id.ordinal,
                    it.text,
                    it.img
            )
        }.toMutableList()
        val dialog = MyContextMenuDialog(this)
        dialog.setMenu(items)
        dialog.setOnSelectItemListener(object : IListDialog.OnItemSelectedCallback {
            override fun onItemSelected(item: ContextMenuItem) = onContextMenuClicked(car, ContextMenuClickEvent[item.id])
        })
        // The cast-free call compiles because MyContextMenuDialog is passed where an AlertDialog
        // is expected, so show and dismiss reach the visibility hook.
        setDilogVisibulityListener(dialog)
        dialog.show()

        dialog.setOnCancelListener {
            AnalyticsEvent.sendEvent("ad_info_cancel")
        }
    }

    /**
     * Empty hook, called with true when the context menu is shown and false when it is dismissed.
     */
    open fun onContextMenuVisibilityChanged(visible: Boolean) {

    }

    private fun onContextMenuClicked(car: Car, action: ContextMenuClickEvent) {
        when (action) {
            ContextMenuClickEvent.SHOW_DUPLICATES -> {
                startActivity(DuplicateScreenActivity.buildIntent(this, car.id))
                AnalyticsEvent.sendEvent("ad_show_duplicates")
            }
            ContextMenuClickEvent.HIDE_ADVERT -> {
                // Hiding asks for confirmation first; on confirm the presenter is sent the car id,
                // and the view's addCarIgnore then removes the row at adapterPosition.
                val dialog = AlertDialog.Builder(this)
                        .setTitle("Скрыть объявление")
                        .setMessage("Вы действительно хотите скрыть данное объявление?")
                        .setNegativeButton("Отмена", { dialogInterface: DialogInterface, _: Int ->
                            dialogInterface.dismiss()
                        })
                        .setPositiveButton("Скрыть", { dialogInterface: DialogInterface, _: Int ->
                            presenter.addCarIgnore(car.id)
                        }).create()
                dialog.show()
            }
            // The number is not on the Car; it is fetched by the presenter and handed back through
            // startCall.
            ContextMenuClickEvent.CALL -> if (car.hasPhone) {
                presenter.getCarPhone(car.id)
            }
            ContextMenuClickEvent.OPEN_AD -> {
                // The advert opens through a click URL on the API host with the advert id as a
                // query parameter, and the VIEW intent sends it to whatever app handles the link.
                getRedirectUrl("${RetrofitUtils.BASE_URL}mobileApi/Click?advertId=${car.id}")
                AnalyticsEvent.sendEvent("ad_show")
            }
            ContextMenuClickEvent.REMOVE_FROM_FAVORITES -> {
                presenter.removeFromFavorite(car)
            }
            ContextMenuClickEvent.SHOW_PRICE_CHANGING -> {
                PriceChangingHistoryDialog.newInstance(car.id).show(supportFragmentManager, "PriceChangingHistoryDialog")
                AnalyticsEvent.sendEvent("ad_view_price_history")

            }
            ContextMenuClickEvent.ADD_TO_FAVORITE ->  {
                presenter.addToFavorites(car)
            }
            ContextMenuClickEvent.LOOK_AT_THE_MARKET ->  {
                // The car is stored in the interactor before MarketActivity starts, so the market
                // screen can pick it up from there.
                searchInteractor.setCarForSeeOnMarket(car)
                startActivity(Intent(this, MarketActivity::class.java))
                AnalyticsEvent.sendEvent("ad_show_on_market")
            }
        }
    }

    private fun setDilogVisibulityListener(dialog: AlertDialog) {
        dialog.setOnDismissListener {
            onContextMenuVisibilityChanged(false)
        }

        dialog.setOnShowListener {
            onContextMenuVisibilityChanged(true)
        }
    }

    fun getRedirectUrl(url : String){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    /**
     * Item order: open, favourite toggle, market, duplicates, price history, then edit or hide,
     * and finally call.
     */
    private fun buildContextMenuMembers(item: Car): List<ContextMenuMember> {
        val list = LinkedList<ContextMenuMember>()

        list.add(ContextMenuMember(ContextMenuClickEvent.OPEN_AD, getString(R.string.open_ad), resources.getDrawable(R.drawable.ic_advert)))
        // A null favorite means the car is not in favourites. For example, a favourite car with
        // previousPrice 0 gets remove-from-favourites but no price-history item.
        if (item.favorite == null) {
            list.add(ContextMenuMember(ContextMenuClickEvent.ADD_TO_FAVORITE, getString(R.string.add_to_favorites), resources.getDrawable(R.drawable.ic_star)))
        } else {
            list.add(ContextMenuMember(ContextMenuClickEvent.REMOVE_FROM_FAVORITES, getString(R.string.remove_from_favorites), resources.getDrawable(R.drawable.ic_star_off)))
        }

        if(showAtMarket)
            list.add(ContextMenuMember(ContextMenuClickEvent.LOOK_AT_THE_MARKET, getString(R.string.look_on_the_market), resources.getDrawable(R.drawable.ic_market)))

        if (item.hasDouble && showDuplicates) {
            list.add (ContextMenuMember(ContextMenuClickEvent.SHOW_DUPLICATES, getString(R.string.show_duplicates), resources.getDrawable(R.drawable.ic_dublicates)))
        }
        if (item.previousPrice != null && item.previousPrice != 0) {
            list.add(ContextMenuMember(ContextMenuClickEvent.SHOW_PRICE_CHANGING, getString(R.string.show_price_changing_graph), resources.getDrawable(R.drawable.ic_price_change)))
        }
        // Edit and hide are mutually exclusive: own adverts get edit, and all others get hide.
        if (item.isMyAdvert) {
            list.add(ContextMenuMember(ContextMenuClickEvent.EDIT_ADVERT, getString(R.string.edit_text), resources.getDrawable(R.drawable.ic_advert_edit)))
        }

        if (!item.isMyAdvert) {
            list.add(ContextMenuMember(ContextMenuClickEvent.HIDE_ADVERT, "Скрыть объявление", resources.getDrawable(R.drawable.ic_advert_hide)))
        }

        // Call is offered only when a phone exists and the advert is still relevant.
        if(item.hasPhone && !item.isNotRelevant) {
            list.add(ContextMenuMember(ContextMenuClickEvent.CALL, "Позвонить", resources.getDrawable(R.drawable.ic_phone_menu)))
        }
        return list
    }

    private fun onBackButtonClick() {
        backButton.onClick {
            onBackPressed()
        }
    }

    private fun initRecycler() {
        adapter.showLookAtMarket = showAtMarket
        adapter.showDuplicates = showDuplicates
        val llm = LinearLayoutManager(this)
        recyclerView.layoutManager = llm
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Loading more is triggered by scrolling near the end of the list; the footer switches to
        // a loading spinner until showCarList resets it.
        recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(llm) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

                // the last page returned nothing new, so stop requesting more
                if(lastMinId != lastId) {
                    presenter.getAdsFromNumber()
                    adapter.progressBarMode = InfinityTableAdapter.ProgressBarMode.LOADING
                }
            }

            override fun onHeaderInvisible(visible: Boolean) {

            }
        })
    }

    private fun showProgress() {
        recyclerView.gone()
        progressBar.visible()
    }

    private fun hideProgress() {
        recyclerView.visible()
        progressBar.gone()
    }

    /**
     * Read from the launching intent's "carId" extra, giving -1 when the extra is absent.
     */
    override val carId: Int
        get() = intent.getIntExtra("carId", -1)

    override fun showError(message: String) {
        toast(message)

    }

    /**
     * Also ends the full-screen progress that reload shows.
     */
    override fun showCarList(carsList: List<Car>) {
        hideProgress()
        if (carsList.isNotEmpty()) {
            // Example: the first page ends with id 57, so lastMinId becomes 0 and lastId becomes
            // 57, and the page is appended. If the next page also ends with 57, both become 57,
            // nothing is appended, and onLoadMore stops requesting.
            lastMinId = lastId
            lastId = carsList.last().id

            if(lastMinId != lastId)
            {
                adapter.addDataToEnd(carsList)
            }
        }
        // Runs for empty pages too, so the footer spinner never stays visible after a response.
        adapter.progressBarMode = InfinityTableAdapter.ProgressBarMode.INVISIBLE
    }

    /**
     * Expects a non-null list; each image string becomes a Uri, in order, for the photo dialog.
     */
    override fun showPhotoCars(body: List<PhotoModel>?) {
        var listUri = ArrayList<Uri>()
        for (i in 0 until body!!.size){
            listUri.add(Uri.parse( body.get(i).image))
        }
        PhotosDialogFragment.getInstance(listUri).show(supportFragmentManager, "PHOTOS")
    }

    /**
     * Resetting lastId makes minId return null, so the next request starts from the first page
     * again.
     */
    override fun reload() {
        lastId = 0
        adapter.clear()
        presenter.getAdsFromNumber()
        showProgress()
    }

    /**
     * Uses the stored click position rather than a car id, so it removes whatever item sits at
     * that row now.
     */
    override fun addCarIgnore() {
        adapter.removeItem(adapter[adapterPosition])
    }

    /**
     * A lastId of 0 means nothing has loaded yet, which is reported as null.
     */
    override val minId: Int?
        get() = if (lastId == 0) null else lastId

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    override fun startCall(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
    }
}
