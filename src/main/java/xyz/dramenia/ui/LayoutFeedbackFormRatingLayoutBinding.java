/*
 * Gives typed, final references to the views of the rating form layout. Callers either inflate,
 * which builds the tree and passes its root to bind, or call bind on a tree they already have.
 * bind finds three text views and the included widget by id among the root's descendants and wraps
 * the widget view in its own binding. It builds the object only when all four are found and
 * otherwise throws, so no binding ever holds a missing view.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_rating_layout layout.
 */
public final class LayoutFeedbackFormRatingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedbackFormRatingTextView;

  @NonNull
  public final TextView feedbackFormRatingStarTextView;

  @NonNull
  public final TextView feedbackFormRatingErrorTextView;

  /**
   * Built by handing the found widget view to that layout's binding, so its fields come from the
   * widget's own subtree.
   */
  @NonNull
  public final FeedbackFormRatingWidgetLayoutBinding feedbackFormRatingWidgetLayout;

  private LayoutFeedbackFormRatingLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView feedbackFormRatingTextView, @NonNull TextView feedbackFormRatingStarTextView, @NonNull TextView feedbackFormRatingErrorTextView, @NonNull FeedbackFormRatingWidgetLayoutBinding feedbackFormRatingWidgetLayout) {
    this.rootView = rootView;
    this.feedbackFormRatingTextView = feedbackFormRatingTextView;
    this.feedbackFormRatingStarTextView = feedbackFormRatingStarTextView;
    this.feedbackFormRatingErrorTextView = feedbackFormRatingErrorTextView;
    this.feedbackFormRatingWidgetLayout = feedbackFormRatingWidgetLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackFormRatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-generated layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackFormRatingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: a given parent still supplies layout params,
    // and addView below does the attaching. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.feedback_form_rating_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackFormRatingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view; if both the star and error views are absent, the message names the star view.
    missingId: {
      id = R.id.feedbackFormRatingTextView;
      TextView feedbackFormRatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormRatingTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormRatingStarTextView;
      TextView feedbackFormRatingStarTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormRatingStarTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormRatingErrorTextView;
      TextView feedbackFormRatingErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormRatingErrorTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormRatingWidgetLayout;
      View feedbackFormRatingWidgetLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormRatingWidgetLayoutView == null) {
        break missingId;
      }
      FeedbackFormRatingWidgetLayoutBinding feedbackFormRatingWidgetLayout = FeedbackFormRatingWidgetLayoutBinding.bind(feedbackFormRatingWidgetLayoutView);

      return new LayoutFeedbackFormRatingLayoutBinding((LinearLayout) rootView, feedbackFormRatingTextView, feedbackFormRatingStarTextView, feedbackFormRatingErrorTextView, feedbackFormRatingWidgetLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
