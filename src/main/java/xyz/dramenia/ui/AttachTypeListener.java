/*
 * Callback told which screenshot button was clicked, attach or take.
 */
package xyz.dramenia.ui;

public interface AttachTypeListener {

  void onButtonClick(ScreenshotButtonType type);
}
