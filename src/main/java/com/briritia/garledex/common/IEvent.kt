/*
 * The subscribe and unsubscribe side of an event, without the power to raise it.
 */
package com.briritia.garledex.common

interface IEvent<T> {
    fun subscribe(callback: (T) -> Unit)
    fun unsubscribe(callback: (T) -> Unit)
}
