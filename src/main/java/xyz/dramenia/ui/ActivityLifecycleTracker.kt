/*
 * Keeps a feedback session attached to whichever activity is on screen. When an activity starts, a
 * weak reference to it is stored on the SdkInitializer. Once its root view runs posted work, a
 * session that was dismissed is reattached and its campaign rendered again. When the tracked
 * activity is destroyed, the session is released; if the activity is not finishing, the session is
 * first marked dismissed so the next started activity can revive it.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

internal class ActivityLifecycleTracker(private val provider: SdkInitializer) : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
        val reference = WeakReference(activity)
        provider.activityRef = reference
        // Posting to the root view delays the reattach until that view's message queue runs, and
        // the pending task holds only the weak reference, not the activity.
        reference.get()?.window?.decorView?.rootView?.post {
            applyActivityCallback(provider, reference)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity.isFinishing) {
            (provider.initializer() as FeedbackController?)?.let {
                // Comparing hash codes means destroying any activity other than the one the
                // session is shown in leaves the session alone.
                if (activity.hashCode() == it.currentActivityHelper.activityHash) {
                    it.release()
                }
            }
        } else {
            (provider.initializer() as FeedbackController?)?.let {
                if (activity.hashCode() == it.currentActivityHelper.activityHash) {
                    try {
                        // Setting isDismissed before release is what lets applyActivityCallback
                        // rebuild the session in the next started activity.
                        it.isDismissed = true
                        it.router?.resetTransforms()
                        it.release()
                    } catch (e: Exception) {
                        // Release still runs if resetting the transforms throws, so the session is
                        // never left half torn down.
                        it.release()
                    }
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // NO_OP
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // NO_OP
    }

    override fun onActivityResumed(activity: Activity) {
        // NO_OP
    }

    override fun onActivityStopped(activity: Activity) {
        // NO_OP
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // NO_OP
    }

    private companion object {
        fun applyActivityCallback(provider: SdkInitializer, activity: WeakReference<Activity>) {
            with(provider.initializer() as FeedbackController?) {
                val feedbackSession = this ?: return@with
                // Only a session dismissed in onActivityDestroyed is revived; clearing the flag
                // first stops a second start from rendering it twice.
                if (feedbackSession.isDismissed) {
                    feedbackSession.isDismissed = false
                    feedbackSession.currentActivityHelper.setActivity(activity)
                    // A new router is built because the old one's transforms were reset when the
                    // previous activity was destroyed.
                    feedbackSession.router = CampaignController2(feedbackSession.presenter)

                    try {
                        feedbackSession.router?.renderCampaign()
                    } catch (e: Exception) {
                        // A failed render releases the session instead of leaving it partly drawn.
                        feedbackSession.release()
                    }
                }
            }
        }
    }
}
