package xyz.dramenia.ui;

/**
 * Exposes a single integer count.
 */
public interface ColorProvider {

  int getCount();
}
