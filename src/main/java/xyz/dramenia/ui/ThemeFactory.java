/*
 * Each get builds a new UxFbThemeAdapter around a theme read from the UXFBLightTheme style
 * resource, so the result is always the light style.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.ixrenia.pub.sdk.UxFbTheme;
import ru.ixrenia.sdk.R;

public final class ThemeFactory implements Factory<UxFbThemeAdapter> {
  public final ThemeModule module;

  public ThemeFactory(ThemeModule module) {
    this.module = module;
  }

  @Override
  public UxFbThemeAdapter get() {
    return Preconditions.checkNotNullFromProvides(new UxFbThemeAdapter(UxFbTheme.Instance.fromStyle(R.style.UXFBLightTheme)));
  }
}
