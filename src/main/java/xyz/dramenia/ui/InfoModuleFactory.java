/*
 * Each get returns a new MapHolder; checkNotNullFromProvides passes it through, since a
 * constructor never yields null.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InfoModuleFactory implements Factory<MapHolder> {
  public final EmptyHolder module;

  public InfoModuleFactory(EmptyHolder module) {
    this.module = module;
  }

  @Override
  public MapHolder get() {
    return Preconditions.checkNotNullFromProvides(new MapHolder());
  }
}
