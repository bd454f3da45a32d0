/*
 * Per-field module that wraps the field, binding and listener in instance factories and builds one
 * cached presenter provider from them. It also uses the visit factory of the parent
 * CampaignComponent. The constructor stores the parent before calling initialize, which depends on
 * it.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class FormFactoryModule {
    public final CampaignComponent parentModule;

    public Factory bindingFactory;

    public Provider bindingProvider;

    public Factory fieldFactory;

    public Provider presenterProvider;

    public final void initialize(Field fieldParam, RadioBinding bindingParam,
            Refreshable smilesFormListenerParam) {
        bindingFactory = InstanceFactory.create(bindingParam);
        // Caching an instance factory leaves its value unchanged; both return the binding passed
        // in.
        bindingProvider = DoubleCheck.provider(bindingFactory);
        fieldFactory = InstanceFactory.create(fieldParam);
        Factory smilesFormListenerFactory = InstanceFactory.create(smilesFormListenerParam);
        // The presenter is scoped, so one SmileButtons exists per module instance.
        presenterProvider = DoubleCheck.provider(new ScreenViewModelFactory(
                bindingFactory, parentModule.visitFactory, fieldFactory,
                smilesFormListenerFactory));
    }

    public FormFactoryModule(FeedbackSdkComponent componentParam,
            CampaignComponent parentModuleParam, CampaignSession parentComponentParam,
            Field fieldParam, RadioBinding bindingParam,
            Refreshable smilesFormListenerParam) {
        // Must precede initialize, which reads parentModule.visitFactory. Calling initialize first
        // would throw NullPointerException.
        parentModule = parentModuleParam;
        initialize(fieldParam, bindingParam, smilesFormListenerParam);
    }
}
