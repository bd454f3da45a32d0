/*
 * Holds the views of a comment block: a LinearLayout root, an editable input and a text label.
 * getRoot returns the root for callers that only need the View.
 */
package xyz.dramenia.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class FeedbackCommentBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatEditText feedbackCommentInput;

  public final AppCompatTextView feedbackCommentLabel;

  /**
   * Only the root, input and label are stored. The binding exposes nothing else.
   */
  public FeedbackCommentBinding(LinearLayout rootView,
      AppCompatEditText feedbackCommentInput,
      AppCompatTextView feedbackCommentLabel,
      AppCompatTextView feedbackCommentInputText,
      AppCompatTextView feedbackCommentInputCheck) {
    this.rootView = rootView;
    this.feedbackCommentInput = feedbackCommentInput;
    this.feedbackCommentLabel = feedbackCommentLabel;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
