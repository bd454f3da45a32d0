/*
 * Wires the rates screen from a RatesMvpModule and a required AppComponent. A single cached
 * interactor is built from the module and given to both RatesPresenter and RateFragment.
 * RatesInteractor gets only the account repository from AppComponent, checked for null.
 */
package com.briritia.garledex.di.rates;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.main.rates.RateFragment;
import com.briritia.garledex.mvp.main.rates.RateFragment_MembersInjector;
import com.briritia.garledex.mvp.main.rates.RatesContract;
import com.briritia.garledex.mvp.main.rates.RatesInteractor;
import com.briritia.garledex.mvp.main.rates.RatesInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.rates.RatesPresenter;
import com.briritia.garledex.mvp.main.rates.RatesPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRatesComponent implements RatesComponent {
  private AppComponent appComponent;

  /**
   * Because DoubleCheck caches the first instance, the presenter and fragment injected by the same
   * component receive the identical interactor object.
   */
  private Provider<RatesContract.Interactor> provideInteractorProvider;

  private DaggerRatesComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Called once from the constructor; build() has already supplied a default module and verified
   * appComponent, so neither is null here.
   */
  private void initialize(final Builder builder) {

    this.provideInteractorProvider =
        DoubleCheck.provider(
            RatesMvpModule_ProvideInteractorFactory.create(builder.ratesMvpModule));
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(RatesPresenter presenter) {
    injectRatesPresenter(presenter);
  }

  @Override
  public void inject(RatesInteractor interactor) {
    injectRatesInteractor(interactor);
  }

  @Override
  public void inject(RateFragment fragment) {
    injectRateFragment(fragment);
  }

  private RatesPresenter injectRatesPresenter(RatesPresenter instance) {
    RatesPresenter_MembersInjector.injectInteractor(
        instance, provideInteractorProvider.get());
    return instance;
  }

  /**
   * Only the account repository is set; a null from accountRepository() throws
   * NullPointerException before the field is assigned.
   */
  private RatesInteractor injectRatesInteractor(RatesInteractor instance) {
    RatesInteractor_MembersInjector.injectRepository(
        instance, Preconditions.checkNotNull(
            appComponent.accountRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Uses the same cached provider as injectRatesPresenter, so the fragment and presenter share
   * state held in the interactor.
   */
  private RateFragment injectRateFragment(RateFragment instance) {
    RateFragment_MembersInjector.injectInteractor(
        instance, provideInteractorProvider.get());
    return instance;
  }

  public static final class Builder {
    private RatesMvpModule ratesMvpModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Without a module a default RatesMvpModule is created; without an AppComponent,
     * IllegalStateException is thrown naming the AppComponent class.
     */
    public RatesComponent build() {
      if (ratesMvpModule == null) {
        this.ratesMvpModule = new RatesMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerRatesComponent(this);
    }

    /**
     * Optional; a null argument throws NullPointerException rather than selecting the default.
     */
    public Builder ratesMvpModule(RatesMvpModule ratesMvpModule) {
      this.ratesMvpModule = Preconditions.checkNotNull(ratesMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
