package xyz.dramenia.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Only the root and the title are stored. getRoot returns the outer ConstraintLayout.
 */
public final class AttachScreenshotBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView title;

  public AttachScreenshotBinding(ConstraintLayout root,
      FloatingActionButton attach, AppCompatImageView camera,
      TextView title, RecyclerView recyclerView,
      ConstraintLayout toolbar) {
    this.root = root;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
