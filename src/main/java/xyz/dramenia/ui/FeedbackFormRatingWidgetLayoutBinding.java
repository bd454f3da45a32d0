/*
 * Binds feedback_form_rating_widget_layout: a ConstraintLayout root with a LinearLayout container,
 * a SeekBar and two end text views. bind checks the four children in that order and builds the
 * binding only when all of them are present. inflate produces the root and hands it to bind, and
 * getRoot returns that ConstraintLayout for callers that add it to their own hierarchy.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_rating_widget_layout layout.
 */
public final class FeedbackFormRatingWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ratingContainer;

  /**
   * The field takes the bare id name. The lookup uses R.id.seekBar, so the layout must use exactly
   * that id.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView feedbackFormRatingWidgetNegativeTextView;

  @NonNull
  public final TextView feedbackFormRatingWidgetPositiveTextView;

  private FeedbackFormRatingWidgetLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout ratingContainer, @NonNull SeekBar seekBar, @NonNull TextView feedbackFormRatingWidgetNegativeTextView, @NonNull TextView feedbackFormRatingWidgetPositiveTextView) {
    this.rootView = rootView;
    this.ratingContainer = ratingContainer;
    this.seekBar = seekBar;
    this.feedbackFormRatingWidgetNegativeTextView = feedbackFormRatingWidgetNegativeTextView;
    this.feedbackFormRatingWidgetPositiveTextView = feedbackFormRatingWidgetPositiveTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormRatingWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormRatingWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout params. The root is added to it
    // below, and only if attachToParent is set.
    View root = inflater.inflate(R.layout.feedback_form_rating_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormRatingWidgetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always names the last lookup tried, so on a break it is the missing one. For example, if
    // the negative text is missing, the container and seek bar are found, the third check breaks,
    // and the message names feedbackFormRatingWidgetNegativeTextView. The positive text is never
    // searched.
    missingId: {
      id = R.id.ratingContainer;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.feedbackFormRatingWidgetNegativeTextView;
      TextView feedbackFormRatingWidgetNegativeTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormRatingWidgetNegativeTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormRatingWidgetPositiveTextView;
      TextView feedbackFormRatingWidgetPositiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormRatingWidgetPositiveTextView == null) {
        break missingId;
      }

      // This is reached only after four successful lookups, and the cast needs a ConstraintLayout
      // root.
      return new FeedbackFormRatingWidgetLayoutBinding((ConstraintLayout) rootView, ratingContainer, seekBar, feedbackFormRatingWidgetNegativeTextView, feedbackFormRatingWidgetPositiveTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
