/*
 * Anything that exposes the View it wraps through itemView.
 */
package xyz.dramenia.ui

import android.view.View

interface MeasuredViewHolder {
    val itemView: View
}
