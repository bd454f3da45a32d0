/*
 * Shows the user's hidden adverts in a list and lets them act on each one through swipes, taps and
 * a context menu. The fragment owns a SearchAdapter whose callbacks, set in init, send requests to
 * HiddenAdvertPresenter, and the presenter answers through the View methods (showIgnoreAdverts,
 * removeIgnoreCar, startCall, showPhotoCars, showMessage). onViewCreated must attach the
 * presenter, set up the recycler with a skeleton and only then ask for the list. adapterPosition
 * is shared between the tap and swipe-hide handlers and removeIgnoreCar, which deletes whichever
 * row it holds when the presenter confirms. onDestroy cancels loading, detaches the presenter and
 * re-enables left swipe.
 */
package com.briritia.garledex.mvp.main.hide_advert_fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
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
import com.briritia.garledex.common.views.skeliton.SkeletonBuilder
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchFragment
import com.briritia.garledex.mvp.main.dublicateScreen.DuplicateScreenActivity
import com.briritia.garledex.mvp.main.market.MarketActivity
import com.briritia.garledex.mvp.main.search.SearchInteractor
import com.briritia.garledex.mvp.main.search.adapter.SearchAdapter

import java.util.LinkedList

import me.pelmetia.extension.visibleOrGone

class HiddenAdvertFragment : Fragment(R.layout.fragment_hidden_advert), HiddenAdvertContract.View {

    /**
     * Created in initRecycler and hidden once showIgnoreAdverts runs; it is nullable because the
     * view does not exist when the fragment is constructed.
     */
    private var skeletonHelper: SkeletonBuilder? = null

    private val searchInteractor = SearchInteractor()

    /**
     * One presenter per fragment; it is attached in onViewCreated and detached in onDestroy, so it
     * only calls back while the view exists.
     */
    private val presenter = HiddenAdvertPresenter()
    private val adapter: SearchAdapter
    private var showAtMarket = true
    private var showDuplicates = true
    /**
     * Index of the row last tapped or swiped to hide. removeIgnoreCar removes
     * adapter[adapterPosition], so this must still point at that row when the presenter answers.
     */
    private var adapterPosition = 0

    init {
        // The callbacks are assigned before any view exists, so only the handler bodies may use
        // requireView, and those run after the list is on screen.
        adapter = SearchAdapter().apply {
            // Records the tapped row so that a HIDE_ADVERT choice from the menu can later remove
            // the right row.
            onItmeClicked = { car: Car, position ->
                showContextMenu(car)
                adapterPosition = position
            }

            // A null favorite marks a car that is not yet a favorite, so the swipe adds it; any
            // other value removes it.
            onSwipeFavoriteClicked = { car ->
                if (car.favorite == null) presenter.addToFavorites(car) else presenter.removeFromFavorite(
                    car
                )
                AnalyticsEvent.sendEvent("ad_swipe_right_add_favourites")
            }

            // The phone is requested only when car.hasPhone is true; the presenter answers through
            // startCall.
            onSwipeCallClicked = { car: Car ->
                if (car.hasPhone) {
                    presenter.getCarPhone(car.id)
                    AnalyticsEvent.sendEvent("ad_swipe_right_call")
                }
            }

            // The position is stored before the request, and the loading overlay stays up until
            // removeIgnoreCar hides it.
            onSwipeHideClicked = { car: Car, position: Int ->
                adapterPosition = position
                presenter.removeIgnoreCar(car.id)
                visibleOrGone(requireView().findViewById<FrameLayout>(R.id.layout_loading), true)
                AnalyticsEvent.sendEvent("ad_swipe_left_hide")
            }

            // Opens the advert through the server's click endpoint, e.g. id 42 gives BASE_URL +
            // "mobileApi/Click?advertId=42".
            onSwipeOpenAdvertClicked = { car ->
                getRedirectUrl(RetrofitUtils.BASE_URL + "mobileApi/Click?advertId=" + car.id)
            }

            // Photos are fetched only when the car has images; the result arrives in
            // showPhotoCars.
            onPhotoClicked = { car ->
                if (car.imagesCount > 0) {
                    presenter.getPhotos(car.id)
                    AnalyticsEvent.sendEvent("search_car_click_on_photo")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // These adapter settings are changed here, and left swipe is switched back on in
        // onDestroy.
        adapter.isEnableSwipeToLeft(false)
        adapter.isFavoriteVisible(false)

        initRecycler()

        presenter.getIgnoreAdvertList()
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHiddenCars).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHiddenCars).addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Both flags are always true here; buildContextMenuMembers reads the same fields to decide
        // which entries to offer.
        adapter.showLookAtMarket = showAtMarket
        adapter.showDuplicates = showDuplicates

        // The skeleton covers the recycler until data arrives, because the real adapter is only
        // set on it in showIgnoreAdverts.
        skeletonHelper = SkeletonBuilder(
            requireView().findViewById<RecyclerView>(R.id.recyclerViewHiddenCars),
            adapter,
            SkeletonBuilder.Mode.WITH_PHOTO
        ).apply {
            show()
        }
    }

    private fun showContextMenu(car: Car) {
        // The enum ordinal becomes the menu item id, and onItemSelected turns it back into an
        // event with ContextMenuClickEvent.get, so both sides depend on the same ordinal order.
        val items = buildContextMenuMembers(car).map {
            ContextMenuItem(
                it.id.ordinal,
                it.text,
                it.img
            )
        }
        val itemSelectedCallback = object : IListDialog.OnItemSelectedCallback {
            override fun onItemSelected(item: ContextMenuItem) {
                val id = item.id
                onContextMenuClicked(car, BaseSearchFragment.ContextMenuClickEvent.get(id))
            }
        }
        val contextMenuDialog = MyContextMenuDialog(context!!).apply {
            setMenu(items)
            setOnSelectItemListener(itemSelectedCallback)
        }
        // The show and dismiss listeners report to onContextMenuVisibilityChanged, which does
        // nothing in this fragment.
        contextMenuDialog.setDilogVisibulityListener()
        contextMenuDialog.show()
        contextMenuDialog.setOnCancelListener { AnalyticsEvent.sendEvent("ad_info_cancel") }
    }

    /**
     * Starts an ACTION_VIEW intent for the URL; nothing happens when the fragment has no context.
     */
    fun getRedirectUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)
    }

    private fun onContextMenuClicked(car: Car, event: BaseSearchFragment.ContextMenuClickEvent) {
        // Events with no branch here, such as EDIT_ADVERT, fall through to the empty else.
        when (event) {
            BaseSearchFragment.ContextMenuClickEvent.ADD_TO_FAVORITE -> presenter.addToFavorites(
                car
            )

            BaseSearchFragment.ContextMenuClickEvent.LOOK_AT_THE_MARKET -> {
                // The car is handed to searchInteractor before MarketActivity is started.
                searchInteractor.setCarForSeeOnMarket(car)
                activity?.startActivity(
                    Intent(
                        context!!,
                        MarketActivity::class.java
                    )
                )
                AnalyticsEvent.sendEvent("ad_show_on_market")
            }

            BaseSearchFragment.ContextMenuClickEvent.SHOW_DUPLICATES -> {
                activity?.startActivity(
                    DuplicateScreenActivity.buildIntent(
                        context!!,
                        car.id
                    )
                )
                AnalyticsEvent.sendEvent("ad_show_duplicates")
            }

            BaseSearchFragment.ContextMenuClickEvent.SHOW_PRICE_CHANGING -> {
                val priceChangingDialog = PriceChangingHistoryDialog.newInstance(car.id)
                // Using childFragmentManager ties the dialog's lifetime to this fragment.
                priceChangingDialog.show(childFragmentManager, "PriceChangingHistoryDialog")
                AnalyticsEvent.sendEvent("ad_view_price_history")
            }

            BaseSearchFragment.ContextMenuClickEvent.REMOVE_FROM_FAVORITES -> presenter.removeFromFavorite(
                car
            )

            BaseSearchFragment.ContextMenuClickEvent.OPEN_AD -> {
                getRedirectUrl(RetrofitUtils.BASE_URL + "mobileApi/Click?advertId=" + car.id)
                AnalyticsEvent.sendEvent("ad_show")
            }

            BaseSearchFragment.ContextMenuClickEvent.HIDE_ADVERT -> {
                // Same path as the swipe-hide, but the row to remove comes from the position
                // recorded by the earlier item tap.
                presenter.removeIgnoreCar(car.id)
                visibleOrGone(requireView().findViewById<FrameLayout>(R.id.layout_loading), true)
            }
            else -> {}
        }
    }

    override fun startCall(phone: String) {
        // Asks for confirmation first, and then ACTION_DIAL only opens the dialer with the number
        // filled in, without placing the call.
        AlertDialog.Builder(requireContext())
            .setMessage("Вызвать $phone?")
            .setPositiveButton("Ок") { _, _ ->
                val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
                startActivity(intent)
            }
            .setNegativeButton("Отмена") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * An extension on AlertDialog, so it applies to MyContextMenuDialog in showContextMenu.
     */
    private fun AlertDialog.setDilogVisibulityListener() {
        setOnDismissListener { onContextMenuVisibilityChanged(false) }
        setOnShowListener { onContextMenuVisibilityChanged(true) }
    }

    fun onContextMenuVisibilityChanged(isVisible: Boolean) {}

    /**
     * Builds the entries in a fixed order: OPEN_AD always, then market, duplicates and price
     * history when their conditions hold, then edit or hide depending on isMyAdvert. For example,
     * a car that is not the user's, has no duplicates and has previousPrice 0 gives OPEN_AD,
     * LOOK_AT_THE_MARKET, HIDE_ADVERT.
     */
    private fun buildContextMenuMembers(item: Car): List<BaseSearchFragment.ContextMenuMember> {
        val members = LinkedList<BaseSearchFragment.ContextMenuMember>()
        members.add(
            BaseSearchFragment.ContextMenuMember(
                BaseSearchFragment.ContextMenuClickEvent.OPEN_AD,
                context!!.getString(R.string.open_ad),
                ResourcesCompat.getDrawable(resources, R.drawable.ic_advert, null)!!
            )
        )
        if (showAtMarket) {
            members.add(
                BaseSearchFragment.ContextMenuMember(
                    BaseSearchFragment.ContextMenuClickEvent.LOOK_AT_THE_MARKET,
                    context!!.getString(R.string.look_on_the_market),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_market, null)!!
                )
            )
        }
        if (item.hasDouble && showDuplicates) {
            members.add(
                BaseSearchFragment.ContextMenuMember(
                    BaseSearchFragment.ContextMenuClickEvent.SHOW_DUPLICATES,
                    context!!.getString(R.string.show_duplicates),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_dublicates, null)!!
                )
            )
        }
        // A null or zero previous price is treated as no price history, so the graph entry is left
        // out.
        if (item.previousPrice != null && item.previousPrice != 0) {
            members.add(
                BaseSearchFragment.ContextMenuMember(
                    BaseSearchFragment.ContextMenuClickEvent.SHOW_PRICE_CHANGING,
                    context!!.getString(R.string.show_price_changing_graph),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_price_change, null)!!
                )
            )
        }
        // The isMyAdvert checks here and below are complementary, so exactly one of edit or hide
        // is added.
        if (item.isMyAdvert) {
            members.add(
                BaseSearchFragment.ContextMenuMember(
                    BaseSearchFragment.ContextMenuClickEvent.EDIT_ADVERT,
                    context!!.getString(R.string.edit_text),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_advert_edit, null)!!
                )
            )
        }
        if (!item.isMyAdvert) {
            members.add(
                BaseSearchFragment.ContextMenuMember(
                    BaseSearchFragment.ContextMenuClickEvent.HIDE_ADVERT,
                    getString(R.string.show_advert_text),
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_advert_show, null)!!
                )
            )
        }
        return members
    }

    override fun removeIgnoreCar() {
        // Hides the overlay that the hide request showed.
        visibleOrGone(requireView().findViewById<FrameLayout>(R.id.layout_loading), false)
        // Removes the row recorded by the last item click or swipe-hide.
        adapter.removeItem(adapter[adapterPosition])
        // Once the last row is gone, the empty-list text is shown in its place.
        if (adapter.itemCount == 0) requireView().findViewById<TextView>(R.id.tvError).text =
            getString(R.string.list_is_empty)
    }

    override fun showIgnoreAdverts(info: List<Car>) {
        skeletonHelper?.hide()
        // The adapter is attached only for a non-empty result; an empty result leaves the recycler
        // without it and shows the empty-list text instead.
        if (info.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerViewHiddenCars).adapter = adapter
            // Appends to whatever the adapter already holds.
            adapter.addDataToEnd(info)
        } else {
            requireView().findViewById<TextView>(R.id.tvError).text =
                getString(R.string.list_is_empty)
        }
    }

    override fun showPhotoCars(body: List<PhotoModel>?) {
        PhotosDialogFragment.getInstance(
            body!!.indices.map {
                Uri.parse(body[it].image)
            }
        ).show(childFragmentManager, "PHOTOS")
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pending list load is cancelled before detaching, and left swipe is restored on the
        // adapter afterwards.
        presenter.cancelLoadIgnoreAdvertsList()
        presenter.detachView()
        adapter.isEnableSwipeToLeft(true)
    }
}
