/*
 * Binds feedback_form_screenshot_list_item_layout: a FrameLayout root with a card FrameLayout, an
 * ImageView, a close-button FrameLayout and the close button's icon ImageView. inflate produces
 * the root, and bind resolves the four children by id before calling the private constructor. A
 * binding therefore exists only when all four were found. getRoot returns the same FrameLayout the
 * binding was built from.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_screenshot_list_item_layout layout.
 */
public final class FeedbackFormScreenshotListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root and this card are both FrameLayouts but are separate views. The card is found among
   * the root's descendants and is never the root itself.
   */
  @NonNull
  public final FrameLayout feedbackFormScreenshotListItemCardView;

  @NonNull
  public final ImageView feedbackFormScreenshotListItemImageView;

  /**
   * The close button and its icon are looked up separately. The layout needs both ids, and bind
   * fails on whichever one is absent first.
   */
  @NonNull
  public final FrameLayout feedbackFormScreenshotListItemCloseButton;

  @NonNull
  public final ImageView feedbackFormScreenshotListItemCloseButtonIcon;

  private FeedbackFormScreenshotListItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout feedbackFormScreenshotListItemCardView, @NonNull ImageView feedbackFormScreenshotListItemImageView, @NonNull FrameLayout feedbackFormScreenshotListItemCloseButton, @NonNull ImageView feedbackFormScreenshotListItemCloseButtonIcon) {
    this.rootView = rootView;
    this.feedbackFormScreenshotListItemCardView = feedbackFormScreenshotListItemCardView;
    this.feedbackFormScreenshotListItemImageView = feedbackFormScreenshotListItemImageView;
    this.feedbackFormScreenshotListItemCloseButton = feedbackFormScreenshotListItemCloseButton;
    this.feedbackFormScreenshotListItemCloseButtonIcon = feedbackFormScreenshotListItemCloseButtonIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormScreenshotListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormScreenshotListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, the inflater returns the item's FrameLayout. Attaching it to
    // the parent, when asked, happens on the next line.
    View root = inflater.inflate(R.layout.feedback_form_screenshot_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormScreenshotListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the id whose lookup failed. For example, if only the close button icon
    // is missing, three lookups succeed, id ends as feedbackFormScreenshotListItemCloseButtonIcon,
    // and that name goes into the exception.
    missingId: {
      id = R.id.feedbackFormScreenshotListItemCardView;
      FrameLayout feedbackFormScreenshotListItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotListItemCardView == null) {
        break missingId;
      }

      id = R.id.feedbackFormScreenshotListItemImageView;
      ImageView feedbackFormScreenshotListItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotListItemImageView == null) {
        break missingId;
      }

      id = R.id.feedbackFormScreenshotListItemCloseButton;
      FrameLayout feedbackFormScreenshotListItemCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotListItemCloseButton == null) {
        break missingId;
      }

      id = R.id.feedbackFormScreenshotListItemCloseButtonIcon;
      ImageView feedbackFormScreenshotListItemCloseButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormScreenshotListItemCloseButtonIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FeedbackFormScreenshotListItemLayoutBinding((FrameLayout) rootView, feedbackFormScreenshotListItemCardView, feedbackFormScreenshotListItemImageView, feedbackFormScreenshotListItemCloseButton, feedbackFormScreenshotListItemCloseButtonIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An id missing from the layout surfaces here as a NullPointerException rather than as a null
    // field, so callers never receive a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
