/*
 * A memberless interface; getOrCreate returns components as this type.
 */
package xyz.dramenia.ui

interface UxFbComponent
