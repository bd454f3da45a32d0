/*
 * One-method callback that receives a piece of text.
 */
package xyz.dramenia.ui

interface StringCallback {
    fun onText(text: String)
}
