/*
 * A null-safe emptiness check, plus an upsert that replaces an equal element in place or appends
 * it.
 */
package me.pelmetia.extension

fun <T> Collection<T>?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

fun <T> MutableList<T>.set(element: T){
    val index = indexOf(element)
    if (index >= 0){
        this[index] = element
    }else{
        add(element)
    }
}
