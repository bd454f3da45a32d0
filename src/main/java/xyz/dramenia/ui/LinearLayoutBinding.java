/*
 * View binding whose getRoot returns the LinearLayout given to the constructor.
 */
package xyz.dramenia.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class LinearLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * The text view argument is not kept, so only the root is reachable through this binding.
   */
  public LinearLayoutBinding(LinearLayout rootView, AppCompatTextView text) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
