package xyz.dramenia.ui;

/**
 * One callback per kind, each passing the object it concerns.
 */
public interface OnTransformChangeListener {
  void onFeedback(ButtonController manager);
  void onRating(PrivacyField view);
  void onSurvey(FormField view);
}
