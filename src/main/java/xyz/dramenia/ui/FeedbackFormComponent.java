/*
 * Per-field injector for the screenshot form. initialize builds cached providers for the current
 * Activity, the take-screenshot controller, the attach and take buttons, the adapter, and the
 * preview and attach dialogs. It chains them so that later factories receive earlier providers.
 * The graph draws on providers owned by the parent CampaignComponent, the CampaignSession and the
 * SDK component. Those parents must be fully built before this component is created. injectForm
 * copies constructor values into a ScreenshotButton. inject fills a ScreenshotFieldView from the
 * cached providers, so every view injected by one component shares the same objects.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class FeedbackFormComponent implements FormInjector {
    public final CampaignComponent parentModule;

    public Factory sourceFactory;

    public Provider sourceProvider;

    public Provider presenterProvider;

    public final Field field;

    public final FeedbackSdkComponent component;

    public final FeedbackFormScreenshotLayoutBinding formConfig;

    public final CampaignSession parentComponent;

    /**
     * A field initializer runs before the constructor body, so self is already non-null when
     * initialize wraps it in selfFactory.
     */
    public final FeedbackFormComponent self = this;

    public Provider viewProvider;

    public Factory selfFactory;

    public Provider renderProvider;

    public Provider listenerProvider;

    public Provider mapperProvider;

    public Provider formProvider;

    public final AttachTypeListener callbacks;

    public Provider campaignProvider;

    public Provider dispatcherProvider;

    public ActivityViewModelFactory stateHolder;

    public final void initialize(FeedbackModule feedbackModuleParam,
                            FeedbackFormScreenshotLayoutBinding formConfigParam,
                            UpdateListener itemListenerParam) {
        sourceFactory = InstanceFactory.create(formConfigParam);
        // Caching an instance factory does not change its value; both return the same binding.
        sourceProvider = DoubleCheck.provider(sourceFactory);
        // The provider must yield an Activity, because ActivityPresenterFactory and inject both
        // cast its result to Activity.
        presenterProvider = DoubleCheck.provider(new CurrentActivityFactory(
                feedbackModuleParam, parentModule.privacyProvider));
        // ActivityPresenterFactory creates a new dialog on every get(). The DoubleCheck wrapper
        // keeps the first one, so this component holds exactly one TakeScreenshotDialog.
        Provider activityPresenterProvider = DoubleCheck.provider(new ActivityPresenterFactory(
                presenterProvider, parentModule.visitFactory));
        // PresenterFactory casts the session's wrapper to BaseFeedbackForm and the dialog
        // provider's result to TakeScreenshotDialog.
        viewProvider = DoubleCheck
                .provider(new PresenterFactory(parentComponent.wrapperProvider,
                        activityPresenterProvider));
        // Lets the attach and take factories below receive this very component as a dependency.
        selfFactory = InstanceFactory.create(self);
        renderProvider = DoubleCheck.provider(new AttachFieldComponentFactory(feedbackModuleParam, selfFactory));
        listenerProvider = DoubleCheck.provider(new TakeFieldComponentFactory(feedbackModuleParam, selfFactory));
        mapperProvider = DoubleCheck.provider(new EmptyListFactory(feedbackModuleParam));
        Factory itemListenerFactory = InstanceFactory.create(itemListenerParam);
        // Takes the unscoped sourceFactory, which yields the same binding as sourceProvider.
        formProvider = DoubleCheck
                .provider(new DetailsFactory(mapperProvider, parentModule.visitFactory,
                        sourceFactory, itemListenerFactory));
        Provider listProvider = DoubleCheck.provider(new ListFactory(mapperProvider));
        campaignProvider = DoubleCheck
                .provider(new ScreenFactory(presenterProvider, listProvider, mapperProvider,
                        parentModule.visitFactory));
        Provider activityInjectProvider = DoubleCheck.provider(new ActivityInjectFactory(presenterProvider));
        // Uses the SDK component's contextProvider, so component must be assigned before
        // initialize runs.
        Provider screenPresenterProvider = DoubleCheck
                .provider(new ListViewModelFactory(mapperProvider, component.contextProvider,
                        activityInjectProvider, parentModule.visitFactory));
        dispatcherProvider = DoubleCheck.provider(new DialogFactory(presenterProvider, mapperProvider,
                parentModule.visitFactory, screenPresenterProvider));
        // Built directly rather than through a provider. It exists from construction on, and every
        // inject call receives this same object.
        stateHolder = new ActivityViewModelFactory(presenterProvider, parentModule.visitFactory);
    }

    public FeedbackFormComponent(FeedbackSdkComponent componentParam,
                                  CampaignComponent parentModuleParam,
                                  CampaignSession parentComponentParam,
                                  FeedbackModule feedbackModuleParam,
                                  Field fieldParam,
                                  FeedbackFormScreenshotLayoutBinding formConfigParam,
                                  UpdateListener itemListenerParam,
                                  AttachTypeListener callbacksParam) {
        // The parent references must be assigned before initialize, which reads parentModule,
        // parentComponent and component. Calling it earlier would throw NullPointerException.
        parentComponent = parentComponentParam;
        callbacks = callbacksParam;
        component = componentParam;
        parentModule = parentModuleParam;
        field = fieldParam;
        formConfig = formConfigParam;
        initialize(feedbackModuleParam, formConfigParam, itemListenerParam);
    }

    @Override
    public final void injectForm(ScreenshotButton screenshotButton) {
        // Copies constructor values directly; no provider is involved.
        screenshotButton.field = field;
        screenshotButton.design = parentModule.session;
        screenshotButton.binding = formConfig;
        screenshotButton.onScreenshotButtonClickListener = callbacks;
    }

    /**
     * Fills the screenshot field's own members; its FormField members are set by the field.
     */
    public final void inject(ScreenshotFieldView instance) {
        // Each cached provider returns its first result again. Two views injected by this
        // component therefore share the controller, the buttons, the adapter and the dialogs.
        instance.takeScreenshotDialogWrapper = (TakeScreenshotController) viewProvider.get();
        instance.attachButtonWrapper = (ScreenshotButton) renderProvider.get();
        instance.takeButtonWrapper = (ScreenshotButton) listenerProvider.get();
        instance.screenshotListViewFlatAdapter = (ScreenshotListAdapter) formProvider.get();
        instance.previewScreenshotDialog = (FeedbackPreviewDialog) campaignProvider.get();
        instance.attachScreenshotDialog = (AttachScreenshotDialog) dispatcherProvider.get();
        instance.messageScreenshotDialog = stateHolder;
        // The same Activity instance that the dialogs above were built with.
        instance.activity = (android.app.Activity) presenterProvider.get();
    }
}
