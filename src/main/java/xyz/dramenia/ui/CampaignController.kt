package xyz.dramenia.ui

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
class CampaignController(
    application: Application,
    private val appId: String,
    private val settings: UxFbSettingsWrapper,
    private val theme: UxFbThemeAdapter,
    eventsListener: EventsListenerWrapper?,
    logListener: LogListenerAdapter?
) {

    @Inject
    lateinit var logEvent: FeedbackLogger

    private lateinit var campaignPresenter: FeedbackController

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

    private val lazyComponent = InitializerFactory.wrapInitializer(CampaignProviderLambda(this))
    private val currentActivity: WeakReference<*> by lazyComponent
    private val startDelayProperty =
        PropertyFactory.create(SdkInitializer2.defaultInstance)
    private var startDelayTimer: DateTime by startDelayProperty

    private val disposables = linkedMapOf<String, Disposable>()
    private val eventCounts = linkedMapOf<String, Int>()

    init {
        val listener = CampaignFinishListener(this)
        val sdkComponent = SDKComponent.create(application, appId, listener, settings)
        (sdkComponent as IxreNiaComponent).injectSdkComponents(this)
        uxFbOnEventsListenerHelper.setPage(eventsListener)
        uxFbOnLogListenerHelper.setValue(logListener)

        logEvent.log(LogEvent.INIT_SDK)
        logEvent.log(LogEvent.USE_SERVER, urlBuilder.getBaseUrl())
        logEvent.log(
            LogEvent.USE_CREDENTIALS,
            "$appId/${DeviceInfo.getDeviceId(context = SDKComponent.get().provideContext())}"
        )
        logEvent.log(LogEvent.USE_LANGUAGE, Locale.getDefault().toLanguageTag())

        if (settings.getDebugEnabled()) {
            VolleyLog.setTag("FeedbackNetwork")
            VolleyLog.DEBUG = true
        }

        // The campaign request comes last, after injection, listener wiring and logging, since it
        // relies on the injected networkManager.
        networkManager.request(RequestType.GET_CAMPAIGNS)
    }

    fun startCampaign(
        campaignKey: String,
        campaignValue: Int,
        activityContext: WeakReference<*>,
        campaign: Campaign
    ) {
        // Each start disposes every tracked subscription and empties the map, so nothing from an
        // earlier start keeps running.
        disposables.values.forEach { it.dispose() }
        disposables.clear()
        eventCounts[campaignKey] = campaignValue
        // The timer is reset unless the first targeting rule is multi-visited. An empty targeting
        // list counts as not multi-visited.
        if (campaign.targeting.firstOrNull()?.isMultiVisited != true) {
            val timestamp = DateTime.now()
            startDelayTimer = timestamp
        }

        // The presenter is created only once. Later starts only log, so the first activity context
        // and campaign stay in use.
        if (!this::campaignPresenter.isInitialized) {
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

            // Only the process named package name plus the settings suffix is accepted, e.g.
            // "com.app" + ":fb" gives "com.app:fb". Any other process throws
            // IllegalAccessException.
            if (!TextUtils.equals(
                    application.packageName + settings.getProcessName(),
                    ProcessUtils.getProcessName(
                        application
                    )
                )
            ) {
                throw IllegalAccessException("Launched in the wrong process: " + ProcessUtils.getProcessName(application))
            }
            return CampaignController(application, appId, settings, theme, eventsListener, logListener)
        }
    }
}
