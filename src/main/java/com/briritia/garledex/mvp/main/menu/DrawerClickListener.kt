/*
 * Shows a logout confirmation alert on click. Choosing yes logs the activity out and sends an
 * "exit" analytics event, and choosing no just closes the alert.
 */
package com.briritia.garledex.mvp.main.menu

import android.view.View
import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.mvp.garledexAlert

internal class DrawerClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicks do nothing while the intro overlay is on screen.
        if (!activity.materialIntroView.isShown) {
            activity.garledexAlert {
                title = activity.getString(R.string.logout_confirmation_title)
                message = activity.getString(R.string.logout_confirmation_msg)
                positiveButton(activity.getString(R.string.yes)) {
                    activity.logout()
                    AnalyticsEvent.sendEvent("exit")
                }
                negativeButton(activity.getString(R.string.no)) {}
            }.show()
        }
    }
}
