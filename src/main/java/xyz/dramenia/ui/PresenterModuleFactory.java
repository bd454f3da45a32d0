/*
 * Each get returns a new SoftValueHolder; checkNotNullFromProvides passes it through, since a
 * newly constructed object is never null.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterModuleFactory implements Factory<SoftValueHolder> {
  public final EmptyHolder module;

  public PresenterModuleFactory(EmptyHolder module) {
    this.module = module;
  }

  @Override
  public SoftValueHolder get() {
    return Preconditions.checkNotNullFromProvides(new SoftValueHolder());
  }
}
