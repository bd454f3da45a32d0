package xyz.dramenia.ui;

import android.graphics.drawable.Drawable;

/**
 * Holds one drawable.
 */
public class DrawableHolder {
    /**
     * Null until assigned, so readers must check it.
     */
    public Drawable drawable;
}
