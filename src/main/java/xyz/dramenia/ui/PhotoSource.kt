package xyz.dramenia.ui

/**
 * Where a screenshot came from: picked from the gallery or taken of the screen.
 */
enum class PhotoSource { ATTACH, TAKE }
