package ru.ixrenia.pub.sdk

/**
 * Receives the SDK's log lines while debugEnabled is set.
 */
interface UxFbOnLogListener {
    /**
     * Only the message text is passed, with no level or tag.
     */
    fun uxFbOnLog(message: String)
}
