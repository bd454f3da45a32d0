/*
 * Wraps a possibly null value in a non-null holder object.
 */
package com.briritia.garledex.data.retrofit

class NullableWrapper<T : Any> (val value: T?)
