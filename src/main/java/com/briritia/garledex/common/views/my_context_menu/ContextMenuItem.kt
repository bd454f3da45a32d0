/*
 * Immutable menu entry holding a numeric id, label text and icon drawable.
 */
package com.briritia.garledex.common.views.my_context_menu

import android.graphics.drawable.Drawable

class ContextMenuItem(val id: Int, val name: String, val img: Drawable)
