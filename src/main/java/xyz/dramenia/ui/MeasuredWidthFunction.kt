/*
 * Each call reads the holder's item view width at call time, not at construction.
 */
package xyz.dramenia.ui

class MeasuredWidthFunction (val holder: MeasuredViewHolder) : Function0<Int> {
    override fun invoke(): Int = holder.itemView.measuredWidth
}
