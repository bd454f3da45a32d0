/*
 * Holds four boolean filter settings in observables and mirrors them onto the filter panel. Clicks
 * and checkbox changes write new values into the observables, and every observable shares one
 * listener that calls rebind(), which repaints all four controls from the stored values. The
 * sendEvents flag is what separates user actions, which send analytics, from repaints, which
 * should not.
 */
package com.briritia.garledex.mvp.main.search.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.ObservableObjectNew
import me.pelmetia.extension.onClick

class FilterSettingsView(val view: View) {
    val notification = ObservableObjectNew<Boolean>(false)
    val onlyActual = ObservableObjectNew<Boolean>(false)
    val inPercent = ObservableObjectNew<Boolean>(false)
    val extendedView = ObservableObjectNew<Boolean>(false)

    /**
     * The new value is ignored; any change to any setting repaints the whole panel.
     */
    private val listener: (Boolean) -> Unit = { rebind() }

    /**
     * True except while rebind() runs, when the icon helpers skip their analytics events.
     */
    private var sendEvents = true

    init {
        view.findViewById<LinearLayout>(R.id.notificationLayout).onClick {
            // A null value counts as false, so the first click turns notifications on.
            val newState = !(notification.get() ?: false)
            changeNotificationState(newState)
            // The colours are applied before setObject; the listener then calls rebind(), which
            // applies them again without sending the analytics event.
            notification.setObject(newState)
        }
        // These checkbox listeners send analytics without checking sendEvents.
        view.findViewById<CheckBox>(R.id.onlyRelevantCheckBox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) AnalyticsEvent.sendEvent("actual_ads_on")
            else AnalyticsEvent.sendEvent("actual_ads_off")
            onlyActual.setObject(isChecked)
        }
        view.findViewById<CheckBox>(R.id.deviationChbx).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) AnalyticsEvent.sendEvent("ad_with_deviation")
            else AnalyticsEvent.sendEvent("ad_without_deviation")
            inPercent.setObject(isChecked)
        }
        view.findViewById<LinearLayout>(R.id.showImgStateLayout).onClick {
            val newState = !(extendedView.get() ?: false)
            changeShowPhotoState(newState)
            extendedView.setObject(newState)
        }
        // Subscribing before the first rebind() means later changes repaint the panel; the
        // rebind() below paints the initial all-false state, with the notification icon untinted
        // and the hide-photo icon green.
        notification.subcribe(listener)
        onlyActual.subcribe(listener)
        inPercent.subcribe(listener)
        extendedView.subcribe(listener)
        rebind()
    }

    /**
     * The chosen icon is tinted green and the other one primary; each call also sends an analytics
     * event, except calls made from rebind().
     */
    fun changeShowPhotoState(state: Boolean) {
        if (state) {
            view.findViewById<ImageView>(R.id.showPhotoImg)
                .setColorFilter(ContextCompat.getColor(view.context, R.color.colorGreen))
            view.findViewById<ImageView>(R.id.hidePhotoImg)
                .setColorFilter(ContextCompat.getColor(view.context, R.color.colorPrimary))
            if (sendEvents) AnalyticsEvent.sendEvent("ad_with_image")
        } else {
            if (sendEvents) AnalyticsEvent.sendEvent("ad_without_image")
            view.findViewById<ImageView>(R.id.hidePhotoImg)
                .setColorFilter(ContextCompat.getColor(view.context, R.color.colorGreen))
            view.findViewById<ImageView>(R.id.showPhotoImg)
                .setColorFilter(ContextCompat.getColor(view.context, R.color.colorPrimary))
        }
    }

    /**
     * Turning off clears the icon's filter instead of tinting it primary, unlike the photo icons.
     */
    private fun changeNotificationState(state: Boolean) {
        if (state) {
            view.findViewById<ImageView>(R.id.notifImg)
                .setColorFilter(ContextCompat.getColor(view.context, R.color.colorGreen))
            view.findViewById<TextView>(R.id.notifText)
                .setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
            if (sendEvents) AnalyticsEvent.sendEvent("ad_with_song_notification")
        } else {
            view.findViewById<ImageView>(R.id.notifImg).clearColorFilter()
            view.findViewById<TextView>(R.id.notifText)
                .setTextColor(ContextCompat.getColor(view.context, R.color.colorPrimary))
            if (sendEvents) AnalyticsEvent.sendEvent("ad_without_song_notification")
        }
    }

    fun rebind() {
        // The previous value is restored rather than set to true, so a nested rebind() cannot turn
        // events back on before the outer one ends.
        val wasSending = sendEvents
        sendEvents = false
        changeNotificationState(notification.get() ?: false)
        // Android calls the checkbox listener only when isChecked actually changes; if it does,
        // that listener sends its event and calls setObject, which can start a nested rebind().
        view.findViewById<CheckBox>(R.id.onlyRelevantCheckBox).isChecked = onlyActual.get() ?: false
        view.findViewById<CheckBox>(R.id.deviationChbx).isChecked = inPercent.get() ?: false
        changeShowPhotoState(extendedView.get() ?: false)
        sendEvents = wasSending
    }

}
