package xyz.dramenia.ui;

import java.util.ArrayList;

public interface ScreenshotListener {

  /**
   * The list is a raw ArrayList, so element types are not checked.
   */
  void onItemsLoaded(ArrayList readyItems);

  void onSelected(int count);
}
