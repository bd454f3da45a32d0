package xyz.dramenia.ui;

/**
 * Exposes a single ARGB colour.
 */
public interface ColorProvider {

  int getColorInt();
}
