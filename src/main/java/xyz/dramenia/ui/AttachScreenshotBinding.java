/*
 * Typed view holder for the screenshot-attach screen. inflate builds the layout with no parent and
 * looks up five required children by resource id in a fixed order. It fails with a
 * NullPointerException naming the first missing id. The found views are then cast by position and
 * handed to the constructor.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.ixrenia.sdk.R;

/**
 * Binding of the feedback_attach_screenshot_layout layout. getRoot returns the outer
 * ConstraintLayout.
 */
public final class AttachScreenshotBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView title;

  public final FloatingActionButton attachScreenshotAttachButton;

  public final AppCompatImageView attachScreenshotInfoImageView;

  public final TextView attachScreenshotInfoTextView;

  public final RecyclerView attachScreenshotRecyclerView;

  public AttachScreenshotBinding(ConstraintLayout root,
      FloatingActionButton attach, AppCompatImageView camera,
      TextView title, RecyclerView recyclerView,
      ConstraintLayout toolbar) {
    this.root = root;
    this.title = title;
    this.attachScreenshotAttachButton = attach;
    this.attachScreenshotInfoImageView = camera;
    this.attachScreenshotInfoTextView = title;
    this.attachScreenshotRecyclerView = recyclerView;
  }

  public static AttachScreenshotBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back unattached, so the caller has
    // to add it to a window or container itself.
    View root = inflater.inflate(R.layout.feedback_attach_screenshot_layout, null, false);
    // The position in this array decides the cast below: index 0 must be a FloatingActionButton, 1
    // an AppCompatImageView, 2 a TextView, 3 a RecyclerView and 4 a ConstraintLayout, or the cast
    // throws ClassCastException.
    int[] ids = {R.id.attachScreenshotAttachButton, R.id.attachScreenshotInfoImageView,
        R.id.attachScreenshotInfoTextView, R.id.attachScreenshotRecyclerView, R.id.attachScreenshotToolbar};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(root, ids[i]);
      if (views[i] == null) {
        // getResourceName turns the int id into its full resource name, so the message points at
        // the layout entry that is absent.
        throw new NullPointerException("Missing required view with ID: "
            .concat(root.getResources().getResourceName(ids[i])));
      }
    }
    return new AttachScreenshotBinding((ConstraintLayout) root, (FloatingActionButton) views[0],
        (AppCompatImageView) views[1], (TextView) views[2], (RecyclerView) views[3],
        (ConstraintLayout) views[4]);
  }

  @Override
  public View getRoot() {
    return root;
  }
}
