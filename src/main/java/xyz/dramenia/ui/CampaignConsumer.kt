/*
 * An Rx consumer that starts its constructor-supplied campaign through the controller, using the
 * controller's current activity, but only while that activity's root view is shown. The emitted
 * value itself is not read.
 */
package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.Campaign
import io.reactivex.rxjava3.functions.Consumer
import java.lang.ref.WeakReference

internal class CampaignConsumer(
    private val controller: CampaignController,
    private val sessionKey: String,
    private val requestCode: Int,
    private val campaign: Campaign
): Consumer<Campaign> {
    override fun accept(it: Campaign) {
        // Show the campaign only while the current activity is visible
        controller.lazyComponent.activityRef?.get()?.let { activity ->
            val ai = if (activity.window.decorView.rootView.isShown) {
                activity
            } else {
                null
            }
            // A missing activity or a hidden root view makes accept do nothing.
            if (ai != null) {
                controller.startCampaign(
                    campaignKey = sessionKey,
                    campaignValue = requestCode,
                    activityContext = WeakReference(ai),
                    campaign = campaign
                )
            }
        }
    }
}
