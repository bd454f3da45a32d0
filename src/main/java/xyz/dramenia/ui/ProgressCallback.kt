/*
 * Single-method callback that hands an integer progress value to its implementer.
 */
package xyz.dramenia.ui

interface ProgressCallback {
    fun onProgress(progress: Int)
}
