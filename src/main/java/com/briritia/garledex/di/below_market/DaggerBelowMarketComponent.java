/*
 * Builds a BelowMarketComponent whose inject method for BelowMarketPresenter sets nothing on the
 * presenter. The Builder requires an AppComponent before build, but the component keeps no
 * reference to it or to the module. The module setter only null-checks its argument and returns
 * the builder.
 */
package com.briritia.garledex.di.below_market;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketPresenter;

import dagger.internal.Preconditions;

public final class DaggerBelowMarketComponent implements BelowMarketComponent {
  /**
   * The builder's values are not copied, since no field here needs them.
   */
  private DaggerBelowMarketComponent(Builder builder) {

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(BelowMarketPresenter presenter) {
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public BelowMarketComponent build() {
      if (appComponent == null) {
        // build throws IllegalStateException naming AppComponent if appComponent was never called
        // with a value.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBelowMarketComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder belowMarketMvpModule(BelowMarketMvpModule belowMarketMvpModule) {
      // A null module still throws here, even though the value is then discarded.
      Preconditions.checkNotNull(belowMarketMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
