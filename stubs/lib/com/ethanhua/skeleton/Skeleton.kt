// Stand-in for Skeleton (com.ethanhua.skeleton): the Maven registry does not serve it.
// Written from the app's caller (common.views.skeliton.SkeletonBuilder): while shown, the list
// holds placeholder rows of a template layout instead of the real adapter.
package com.ethanhua.skeleton

import androidx.recyclerview.widget.RecyclerView

object Skeleton {
    fun bind(recyclerView: RecyclerView): RecyclerViewSkeletonScreen.Builder = RecyclerViewSkeletonScreen.Builder(recyclerView)
}
