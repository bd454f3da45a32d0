/*
 * Each get returns a new CurrentActivityHelper; checkNotNullFromProvides cannot fail on a freshly
 * constructed object.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewStateFactory implements Factory<CurrentActivityHelper> {
  public final CampaignModule module;

  public ViewStateFactory(CampaignModule module) {
    this.module = module;
  }

  @Override
  public CurrentActivityHelper get() {
    return Preconditions.checkNotNullFromProvides(new CurrentActivityHelper());
  }
}
