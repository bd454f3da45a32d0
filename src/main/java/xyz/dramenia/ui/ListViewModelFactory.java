/*
 * Creates a new ScreenshotAttachAdapter on each get from a List, a Context, an ActivityWrapper and
 * design tokens, read from their providers at call time.
 */
package xyz.dramenia.ui;

import android.content.Context;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class ListViewModelFactory implements Factory<ScreenshotAttachAdapter> {
  public final Provider<ActivityWrapper> cursorProvider;

  public final Provider<Context> listProvider;

  public final Provider<List> presenterProvider;

  public final Provider<DesignTokens> settingsProvider;

  /**
   * The argument order List, Context, ActivityWrapper, tokens is the same order get passes to the
   * adapter.
   */
  public ListViewModelFactory(Provider<List> presenterProvider,
      Provider<Context> listProvider, Provider<ActivityWrapper> cursorProvider,
      Factory<DesignTokens> settingsProvider) {
    this.presenterProvider = presenterProvider;
    this.listProvider = listProvider;
    this.cursorProvider = cursorProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ScreenshotAttachAdapter get() {
    return new ScreenshotAttachAdapter(presenterProvider.get(), listProvider.get(), cursorProvider.get(), settingsProvider.get());
  }
}
