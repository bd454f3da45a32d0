/*
 * Holds the views of a status block: a LinearLayout root, a title text view and a nested
 * LinearLayout for the error state. getRoot returns the root as a plain View.
 */
package xyz.dramenia.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class FeedbackStatusBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatTextView feedbackStatusTitle;

  public final LinearLayout feedbackStatusViewError;

  /**
   * Only the root, title and error layout are stored; the binding exposes nothing else.
   */
  public FeedbackStatusBinding(LinearLayout rootView,
      AppCompatTextView feedbackStatusTitle,
      LinearLayout feedbackStatusViewError,
      AppCompatTextView feedbackStatusViewEtSubtitle,
      AppCompatTextView feedbackStatusViewTvSubtitle) {
    this.rootView = rootView;
    this.feedbackStatusTitle = feedbackStatusTitle;
    this.feedbackStatusViewError = feedbackStatusViewError;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
