/*
 * Callbacks for deleting or previewing one ImageData item.
 */
package xyz.dramenia.ui;

public interface UpdateListener {

  void onDeleteClick(ImageData data);

  void onPreviewClick(ImageData data);
}
