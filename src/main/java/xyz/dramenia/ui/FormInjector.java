/*
 * Single-method contract for filling a ScreenshotButton's members; FeedbackFormComponent
 * implements it.
 */
package xyz.dramenia.ui;

public interface FormInjector {
  void injectForm(ScreenshotButton screenshotButton);
}
