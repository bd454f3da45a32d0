/*
 * Holds the views of an input block: a LinearLayout root, an editable input and a hint label.
 * getRoot returns the root as a plain View.
 */
package xyz.dramenia.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class FeedbackInputBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatEditText feedbackIoInput;

  public final AppCompatTextView feedbackIoInputHint;

  /**
   * Only the root, input and hint are stored. The binding exposes nothing else.
   */
  public FeedbackInputBinding(LinearLayout rootView,
      AppCompatEditText feedbackIoInput, AppCompatTextView feedbackIoInputHint,
      AppCompatTextView feedbackIoInputText,
      AppCompatTextView feedbackIoInputCheck) {
    this.rootView = rootView;
    this.feedbackIoInput = feedbackIoInput;
    this.feedbackIoInputHint = feedbackIoInputHint;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
