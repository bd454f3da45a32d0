/*
 * Binds the views of the feedback_form_message_screenshot_layout layout: the card view, the title
 * and message texts and three button texts. inflate creates the layout and passes it to bind. bind
 * looks up every required child by id and builds the binding only when all six are found;
 * otherwise it throws with the first missing id's name. Callers then reach the views through the
 * public fields and the FrameLayout root through getRoot.
 */
package ru.ixrenia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_message_screenshot_layout layout.
 */
public final class FeedbackFormMessageScreenshotLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to FrameLayout, so the layout's top view must be
   * one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field is non-null once constructed, since bind returns only after each lookup
   * succeeded.
   */
  @NonNull
  public final MaterialCardView feedbackFormMessageScreenshotLayout;

  @NonNull
  public final TextView feedbackFormMessageScreenshotLayoutTitleTextView;

  @NonNull
  public final TextView feedbackFormMessageScreenshotLayoutMessageTextView;

  @NonNull
  public final TextView feedbackFormMessageScreenshotLayoutNegativeButton;

  @NonNull
  public final TextView feedbackFormMessageScreenshotLayoutPositiveButton;

  @NonNull
  public final TextView feedbackFormMessageScreenshotLayoutOKButton;

  /**
   * Private: instances come only from bind, which checks each view first.
   */
  private FeedbackFormMessageScreenshotLayoutBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView feedbackFormMessageScreenshotLayout, @NonNull TextView feedbackFormMessageScreenshotLayoutTitleTextView, @NonNull TextView feedbackFormMessageScreenshotLayoutMessageTextView, @NonNull TextView feedbackFormMessageScreenshotLayoutNegativeButton, @NonNull TextView feedbackFormMessageScreenshotLayoutPositiveButton, @NonNull TextView feedbackFormMessageScreenshotLayoutOKButton) {
    this.rootView = rootView;
    this.feedbackFormMessageScreenshotLayout = feedbackFormMessageScreenshotLayout;
    this.feedbackFormMessageScreenshotLayoutTitleTextView = feedbackFormMessageScreenshotLayoutTitleTextView;
    this.feedbackFormMessageScreenshotLayoutMessageTextView = feedbackFormMessageScreenshotLayoutMessageTextView;
    this.feedbackFormMessageScreenshotLayoutNegativeButton = feedbackFormMessageScreenshotLayoutNegativeButton;
    this.feedbackFormMessageScreenshotLayoutPositiveButton = feedbackFormMessageScreenshotLayoutPositiveButton;
    this.feedbackFormMessageScreenshotLayoutOKButton = feedbackFormMessageScreenshotLayoutOKButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormMessageScreenshotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from XML are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormMessageScreenshotLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for LayoutParams but never attaches; attaching happens below only
    // when asked, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.feedback_form_message_screenshot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormMessageScreenshotLayoutBinding bind(@NonNull View rootView) {
    // id always holds the lookup being tried, so after a break it names the missing view.
    int id;
    // Labelled block: break missingId skips the return and lands on the throw after the block.
    missingId: {
      id = R.id.feedbackFormMessageScreenshotLayout;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when the id is absent.
      MaterialCardView feedbackFormMessageScreenshotLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormMessageScreenshotLayout == null) {
        break missingId;
      }

      id = R.id.feedbackFormMessageScreenshotLayoutTitleTextView;
      TextView feedbackFormMessageScreenshotLayoutTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormMessageScreenshotLayoutTitleTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormMessageScreenshotLayoutMessageTextView;
      TextView feedbackFormMessageScreenshotLayoutMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormMessageScreenshotLayoutMessageTextView == null) {
        break missingId;
      }

      id = R.id.feedbackFormMessageScreenshotLayoutNegativeButton;
      TextView feedbackFormMessageScreenshotLayoutNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormMessageScreenshotLayoutNegativeButton == null) {
        break missingId;
      }

      id = R.id.feedbackFormMessageScreenshotLayoutPositiveButton;
      TextView feedbackFormMessageScreenshotLayoutPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormMessageScreenshotLayoutPositiveButton == null) {
        break missingId;
      }

      id = R.id.feedbackFormMessageScreenshotLayoutOKButton;
      TextView feedbackFormMessageScreenshotLayoutOKButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormMessageScreenshotLayoutOKButton == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new FeedbackFormMessageScreenshotLayoutBinding((FrameLayout) rootView, feedbackFormMessageScreenshotLayout, feedbackFormMessageScreenshotLayoutTitleTextView, feedbackFormMessageScreenshotLayoutMessageTextView, feedbackFormMessageScreenshotLayoutNegativeButton, feedbackFormMessageScreenshotLayoutPositiveButton, feedbackFormMessageScreenshotLayoutOKButton);
    }
    // getResourceName gives the full "package:id/name" form, so a missing OK button reports its
    // package prefix followed by id/feedbackFormMessageScreenshotLayoutOKButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
