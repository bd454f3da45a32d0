/*
 * Binds feedback_form_preview_screenshot_layout: a FrameLayout root holding a ViewPager2, a footer
 * FrameLayout, and an info row made of a LinearLayout, a TextView and an ImageView. Both inflate
 * overloads end in bind, which finds the five children in declaration order and passes them to the
 * private constructor. A missing child aborts with an exception that names it, so no partly filled
 * binding is returned.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_preview_screenshot_layout layout.
 */
public final class FeedbackFormPreviewScreenshotLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The pager is searched first; if it is absent, no other child is looked up.
   */
  @NonNull
  public final ViewPager2 feedbackFormPreviewScreenshotViewPager;

  @NonNull
  public final FrameLayout feedbackFormPreviewScreenshotFooter;

  @NonNull
  public final LinearLayout feedbackFormPreviewScreenshotInfoLayout;

  @NonNull
  public final TextView feedbackFormPreviewScreenshotInfoTextView;

  @NonNull
  public final ImageView feedbackFormPreviewScreenshotInfoImageView;

  private FeedbackFormPreviewScreenshotLayoutBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 feedbackFormPreviewScreenshotViewPager, @NonNull FrameLayout feedbackFormPreviewScreenshotFooter, @NonNull LinearLayout feedbackFormPreviewScreenshotInfoLayout, @NonNull TextView feedbackFormPreviewScreenshotInfoTextView, @NonNull ImageView feedbackFormPreviewScreenshotInfoImageView) {
    this.rootView = rootView;
    this.feedbackFormPreviewScreenshotViewPager = feedbackFormPreviewScreenshotViewPager;
    this.feedbackFormPreviewScreenshotFooter = feedbackFormPreviewScreenshotFooter;
    this.feedbackFormPreviewScreenshotInfoLayout = feedbackFormPreviewScreenshotInfoLayout;
    this.feedbackFormPreviewScreenshotInfoTextView = feedbackFormPreviewScreenshotInfoTextView;
    this.feedbackFormPreviewScreenshotInfoImageView = feedbackFormPreviewScreenshotInfoImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFormPreviewScreenshotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Even when attachToParent is false, a non-null parent still lets the inflater give the root
   * layout params of the parent's type. The root is added to the parent only when the flag is
   * true.
   */
  @NonNull
  public static FeedbackFormPreviewScreenshotLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_form_preview_screenshot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFormPreviewScreenshotLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup walks the root's children in order. If an id appears more than once, the first
    // match found under those children is the one bound.
    missingId: {
      id = R.id.feedbackFormPreviewScreenshotViewPager;
      ViewPager2 feedbackFormPreviewScreenshotViewPager = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormPreviewScreenshotViewPager == null) {
        break missingId;
      }

      id = R.id.feedbackFormPreviewScreenshotFooter;
      FrameLayout feedbackFormPreviewScreenshotFooter = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormPreviewScreenshotFooter == null) {
        break missingId;
      }

      id = R.id.feedbackFormPreviewScreenshotInfoLayout;
      LinearLayout feedbackFormPreviewScreenshotInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormPreviewScreenshotInfoLayout == null) {
        break missingId;
      }

      id = R.id.feedbackFormPreviewScreenshotInfoTextView;
      TextView feedbackFormPreviewScreenshotInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormPreviewScreenshotInfoTextView == null) {
        break missingId;
      }

      // The info image is checked last, so its id appears in the error only when the other four
      // children were all found.
      id = R.id.feedbackFormPreviewScreenshotInfoImageView;
      ImageView feedbackFormPreviewScreenshotInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormPreviewScreenshotInfoImageView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A different root type fails here with ClassCastException,
      // after all five lookups have succeeded.
      return new FeedbackFormPreviewScreenshotLayoutBinding((FrameLayout) rootView, feedbackFormPreviewScreenshotViewPager, feedbackFormPreviewScreenshotFooter, feedbackFormPreviewScreenshotInfoLayout, feedbackFormPreviewScreenshotInfoTextView, feedbackFormPreviewScreenshotInfoImageView);
    }
    // This point is reached only through a break. id then holds the identifier of the failed
    // lookup, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
