/*
 * Left fold that starts from the first element and returns null for an empty list.
 */
package com.briritia.garledex.common.extensions

fun <T>List<T>.sumOfObjects(valback : (T, T) -> T) : T? {
    if(this.isEmpty()) return null

    var finalObj = first()
    for (i in 1 until size) {
        finalObj = valback(finalObj, get(i))
    }
    return finalObj
}
