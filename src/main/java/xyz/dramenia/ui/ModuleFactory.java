/*
 * Each get returns a new SoftPageHolder, passed through checkNotNullFromProvides, which cannot
 * fail on a fresh object.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleFactory implements Factory<SoftPageHolder> {
  public final EmptyHolder module;

  public ModuleFactory(EmptyHolder module) {
    this.module = module;
  }

  @Override
  public SoftPageHolder get() {
    return Preconditions.checkNotNullFromProvides(new SoftPageHolder());
  }
}
