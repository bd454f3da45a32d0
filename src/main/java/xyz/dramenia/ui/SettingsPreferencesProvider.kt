/*
 * Supplies the SDK's private settings store; every call opens the same named SharedPreferences
 * file, which Android caches per name.
 */
package xyz.dramenia.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

internal class SettingsPreferencesProvider(application: Application) : () -> SharedPreferences {
    private val context: Context = application
    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences("feedback_sdk_settings", Context.MODE_PRIVATE)
    }
}
