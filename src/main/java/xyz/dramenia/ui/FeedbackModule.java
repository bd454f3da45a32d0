/*
 * An empty class with no members. FeedbackFormComponent passes an instance of it to several
 * factory constructors.
 */
package xyz.dramenia.ui;

public final class FeedbackModule {}
