/*
 * Wires one radio-group field: the binding, listener and Field become fixed-instance factories.
 * ControllerViewModelFactory combines them with the campaign's visitFactory into a memoized
 * viewProvider, which builds the RadioGroupWrapper on its first get.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class ListComponentHolder {
  public final CampaignComponent parentComponent;

  public Factory<RadioFieldView.RadioFieldListener> presenterFactory;

  public Provider<RadioGroupBinding> presenterProvider;

  public Factory<RadioGroupBinding> providerFactory;

  public Provider<RadioGroupWrapper> viewProvider;

  public ListComponentHolder(FeedbackSdkComponent appComponent,
      CampaignComponent campaignComponent, CampaignSession campaignSession, Field field,
      RadioGroupBinding radioGroupBinding, RadioFieldView.RadioFieldListener radioFieldListener) {
    this.parentComponent = campaignComponent;
    // Needs parentComponent set first, because initialize reads its visitFactory.
    initialize(field, radioGroupBinding, radioFieldListener);
  }

  public void initialize(Field field, RadioGroupBinding radioGroupBinding,
      RadioFieldView.RadioFieldListener radioFieldListener) {
    Factory<RadioGroupBinding> create = InstanceFactory.create(radioGroupBinding);
    this.providerFactory = create;
    // Always yields the same radioGroupBinding instance that providerFactory holds.
    this.presenterProvider = DoubleCheck.provider(create);
    this.presenterFactory = InstanceFactory.create(radioFieldListener);
    Factory create2 = InstanceFactory.create(field);
    Factory factory = this.providerFactory;
    Factory factory2 = this.parentComponent.visitFactory;
    Factory factory3 = this.presenterFactory;
    // Argument order must match the ControllerViewModelFactory constructor: binding, visitFactory,
    // listener, field. Swapping the listener and field factories would hand RadioGroupWrapper the
    // wrong objects.
    Provider<RadioGroupWrapper> provider =
        DoubleCheck.provider(new ControllerViewModelFactory(factory, factory2, factory3, create2));
    this.viewProvider = provider;
  }
}
