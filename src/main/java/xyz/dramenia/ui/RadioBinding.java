/*
 * Typed view references for the smiles form layout: three text views, a FrameLayout, a radio group
 * and five RadioFrameLayout buttons. inflate builds the tree and passes its root to bind; bind can
 * also take an existing tree. bind looks up all ten child views by id in a fixed order and
 * searches every descendant of the root, so a view nested at any depth is found. Only when all ten
 * are present does it build the binding. The first missing view stops the lookups and is reported
 * by name in the thrown exception.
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
import feedback.shared.sdk.utils.exradiolayout.CompoundFrameLayoutRadioGroup;
import feedback.shared.sdk.utils.exradiolayout.RadioFrameLayout;
import ru.ixrenia.sdk.R;

/**
 * View binding of the feedback_form_smiles_layout layout.
 */
public final class RadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView starTextView;

  @NonNull
  public final FrameLayout buttonsLayout;

  /**
   * The radio group and the five RadioFrameLayout fields are separate lookups; bind does not check
   * how they sit in the tree relative to each other.
   */
  @NonNull
  public final CompoundFrameLayoutRadioGroup feedbackFormSmilesButtonsLayout;

  @NonNull
  public final RadioFrameLayout feedbackFormSmilesAngryButton;

  @NonNull
  public final RadioFrameLayout feedbackFormSmilesMadButton;

  @NonNull
  public final RadioFrameLayout feedbackFormSmilesConfusedButton;

  @NonNull
  public final RadioFrameLayout feedbackFormSmilesHappyButton;

  @NonNull
  public final RadioFrameLayout feedbackFormSmilesInLoveButton;

  @NonNull
  public final TextView errorTextView;

  private RadioBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull TextView starTextView, @NonNull FrameLayout buttonsLayout, @NonNull CompoundFrameLayoutRadioGroup feedbackFormSmilesButtonsLayout, @NonNull RadioFrameLayout feedbackFormSmilesAngryButton, @NonNull RadioFrameLayout feedbackFormSmilesMadButton, @NonNull RadioFrameLayout feedbackFormSmilesConfusedButton, @NonNull RadioFrameLayout feedbackFormSmilesHappyButton, @NonNull RadioFrameLayout feedbackFormSmilesInLoveButton, @NonNull TextView errorTextView) {
    this.rootView = rootView;
    this.textView = textView;
    this.starTextView = starTextView;
    this.buttonsLayout = buttonsLayout;
    this.feedbackFormSmilesButtonsLayout = feedbackFormSmilesButtonsLayout;
    this.feedbackFormSmilesAngryButton = feedbackFormSmilesAngryButton;
    this.feedbackFormSmilesMadButton = feedbackFormSmilesMadButton;
    this.feedbackFormSmilesConfusedButton = feedbackFormSmilesConfusedButton;
    this.feedbackFormSmilesHappyButton = feedbackFormSmilesHappyButton;
    this.feedbackFormSmilesInLoveButton = feedbackFormSmilesInLoveButton;
    this.errorTextView = errorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params; addView attaches when asked
    // and throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.feedback_form_smiles_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it holds the first absent id in this
    // order; for example, with both the mad and happy buttons absent, the message names the mad
    // button.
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

      id = R.id.buttonsLayout;
      FrameLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      // The generic result is cast at assignment, so a view with this id that is not a
      // CompoundFrameLayoutRadioGroup throws ClassCastException rather than breaking out.
      id = R.id.feedbackFormSmilesButtonsLayout;
      CompoundFrameLayoutRadioGroup feedbackFormSmilesButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormSmilesButtonsLayout == null) {
        break missingId;
      }

      // Each of the five button lookups must succeed; one absent button fails the whole bind,
      // however many others are present.
      id = R.id.feedbackFormSmilesAngryButton;
      RadioFrameLayout feedbackFormSmilesAngryButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormSmilesAngryButton == null) {
        break missingId;
      }

      id = R.id.feedbackFormSmilesMadButton;
      RadioFrameLayout feedbackFormSmilesMadButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormSmilesMadButton == null) {
        break missingId;
      }

      id = R.id.feedbackFormSmilesConfusedButton;
      RadioFrameLayout feedbackFormSmilesConfusedButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormSmilesConfusedButton == null) {
        break missingId;
      }

      id = R.id.feedbackFormSmilesHappyButton;
      RadioFrameLayout feedbackFormSmilesHappyButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormSmilesHappyButton == null) {
        break missingId;
      }

      id = R.id.feedbackFormSmilesInLoveButton;
      RadioFrameLayout feedbackFormSmilesInLoveButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFormSmilesInLoveButton == null) {
        break missingId;
      }

      // The error text view is checked last, so its absence is reported only when every earlier
      // view exists.
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new RadioBinding((LinearLayout) rootView, textView, starTextView, buttonsLayout, feedbackFormSmilesButtonsLayout, feedbackFormSmilesAngryButton, feedbackFormSmilesMadButton, feedbackFormSmilesConfusedButton, feedbackFormSmilesHappyButton, feedbackFormSmilesInLoveButton, errorTextView);
    }
    // getResourceName gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
