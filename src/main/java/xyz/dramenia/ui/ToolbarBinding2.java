/*
 * Holds a toolbar's root, close icon, error icon and title views. getRoot and getRootLayout return
 * the same ConstraintLayout; the latter is typed, so callers need no cast.
 */
package xyz.dramenia.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView close;

  public final AppCompatImageView error;

  public final TextView title;

  /**
   * Parameter order is close, title, error, unlike the field order.
   */
  public ToolbarBinding2(ConstraintLayout rootView, AppCompatImageView close,
      TextView title, AppCompatImageView error) {
    this.rootView = rootView;
    this.close = close;
    this.title = title;
    this.error = error;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
