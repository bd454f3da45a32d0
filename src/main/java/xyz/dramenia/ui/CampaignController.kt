/*
 * Builds the SDK's component graph when constructed and fills its @Inject fields from it. It then
 * wires the event and log listeners, logs startup details and asks the network layer for
 * campaigns. startCampaign disposes every pending subscription, records the value for the key and
 * stamps the start time. It creates a presenter only when none exists. Factory2.create refuses to
 * build a controller outside the expected process.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.android.volley.VolleyLog
import feedback.shared.sdk.api.network.entities.Campaign
import feedback.shared.sdk.api.network.entities.RequestType
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * Контроллер кампаний. Создает кампании, если нужно показывает их.
 */
internal class CampaignController(
    application: Application,
    val appId: String,
    val settings: UxFbSettingsWrapper,
    private val theme: UxFbThemeAdapter,
    eventsListener: EventsListenerWrapper?,
    logListener: LogListenerAdapter?
) {

    @Inject
    lateinit var logEvent: FeedbackLogger

    /**
     * Null means no campaign is shown; nothing in this class sets it back to null after
     * startCampaign creates one.
     */
    var campaignPresenter: FeedbackController? = null

    @Inject
    lateinit var urlBuilder: ApiConfig

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var uxFbOnEventsListenerHelper: SoftPageHolder

    @Inject
    lateinit var sdkStateStore: MapHolder

    @Inject
    lateinit var uxFbOnLogListenerHelper: SoftValueHolder

    @Inject
    lateinit var sdkSession: FieldRegistry

    /**
     * Linked maps keep insertion order; startCampaign disposes and empties disposables on each
     * call, while eventCounts keeps one entry per key and overwrites it on repeat keys.
     */
    val disposables = linkedMapOf<String, Disposable>()
    val eventCounts = linkedMapOf<String, Int>()

    init {
        val listener = CampaignFinishListener(this)
        val sdkComponent = SDKComponent.create(application, appId, listener, settings)
        (sdkComponent as FeedbackSdkComponent).injectSdkComponents(this)
        uxFbOnEventsListenerHelper.setPage(eventsListener)
        uxFbOnLogListenerHelper.setValue(logListener)

        logEvent.log(LogEvent.INIT_SDK)
        logEvent.log(LogEvent.USE_SERVER, urlBuilder.baseUrl)
        // Logged as appId, a slash and the device uid, for example "abc/u1" for appId "abc" and
        // uid "u1".
        logEvent.log(
            LogEvent.USE_CREDENTIALS,
            "$appId/${SDKComponent.get().provideContext().getDeviceUid()}"
        )
        logEvent.log(LogEvent.USE_LANGUAGE, Locale.getDefault().toLanguageTag())

        if (settings.debugEnabled) {
            // VolleyLog.DEBUG is a static flag, so this turns on Volley debug logging for the
            // whole process, not just this controller.
            VolleyLog.setTag("FeedbackNetwork")
            VolleyLog.DEBUG = true
        }

        // Sent last, after the listeners are set, so events from the request can reach them.
        networkManager.request(RequestType.GET_CAMPAIGNS)
    }

    // These read the SDK component, so they come after init, which builds it.
    val lazyComponent = InitializerFactory.wrapInitializer(CampaignProviderLambda(this))
    private val currentActivity: WeakReference<*> by lazyComponent
    private val startDelayProperty =
        PropertyFactory.create(SdkInitializer2.defaultInstance)
    var startDelayTimer: DateTime by startDelayProperty

    fun startCampaign(
        campaignKey: String,
        campaignValue: Int,
        activityContext: WeakReference<Activity>,
        campaign: Campaign
    ) {
        // Each subscription is disposed before the map is cleared; clearing alone would leave them
        // running.
        disposables.values.forEach { it.dispose() }
        disposables.clear()
        eventCounts[campaignKey] = campaignValue
        // The timer is set unless the first targeting rule has isMultiVisited exactly true; an
        // empty targeting list or a null flag also sets it.
        if (campaign.targeting.firstOrNull()?.isMultiVisited != true) {
            val timestamp = DateTime.now()
            startDelayTimer = timestamp
        }

        // A presenter is created only while none is shown; a start while one is shown only logs,
        // so the shown campaign stays in use.
        if (campaignPresenter == null) {
            campaignPresenter =
                FeedbackController(activityContext, campaign, theme)
        } else {
            logEvent.log(LogEvent.CAMPAIGN_IS_STARTED, campaignKey)
        }
    }

    companion object Factory2 {

        fun create(
            application: Application,
            appId: String,
            settings: UxFbSettingsWrapper,
            theme: UxFbThemeAdapter,
            eventsListener: EventsListenerWrapper?,
            logListener: LogListenerAdapter?
        ): CampaignController {

            // The expected name is the package plus the settings suffix, for example "com.app" and
            // ":fb" give "com.app:fb".
            if (!TextUtils.equals(
                    application.packageName + settings.processName,
                    application.getProcessName()
                )
            ) {
                throw IllegalAccessException("Launched in the wrong process: " + application.getProcessName())
            }
            return CampaignController(application, appId, settings, theme, eventsListener, logListener)
        }
    }
}
