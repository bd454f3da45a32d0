package com.briritia.garledex.data.filters.models

import com.briritia.garledex.data.models.SaveCalendarEventReq
import com.briritia.garledex.mvp.main.search.AnimationObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A car advert of the search lists (MainApi car endpoints). Fields are matched to the JSON keys
 * through Gson's UPPER_CAMEL_CASE policy ("IsMyAdvert", "AdvertGarledex"...). years and
 * transmissionIds are the comma-separated ids the market screen filters by. The @Transient fields
 * are the app's own state and are never read from the server.
 */
data class Car(
    val id: Int,
    val name: String,
    val years: String,
    val year: Int,
    val mileage: Int,
    val transmissionIds: String,
    val transmission: Int?,
    val localTime: String,
    val settlement: String,
    val price: Int,
    val diff: Int?,
    val regionId: Int,
    val ownersCount: Int?,
    val isBroked: Boolean,
    val isMyAdvert: Boolean,
    val modelId: Int,
    val volume: Float,
    val color: Int?,
    val bodyType: Int,
    var clicked: Boolean,
    val previousPrice: Int?,
    var favorite: FavoriteCar?,
    val hasRegHistory: Boolean,
    val imageUrl: String?,
    val isFakeNumber: Boolean?,
    val isPhoneRegion: Boolean?,
    val imagesCount: Int,
    val externSource: Int,
    val hasPhone: Boolean,
    val phoneCount: Int?,
    val isDealer: Boolean,
    val diffLiteral: String?,
    val hasDouble: Boolean,
    val isNotRelevant: Boolean,
    val is404: Boolean,
    val advertGarledex: AdvertGarledex,
    var statusColorId: Int,
    val generationId: Int,
    val engine: Int,
    val avgPriceType: String? = null
) {

    /**
     * The advert's own page on the app's site, opened by its short code.
     */
    data class AdvertGarledex(val shortCode: String)

    enum class HighlightType { CLICK, SCROLL, TRANSITION }

    /**
     * One advert is one car: a Car built from a market graph point equals the list's Car with the
     * same id, whatever the other fields hold.
     */
    override fun equals(other: Any?) = other is Car && other.id == id

    /**
     * The hash matches equals: sets and maps tell cars apart by id alone.
     */
    override fun hashCode() = id

    /**
     * Set by the repository: true for freshly loaded cars, which play the appearance animation.
     */
    @Transient
    var showAnimation: Boolean = false

    @Transient
    var animationObject: AnimationObject? = null

    @Transient
    var eventReq: SaveCalendarEventReq? = null

    /**
     * Never null when read: a car made by Gson (constructor not run) gets its empty set here.
     */
    @Transient
    var highlighted: HashSet<HighlightType>? = HashSet()
        get() = field ?: HashSet<HighlightType>().also { field = it }

    val isHighlighted: Boolean
        get() = highlighted?.isNotEmpty() == true

    fun setHighlined(type: HighlightType, set: Boolean) {
        // Adding a type already present, or removing one that is absent, changes nothing.
        if (set) highlighted?.add(type) else highlighted?.remove(type)
    }

    /**
     * localTime as milliseconds, the sort key of the lists: "/Date(<ms>)/" or
     * "yyyy-MM-ddTHH:mm:ss"; 0 when it is neither.
     */
    val localTimeIntValue: Long
        get() {
            if (localTime.startsWith("/Date")) {
                // Only the digits are kept: "/Date(1500000000000)/" gives 1500000000000.
                return localTime.replace("[^0-9]".toRegex(), "").toLongOrNull() ?: 0L
            }
            return try {
                // Parsed in the device's default time zone; a parse failure gives 0.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).parse(localTime)?.time ?: 0L
            } catch (e: Exception) {
                0L
            }
        }
}
