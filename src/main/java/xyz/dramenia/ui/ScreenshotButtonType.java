/*
 * Which screenshot button was used: attach or take.
 */
package xyz.dramenia.ui;

public enum ScreenshotButtonType {
    TYPE_ATTACH,
    TYPE_TAKE
}
