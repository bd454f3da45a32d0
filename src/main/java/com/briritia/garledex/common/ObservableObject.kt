/*
 * Holds a value and calls every lambda subscriber with each newly assigned value, even when it
 * equals the old one; tags is a free-form table.
 */
package com.briritia.garledex.common

import java.util.ArrayList
import java.util.Hashtable

class ObservableObject<T>(o: T) {
    var tags: Hashtable<Int, Any> = Hashtable<Int, Any>()

    private val listeners = ArrayList<(T) -> Unit>()

    // Every assignment is reported to all subscribers
    var obj: T = o
        set(value) {
            field = value
            listeners.forEach { it.invoke(value) }
        }

    fun subcribe(listener: (T) -> Unit) {
        listeners.add(listener)
    }

    /**
     * Loops until remove finds no match, so a listener added more than once is removed completely.
     */
    fun unsubcribe(listener: (T) -> Unit) {
        while (listeners.remove(listener));
    }
}
