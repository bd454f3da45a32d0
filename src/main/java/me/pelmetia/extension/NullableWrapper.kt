/*
 * Holds one value of type T, null included, inside an object that is itself never null.
 */
package me.pelmetia.extension

class NullableWrapper<T>(val value: T)
