/*
 * Binds feedback_form_nps_widget_layout. Its ConstraintLayout root holds a LinearLayout of eleven
 * score labels, numbered 0 to 10, plus a SeekBar and two text views named negative and positive.
 * bind resolves these fifteen children one id at a time and only then calls the private
 * constructor, so each public field refers to a view that was found. The inflate overloads hand
 * bind a freshly inflated root, but bind also accepts a root that was inflated elsewhere.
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
 * View binding of the feedback_form_nps_widget_layout layout.
 */
public final class FeedbackFormNpsWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout scoreLabelsLayout;

  /**
   * The labels are held as separate fields, not an array. Code that needs them by index has to
   * list scoreLabel0 through scoreLabel10 itself.
   */
  @NonNull
  public final TextView scoreLabel0;

  @NonNull
  public final TextView scoreLabel1;

  @NonNull
  public final TextView scoreLabel2;

  @NonNull
  public final TextView scoreLabel3;

  @NonNull
  public final TextView scoreLabel4;

  @NonNull
  public final TextView scoreLabel5;

  @NonNull
  public final TextView scoreLabel6;

  @NonNull
  public final TextView scoreLabel7;

  @NonNull
  public final TextView scoreLabel8;

  @NonNull
  public final TextView scoreLabel9;

  @NonNull
  public final TextView scoreLabel10;

  @NonNull
  public final SeekBar feedbackFormNpsWidgetSeekBar;

  @NonNull
  public final TextView negativeTextView;

  @NonNull
  public final TextView positiveTextView;

  /**
   * The parameters arrive in the order bind finds them, which is also the field order. Many share
   * the TextView type, so swapping two of them would compile and silently mislabel the fields.
   */
  private FeedbackFormNpsWidgetLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout scoreLabelsLayout, @NonNull TextView scoreLabel0, @NonNull TextView scoreLabel1, @NonNull TextView scoreLabel2, @NonNull TextView scoreLabel3, @NonNull TextView scoreLabel4, @NonNull TextView scoreLabel5, @NonNull TextView scoreLabel6, @NonNull TextView scoreLabel7, @NonNull TextView scoreLabel8, @NonNull TextView scoreLabel9, @NonNull TextView scoreLabel10, @NonNull SeekBar feedbackFormNpsWidgetSeekBar, @NonNull TextView negativeTextView, @NonNull TextView positiveTextView) {
    this.rootView = rootView;
    this.scoreLabelsLayout = scoreLabelsLayout;
    this.scoreLabel0 = scoreLabel0;
    this.scoreLabel1 = scoreLabel1;
    this.scoreLabel2 = scoreLabel2;
    this.scoreLabel3 = scoreLabel3;
    this.scoreLabel4 = scoreLabel4;
    this.scoreLabel5 = scoreLabel5;
    this.scoreLabel6 = scoreLabel6;
    this.scoreLabel7 = scoreLabel7;
    this.scoreLabel8 = scoreLabel8;
    this.scoreLabel9 = scoreLabel9;
    this.scoreLabel10 = scoreLabel10;
    this.feedbackFormNpsWidgetSeekBar = feedbackFormNpsWidgetSeekBar;
    this.negativeTextView = negativeTextView;
    this.positiveTextView = positiveTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormNpsWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormNpsWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false returns the layout's own ConstraintLayout, which
    // bind needs as its root. Passing true would make the inflater return the parent instead.
    View root = inflater.inflate(R.layout.feedback_form_nps_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormNpsWidgetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The block label and the id variable work together: id is overwritten before each lookup, so
    // a failed lookup leaves id pointing at that view. For example, if scoreLabel7 were absent,
    // labels 0 to 6 would be found and the check for label 7 would break. The thrown message would
    // name scoreLabel7, and the seek bar and both end texts would never be looked up.
    missingId: {
      id = R.id.scoreLabelsLayout;
      // Each lookup searches below the root, not the root itself, and returns null when no view
      // has the id.
      LinearLayout scoreLabelsLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabelsLayout == null) {
        break missingId;
      }

      id = R.id.scoreLabel0;
      TextView scoreLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel0 == null) {
        break missingId;
      }

      id = R.id.scoreLabel1;
      TextView scoreLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel1 == null) {
        break missingId;
      }

      id = R.id.scoreLabel2;
      TextView scoreLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel2 == null) {
        break missingId;
      }

      id = R.id.scoreLabel3;
      TextView scoreLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel3 == null) {
        break missingId;
      }

      id = R.id.scoreLabel4;
      TextView scoreLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel4 == null) {
        break missingId;
      }

      id = R.id.scoreLabel5;
      TextView scoreLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel5 == null) {
        break missingId;
      }

      id = R.id.scoreLabel6;
      TextView scoreLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel6 == null) {
        break missingId;
      }

      id = R.id.scoreLabel7;
      TextView scoreLabel7 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel7 == null) {
        break missingId;
      }

      id = R.id.scoreLabel8;
      TextView scoreLabel8 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel8 == null) {
        break missingId;
      }

      id = R.id.scoreLabel9;
      TextView scoreLabel9 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel9 == null) {
        break missingId;
      }

      id = R.id.scoreLabel10;
      TextView scoreLabel10 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel10 == null) {
        break missingId;
      }

      // The seek bar is looked up after all eleven labels, so a layout missing both a label and
      // the seek bar reports the label.
      id = R.id.feedbackFormNpsWidgetSeekBar;
      SeekBar feedbackFormNpsWidgetSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormNpsWidgetSeekBar == null) {
        break missingId;
      }

      id = R.id.negativeTextView;
      TextView negativeTextView = ViewBindings.findChildViewById(rootView, id);
      if (negativeTextView == null) {
        break missingId;
      }

      id = R.id.positiveTextView;
      TextView positiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (positiveTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of another type throws ClassCastException
      // here instead of the NullPointerException below.
      return new FeedbackFormNpsWidgetLayoutBinding((ConstraintLayout) rootView, scoreLabelsLayout, scoreLabel0, scoreLabel1, scoreLabel2, scoreLabel3, scoreLabel4, scoreLabel5, scoreLabel6, scoreLabel7, scoreLabel8, scoreLabel9, scoreLabel10, feedbackFormNpsWidgetSeekBar, negativeTextView, positiveTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message; in the case above it would end in
    // id/scoreLabel7.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
