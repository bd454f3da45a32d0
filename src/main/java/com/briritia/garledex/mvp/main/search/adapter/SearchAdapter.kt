/*
 * Extends the footer-aware adapter to show Car items, using a compact or image layout chosen by
 * isSmallList. When a holder is created, the adapter copies its click and swipe callbacks,
 * highlight handler, status flag and status colors into that holder. A holder keeps the values
 * that were set when it was created. Highlighting changes the Car model and then any visible
 * holder for that car, found by scanning the children of recyclerView. Finding that holder needs
 * recyclerView to be assigned.
 */
package com.briritia.garledex.mvp.main.search.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.common.CoolAdapter
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.Car.HighlightType
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel

import me.pelmetia.moxy.list.AbstractViewHolder

open class SearchAdapter : InfinityTableAdapter() {

    var onItmeClicked: ((Car, Int) -> Unit)? = null
    /**
     * Holds only the most recently created holder, so closeSwipeMenu reaches that one holder only.
     */
    private var carsViewHolder: CarsViewHolder? = null
    var onSwipeFavoriteClicked: ((Car) -> Unit)? = null
    var onSwipeOpenAdvertClicked: ((Car) -> Unit)? = null
    var onSwipeCallClicked: ((Car) -> Unit)? = null
    var onSwipeHideClicked: ((Car,Int) -> Unit)? = null
    var onPhotoClicked: ((Car) -> Unit)? = null
    private var isStatusVisible: Boolean = false
    /**
     * The setter registers the Car cell again with the matching layout.
     */
    var isSmallList: Boolean = false // or расширенный список
        set(value) {
            field = value
            setLayout()
        }
    var recyclerView: RecyclerView? = null
    var showLookAtMarket: Boolean = false
    var showDuplicates = true

    init {
        setLayout()
    }

    fun setStatusVisibility(isVisible: Boolean) {
        isStatusVisible = isVisible
    }

    fun setLayout() {
        val cell =
            when (isSmallList) {
                true -> R.layout.item_search_auto_small
                false -> R.layout.item_search_auto
            }

        registerCell(Car::class.java, cell, object : CoolAdapter.BindInterface {

            // The view type is fixed when the cell is registered, so each registration always
            // creates holders of one layout.
            val type = when (isSmallList) {
                true -> CarsViewHolder.ViewType.SMALL
                false -> CarsViewHolder.ViewType.WITH_IMAGE
            }

            override fun createViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<*> {
                carsViewHolder = CarsViewHolder(parent, type)
                carsViewHolder!!.run {
                    onItemClicked = this@SearchAdapter.onItmeClicked
                    onSwipeFavoriteClicked = this@SearchAdapter.onSwipeFavoriteClicked
                    onSwipeOpenAdvertClicked = this@SearchAdapter.onSwipeOpenAdvertClicked
                    onSwipeCallClicked = this@SearchAdapter.onSwipeCallClicked
                    onSwipeHideClicked = this@SearchAdapter.onSwipeHideClicked
                    onPhotoClicked = this@SearchAdapter.onPhotoClicked
                    hihlideAdvertisement = this@SearchAdapter.hihlideAdvertisement
                    isStatusVisible(this@SearchAdapter.isStatusVisible)
                    setColorIdList(this@SearchAdapter.colorIdsList)
                }
                return carsViewHolder!!
            }
        })
        // Rebinds the existing rows so the new cell registration can take effect.
        notifyDataSetChanged()
    }

    fun closeSwipeMenu() {
        carsViewHolder?.closeSwipeMenu()
    }

    /**
     * Stored on CarsViewHolder rather than on this adapter, so every holder shares it.
     */
    fun isEnableSwipeToLeft(isEnabled: Boolean) {
        CarsViewHolder.isEnabledSwipeToLeft = isEnabled
    }

    fun isFavoriteVisible(isEnabled: Boolean) {
        CarsViewHolder.isFavoriteVisible = isEnabled
    }

    /**
     * First clears both CLICK and SCROLL highlights from each highlighted car, then sets CLICK on
     * the chosen car. For example, if car A is scroll-highlighted and car B is tapped, A loses its
     * highlight and B gets CLICK.
     */
    var hihlideAdvertisement: (Car) -> Unit =
        { car ->
            getCars().forEach {
                if (it.highlighted != null){
                    setHiglined(it, HighlightType.CLICK, false)
                    setHiglined(it, HighlightType.SCROLL, false)
                }
            }
            setHiglined(car, HighlightType.CLICK, true)
        }

    private fun setHiglined(car: Car, property: HighlightType, set: Boolean) {
        car.setHighlined(property, set)
        getViewHolderForCar(car)?.setHighlined(property ,set)
    }

    /**
     * Returns null when the car is not displayed, when recyclerView is unset, or when no attached
     * child is bound to this car.
     */
    private fun getViewHolderForCar(
        car: Car
    ): CarsViewHolder? {
        if (data.indexOf(car) != -1){
            return getAllRecycerViews()?.find { it.car == car }
        }
        else return null
    }

    /**
     * Clearing data also drops the footer row from the display.
     */
    fun clear(){
        localData.clear()
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Scans only the children currently attached, so rows that have scrolled off screen are not
     * included.
     */
    private fun getAllRecycerViews(): List<CarsViewHolder>? {
        val localRecyclerView = recyclerView
        if (localRecyclerView != null) {
            val result = ArrayList<CarsViewHolder>()
            val count = localRecyclerView.childCount
            for (i in 0 until count) {
                val holder = localRecyclerView.getChildViewHolder(localRecyclerView.getChildAt(i))
                if (holder is CarsViewHolder) result.add(holder)
            }
            return result
        }
        return null
    }

    /**
     * Reads localData, which excludes the footer row, so it holds the cars.
     */
    private fun getCars() = localData as List<Car>

    private fun Car.onClick() {

    }

    private val colorIdsList = arrayListOf<FavoriteStatusesModel>()
    /**
     * Copies the contents into colorIdsList, which new holders receive in createViewHolder.
     */
    fun setStatusColorList(list: ArrayList<FavoriteStatusesModel>) {
        colorIdsList.clear()
        colorIdsList.addAll(list)
        notifyDataSetChanged()
    }
}
