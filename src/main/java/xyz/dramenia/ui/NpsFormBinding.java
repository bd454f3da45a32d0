/*
 * Typed view references for the NPS form layout, obtained by inflating it or by binding an
 * existing tree. bind searches the root's descendants for three text views and the view with id
 * wrapper. It turns that last view into its own widget binding and constructs the result only
 * after all four lookups succeed. getRoot hands back the root as the LinearLayout that bind cast
 * it to.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_nps_layout layout.
 */
public final class NpsFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView starTextView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final FeedbackFormNpsWidgetLayoutBinding wrapper;

  private NpsFormBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull TextView starTextView, @NonNull TextView errorTextView, @NonNull FeedbackFormNpsWidgetLayoutBinding wrapper) {
    this.rootView = rootView;
    this.textView = textView;
    this.starTextView = starTextView;
    this.errorTextView = errorTextView;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params here; attaching happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_form_nps_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsFormBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the exception below reports the first id, in this
    // order, that was not found.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.starTextView;
      TextView starTextView = ViewBindings.findChildViewById(rootView, id);
      if (starTextView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.wrapper;
      View wrapperView = ViewBindings.findChildViewById(rootView, id);
      if (wrapperView == null) {
        break missingId;
      }
      FeedbackFormNpsWidgetLayoutBinding wrapper = FeedbackFormNpsWidgetLayoutBinding.bind(wrapperView);

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new NpsFormBinding((LinearLayout) rootView, textView, starTextView, errorTextView, wrapper);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
