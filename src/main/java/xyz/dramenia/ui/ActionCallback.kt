/*
 * One-method callback: onAction takes nothing and returns nothing.
 */
package xyz.dramenia.ui

interface ActionCallback {
    fun onAction()
}
