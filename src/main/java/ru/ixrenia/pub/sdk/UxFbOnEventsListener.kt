/*
 * Callbacks the host app implements; campaign callbacks pass the campaign id with the event name,
 * and the fields callback passes each field's values as string arrays.
 */
package ru.ixrenia.pub.sdk

/**
 * Events of the SDK for the host app.
 */
interface UxFbOnEventsListener {
    fun uxFbOnReady()

    fun uxFbOnStartCampaign(campaignId: Int, eventName: String)

    fun uxFbOnFinishCampaign(campaignId: Int, eventName: String)

    fun uxFbOnTerminateCampaign(campaignId: Int, eventName: String, terminatedPage: Int, totalPages: Int)

    fun uxFbOnFieldsEvent(campaignId: Int, eventName: String, fieldValues: Map<String, Array<String>>)

    fun uxFbNoCampaignToStart(eventName: String)
}
