/*
 * DrawableHolder subtype that adds a mutable count, starting at zero.
 */
package xyz.dramenia.ui;

public final class FeedbackCounterState extends DrawableHolder {
    public int count = 0;
}
