/*
 * Wraps the SharedPreferences from SettingsPreferencesProvider, which is created lazily on first
 * access, with string read, write, check and removal, plus a start time stored in epoch
 * milliseconds. Writes use apply(), so they are saved asynchronously.
 */
package xyz.dramenia.ui

import android.app.Application
import android.content.SharedPreferences
import org.joda.time.DateTime

class FeedbackPreferences(applicationContext: Application, private val settings: LogSettings) {

    private val preferences: Lazy<SharedPreferences> = lazy(SettingsPreferencesProvider(applicationContext))

    private val prefs: SharedPreferences
        get() = preferences.value

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun saveStartTime(value: DateTime) {
        prefs.edit().putLong(FEEDBACK_GLOBAL_TIMER_KEY, value.millis).apply()
    }

    fun contains(key: String): Boolean = prefs.contains(key)

    /**
     * A missing key throws NoSuchElementException with the key as its message.
     */
    fun getStringOrThrow(key: String): String =
        prefs.getString(key, null) ?: throw NoSuchElementException(key)

    fun remove2(key: String) {
        prefs.edit().remove(key).apply()
    }

    private companion object {
        const val FEEDBACK_GLOBAL_TIMER_KEY = "FEEDBACK_START_GLOBAL_TIMER"
    }
}
