/*
 * Typed view references for the privacy form layout, obtained by inflating it or by binding an
 * existing tree. Unlike the other fields, the outer LinearLayout field is the root view itself.
 * The check frame, container frame and error text are searched for among the root's descendants.
 * The binding is built only when every lookup succeeds; otherwise bind throws, naming the missing
 * id.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_privacy_layout layout.
 */
public final class PrivacyFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private root returned by getRoot, since bind takes both from the passed
   * view.
   */
  @NonNull
  public final LinearLayout feedbackFormPrivacyLayout;

  @NonNull
  public final FrameLayout feedbackFormPrivacyCheckLayout;

  @NonNull
  public final FrameLayout feedbackFormPrivacyContainer;

  @NonNull
  public final TextView feedbackFormPrivacyErrorTextView;

  private PrivacyFormBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout feedbackFormPrivacyLayout, @NonNull FrameLayout feedbackFormPrivacyCheckLayout, @NonNull FrameLayout feedbackFormPrivacyContainer, @NonNull TextView feedbackFormPrivacyErrorTextView) {
    this.rootView = rootView;
    this.feedbackFormPrivacyLayout = feedbackFormPrivacyLayout;
    this.feedbackFormPrivacyCheckLayout = feedbackFormPrivacyCheckLayout;
    this.feedbackFormPrivacyContainer = feedbackFormPrivacyContainer;
    this.feedbackFormPrivacyErrorTextView = feedbackFormPrivacyErrorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; a non-null parent still lends layout params, and
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.feedback_form_privacy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feedbackFormPrivacyLayout;
      // The root view itself carries this id.
      LinearLayout feedbackFormPrivacyLayout = (LinearLayout) rootView;
      if (feedbackFormPrivacyLayout == null) {
        break missingId;
      }

      // findChildViewById only walks the root's children and their subtrees, so it could never
      // have returned the root for the lookup above.
      id = R.id.feedbackFormPrivacyCheckLayout;
      FrameLayout feedbackFormPrivacyCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormPrivacyCheckLayout == null) {
        break missingId;
      }

      id = R.id.feedbackFormPrivacyContainer;
      // If two descendants share an id, the lookup returns the match found under the earliest
      // child.
      FrameLayout feedbackFormPrivacyContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormPrivacyContainer == null) {
        break missingId;
      }

      id = R.id.feedbackFormPrivacyErrorTextView;
      // Assignment to TextView casts the generic result, so a view of another type under this id
      // throws ClassCastException.
      TextView feedbackFormPrivacyErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormPrivacyErrorTextView == null) {
        break missingId;
      }

      return new PrivacyFormBinding((LinearLayout) rootView, feedbackFormPrivacyLayout, feedbackFormPrivacyCheckLayout, feedbackFormPrivacyContainer, feedbackFormPrivacyErrorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
