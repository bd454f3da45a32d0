/*
 * Keeps a weak activity reference; setActivity updates the stored hash only when the reference is
 * still live, otherwise the old hash stays.
 */
package xyz.dramenia.ui

import android.app.Activity
import java.lang.ref.WeakReference

class CurrentActivityHelper {

    var activityHash: Int = Int.zero()

    var activityRef = WeakReference<Activity>(null)

    fun getActivity(): Activity? = activityRef.get()

    fun setActivity(activity: WeakReference<Activity>) {
        activityRef = activity
        activity.get()?.let { activityHash = it.hashCode() }
    }
}
