package com.briritia.garledex.common

import java.util.ArrayList

class ShiftList<T> : ArrayList<T>() {
    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size


    // Moves the first element to the end
    fun shiftLeft() {
        if (this.size > 0) {
            val item = this[0]
            removeAt(0)
            add(item)
        }
    }

    // Moves the last element to the front
    fun shiftRight() {
        if (this.size > 0) {
            val item = this[size - 1]
            removeAt(size - 1)
            add(0, item)
        }
    }
}
