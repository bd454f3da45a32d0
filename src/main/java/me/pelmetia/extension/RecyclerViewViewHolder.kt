/*
 * Shortcuts from a view holder to its item view's context and resources; `!!` throws if that
 * context is null.
 */
package me.pelmetia.extension

import android.content.Context
import android.content.res.Resources

import androidx.recyclerview.widget.RecyclerView

val RecyclerView.ViewHolder.context: Context get() = itemView.context!!
val RecyclerView.ViewHolder.resources: Resources get() = itemView.context!!.resources
