/*
 * Lists menu entries, each with an icon drawable, a menu title, a toolbar title and a disabled
 * flag. The companion builds an ordered map from a subset of these entries to their positions.
 */
package com.briritia.garledex.mvp.main.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.briritia.garledex.R

enum class ItemMenu {

    /**
     * The menu title and toolbar title can differ, as here: the menu shows one string and the
     * toolbar another.
     */
    SEARCH_AUTO(R.drawable.ic_m_find, R.string.search_auto_menu, R.string.search_results),
    MARKET(R.drawable.ic_m_car, R.string.market, R.string.market),
    BELOW_MARKET(R.drawable.ic_below_market, R.string.bellow_market_text, R.string.bellow_market_text),
    RATES(R.drawable.ic_m_rates, R.string.rates, R.string.rates),
    CREDITS(R.drawable.ic_percent, R.string.credit_text, R.string.credit_text),
    /**
     * Icon 0 names no drawable resource; this spacer is paired with position -1 in generateMenu.
     */
    Empty(0, R.string.empty, R.string.empty),
    FAVORITES(R.drawable.ic_menu_star, R.string.favotites, R.string.favorites_title),
    EVALUATE(R.drawable.ic_evaluate, R.string.evaluate, R.string.evaluate),
    SEARCH_BY_DATABASE(R.drawable.ic_m_search_by_database, R.string.check_auto, R.string.check_auto),
    SETTINGS(R.drawable.ic_m_setting, R.string.settings, R.string.settings),
    CHATRA(R.drawable.ic_chat, R.string.chat, R.string.chat),
    EXIT(R.drawable.ic_m_exit, R.string.log_out, R.string.log_out);

    @DrawableRes
    val iconIdRes: Int

    @StringRes
    val title: Int

    @StringRes
    val titleToolbar: Int

    /**
     * Defaults to false, and no entry passes a value, so every entry is enabled.
     */
    val disabled: Boolean

    constructor(
        @DrawableRes iconIdRes: Int,
        @StringRes title: Int,
        @StringRes titleToolbar: Int,
        disabled: Boolean = false
    ) {
        this.iconIdRes = iconIdRes
        this.title = title
        this.titleToolbar = titleToolbar
        this.disabled = disabled
    }

    companion object {
        // Menu items mapped to their position; -1 marks a non-selectable spacer
        fun generateMenu(): Map<ItemMenu, Int> {
            // mapOf keeps insertion order. The spacer takes -1 without using up a slot, so
            // SETTINGS follows SEARCH_BY_DATABASE at 5.
            val menuMap = mapOf(
                SEARCH_AUTO to 0,
                MARKET to 1,
                RATES to 2,
                FAVORITES to 3,
                SEARCH_BY_DATABASE to 4,
                Empty to -1,
                SETTINGS to 5,
                EXIT to 6
            )

            return menuMap
        }
    }
}
