package xyz.dramenia.ui;

/**
 * Both callbacks receive the ImageData they concern.
 */
public interface UpdateListener {

  void onUpdate(ImageData data);

  void onDismiss(ImageData data);
}
