/*
 * Binds one Car search result into a RecyclerView row, using either the image layout or the
 * compact one, and wires a swipe menu with favorite, call and hide actions. The owner sets
 * callbacks, status visibility and the favorite color list before binding. onBindViewHolder stores
 * the car, resolves its status color, fills every view and attaches click listeners that forward
 * to those callbacks. The row background comes from relevance and highlight flags, or from a
 * subscribed animation; the car and the subscription are kept as view tags so the next bind can
 * unsubscribe first. The companion holds state shared by every holder.
 */
package com.briritia.garledex.mvp.main.search.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.carPropery.ICarPropertyRepository
import com.briritia.garledex.data.carPropery.model.Transmission
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.di.DaggerUtils
import com.bumptech.glide.Glide

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import kotlinx.android.synthetic.main.item_search_auto.view.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.invisible
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.extension.visibleOrInvisible
import me.pelmetia.moxy.list.AbstractViewHolder

import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * The layout is picked by getView(viewType) before the superclass is built, so viewType fixes the
 * layout for the holder's whole life.
 */
class CarsViewHolder(val parent: ViewGroup, val viewType: ViewType) : AbstractViewHolder<Car>(parent, CarsViewHolder.getView(viewType)) {

    /**
     * Callbacks are nullable and called with ?., so an unset one turns the matching click into a
     * no-op.
     */
    var onPhotoClicked: ((Car) -> Unit)? = null

    var onSwipeFavoriteClicked: ((Car) -> Unit)? = null
    var onSwipeCallClicked: ((Car) -> Unit)? = null
    var onSwipeHideClicked: ((Car, Int) -> Unit)? = null
    var onItemClicked: ((Car, Int) -> Unit)? = null
    var onSwipeOpenAdvertClicked: ((Car) -> Unit)? = null
    val LONG_CLICK_DELAY = 250L
    private val digitsConverter = DigitConverter()
    /**
     * Set only by onBindViewHolder; setHighlined reads it to rebind the same car.
     */
    var car: Car? = null
        private set
    /**
     * Called after a row click and after a photo click that opens photos.
     */
    var hihlideAdvertisement: ((Car) -> Unit)? = null
    /**
     * Affects only imgStatus in the WITH_IMAGE layout and is read at bind time, so set it before
     * binding.
     */
    private var statusVisibility = false
    /**
     * Maps a favorite's sasId to a colorId; when empty, the lookup is skipped and statusColorId
     * keeps whatever it already held.
     */
    private var colorIdList = ArrayList<FavoriteStatusesModel>()

    val carPropertyRepository: ICarPropertyRepository = DaggerUtils.appComponent.carPropertyRepository()

    fun isStatusVisible(visibility: Boolean) {
        statusVisibility = visibility
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up on the next bind.
     */
    fun setColorIdList(colorIdsList: ArrayList<FavoriteStatusesModel>) {
        colorIdList = colorIdsList
    }

    /**
     * Item callback and analytics event run first, then the highlight callback.
     */
    private fun handleCarClick(item: Car, position: Int) {
        notifyOnItemClicked(item, position)
        hihlideAdvertisement?.invoke(item)
    }

    private fun notifyOnItemClicked(item: Car, position: Int) {
        onItemClicked?.invoke(item, position)
        AnalyticsEvent.sendEvent("car_ad_click")
    }

    /**
     * With zero images the tap does nothing; one image still opens, though setImagesCount shows no
     * counter until there are two.
     */
    private fun handlePhotoClick(item: Car) {
        if (item.imagesCount != 0) {
            onPhotoClicked?.invoke(item)
            hihlideAdvertisement?.invoke(item)
        }
    }

    override fun onBindViewHolder(item: Car) {
        car = item

        // Must run before the WITH_IMAGE block below, which reads statusColorId to tint imgStatus.
        if (item.favorite?.sasId != null && !colorIdList.isEmpty())
            getColorId(item)

        // The label, star drawable and tint depend on whether the car is already a favorite.
        if (car?.favorite != null) {
            itemView.tv_favorite.text = "удалить \nиз избран."
            itemView.img_favorite.setImageDrawable(ResourcesCompat.getDrawable(itemView.context.resources, R.drawable.ic_star_off, null))
            itemView.img_favorite.setColorFilter(ResourcesCompat.getColor(itemView.context.resources, R.color.default_text_color, null))
        } else {
            itemView.tv_favorite.text = "в избран."
            itemView.img_favorite.setImageDrawable(ResourcesCompat.getDrawable(itemView.context.resources, R.drawable.ic_star, null))
            itemView.img_favorite.setColorFilter(ResourcesCompat.getColor(itemView.context.resources, R.color.default_text_color, null))
        }

        if (viewType == ViewType.SMALL)
            itemView.img_star_favorite.gone()
        else
            itemView.img_star_favorite.visibleOrGone(car?.favorite != null)
        itemView.layout_call.visibleOrGone(car?.hasPhone == true)
        // Both flags live in the companion, so a change reaches each row on its next bind.
        itemView.layout_favorite.visibleOrGone(isFavoriteVisible)
        itemView.swipe_layout.left_view.visibleOrGone(isEnabledSwipeToLeft)
        // A new listener replaces the old one on every bind.
        itemView.swipe_layout.setOnSwipeListener(object : SwipeLayout.OnSwipeListener {
            override fun onSwipeClampReached(swipeLayout: SwipeLayout, moveToRight: Boolean) {

            }

            override fun onLeftStickyEdge(swipeLayout: SwipeLayout, moveToRight: Boolean) {

            }

            override fun onRightStickyEdge(swipeLayout: SwipeLayout, moveToRight: Boolean) {

            }

            // Only one row stays swiped open at a time
            override fun onBeginSwipe(swipeLayout: SwipeLayout, moveToRight: Boolean) {
                if (swiped != null && swiped != swipeLayout) swiped?.animateReset()
                // Kept in the companion so that any holder's closeSwipeMenu can reset the row that
                // is open.
                swiped = swipeLayout
            }
        })

        ViewConfiguration.get(itemView.context)
        // adapterPosition is read at click time, not bind time, so it follows later moves of the
        // row.
        itemView.container.onClick {
            handleCarClick(item, adapterPosition)
        }

        // startUpdateAnimationForView and stopAnimation read this tag to find the car bound to the
        // view.
        itemView.setTag(R.id.carTag, item)

        itemView.apply {
            if (viewType == ViewType.WITH_IMAGE) {
                Glide.with(context)
                    .load(item.imageUrl)
                    .placeholder(R.drawable.ic_no_photo_car)
                    .centerCrop()
                    .into(imageImg)
                imageImg?.onClick { handlePhotoClick(item) }

                imgStatus.visibleOrGone(statusVisibility && item.favorite?.sasId != null)

                // A statusColorId of 0 means no status color, so the filter is left as it is.
                if (statusVisibility && item.statusColorId != 0) {
                    imgStatus.setColorFilter(Utils.getColorFromId(context, item.statusColorId))
                }
            }
            titleTv.text = item.name
            // Groups digits with spaces, e.g. 1250000 becomes "1 250 000" before it goes into
            // rub_template.
            priceTv.text =
                context.getString(R.string.rub_template, digitsConverter.format(item.price))

            img_crash.visibleOrGone(item.isBroked)

            if (item.diff == null) {
                deviationTV.gone()
            } else {
                // Negative diff marks the view selected and zero disables it; diff -3 gives "-3",
                // 5 gives "+5", 0 gives "0", each followed by diffLiteral when present.
                deviationTV.isSelected = (item.diff ?: 0) < 0
                deviationTV.isEnabled = item.diff != 0
                deviationTV.text =
                    "${if (item.diff!! < 0) "-" else if (item.diff!! > 0) "+" else ""}${abs(
                        item.diff!!
                    )}${item.diffLiteral ?: ""}"
                deviationTV.visibleOrGone(item.diff != null)
            }

            propertiesTv.text = preparePropertiesLine(item)
            regionTv.text = item.settlement

            // Highlighted or irrelevant cars get a static color; other cars start from transparent
            // and take their color from the animation.
            if (!needPlayAnimation(item)) {
                stopAnimation(this)
                container.setBackgroundColor(getBackgroundColor(item, context))
            } else {
                container.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                startUpdateAnimationForView(context, this)
            }

            // A missing previousPrice is compared with the price itself, giving 0 and the normal
            // color; a drop gives -1 (green), a rise 1 (red).
            val compare =
                item.price.compareTo(item.previousPrice ?: item.price)
            when (compare) {
                -1 -> priceTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.price_color_green
                    )
                )
                0 -> priceTv.setTextColor(ContextCompat.getColor(context, R.color.colorText))
                1 -> priceTv.setTextColor(ContextCompat.getColor(context, R.color.price_color_red))
            }

            // Only the compact layout adds a trailing dot.
            dateTv?.text = if (viewType == ViewType.SMALL) convertTime(item.localTime) +
                    "." else convertTime(item.localTime)

            dublicateIV.visibleOrGone(item.hasDouble)
            countOwners.text = item.ownersCount.toString()
            countOwners.visibleOrGone(item.ownersCount != null)
            // Shown when there is more than one photo, damage, or a known color.
            layout_bottom_info?.visibleOrGone(
                carHasPhotos(item) || item.isBroked
                        || item.color != null
            )
            // The text is updated only when a count exists; otherwise the visibility check below
            // hides the view.
            if (item.phoneCount != null) {
                val phoneCount = item.phoneCount!!.toInt()
                numberOfAdsFromThisNumber.text = phoneCount.toString()
            }
            // Hidden for dealers and for fake numbers even when a count exists.
            numberOfAdsFromThisNumber?.visibleOrGone(
                item.phoneCount != null && !item.isDealer && item.isFakeNumber != true
            )
            isSalonIcon?.visibleOrGone(item.isDealer)

            img_fake_number.visibleOrGone(item.isFakeNumber == true && !item.isDealer)

            setImagesCount(item.imagesCount)

            // invisible rather than gone, so the image keeps its space in the layout.
            if (item.color != null) {
                carImage.visible()
                setupCarImage(this@CarsViewHolder, item.bodyType, item.color)
            } else carImage.invisible()

            // Each swipe action calls its callback and then slides the row closed.
            layout_favorite.setOnClickListener {
                onSwipeFavoriteClicked?.invoke(item)
                swipe_layout.animateReset()
            }
            layout_call.setOnClickListener {
                onSwipeCallClicked?.invoke(item)
                swipe_layout.animateReset()
            }
            layout_hide.setOnClickListener {
                onSwipeHideClicked?.invoke(item, adapterPosition)
                swipe_layout.animateReset()
            }
            println("itemviewname $itemView")
            clickedView.visibleOrGone(item.clicked)
        }
    }

    /**
     * Resets whichever row is open across all holders, not necessarily this one.
     */
    fun closeSwipeMenu() {
        swiped?.let { if (it != null) it.animateReset() }
    }

    private fun carHasPhotos(item: Car): Boolean {
        return carHasPhotos(item.imagesCount)
    }

    /**
     * The counter text is always set, but the wrapper is invisible (space kept) unless there are
     * at least two photos.
     */
    private fun setImagesCount(count: Int) {
        itemView.apply {
            photoCounterWrapper?.apply {
                photosCounterTextView?.text = "$count"
            }
            photoCounterWrapper?.visibleOrInvisible(carHasPhotos(count))
        }
    }

    private fun carHasPhotos(count: Int): Boolean {
        return count > 1
    }

    /**
     * Changes only this holder's view; the next bind applies the companion isEnabledSwipeToLeft
     * again.
     */
    fun isEnableSwipeToLeft(isEnabled: Boolean) {
        itemView.left_view.visibleOrGone(isEnabled)
    }

    enum class ViewType {
        WITH_IMAGE, SMALL
    }

    companion object {
        fun getView(showImage: ViewType): Int {
            return when (showImage) {
                ViewType.WITH_IMAGE -> R.layout.item_search_auto
                ViewType.SMALL -> R.layout.item_search_auto_small
            }
        }

        /**
         * Shared by every holder: the open swipe row and the global switches read during bind.
         */
        var swiped: SwipeLayout? = null
        var isEnabledSwipeToLeft = true
        var isFavoriteVisible = true
    }

    /**
     * Uses default-locale symbols with a space as grouping separator; "###,###" groups by three,
     * so 98765 becomes "98 765".
     */
    class DigitConverter {
        val formatter: DecimalFormat

        init {
            val symbols = DecimalFormatSymbols()
            symbols.groupingSeparator = ' '
            formatter = DecimalFormat("###,###", symbols)
        }

        fun format(price: Int): String {
            return formatter.format(price)
        }
    }

    /**
     * If the body type has no drawable, nothing changes; if the color has no resource, the image
     * is hidden.
     */
    fun setupCarImage(
        holder: RecyclerView.ViewHolder,
        carBody: Int,
        color: Int
    ) {
        val imageResource = BodyTypeImageResolver.resolve(carBody)

        imageResource?.let {
            val image = ContextCompat.getDrawable(itemView.context, it)
            itemView.carImage.setImageDrawable(image)

            val colorResourceId = BodyTypeImageResolver.getColor(color)

            if (colorResourceId == null) {
                itemView.carImage.invisible()
                return
            }

            val carColor =
                ContextCompat.getColor(itemView.context, colorResourceId)

            // Compares resolved color ints, so any color resource equal to silver gives the bottom
            // bar the default_text_color background.
            if (carColor == ContextCompat.getColor(itemView.context, R.color.silver)) {
                itemView.layout_bottom_info.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.default_text_color
                    )
                )
            }

            ImageViewCompat.setImageTintList(
                itemView.carImage, ColorStateList.valueOf(carColor)
            )
        }
    }

    /**
     * Pairs a highlight type with its background color; the position in higlidingProperyList sets
     * priority.
     */
    private class HighlidindPropery(val type: Car.HighlightType, @ColorRes val colorRes: Int)

    /**
     * Unsubscribes any earlier listener first, so each view holds at most one subscription. The
     * listener paints every non-null value it gets, and the ViewAnimationObject tag lets
     * stopAnimation undo it. Nothing is subscribed when the car has no animationObject.
     */
    private fun startUpdateAnimationForView(context: Context, view: View) {
        stopAnimation(view)
        val car = view.getTag(R.id.carTag) as Car
        car.animationObject?.let { participant ->
            val animListener: (Int?) -> Unit = {
                it?.let {
                    (view).setBackgroundColor(it)
                }
            }
            participant.backgorundAnimation.subcribe(animListener)
            view.setTag(R.id.animationObject, ViewAnimationObject(participant, animListener))
        }
    }

    /**
     * The transmission is looked up by id on every bind, and a missing one gives an empty name.
     * The volume is formatted to one decimal in the default locale, so 1.6 may show as "1.6" or
     * "1,6". The filled template is parsed as HTML.
     */
    private fun preparePropertiesLine(car: Car): Spanned {
        val transmission: Transmission? =
            carPropertyRepository.getTransmissions().firstOrNull { it.id == car.transmission }

        val formatEngineVolume = String.format("%.1f", car.volume)
        val transmissionName = transmission?.name ?: ""

        val infoLine = itemView.context.getString(
            R.string.car_info_line_template,
            formatEngineVolume,
            "${car.year}",
            digitsConverter.format(car.mileage),
            transmissionName
        )

        return convertHtml(infoLine)
    }

    /**
     * API 24 and above use the flagged overload in legacy mode; older versions use the
     * single-argument overload.
     */
    @Suppress("DEPRECATION")
    private fun convertHtml(source: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else Html.fromHtml(source)
    }

    /**
     * Unsubscribes the animation, then paints the static color of the car in the tag, if there is
     * one.
     */
    private fun stopAnimation(view: View) {
        (view.getTag(R.id.animationObject) as? ViewAnimationObject)?.unsubscribe()

        (view.getTag(R.id.carTag) as Car?)?.let {
            val color = getBackgroundColor(it, view.context)
            view.setBackgroundColor(color)
        }

    }

    /**
     * Order of checks: own irrelevant ad, then any irrelevant ad, then the first highlight type
     * found. For a relevant car, highlighted must not be null. With no matching type the
     * background is transparent.
     */
    fun getBackgroundColor(car: Car, context: Context): Int {
        if (car.isNotRelevant && car.isMyAdvert) {
            return ContextCompat.getColor(context, R.color.myAdvertIs404Color)
        } else if (car.isNotRelevant) {
            return ContextCompat.getColor(context, R.color.irrelevantCarAdColor)
        } else {
            val highlighted = car.highlighted!!
            val flag = getFlag(highlighted)
            val participant: HighlidindPropery? = higlidingProperyList.find { it.type == flag }
            return if (participant != null) {
                ContextCompat.getColor(context, participant.colorRes)
            } else {
                ContextCompat.getColor(context, R.color.transparent)
            }
        }

    }

    /**
     * Walks higlidingProperyList, not the set, so list order decides: with {TRANSITION, SCROLL},
     * SCROLL is returned and maps to colorUpdate.
     */
    private fun getFlag(hashMap: HashSet<Car.HighlightType>): Car.HighlightType? {
        for (processType in higlidingProperyList) {
            if (hashMap.contains(processType.type)) {
                return processType.type
            }
        }
        return null
    }

    /**
     * Every entry is checked, so when ids repeat the last match wins; with no match statusColorId
     * stays unchanged.
     */
    private fun getColorId(car: Car) {
        for (colorIdModel in colorIdList) {
            if (car.favorite!!.sasId != null && car.favorite!!.sasId!! == colorIdModel.id) {
                car.statusColorId = colorIdModel.colorId
            }
        }
    }

    /**
     * Only relevant, non-highlighted cars animate; the others use getBackgroundColor directly.
     */
    private fun needPlayAnimation(car: Car) = !car.isNotRelevant && !car.isHighlighted
    private val higlidingProperyList = listOf(
        HighlidindPropery(
            Car.HighlightType.CLICK,
            R.color.colorUpdate
        ),
        HighlidindPropery(
            Car.HighlightType.SCROLL,
            R.color.colorUpdate
        ),
        HighlidindPropery(
            Car.HighlightType.TRANSITION,
            R.color.colorCarTransition
        )
    )

    /**
     * Does nothing for a null animator; otherwise drops its update and lifecycle listeners.
     */
    private fun removeListeners(animation: ValueAnimator?) {
        animation?.let {
            animation.removeAllUpdateListeners()
            animation.listeners?.clear()
        }
    }

    /**
     * Strings starting with "/Date" keep only their digits, read as epoch milliseconds and
     * formatted with the Russian locale. Other strings are split on "T" into date and time parts
     * for date_template. Only NumberFormatException is caught, and it returns an empty string;
     * other parse or split failures leave this method.
     */
    fun convertTime(time: String): String {
        try {
            if (time.startsWith("/Date")) {
                return SimpleDateFormat(
                    "HH:mm dd MMM",
                    Locale("ru")
                ).format(Date(time.replace("[^0-9]".toRegex(), "").toLong()))
            } else {
                val dateTime = time.split("T")
                return String.format(
                    itemView.context.resources.getString(
                        R.string.date_template
                    ), getTime(dateTime[1]), getDate(dateTime[0])
                )
            }
        } catch (exception: NumberFormatException) {
            exception.printStackTrace()
            return ""
        }
    }

    /**
     * Reformats the date part into a day and short month name in the Russian locale.
     */
    private fun getDate(date: String): String {
        val parse: Date? =
            SimpleDateFormat("yyyy-MM-dd", Locale("ru")).parse(date)
        return SimpleDateFormat("dd MMM", Locale("ru")).format(parse!!)
    }

    /**
     * Parsing and formatting with the same "HH:mm" pattern drops anything after the minutes, such
     * as seconds.
     */
    private fun getTime(time: String): String {
        val sdf = SimpleDateFormat("HH:mm", Locale.ROOT)
        val parse: Date? = sdf.parse(time)
        return sdf.format(parse!!)
    }

    /**
     * Changes the flag on the bound car and then rebinds it fully, so the background and animation
     * choice are worked out again.
     */
    fun setHighlined(property: Car.HighlightType, set: Boolean) {
        val car = car
        car?.let {
            it.setHighlined(property, set)
            onBindViewHolder(it)
        }
    }
}
