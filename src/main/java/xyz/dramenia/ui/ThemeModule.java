/*
 * Empty class with no members, held by ThemeFactory.
 */
package xyz.dramenia.ui;

public final class ThemeModule {}
