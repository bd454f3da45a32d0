/*
 * Shows blocked cars as RecyclerView rows, in either a photo layout or a small layout. insertData
 * stores the model list, which getItemCount and onBindViewHolder then read. isSmallList picks one
 * view type for every row, and that type decides whether a row is filled by bind or by
 * bindWithoutPhoto. A tap on a row's container sends the row's position to the
 * OnBlockedItemClickListener. The listener has to be set before any row is tapped, because the
 * field is lateinit and reading it unset throws.
 */
package com.briritia.garledex.mvp.main.search.adapter

import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.carPropery.ICarPropertyRepository
import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.di.DaggerUtils
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_search_auto.view.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.invisible
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.extension.visibleOrInvisible

/**
 * Holds two pieces of shared state, the list and the size flag. Both are changed only through
 * methods that call notifyDataSetChanged, so every row is rebound after a change.
 */
class BlockedCarsAdapter : RecyclerView.Adapter<BlockedCarsAdapter.ViewHolder>() {
    companion object {
        const val WITH_PHOTO_ITEM = 0
        const val WITHOUT_PHOTO_ITEM = 1
    }

    /**
     * Null until insertData is first called, and getItemCount reports 0 while it is null. It holds
     * the caller's list object itself, not a copy.
     */
    private var blockedCarList: ArrayList<BlockedCarsModel>? = null
    /**
     * When true, every row uses WITHOUT_PHOTO_ITEM and the small layout.
     */
    private var isSmallList: Boolean = false
    private lateinit var listener: OnBlockedItemClickListener

    /**
     * Must be called before a row can be clicked, because onBindViewHolder's click lambda reads
     * this lateinit field when the tap happens.
     */
    fun setOnBlockedItemClickListener(listener: OnBlockedItemClickListener) {
        this.listener = listener
    }

    /**
     * notifyDataSetChanged makes every row go through getItemViewType again, so RecyclerView
     * inflates holders of the new layout instead of reusing holders of the old one.
     */
    fun setItemType(isSmallList: Boolean) {
        this.isSmallList = isSmallList
        this.notifyDataSetChanged()
    }

    interface OnBlockedItemClickListener {
        fun onBlockedItemClick(position: Int)
    }

    /**
     * The cast means the list passed in must really be an ArrayList, or a ClassCastException is
     * thrown. The stored reference is the caller's list, so clearData later empties that same
     * list.
     */
    fun insertData(list: List<BlockedCarsModel>) {
        this.blockedCarList = list as ArrayList<BlockedCarsModel>
        notifyDataSetChanged()
    }

    /**
     * Does nothing if insertData was never called. Otherwise it empties the stored list in place,
     * which the caller also holds, and refreshes the rows.
     */
    fun clearData() {
        blockedCarList?.let {
            it.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * The position is ignored, so all rows share the same type at any one time.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSmallList) WITHOUT_PHOTO_ITEM else WITH_PHOTO_ITEM
    }

    /**
     * WITH_PHOTO_ITEM inflates item_search_auto, and any other type inflates
     * item_search_auto_small. Both layouts must contain R.id.container, because the ViewHolder
     * constructor looks it up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder: ViewHolder? = null

        when (viewType) {
            WITH_PHOTO_ITEM -> {
                val v1 =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_auto, parent, false)
                viewHolder = ViewHolder(v1)
            }
            else -> {
                val v2 =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_search_auto_small,
                        parent,
                        false
                    )
                viewHolder = ViewHolder(v2)
            }

        }
        // Both branches of the when assign viewHolder, so this non-null assertion cannot fail.
        return viewHolder!!
    }

    /**
     * Each bind receives the last model's placeholder and the last index. For example, with 5
     * models it gets size 4, so only the row at adapterPosition 4 can show the overlay. The
     * NullPointerException branches are reached only if the list is null while rows are still
     * being bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {

            WITH_PHOTO_ITEM -> holder.bind(
                blockedCarList?.get(position) ?: throw NullPointerException(),
                blockedCarList?.last()?.placeholder,
                blockedCarList?.size?.minus(1) ?: throw NullPointerException()
            )

            else -> holder.bindWithoutPhoto(
                blockedCarList?.get(position) ?: throw NullPointerException(),
                blockedCarList?.last()?.placeholder,
                blockedCarList?.size?.minus(1) ?: throw NullPointerException()
            )

        }
        // The lambda captures the position passed to this call, so the listener gets the index the
        // row had when it was last bound.
        holder.rootContainer.setOnClickListener {
            listener.onBlockedItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return blockedCarList?.size ?: 0
    }

    /**
     * Each holder gets its own DigitConverter and fetches the car property repository from the
     * Dagger app component when it is constructed.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootContainer: LinearLayout = itemView.findViewById(R.id.container)
        /**
         * Its format output becomes the mileage text in the properties line and the number inside
         * the price string.
         */
        private val digitsConverter = CarsViewHolder.DigitConverter()
        var onItemClicked: ((BlockedCarsModel, Int) -> Unit)? = null
        val carPropertyRepository: ICarPropertyRepository =
            DaggerUtils.appComponent.carPropertyRepository()

        /**
         * On API 24 and above this calls the two-argument fromHtml with FROM_HTML_MODE_LEGACY.
         * Older versions use the one-argument overload, which is the only one they have.
         */
        private fun convertHtml(source: String): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(source)
            }
        }

        /**
         * Finds the transmission name by matching car.transmission against the repository's
         * transmission ids. If no id matches, it uses an empty string. The four values fill
         * car_info_line_template, and the result is then parsed as HTML.
         */
        private fun preparePropertiesLine(car: BlockedCarsModel): Spanned {
            val transmission =
                carPropertyRepository.getTransmissions().firstOrNull { it.id == car.transmission }
            // String.format without a locale uses the default locale. For example, 1.6 becomes
            // "1.6", or "1,6" in a locale that uses a comma decimal separator.
            val volume = String.format("%.1f", car.volume)
            val stringRes = itemView.context.getString(
                R.string.car_info_line_template,
                volume,
                car.year.toString(),
                digitsConverter.format(car.mileage),
                transmission?.name ?: ""
            )
            return convertHtml(stringRes)
        }

        /**
         * Fills the photo layout. Every view is given a value or a visibility on each call, so a
         * recycled holder keeps nothing from the car it showed before.
         */
        fun bind(item: BlockedCarsModel, placeholder: String?, size: Int) {
            with(itemView) {
                // Only the last row gets the overlay: size is the list size minus one, and the
                // placeholder is read from the last model in the list. Other rows hide blurView
                // and tv_missing_count, so a reused holder drops the overlay.
                if (placeholder != null && adapterPosition == size) {
                    blurView.visible()
                    tv_missing_count.visible()
                    tv_missing_count.text =
                        placeholder.replace("Еще", "... еще").replace("авто", "\uD83D\uDD25 авто")
                } else {
                    blurView.gone()
                    tv_missing_count.gone()
                }

                // Set the same way for every row, so these three views never depend on the model.
                img_fire.visible()
                right_view.gone()
                left_view.gone()
                container.onClick {
                    onItemClicked?.invoke(item, adapterPosition)
                }

                // Stores the model on the row view under R.id.carTag, so code that has only the
                // view can read the car back from it.
                setTag(R.id.carTag, item)

                // Glide shows ic_no_photo_car while the image loads and center-crops the result
                // into imageImg.
                Glide.with(itemView.context)
                    .load(item.imageUrl)
                    .placeholder(R.drawable.ic_no_photo_car)
                    .centerCrop()
                    .into(imageImg)

                titleTv.text = item.name

                priceTv.text = context.getString(R.string.rub_template, digitsConverter.format(item.price))

                img_crash.visibleOrGone(item.isBroked)

                // Negative diff selects the view and zero diff disables it, which the view's state
                // styling can use. The text is the sign, then the absolute value, then the
                // literal. For example, diff -3 with literal "%" gives "-3%", and diff 0 gives "0"
                // with the view disabled.
                deviationTV.run {
                    isSelected = item.diff < 0
                    isEnabled = item.diff != 0
                    text = StringBuilder().apply {
                        val sign = when {
                            item.diff < 0 -> "-"
                            item.diff > 0 -> "+"
                            else -> ""
                        }
                        append(sign)
                        append(Math.abs(item.diff))
                        append(item.diffLiteral ?: "")
                    }.toString()
                    visibleOrGone(item.diff != null)
                }

                propertiesTv.text = preparePropertiesLine(item)

                regionTv.text = item.settlement
                // Green when the price fell below previousPrice, the default text color when it is
                // equal, and red when it rose. For example, 900000 against 1000000 is green.
                when {
                    item.price < item.previousPrice -> priceTv.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.price_color_green
                        )
                    )
                    item.price == item.previousPrice -> priceTv.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorText
                        )
                    )
                    item.price > item.previousPrice -> priceTv.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.price_color_red
                        )
                    )
                }
                // The safe call allows a layout without dateTv.
                dateTv?.text = Utils.convertTime(item.localTime)


                dublicateIV.visibleOrGone(item.hasDouble)
                countOwners.text = item.ownersCount.toString()
                countOwners.visibleOrGone(item.ownersCount != null)

                // The null check lets this code run when the inflated layout has no
                // layout_bottom_info. The block shows when there is more than one image, the car
                // is broken, or a color is known. For example, 1 image, not broken and color null
                // hides it.
                if (layout_bottom_info != null) {
                    layout_bottom_info.visibleOrGone((item.imagesCount > 1 || item.isBroked || item.color != null))
                }

                val phoneCount = item.phoneCount
                numberOfAdsFromThisNumber.text = phoneCount.toString()
                // Hidden for a fake number, and img_fake_number below is shown exactly then, so at
                // most one of the two appears.
                numberOfAdsFromThisNumber?.visibleOrGone(item.phoneCount != null && !item.isFakeNumber)
                // Hidden for every blocked car, whatever the model says.
                isSalonIcon?.visibleOrGone(false)

                img_fake_number.visibleOrGone(item.isFakeNumber)

                photoCounterWrapper?.findViewById<TextView>(R.id.photosCounterTextView)
                    ?.text = item.imagesCount.toString()

                // Invisible rather than gone, so the counter's space stays reserved when there is
                // only one image.
                photoCounterWrapper?.visibleOrInvisible(item.imagesCount > 1)

                // carImage is hidden when color is null, so a recycled view does not show the
                // previous car's body image.
                if (item.color != null) {
                    carImage.visible()
                    setupCarImage(this@ViewHolder, item.bodyType, item.color)
                } else {
                    carImage.invisible()
                }

                println("itemviewname $itemView")

            }

        }

        /**
         * If the body type resolves to no drawable, the method returns without touching carImage.
         * If the color has no tint resource, the image is hidden. Otherwise the image is tinted
         * with the resolved color.
         */
        private fun setupCarImage(holder: RecyclerView.ViewHolder, carBody: Int, color: Int) {
            val drawableRes = BodyTypeImageResolver.resolve(carBody)
            if (drawableRes != null) {
                val drawable = ContextCompat.getDrawable(itemView.context, drawableRes)
                itemView.carImage.setImageDrawable(drawable)
                val colorTintRes = BodyTypeImageResolver.getColor(color)

                if (colorTintRes == null) {
                    itemView.carImage.invisible()
                    return
                }
                val id = ContextCompat.getColor(itemView.context, colorTintRes)
                // The check compares resolved color ints, so any tint resource that resolves to
                // the same value as R.color.silver also changes the bottom info background.
                if (id == ContextCompat.getColor(itemView.context, R.color.silver)) {
                    itemView.layout_bottom_info.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.default_text_color
                        )
                    )
                }
                // Tinting the drawable rather than swapping images lets one drawable per body type
                // serve every color.
                ImageViewCompat.setImageTintList(
                    itemView.carImage,
                    ColorStateList.valueOf(id)
                )
            }

        }

        /**
         * Fills the small layout the same way bind does, including the overlay on the last row. It
         * does not load a photo, because this path is used only for the small layout.
         */
        fun bindWithoutPhoto(item: BlockedCarsModel, placeholder: String?, size: Int) {
            with(itemView) {
                if (placeholder != null && adapterPosition == size) {
                    blurView.visible()
                    tv_missing_count.visible()
                    tv_missing_count.text =
                        placeholder.replace("Еще", "... еще").replace("авто", "\uD83D\uDD25 авто")
                } else {
                    blurView.gone()
                    tv_missing_count.gone()
                }

                // Same per-row resets as in bind, so a recycled small holder does not keep the
                // previous car's views.
                img_fire.visible()
                right_view.gone()
                left_view.gone()
                container.onClick {
                    onItemClicked?.invoke(item, adapterPosition)
                }

                setTag(R.id.carTag, item)

                titleTv.text = item.name

                priceTv.text = context.getString(R.string.rub_template, digitsConverter.format(item.price))


                img_crash.visibleOrGone(item.isBroked)

                deviationTV.run {
                    isSelected = item.diff < 0
                    isEnabled = item.diff != 0
                    text = StringBuilder().apply {
                        val sign = when {
                            item.diff < 0 -> "-"
                            item.diff > 0 -> "+"
                            else -> ""
                        }
                        append(sign)
                        append(Math.abs(item.diff))
                        append(item.diffLiteral ?: "")
                    }.toString()
                    visibleOrGone(item.diff != null)
                }

                propertiesTv.text = preparePropertiesLine(item)

                regionTv.text = item.settlement
                when {
                    item.price < item.previousPrice -> priceTv.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.price_color_green
                        )
                    )
                    item.price == item.previousPrice -> priceTv.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorText
                        )
                    )
                    item.price > item.previousPrice -> priceTv.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.price_color_red
                        )
                    )
                }
                dateTv?.text = Utils.convertTime(item.localTime)


                dublicateIV.visibleOrGone(item.hasDouble)
                countOwners.text = item.ownersCount.toString()
                countOwners.visibleOrGone(item.ownersCount != null)

                if (layout_bottom_info != null) {
                    layout_bottom_info.visibleOrGone((item.imagesCount > 1 || item.isBroked || item.color != null))
                }

                val phoneCount = item.phoneCount
                numberOfAdsFromThisNumber.text = phoneCount.toString()
                numberOfAdsFromThisNumber?.visibleOrGone(item.phoneCount != null && !item.isFakeNumber)
                isSalonIcon?.visibleOrGone(false)

                img_fake_number.visibleOrGone(item.isFakeNumber)

                photoCounterWrapper?.findViewById<TextView>(R.id.photosCounterTextView)
                    ?.text = item.imagesCount.toString()

                photoCounterWrapper?.visibleOrInvisible(item.imagesCount > 1)

                // As in bind, a null color hides carImage, so a reused view does not keep another
                // car's body image.
                if (item.color != null) {
                    carImage.visible()

                    setupCarImage(this@ViewHolder, item.bodyType, item.color)
                } else {
                    carImage.invisible()
                }

            }
        }
    }

}
