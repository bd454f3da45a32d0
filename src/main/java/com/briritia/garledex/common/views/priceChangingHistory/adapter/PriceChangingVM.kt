/*
 * Holds one history entry as display-ready strings plus a change direction, and splits it into
 * date, price and change row items, which the adapter shows with separate view holders.
 */
package com.briritia.garledex.common.views.priceChangingHistory.adapter

class PriceChangingVM(val date: String,
                      val price: String,
                      val changingOn: String,
                      val changingDirection: PriceChangingStatus) {

    fun getDateVM() = DateVM(date)

    fun getPriceVM() = PriceVM(price)

    fun getChangeVM() = PriceChangeVM(changingOn, changingDirection)

    /**
     * SAME gives the gray color and hides the change wrapper in PriceDiffViewHolder.
     */
    enum class PriceChangingStatus {
        INCREASED,
        REDUCED,
        SAME
    }

    class DateVM(val date: String)
    class PriceVM(val price: String)
    class PriceChangeVM(val changingOn: String, val changingDirection: PriceChangingStatus)
}
