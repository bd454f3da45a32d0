/*
 * Shows a list of evaluation records as RecyclerView rows, using one of two row layouts that the
 * constructor flag picks once for every row. Callers add records with setData and give a list of
 * status colors with setStatusColor. onBindViewHolder formats numbers with spaces between digit
 * groups and splits each record's timestamp into a time and a date. It also sets visibility and
 * background from the record's flags. Clicks on a row or on its VIN go to the
 * OnEvaluateCardClickListener, which must be set before the first click is handled.
 */
package com.briritia.garledex.mvp.main.evaluation_fragment

import android.graphics.Color
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.EvaluateModel
import com.briritia.garledex.data.filters.models.EvaluateStatusesRes
import me.pelmetia.extension.gone
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.extension.visibleOrInvisible
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The isDealer flag decides the layout of every row, so one adapter instance never mixes dealer
 * and reseller rows.
 */
class EvaluateAdapter(private val isDealer: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Records build up here, because setData appends. To replace the list, call clearData first.
     * clearData does not notify, so the screen changes only when the next setData calls
     * notifyDataSetChanged.
     */
    private val evaluateList = ArrayList<EvaluateModel>()
    /**
     * Stays null until setStatusColor is called. While it is null, binding leaves the dealer
     * status icon's color filter unchanged.
     */
    private var statusColorList: ArrayList<EvaluateStatusesRes>? = null
    /**
     * Read only when a row or VIN is tapped, not while binding. A tap before
     * setOnItemClickListener has run throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnEvaluateCardClickListener

    fun setOnItemClickListener(listener: OnEvaluateCardClickListener) {
        this.listener = listener
    }

    fun setData(evaluateList: List<EvaluateModel>) {
        // Adds the new records after the ones already held and then redraws all rows.
        this.evaluateList.addAll(evaluateList as ArrayList<EvaluateModel>)
        notifyDataSetChanged()
    }

    fun clearData() {
        evaluateList.clear()
    }

    /**
     * Keeps the list by reference and rebinds every row so the status icons pick up the colors.
     */
    fun setStatusColor(statusColorList: ArrayList<EvaluateStatusesRes>) {
        this.statusColorList = statusColorList
        notifyDataSetChanged()
    }

    /**
     * Ignores position, so every row gets the type that the constructor flag chose.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isDealer) DEALER else RESELLER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DEALER) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_evaluation, parent, false)
            return DealerViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_evaluation_reseller, parent, false)
            return ResellerViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        if (evaluateList.isNotEmpty()) {

            return evaluateList.size
        }

        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The position comes from getItemCount, so it is always within evaluateList.
        val item = evaluateList[position]

        if (holder is DealerViewHolder) {
            // Casting the US instance gives a DecimalFormat whose grouping symbol can be replaced.
            // With a space as separator, 1234567 is formatted as "1 234 567".
            val formatter: DecimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
            val symbols: DecimalFormatSymbols = formatter.decimalFormatSymbols
            symbols.groupingSeparator = ' '

            formatter.decimalFormatSymbols = symbols

            holder.tvCarName.text = String.format(
                    holder.itemView.context.resources.getString(R.string.car_name_template),
                    item.modelName,
                    item.generationName ?: "",
                    item.year
            )

            holder.tvMileage.text = String.format(
                    holder.itemView.context.resources.getString(R.string.millage_template),
                    formatter.format(item.mileage).toString()
            )

            holder.tvEvaluate.text = item.grade.toString()

            holder.tvDays.text = item.avgSaleDays.toString()

            // A zero sale price counts as "not set", so the amount shows avgPrice instead. For
            // example, salePrice 0 and avgPrice 850000 display "850 000" inside the ruble
            // template.
            if (item.salePrice != 0) {
                holder.tvAmount.text = stringFormatRubleTemplate(formatter.format(item.salePrice).toString())
            } else {
                holder.tvAmount.text = stringFormatRubleTemplate(formatter.format(item.avgPrice).toString())
            }

            holder.tvSpending.text = stringFormatRubleTemplate(formatter.format(item.costs).toString())

            // Profit gets a leading tilde inside the ruble template, so 15000 becomes "~15 000"
            // before the template is applied.
            holder.tvProfit.text = stringFormatRubleTemplate("~${formatter.format(item.profit)}")

            holder.tvAmountOwners.text = stringFormatRubleTemplate(formatter.format(item.price).toString())

            // A null type hides the label. A type code that getType does not recognise still shows
            // the label, but with empty text.
            if (item.type != null) {
                holder.tvType.visible()
                holder.tvType.text = getType(item.type!!)
            } else {
                holder.tvType.gone()
            }

            holder.tvCountOnMarket.text = String.format(holder.itemView.context.resources.getString(R.string.market_template), item.raitingCount)

            // Expects a timestamp shaped like yyyy-MM-ddTHH:mm:ss. The part before "T" goes to
            // getDate and the part after it goes to getTime. A value without "T" leaves only one
            // element, and reading date[1] then throws.
            val date = item.date.split("T")

            holder.tvDate.text = String.format(holder.itemView.context.resources.getString(R.string.date_template), getTime(date[1]), getDate(date[0]))

            // These blocks become invisible rather than gone when their value is zero, so they
            // still take up their space and the row keeps the same shape.
            holder.layoutCost.visibleOrInvisible(item.costs != 0)
            holder.layoutOwner.visibleOrInvisible(item.price != 0)

            holder.layoutProfit.visibleOrInvisible(item.profit != 0)

            holder.layoutEvaluate.visibleOrInvisible(item.grade != 0)
            holder.tvDays.visibleOrInvisible(item.avgSaleDays != 0)
            holder.tvDaysText.visibleOrInvisible(item.avgSaleDays != 0)

            // The order of these checks matters. needAgree wins even when isAgreed is false. A
            // null isAgreed counts as "not false". A record that is not completed falls through to
            // the third color. Only completed records that need no agreement and are not rejected
            // get the plain background.
            when {
                item.needAgree -> holder.itemView.setBackgroundColor(Color.parseColor("#ffe9b8")) // желтый, отправлено на согласование
                item.isAgreed == false -> holder.itemView.setBackgroundColor(Color.parseColor("#f9dbd5")) // красный, не согласовано
                item.isAgreed != false && !item.needAgree && !item.isCompleted -> holder.itemView.setBackgroundColor(Color.parseColor("#e9eae8")) // серый
                else -> holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
            }

            // When this item has no vin, the vin text and click listener left by a recycled holder
            // are cleared.
            if (item.vin != null) {
                val sVin = SpannableString(item.vin)
                sVin.setSpan(UnderlineSpan(), 0, sVin.length, 0) //нижнее подчеркивание у vin
                holder.tvVin.text = sVin
                holder.tvVin.setOnClickListener { listener.onVinCopyClick(item.vin!!) }
            } else {
                holder.tvVin.text = null
                holder.tvVin.setOnClickListener(null)
                holder.tvVin.isClickable = false
            }

            // Every status whose id equals the record's statusId applies its color in turn, so if
            // several match, the last one wins. If none match, the icon keeps whatever filter it
            // already had.
            if (statusColorList != null) {
                for (i in statusColorList!!) {
                    if (i.id == item.statusId) {
                        holder.imgStatusColor.setColorFilter(Utils.getColorFromId(holder.itemView.context, i.colorId))
                    }
                }
            }

            // adapterPosition is read at the moment of the tap, not at bind time. If the row has
            // been removed since binding, it is RecyclerView.NO_POSITION.
            holder.itemView.setOnClickListener {
                listener.onEvaluateCardClick(item.id, holder.adapterPosition)
            }
        } else if (holder is ResellerViewHolder) {
            val formatter: DecimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
            val symbols: DecimalFormatSymbols = formatter.decimalFormatSymbols
            symbols.groupingSeparator = ' '

            formatter.decimalFormatSymbols = symbols

            holder.tvCarName.text = String.format(
                    holder.itemView.context.resources.getString(R.string.car_name_template),
                    item.modelName,
                    item.generationName ?: "",
                    item.year
            )

            // Unlike the dealer row, the reseller row adds a fixed unit suffix instead of using
            // the mileage string resource.
            holder.tvMileage.text = String.format("%s км", formatter.format(item.mileage))

            if (item.vin != null) {
                val sVin = SpannableString(item.vin)
                sVin.setSpan(UnderlineSpan(), 0, sVin.length, 0)
                holder.tvVin.text = sVin
                holder.tvVin.setOnClickListener { listener.onVinCopyClick(item.vin!!) }
            } else {
                holder.tvVin.text = null
                holder.tvVin.setOnClickListener(null)
                holder.tvVin.isClickable = false
            }

            holder.tvOnMarket.text = String.format("%d шт.", item.raitingCount)

            // avgSaleDays is passed twice: once to choose the plural form and once to fill the
            // number into it.
            holder.tvAmountOwners.text = holder.itemView.context.resources.getQuantityString(R.plurals.days,
                    item.avgSaleDays,
                    item.avgSaleDays)

            holder.tvSpending.text = stringFormatRubleTemplate(formatter.format(item.avgPrice).toString())

            val date = item.date.split("T")

            holder.tvDate.text = String.format(holder.itemView.context.resources.getString(R.string.date_template), getTime(date[1]), getDate(date[0]))

            holder.itemView.setOnClickListener {
                listener.onEvaluateCardClick(item.id, holder.adapterPosition)
            }

            // isProcessed decides which of the two views shows: the "inspection not completed"
            // notice when false, and the market info block when true.
            holder.tvInspectIsNotCompleted.visibleOrGone(!item.isProcessed)
            holder.vgMarketLayoutInfo.visibleOrGone(item.isProcessed)

            if (!item.isProcessed) {
                holder.itemView.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            } else {
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * Uses the application context from GarledexApp instead of a view's context, so it needs no
     * holder. The value is passed as an already formatted string.
     */
    private fun stringFormatRubleTemplate(value: String) = String.format(GarledexApp.getAppContext().resources.getString(R.string.rub_template), value)

    private fun getDate(date: String): String {
        // Turns yyyy-MM-dd into dd.MM.yyyy. The parse throws ParseException if the text does not
        // match, and the result is never null.
        val newDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return sdf.format(newDate!!)
    }

    private fun getTime(time: String): String {
        // DateFormat.parse reads from the start and ignores text that follows the match, so
        // "14:30:00" is read as 14:30 and formatted back as "14:30" without the seconds.
        val simpleDate = SimpleDateFormat("HH:mm", Locale.ROOT)
        val newTime = simpleDate.parse(time)
        return simpleDate.format(newTime!!)
    }

    /**
     * Maps the server's type codes to the labels shown on screen. Any other code gives an empty
     * string.
     */
    private fun getType(type: String) = when (type) {
        "evaluate" -> "Оценка"
        "commission" -> "Комиссия"
        "trade-in-new" -> "Trade-in (новый)"
        "trade-in" -> "Trade-in (с пробегом)"
        "own-park" -> "Собственный парк"
        "auction" -> "Аукцион"
        "purchase" -> "Выкуп"
        else -> ""
    }

    /**
     * Looks up every dealer row view once, when the holder is created, so binding only sets
     * values.
     */
    class DealerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCarName: TextView = itemView.findViewById(R.id.tv_car_name)
        var tvDate: TextView = itemView.findViewById(R.id.tv_date)

        var tvMileage: TextView = itemView.findViewById(R.id.tv_mileage)

        var tvType: TextView = itemView.findViewById(R.id.tv_type)

        var tvEvaluate: TextView = itemView.findViewById(R.id.tv_evaluate)

        var tvDays: TextView = itemView.findViewById(R.id.tv_days)

        var tvDaysText: TextView = itemView.findViewById(R.id.tv_days_text)

        var tvAmount: TextView = itemView.findViewById(R.id.tv_amount)

        var tvAmountOwners: TextView = itemView.findViewById(R.id.tv_amount_owners)

        var tvSpending: TextView = itemView.findViewById(R.id.tv_spending)

        var tvProfit: TextView = itemView.findViewById(R.id.tv_profit)

        var tvCountOnMarket: TextView = itemView.findViewById(R.id.tv_market_count)

        var layoutCost: LinearLayout = itemView.findViewById(R.id.layout_spending)

        var layoutProfit: LinearLayout = itemView.findViewById(R.id.layout_profit)

        var layoutOwner: LinearLayout = itemView.findViewById(R.id.layout_owner)

        var layoutEvaluate: LinearLayout = itemView.findViewById(R.id.layout_evaluate)

        var tvVin: TextView = itemView.findViewById(R.id.tv_vin)

        var imgStatusColor: ImageView = itemView.findViewById(R.id.img_status)
    }

    /**
     * Looks up the reseller row views once, when the holder is created, from the reseller layout.
     */
    class ResellerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCarName: TextView = itemView.findViewById(R.id.tv_car_name)
        var tvDate: TextView = itemView.findViewById(R.id.tv_date)
        var tvAmountOwners: TextView = itemView.findViewById(R.id.tv_amount_owners)
        var tvSpending: TextView = itemView.findViewById(R.id.tv_spending)
        var tvMileage: TextView = itemView.findViewById(R.id.tv_mileage)
        var tvProfit: TextView = itemView.findViewById(R.id.tv_profit)
        var tvVin: TextView = itemView.findViewById(R.id.tv_vin)
        var layoutProfit: LinearLayout = itemView.findViewById(R.id.layout_profit)
        var tvOnMarket: TextView = itemView.findViewById(R.id.tv_on_market)
        var tvInspectIsNotCompleted: TextView = itemView.findViewById(R.id.tv_not_completed_inspect)
        var vgMarketLayoutInfo: LinearLayout = itemView.findViewById(R.id.layout_market_info)
        var layoutMarket: LinearLayout = itemView.findViewById(R.id.layout_market)
        var layoutOwner: LinearLayout = itemView.findViewById(R.id.layout_owner)
        var layoutCost: LinearLayout = itemView.findViewById(R.id.layout_spending)
    }

    /**
     * The adapter calls these methods for a tap on a row, which passes the record id and the
     * current adapter position, and for a tap on a VIN, which passes the VIN text.
     */
    interface OnEvaluateCardClickListener {
        fun onEvaluateCardClick(evaluateId: Int, adapterPosition: Int)
        fun onVinCopyClick(vin: String)
    }

    companion object {
        /**
         * Values returned by getItemViewType and checked in onCreateViewHolder to choose which
         * layout to inflate.
         */
        const val DEALER = 0
        const val RESELLER = 1
    }
}
