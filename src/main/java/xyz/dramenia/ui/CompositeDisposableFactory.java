/*
 * Each get returns a new, empty CompositeDisposable; checkNotNullFromProvides only passes it
 * through, since a constructor result is never null.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class CompositeDisposableFactory implements Factory<CompositeDisposable> {
  public final CampaignModule module;

  public CompositeDisposableFactory(CampaignModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return Preconditions.checkNotNullFromProvides(new CompositeDisposable());
  }
}
