/*
 * Change notifications for buttons, privacy fields and form fields.
 */
package xyz.dramenia.ui;

public interface OnTransformChangeListener {
  void onUpdateFromButton(ButtonController manager);
  void onPrivacyChanged(PrivacyField view);
  void onFieldChanged(FormField view);
}
