/*
 * Generic one-method callback that receives a single result value of type T.
 */
package xyz.dramenia.ui

interface ResultCallback<T> {
    fun onResult(wrapper: T)
}
