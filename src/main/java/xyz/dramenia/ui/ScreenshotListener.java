package xyz.dramenia.ui;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface ScreenshotListener {

  /**
   * The selected pictures, read from the gallery.
   */
  void onScreenshotsSelected(ArrayList<Bitmap> readyItems);

  void onScreenshotCountChanged(int count);
}
