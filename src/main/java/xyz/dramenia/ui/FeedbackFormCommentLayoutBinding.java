/*
 * Gives typed access to the four views of feedback_form_comment_layout under a LinearLayout root:
 * a text view, a star text view, an AppCompatEditText and an error text view. inflate creates the
 * view tree and hands it to bind. Only bind calls the private constructor, and it does so after
 * checking every required child in a fixed order. A binding therefore never holds a null view, and
 * a layout that lacks one of the ids fails when it is bound, not later when the field is used.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_comment_layout layout.
 */
public final class FeedbackFormCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedbackFormCommentTextView;

  @NonNull
  public final TextView feedbackFormCommentStarTextView;

  /**
   * Typed as AppCompatEditText, so the view with this id in the layout must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatEditText feedbackFormCommentEditText;

  @NonNull
  public final TextView feedbackFormCommentErrorTextView;

  private FeedbackFormCommentLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView feedbackFormCommentTextView, @NonNull TextView feedbackFormCommentStarTextView, @NonNull AppCompatEditText feedbackFormCommentEditText, @NonNull TextView feedbackFormCommentErrorTextView) {
    this.rootView = rootView;
    this.feedbackFormCommentTextView = feedbackFormCommentTextView;
    this.feedbackFormCommentStarTextView = feedbackFormCommentStarTextView;
    this.feedbackFormCommentEditText = feedbackFormCommentEditText;
    this.feedbackFormCommentErrorTextView = feedbackFormCommentErrorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are dropped. Use the three-argument overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormCommentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_form_comment_layout, parent, false);
    // attachToParent is handled here rather than by the inflater. That way the inflater returns
    // the layout's own root, not the parent, and bind runs on the right view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormCommentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feedbackFormCommentTextView;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself,
      // and returns null on a miss.
      TextView feedbackFormCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormCommentTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormCommentStarTextView;
      TextView feedbackFormCommentStarTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormCommentStarTextView == null) {
        break missingId;
      }

      // A missing edit field stops binding at this step; id already holds this entry for the
      // message below.
      id = R.id.feedbackFormCommentEditText;
      AppCompatEditText feedbackFormCommentEditText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormCommentEditText == null) {
        break missingId;
      }

      id = R.id.feedbackFormCommentErrorTextView;
      TextView feedbackFormCommentErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormCommentErrorTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed.
      return new FeedbackFormCommentLayoutBinding((LinearLayout) rootView, feedbackFormCommentTextView, feedbackFormCommentStarTextView, feedbackFormCommentEditText, feedbackFormCommentErrorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the first child that could not be found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
