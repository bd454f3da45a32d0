/*
 * Typed view holder for the campaign form layout. bind takes an already inflated root, which must
 * be a LinearLayout, and finds eleven required children by id. It throws a NullPointerException
 * naming the first missing child. It casts each found view by its position before calling the
 * constructor.
 */
package xyz.dramenia.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixrenia.sdk.R;

/**
 * Binding of the feedback_form_base_layout layout (the campaign form).
 */
public final class CampaignDialogBinding implements ViewBinding {
  public final NestedScrollView nestedScrollView;

  public final FrameLayout progressBarView;

  public final LinearLayout rootView;

  public final LinearLayout titleLayout;

  /**
   * Refers to the same view object as feedbackFormTitleTextView; both come from one constructor
   * argument.
   */
  public final AppCompatTextView titleText;

  public final AppCompatTextView feedbackFormTitleTextView;

  /**
   * Kept as a plain View and never cast, so the layout may use any view type for the close button.
   */
  public final View feedbackFormTitleCloseButton;

  public final AppCompatImageView feedbackFormTitleCloseButtonIcon;

  public final AppCompatImageView feedbackFormLogo;

  /**
   * Same object as nestedScrollView.
   */
  public final NestedScrollView feedbackFormNestedScrollView;

  public final LinearLayout feedbackFormContainer;

  public final TextView progressText;

  public final LinearLayout buttonContainer;

  public final FrameLayout privacyContainer;

  /**
   * Parameter order differs from field order: iconDialog becomes feedbackFormLogo, contentLayout
   * becomes feedbackFormContainer and closeButton becomes feedbackFormTitleCloseButton.
   */
  public CampaignDialogBinding(LinearLayout rootView,
      LinearLayout titleLayout, AppCompatImageView iconDialog,
      NestedScrollView nestedScrollView,
      LinearLayout contentLayout, AppCompatImageView iconCloseCampaignDialog,
      AppCompatTextView titleText, FrameLayout progressBarView, View closeButton,
      TextView progressText, LinearLayout buttonContainer, FrameLayout privacyContainer) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.nestedScrollView = nestedScrollView;
    this.titleText = titleText;
    this.progressBarView = progressBarView;
    this.feedbackFormTitleTextView = titleText;
    this.feedbackFormTitleCloseButton = closeButton;
    this.feedbackFormTitleCloseButtonIcon = iconCloseCampaignDialog;
    this.feedbackFormLogo = iconDialog;
    this.feedbackFormNestedScrollView = nestedScrollView;
    this.feedbackFormContainer = contentLayout;
    this.progressText = progressText;
    this.buttonContainer = buttonContainer;
    this.privacyContainer = privacyContainer;
  }

  public static CampaignDialogBinding bind(View rootView) {
    // The index in this array must line up with the casts below. For example, index 1 is cast to
    // AppCompatImageView and index 7 is passed uncast. Reordering one without the other throws
    // ClassCastException or binds the wrong view.
    int[] ids = {R.id.feedbackFormTitleLayout, R.id.feedbackFormLogo, R.id.feedbackFormNestedScrollView,
        R.id.feedbackFormContainer, R.id.feedbackFormTitleCloseButtonIcon, R.id.feedbackFormTitleTextView,
        R.id.feedbackFormProgressBarView, R.id.feedbackFormTitleCloseButton, R.id.feedbackFormProgressText,
        R.id.feedbackFormButtonContainer, R.id.feedbackFormPrivacyContainer};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
    return new CampaignDialogBinding((LinearLayout) rootView, (LinearLayout) views[0],
        (AppCompatImageView) views[1], (NestedScrollView) views[2], (LinearLayout) views[3],
        (AppCompatImageView) views[4], (AppCompatTextView) views[5], (FrameLayout) views[6], views[7],
        (TextView) views[8], (LinearLayout) views[9], (FrameLayout) views[10]);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
