package xyz.dramenia.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * Only the root, title row, scroll view, title text and progress view are kept as fields.
 */
public final class CampaignDialogBinding implements ViewBinding {
  public final NestedScrollView nestedScrollView;

  public final FrameLayout progressBarView;

  public final LinearLayout rootView;

  public final LinearLayout titleLayout;

  public final AppCompatTextView titleText;

  public CampaignDialogBinding(LinearLayout rootView,
      LinearLayout titleLayout, AppCompatImageView iconDialog,
      NestedScrollView nestedScrollView,
      FrameLayout contentLayout, AppCompatImageView iconCloseCampaignDialog,
      AppCompatTextView titleText, FrameLayout progressBarView) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.nestedScrollView = nestedScrollView;
    this.titleText = titleText;
    this.progressBarView = progressBarView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
