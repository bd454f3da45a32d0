/*
 * Single-method callback that hands an integer index to its implementer.
 */
package xyz.dramenia.ui

interface IndexCallback {
    fun onIndex(index: Int)
}
