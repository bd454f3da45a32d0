/*
 * Binds feedback_form_screenshot_layout. Its LinearLayout root holds a text view, two
 * ConstraintLayout buttons named attach and take, a middle card, a hint text, a title, and a
 * LinearLayout named preview list. bind looks up these seven children in a fixed order and calls
 * the private constructor only when all of them are found. inflate creates the view tree first and
 * then hands it to bind. Any failed lookup throws with that view's resource name, so callers get
 * either a complete binding or an exception.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_screenshot_layout layout.
 */
public final class FeedbackFormScreenshotLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedbackFormScreenshotTextView;

  /**
   * Both buttons are typed as ConstraintLayout, so code using them gets layout containers, not
   * Button instances.
   */
  @NonNull
  public final ConstraintLayout feedbackFormScreenshotAttachButton;

  @NonNull
  public final ConstraintLayout feedbackFormScreenshotTakeButton;

  @NonNull
  public final LinearLayout middleCard;

  @NonNull
  public final TextView feedbackFormScreenshotPreviewHintTextView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout feedbackFormScreenshotPreviewListView;

  /**
   * The constructor takes eight arguments, root first, in the order bind finds the children.
   * Several of them share a type, so mistakes in order still compile.
   */
  private FeedbackFormScreenshotLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView feedbackFormScreenshotTextView, @NonNull ConstraintLayout feedbackFormScreenshotAttachButton, @NonNull ConstraintLayout feedbackFormScreenshotTakeButton, @NonNull LinearLayout middleCard, @NonNull TextView feedbackFormScreenshotPreviewHintTextView, @NonNull TextView titleView, @NonNull LinearLayout feedbackFormScreenshotPreviewListView) {
    this.rootView = rootView;
    this.feedbackFormScreenshotTextView = feedbackFormScreenshotTextView;
    this.feedbackFormScreenshotAttachButton = feedbackFormScreenshotAttachButton;
    this.feedbackFormScreenshotTakeButton = feedbackFormScreenshotTakeButton;
    this.middleCard = middleCard;
    this.feedbackFormScreenshotPreviewHintTextView = feedbackFormScreenshotPreviewHintTextView;
    this.titleView = titleView;
    this.feedbackFormScreenshotPreviewListView = feedbackFormScreenshotPreviewListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormScreenshotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormScreenshotLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attachToRoot is false, so the call returns the LinearLayout root itself,
    // which the cast in bind needs.
    View root = inflater.inflate(R.layout.feedback_form_screenshot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormScreenshotLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order. For example, with middleCard missing, the first three
    // children are found and the fourth check breaks with id set to middleCard. The hint, title
    // and preview list are then not searched.
    missingId: {
      id = R.id.feedbackFormScreenshotTextView;
      TextView feedbackFormScreenshotTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormScreenshotAttachButton;
      ConstraintLayout feedbackFormScreenshotAttachButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotAttachButton == null) {
        break missingId;
      }

      id = R.id.feedbackFormScreenshotTakeButton;
      ConstraintLayout feedbackFormScreenshotTakeButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotTakeButton == null) {
        break missingId;
      }

      id = R.id.middleCard;
      // middleCard is looked up among the root's descendants like the others, so a view with this
      // id nested anywhere under the root satisfies the check.
      LinearLayout middleCard = ViewBindings.findChildViewById(rootView, id);
      if (middleCard == null) {
        break missingId;
      }

      id = R.id.feedbackFormScreenshotPreviewHintTextView;
      TextView feedbackFormScreenshotPreviewHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotPreviewHintTextView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.feedbackFormScreenshotPreviewListView;
      LinearLayout feedbackFormScreenshotPreviewListView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotPreviewListView == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check. A root of another type throws ClassCastException
      // after all lookups pass.
      return new FeedbackFormScreenshotLayoutBinding((LinearLayout) rootView, feedbackFormScreenshotTextView, feedbackFormScreenshotAttachButton, feedbackFormScreenshotTakeButton, middleCard, feedbackFormScreenshotPreviewHintTextView, titleView, feedbackFormScreenshotPreviewListView);
    }
    // id here belongs to the failed lookup, and getResourceName turns it into package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
