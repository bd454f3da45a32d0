/*
 * View binding that holds a LinearLayout root and an image view, both supplied through the
 * constructor; getRoot returns that root.
 */
package xyz.dramenia.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the feedback_form_image_layout layout.
 */
public final class ToolbarBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatImageView feedbackFormImageIcon;

  public ToolbarBinding(LinearLayout rootView, AppCompatImageView feedbackFormImageIcon) {
    this.rootView = rootView;
    this.feedbackFormImageIcon = feedbackFormImageIcon;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
