/*
 * Holds a value and notifies two kinds of subscribers when it changes. Plain lambdas receive the
 * new value, and OnChangeCallback instances receive both the old and the new value.
 * setObjectSilent replaces the value without notifying anyone.
 */
package com.briritia.garledex.common

import java.util.ArrayList
import java.util.Hashtable

class ObservableObjectNew<T>(obj : T) {
    protected var value: T = obj
    var tags: Hashtable<Int, Any> = Hashtable()

    private val listeners = ArrayList<(T) -> Unit>()
    private val extenedListenrs = ArrayList<OnChangeCallback<T>>()

    interface OnChangeCallback<T> {
        operator fun invoke(oldValue: T, newValue: T)
    }

    fun setObjectSilent(obj : T) {
        value = obj
    }

    fun setObject(obj : T) {
        // Compares with equals, so assigning an equal object, or the same instance after mutating
        // it, notifies no one.
        if (obj != value) {
            val oldValue = value
            setObjectSilent(obj)
            notifyAll(oldValue, obj)
        }
    }

    private fun setAndNotify(oldValue: T, newValue: T) {
        setObjectSilent(newValue)
        notifyAll(oldValue, newValue)
    }

    protected fun notifyAll(oldValue: T, newValue: T) {
        listeners.forEach { it.invoke(newValue) }
        extenedListenrs.forEach { it.invoke(oldValue, newValue) }
    }

    fun subcribe(listener: (T) -> Unit) {
        // Removing first keeps each listener registered at most once, so repeated subscribe calls
        // cause no duplicate notifications.
        unsubcribe(listener)
        listeners.add(listener)
    }

    fun subcribe(listener: OnChangeCallback<T>) {
        unsubcribe(listener)
        extenedListenrs.add(listener)
    }

    fun unsubcribe(listener: (T) -> Unit) {
        while (listeners.remove(listener));
    }

    fun unsubcribe(listener: OnChangeCallback<T>) {
        while (extenedListenrs.remove(listener));
    }

    fun getListenersCount() = listeners.size

    fun get(): T {
        return value
    }
}
