package xyz.dramenia.ui

import android.app.Activity
import feedback.shared.sdk.api.network.entities.Campaign
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.lang.ref.WeakReference

internal class FeedbackController(
  currentActivity: WeakReference<Activity>,
  private val currentCampaign: Campaign,
  theme: DesignTokens,
) {

  // Campaign component that injects the dependencies below
  internal val presenter = SDKComponent.get().campaignComponentBuilder().create(currentCampaign, theme)

  /*    DEPENDENCIES */
  /**
   * Helper holding the current activity
   */
  internal lateinit var currentActivityHelper: CurrentActivityHelper

  /**
   * Composite disposable cleared on release
   */
  internal lateinit var compositeDisposable: CompositeDisposable

  /**
   * Observer that is called when the campaign is displayed to the user
   */
  internal lateinit var campaignResultListener: CampaignEventListener

  /**
   * Logger for errors of this campaign
   */
  internal lateinit var mLogEvent: FeedbackLogger

  var isDismissed: Boolean = false

  var router: CampaignController2? = null

  /**
   * Injection must run before anything else, because the lateinit fields below are read right
   * after it.
   */
  init {
    presenter.inject(this)
    getActivityHelper().setActivity(currentActivity)

    router = CampaignController2(presenter)
    // Called from the constructor, so creating a controller immediately shows the campaign.
    showCampaign()
  }

  /**
   * Returns the injected activity helper
   */
  private fun getActivityHelper(): CurrentActivityHelper {
    return currentActivityHelper
  }

  private fun showCampaign() {
    try {
      // The listener is notified before rendering, so it fires even if rendering then fails.
      campaignResultListener.onCampaignStarted(currentCampaign)

      router?.renderCampaign()
    } catch (error: Exception) {
      mLogEvent.logException(error)
      // Any failure while showing disposes subscriptions and closes the dialog instead of
      // propagating.
      release()
    }
  }

  /**
   * Clears subscriptions and closes the campaign dialog
   */
  internal fun release() {
    // Errors during cleanup are ignored, so release never throws.
    try {
      compositeDisposable.clear()
      router?.campaignDialogWrapper?.onClose()
    } catch (_ : Exception) {
      // Ignored
    }
  }
}
