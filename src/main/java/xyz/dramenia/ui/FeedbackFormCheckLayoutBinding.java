/*
 * Wraps feedback_form_check_layout as typed fields: a LinearLayout root with a text view, a star
 * text view, a LinearLayout group and an error text view. Both inflate overloads end in bind,
 * which looks up each child by id. The binding is built only when all four children are found, and
 * a miss throws at once, so every field of an existing binding is set.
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
 * View binding of the feedback_form_check_layout layout.
 */
public final class FeedbackFormCheckLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView formCheckTextView;

  @NonNull
  public final TextView formCheckStarTextView;

  @NonNull
  public final LinearLayout feedbackFormCheckGroup;

  @NonNull
  public final TextView formCheckErrorTextView;

  private FeedbackFormCheckLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView formCheckTextView, @NonNull TextView formCheckStarTextView, @NonNull LinearLayout feedbackFormCheckGroup, @NonNull TextView formCheckErrorTextView) {
    this.rootView = rootView;
    this.formCheckTextView = formCheckTextView;
    this.formCheckStarTextView = formCheckStarTextView;
    this.feedbackFormCheckGroup = feedbackFormCheckGroup;
    this.formCheckErrorTextView = formCheckErrorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormCheckLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormCheckLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for the root. Attaching is
    // done by hand below, and the returned root then goes through bind like any other view.
    View root = inflater.inflate(R.layout.feedback_form_check_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormCheckLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. When a break leaves this block, id names the
    // missing view, and the views after it are not searched.
    missingId: {
      id = R.id.formCheckTextView;
      TextView formCheckTextView = ViewBindings.findChildViewById(rootView, id);
      if (formCheckTextView == null) {
        break missingId;
      }

      id = R.id.formCheckStarTextView;
      TextView formCheckStarTextView = ViewBindings.findChildViewById(rootView, id);
      if (formCheckStarTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormCheckGroup;
      LinearLayout feedbackFormCheckGroup = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormCheckGroup == null) {
        break missingId;
      }

      id = R.id.formCheckErrorTextView;
      TextView formCheckErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (formCheckErrorTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FeedbackFormCheckLayoutBinding((LinearLayout) rootView, formCheckTextView, formCheckStarTextView, feedbackFormCheckGroup, formCheckErrorTextView);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // id entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
