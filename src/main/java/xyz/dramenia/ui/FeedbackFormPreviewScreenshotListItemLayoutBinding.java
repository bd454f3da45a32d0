/*
 * Binds feedback_form_preview_screenshot_list_item_layout, whose root is itself the single
 * ImageView. bind takes the root as that image instead of searching for it. The binding therefore
 * stores one view under two names: rootView and feedbackFormPreviewScreenshotListItemImageView
 * refer to the same object.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_preview_screenshot_list_item_layout layout.
 */
public final class FeedbackFormPreviewScreenshotListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * This is the same object that getRoot returns, so a change made through either one shows on the
   * other.
   */
  @NonNull
  public final ImageView feedbackFormPreviewScreenshotListItemImageView;

  private FeedbackFormPreviewScreenshotListItemLayoutBinding(@NonNull ImageView rootView, @NonNull ImageView feedbackFormPreviewScreenshotListItemImageView) {
    this.rootView = rootView;
    this.feedbackFormPreviewScreenshotListItemImageView = feedbackFormPreviewScreenshotListItemImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormPreviewScreenshotListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFormPreviewScreenshotListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false returns the ImageView itself, which bind then casts
    // directly.
    View root = inflater.inflate(R.layout.feedback_form_preview_screenshot_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormPreviewScreenshotListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is still set here, so the error path below has a name to report, following the same
      // flow as the other bindings.
      id = R.id.feedbackFormPreviewScreenshotListItemImageView;
      // The root view itself carries this id.
      ImageView feedbackFormPreviewScreenshotListItemImageView = (ImageView) rootView;
      if (feedbackFormPreviewScreenshotListItemImageView == null) {
        break missingId;
      }

      // No child lookup takes place, so a root of the right type always binds.
      return new FeedbackFormPreviewScreenshotListItemLayoutBinding((ImageView) rootView, feedbackFormPreviewScreenshotListItemImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
