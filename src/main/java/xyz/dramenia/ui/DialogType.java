/*
 * Dialog kinds for storage permission, screenshot deletion, gallery deletion and the screenshot
 * limit.
 */
package xyz.dramenia.ui;

public enum DialogType {
  EXT_STORAGE_PERMISSION,
  DELETE_SCREENSHOT,
  DELETE_FROM_GALLERY,
  MAX_SCREENSHOT_NUMBER,
}
