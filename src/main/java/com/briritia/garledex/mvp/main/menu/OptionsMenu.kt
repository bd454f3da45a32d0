/*
 * Menu options, each pairing an item id with its displayed title.
 */
package com.briritia.garledex.mvp.main.menu

enum class OptionsMenu(val id: Int, val title: String) {
    OPTION_FILTER(0, "Фильтр"),
    ADD_CAR(1, "Добавить объявление"),
    BACK(2, "Вернуться на предыдущую станицу")
}
