/*
 * Keeps callbacks in subscription order and calls each one with the value passed to notify.
 */
package com.briritia.garledex.common

import java.util.LinkedList

class EventList<T> : IEvent<T> {

    private var listners = LinkedList<(T) -> Unit>()

    override fun subscribe(callback: (T) -> Unit) {
        listners.add(callback)
    }

    override fun unsubscribe(callback: (T) -> Unit) {
        // Loops until every copy is gone, because subscribe accepts duplicates.
        while (listners.remove(callback)) {

        }
    }

    fun notify(o: T) {
        listners.forEach { it.invoke(o) }
    }
}
