/*
 * Function type for code that receives a captured screenshot as ImageData.
 */
package xyz.dramenia.ui

typealias ScreenshotTakenCallback = (ImageData) -> Unit
