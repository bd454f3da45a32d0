/*
 * Each constant pairs a log event with a fixed English template whose %s slots receive the
 * caller's arguments in order.
 */
package xyz.dramenia.ui

/**
 * Log lines of the SDK; format takes the arguments the callers pass.
 */
enum class LogEvent(val format: String) {
    /**
     * The only template without a %s slot.
     */
    INIT_SDK("SDK initialised"),
    USE_SERVER("Server: %s"),
    USE_CREDENTIALS("Credentials: %s"),
    USE_LANGUAGE("Language: %s"),
    CAMPAIGN_IS_STARTED("Campaign %s not started: another campaign is shown"),
    CAMPAIGN_STARTING("Starting campaign for event %s"),
    /**
     * Three slots, in order: campaign, configured delay in seconds, seconds already passed.
     */
    CAMPAIGN_GLOBAL_DELAY("Campaign %s not started: global delay %s s, %s s passed"),
    CAMPAIGN_START_COUNT("Campaign %s not started: starts on call %s, %s calls left"),
    CAMPAIGN_ALREADY_START("Campaign %s is already waiting to start"),
    CAMPAIGN_START_WITH_DELAY("Campaign %s starts in %s s"),
    CAMPAIGN_NOT_FOUND("No campaign for event %s"),
    CAMPAIGN_STARTED("Campaign started: %s"),
    CAMPAIGN_FINISH("Campaign finished %s"),
    /**
     * Three slots: the campaign, then two page values for the page part of the message.
     */
    CAMPAIGN_TERMINATED("Campaign terminated %s on page %s of %s"),
    EVENT_FIELDS("Campaign %s fields: %s"),
    EXCEPTION("Exception: %s"),
}
