/*
 * Adds an OptionsMenu entry by its id and title, with no group or order.
 */
@file:JvmName("OptionsMenuKt")

package com.briritia.garledex.mvp.main.menu

import android.view.Menu
import android.view.MenuItem

fun Menu.add(optionsMenu: OptionsMenu): MenuItem =
    add(Menu.NONE, optionsMenu.id, Menu.NONE, optionsMenu.title)
