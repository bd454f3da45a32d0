/*
 * Implements the public IxreNia entry point. An SDK controller and its wrappers are injected at
 * construction, and listener, theme, settings and property access are forwarded to them.
 * startCampaign looks up a session campaign by event name and runs it through a series of gates: a
 * visible activity, a global start delay, a per-event trigger count and a per-event start delay.
 * Delayed starts are Rx subscriptions kept in the controller's disposables map, keyed by event
 * name. stopCampaign releases the current presenter and cancels every pending delayed start.
 */
package xyz.dramenia.ui

import android.app.Application
import feedback.shared.sdk.api.network.entities.TargetingType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import ru.ixrenia.pub.sdk.UxFbOnEventsListener
import ru.ixrenia.pub.sdk.UxFbOnLogListener
import ru.ixrenia.pub.sdk.UxFbSettings
import ru.ixrenia.pub.sdk.UxFbTheme
import ru.ixrenia.pub.sdk.IxreNia

internal class IxreNiaImpl(
    application: Application,
    appId: String,
    settings: UxFbSettings,
    eventsListener: UxFbOnEventsListener?,
    logListener: UxFbOnLogListener?
) : IxreNia {

    @Inject
    internal lateinit var feedbackSDK: CampaignController

    @Inject
    internal lateinit var uxFbOnEventsListenerWrapper: EventsListenerWrapper

    @Inject
    internal lateinit var uxFbOnLogListenerWrapper: LogListenerAdapter

    @Inject
    internal lateinit var uxFbSettingsWrapper: UxFbSettingsWrapper

    @Inject
    internal lateinit var uxFbThemeWrapper: UxFbThemeAdapter

    override var campaignListener: UxFbOnEventsListener?
        get() = uxFbOnEventsListenerWrapper.listener
        set(value) {
            uxFbOnEventsListenerWrapper.listener = value
        }

    override var logListener: UxFbOnLogListener?
        get() = uxFbOnLogListenerWrapper.listener
        set(value) {
            uxFbOnLogListenerWrapper.listener = value
        }

    override val properties get() = feedbackSDK.sdkStateStore.map

    override val settings get() = uxFbSettingsWrapper.uxFbSettings

    override var theme: UxFbTheme
        get() = uxFbThemeWrapper.theme
        set(value) {
            uxFbThemeWrapper.theme = value
        }

    override val appId: String get() = feedbackSDK.appId

    /**
     * Runs during construction, so every injected field is set before any override can be called;
     * the factory result must be an ApplicationComponent or the cast throws ClassCastException.
     */
    init {
        (SdkFactory2.getOrCreate(application, appId, settings, eventsListener, logListener) as ApplicationComponent).injectSdk(this)
    }

    override fun startCampaign(eventName: String) {
        feedbackSDK.logEvent.log(LogEvent.CAMPAIGN_STARTING, eventName)
        // Campaigns only start over a visible activity
        val activity =
            feedbackSDK.lazyComponent.activityRef?.get()?.takeIf { activity ->
                activity.window.decorView.rootView
                    .isShown
            } ?: return
        // Reached only with a visible activity; without one the method has already returned after
        // the starting log, skipping even the not-found log below.
        val campaign = feedbackSDK.sdkSession.elements[eventName]
        if (campaign != null) {
            val currentSecondsTime = DateTime.now().millis
            val startGlobalTimer = feedbackSDK.startDelayTimer
            // Whole seconds since startDelayTimer, truncated: a gap of 7,500 ms gives 7.
            val secondsDiff = (currentSecondsTime - startGlobalTimer.millis) / 1000
            // Only the first TRIGGER entry counts; with none, every gate below is skipped and the
            // campaign starts at once.
            val globalCampaignTargeting =
                campaign.targeting.firstOrNull { targeting -> targeting.type == TargetingType.TRIGGER }
            // Multi-visited triggers skip this gate; e.g. with startGlobalDelayTimer 10 and 7
            // seconds elapsed, the start is dropped, not deferred.
            if (globalCampaignTargeting != null && !globalCampaignTargeting.isMultiVisited && secondsDiff < feedbackSDK.settings.startGlobalDelayTimer) {
                feedbackSDK.logEvent.log(
                    LogEvent.CAMPAIGN_GLOBAL_DELAY,
                    eventName,
                    feedbackSDK.settings.startGlobalDelayTimer.toString(),
                    secondsDiff.toString()
                )
                return
            }
            val countsTriggerDelay = globalCampaignTargeting?.counts ?: 1
            if (countsTriggerDelay > 1) {
                // The stored counter starts at the full count: with counts 3, the first call
                // stores 2 and returns, the second stores 1 and returns, and the third finds 1 and
                // goes on.
                var counts = feedbackSDK.eventCounts[eventName] ?: countsTriggerDelay
                if (counts > 1) {
                    counts--
                    feedbackSDK.eventCounts[eventName] = counts
                    feedbackSDK.logEvent
                        .log(
                            LogEvent.CAMPAIGN_START_COUNT,
                            eventName,
                            countsTriggerDelay.toString(),
                            counts.toString()
                        )
                    return
                }
            }
            // As with counts, a delay of 1 second or less goes straight to an immediate start.
            val secondsTriggerDelay = globalCampaignTargeting?.seconds ?: 1
            if (secondsTriggerDelay > 1) {
                // While a delayed start for this event sits in disposables, repeat calls are
                // dropped; stopCampaign empties the map.
                if (feedbackSDK.disposables.containsKey(eventName)) {
                    feedbackSDK.logEvent
                        .log(LogEvent.CAMPAIGN_ALREADY_START, eventName)
                    return
                }
                feedbackSDK.logEvent.log(
                    LogEvent.CAMPAIGN_START_WITH_DELAY,
                    eventName,
                    secondsTriggerDelay.toString()
                )
                // delay waits on RxJava's computation scheduler, so observeOn brings the
                // CampaignConsumer call back to the main thread; errors go to
                // StartCampaignErrorHandler.
                val disposable = Single.just(campaign)
                    .delay(secondsTriggerDelay.toLong(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        CampaignConsumer(
                            feedbackSDK,
                            eventName,
                            countsTriggerDelay,
                            campaign
                        ),
                        StartCampaignErrorHandler(feedbackSDK)
                    )
                feedbackSDK.disposables[eventName] = disposable
                return
            }
            // The activity is passed weakly, so this reference alone does not keep it from being
            // garbage-collected.
            feedbackSDK.startCampaign(
                eventName,
                countsTriggerDelay,
                WeakReference(activity),
                campaign
            )
        } else {
            // Unknown event names are still reported as a screen to the current page, when one is
            // set.
            feedbackSDK.uxFbOnEventsListenerHelper.page?.logScreen(eventName)
            feedbackSDK.logEvent.log(LogEvent.CAMPAIGN_NOT_FOUND, eventName)
        }
    }

    /**
     * Disposing cancels delayed starts not yet fired; clearing the map lets the duplicate check in
     * startCampaign accept the same event again.
     */
    override fun stopCampaign() {
        feedbackSDK.campaignPresenter?.release()
        feedbackSDK.campaignPresenter = null
        feedbackSDK.disposables.values.forEach { it.dispose() }
        feedbackSDK.disposables.clear()
    }

}
