/*
 * Typed view references for the radio-question form layout, built by inflating it or by binding an
 * existing tree. bind looks up two text views, a radio group and a title text view by id among the
 * root's descendants, in that order. It constructs the binding only if all four are found. getRoot
 * returns the root cast to LinearLayout.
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
import feedback.shared.sdk.utils.exradiolayout.CompoundFrameLayoutRadioGroup;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_radio_layout layout.
 */
public final class RadioGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView starIcon;

  @NonNull
  public final CompoundFrameLayoutRadioGroup feedbackFormRadioGroup;

  @NonNull
  public final TextView titleView;

  private RadioGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitle, @NonNull TextView starIcon, @NonNull CompoundFrameLayoutRadioGroup feedbackFormRadioGroup, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.starIcon = starIcon;
    this.feedbackFormRadioGroup = feedbackFormRadioGroup;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false: a parent, when passed, only lends layout params; addView attaches and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.feedback_form_radio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the first absent view; with starIcon and titleView both missing,
    // the message names starIcon.
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.starIcon;
      TextView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.feedbackFormRadioGroup;
      // A view under this id of another type fails with ClassCastException at this assignment, not
      // with the missing-id exception.
      CompoundFrameLayoutRadioGroup feedbackFormRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormRadioGroup == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new RadioGroupBinding((LinearLayout) rootView, subtitle, starIcon, feedbackFormRadioGroup, titleView);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
