/*
 * View binding for the check-button layout. inflate() inflates the layout and looks up every
 * required child by id. It returns a binding over the root and three children, or throws naming
 * the first id it could not find. getRoot and getRootLayout return the same FrameLayout, one typed
 * as View and one as FrameLayout.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixrenia.sdk.R;

public final class FeedbackCheckButtonBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AppCompatImageView feedbackCheckButtonIcon;

  public final TextView feedbackCheckButtonText;

  public final TextView feedbackCheckButtonTextFake;

  public FeedbackCheckButtonBinding(FrameLayout rootView,
      AppCompatImageView feedbackCheckButtonIcon,
      TextView feedbackCheckButtonText, TextView feedbackCheckButtonTextFake) {
    this.rootView = rootView;
    this.feedbackCheckButtonIcon = feedbackCheckButtonIcon;
    this.feedbackCheckButtonText = feedbackCheckButtonText;
    this.feedbackCheckButtonTextFake = feedbackCheckButtonTextFake;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public final FrameLayout getRootLayout() {
    return rootView;
  }

  public static FeedbackCheckButtonBinding inflate(LayoutInflater inflater) {
    // A null parent means LayoutInflater ignores the layout params declared on the XML root.
    return inflate(inflater, null);
  }

  public static FeedbackCheckButtonBinding inflate(LayoutInflater inflater,
      LinearLayout parent) {
    // attachToRoot is false, so the caller must add the returned root to a parent itself.
    View root = inflater.inflate(R.layout.feedback_form_check_button, parent, false);
    // id always holds the last id tried. After a break, the throw below reports exactly the view
    // that was missing.
    int id;
    // Every break leaves this block and skips the return, so control reaches the throw only when
    // some lookup returned null.
    missingId: {
      id = R.id.feedbackCheckButtonIcon;
      AppCompatImageView feedbackCheckButtonIcon = ViewBindings.findChildViewById(root, id);
      if (feedbackCheckButtonIcon == null) {
        break missingId;
      }

      // The layout must be present for inflation to succeed, even though the binding does not keep
      // a reference to it.
      id = R.id.feedbackCheckButtonLayout;
      ConstraintLayout feedbackCheckButtonLayout = ViewBindings.findChildViewById(root, id);
      if (feedbackCheckButtonLayout == null) {
        break missingId;
      }

      id = R.id.feedbackCheckButtonText;
      TextView feedbackCheckButtonText = ViewBindings.findChildViewById(root, id);
      if (feedbackCheckButtonText == null) {
        break missingId;
      }

      id = R.id.feedbackCheckButtonTextFake;
      TextView feedbackCheckButtonTextFake = ViewBindings.findChildViewById(root, id);
      if (feedbackCheckButtonTextFake == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new FeedbackCheckButtonBinding((FrameLayout) root, feedbackCheckButtonIcon,
          feedbackCheckButtonText, feedbackCheckButtonTextFake);
    }
    // Example: if only the text view is missing, id equals R.id.feedbackCheckButtonText. The
    // message becomes the prefix followed by that id's full name in package:type/entry form.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
