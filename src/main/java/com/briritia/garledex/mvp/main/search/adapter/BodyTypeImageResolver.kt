/*
 * Maps numeric ids to Android resource ids. Body type ids map to drawables and color ids map to
 * color resources. Any id that is not listed gives null, so callers must handle a missing
 * resource.
 */
package com.briritia.garledex.mvp.main.search.adapter

import com.briritia.garledex.R

class BodyTypeImageResolver {
    companion object {
        /**
         * Ids 3 and 12 share one drawable. Ids with no branch, such as 6, 0 or a negative number,
         * return null.
         */
        fun resolve(id: Int): Int? = when (id) {
            1 -> R.drawable.sedan
            2 -> R.drawable.hatchback
            5 -> R.drawable.allroad
            7 -> R.drawable.van
            9 -> R.drawable.cabrio
            8 -> R.drawable.pickup
            10 -> R.drawable.limousine
            4 -> R.drawable.coupe
            11 -> R.drawable.minivan
            13 -> R.drawable.microbus
            3 -> R.drawable.krosover // внедорожник
            12 -> R.drawable.krosover // крос-вен
            else -> null
        }


        /**
         * Ids 1 to 16 each map to one color resource. For example, 10 gives blueLight, and 17
         * gives null.
         */
        fun getColor(i: Int): Int? {
            return when (i) {
                1 -> R.color.black
                2 -> R.color.silver
                3 -> R.color.white
                4 -> R.color.gray
                5 -> R.color.blue
                6 -> R.color.red
                7 -> R.color.green
                8 -> R.color.brown
                9 -> R.color.beige
                10 -> R.color.blueLight
                11 -> R.color.gold
                12 -> R.color.purple
                13 -> R.color.violet
                14 -> R.color.yellow
                15 -> R.color.orange
                16 -> R.color.pink
                else -> null
            }
        }
    }
}
