/*
 * Persists session state in one private SharedPreferences file: cookie sets, the user profile as
 * JSON, notification counters, an image flag and the push token, each under a key from the
 * companion object. Every write opens an editor and finishes with apply(), so the in-memory value
 * changes at once and the disk write happens asynchronously. Readers fill in a default when a key
 * is missing, and some of them turn a sentinel value into null. resetUserInfo removes the session
 * keys in one edit.
 */
package com.briritia.garledex.data.preferences

import android.content.Context
import android.content.SharedPreferences

import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.google.gson.Gson

import java.util.HashSet

class PreferencesRepository(context: Context) : IPreferencesRepository {

    companion object {
        const val PREFERENCES_TAG = "garledex_preferences"

        const val COOKIES_TAG = "pref_cookies"
        const val HD_COOKIES_TAG = "garledex_dealer_pref_cookies"
        const val USER_INFO = "USER_INFO"
        const val LAST_MIN_ID = "lastMinId"
        const val NOTIFICATION_ID = "notificationId"
        const val NOTIFICATION_ID_MASKED = "NOTIFICATION_ID_MASKED"
        const val SHOW_IMAGE = "SHOW_IMAGE"
        const val FIREBASE_TOKEN = "FIREBASE_TOKEN"
        const val FIREBASE_TOKEN_USED_IN_UTHORISATION = "FIREBASE_TOKEN_USED_IN_UTHORISATION"
    }

    /**
     * This is the single file behind every method, and every key below lives in it.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_TAG, Context.MODE_PRIVATE)
    override fun writeCookies(cookies: HashSet<String>) {
        // Replaces the set stored under COOKIES_TAG with the given one.
        preferences.edit().remove(COOKIES_TAG).putStringSet(COOKIES_TAG, cookies).apply()
    }

    /**
     * Returns an empty set when no cookies are stored, and casts the result to HashSet to match
     * the interface.
     */
    override fun getCookies() =
            preferences.getStringSet(COOKIES_TAG, HashSet<String>()) as HashSet<String>

    override fun clearCookies() {
        preferences.edit().remove(COOKIES_TAG).apply()
    }

    override fun writeHDCookies(cookies: HashSet<String>) {
        preferences.edit().remove(HD_COOKIES_TAG).putStringSet(HD_COOKIES_TAG, cookies).apply()
    }

    override fun getHDCookies() =
            preferences.getStringSet(HD_COOKIES_TAG, HashSet<String>()) as HashSet<String>

    override fun clearHDCookies() {
        preferences.edit().remove(HD_COOKIES_TAG).apply()
    }

    override fun writeUserInfo(userInfo: UserInfoResponseModel) {
        // The profile is stored as one JSON string, so readUserInfo and getEnableSound must parse
        // it back with the same model class.
        val json = Gson().toJson(userInfo)
        preferences.edit().putString(USER_INFO, json).apply()
    }

    override fun readUserInfo(): UserInfoResponseModel? {
        val gson = Gson()
        // Returns null when no profile has been written, or after resetUserInfo has run.
        val json = preferences.getString(USER_INFO, null) ?: return null
        return gson.fromJson(json, UserInfoResponseModel::class.java)
    }

    override fun getEnableSound(): Boolean? {
        val gson = Gson()
        val json = preferences.getString(USER_INFO, null) ?: return null
        // Uses only the deviceNotify field of the stored profile, and returns null when no profile
        // is stored.
        return gson.fromJson(json, UserInfoResponseModel::class.java).deviceNotify
    }

    override fun writeLastMinId(minId: Int) {
        preferences.edit().putInt(LAST_MIN_ID, minId).apply()
    }

    override fun readLastMinId(): Int {
        // A value of -1 means no minimum ID has been saved yet.
        return preferences.getInt(LAST_MIN_ID, -1)
    }

    override fun setCountOfNewAds(id: Int) {
        preferences.edit().putInt(NOTIFICATION_ID, id).apply()
    }

    override fun readCountOfNewAds(): Int {
        // Defaults to 1 when nothing has been set, and reads the same NOTIFICATION_ID key that
        // setCountOfNewAds writes.
        return preferences.getInt(NOTIFICATION_ID, 1)
    }

    override fun setShowImage(show: Boolean) {
        preferences.edit().putBoolean(SHOW_IMAGE, show).apply()
    }

    override fun getShowImage(): Boolean {
        // Images are shown by default until setShowImage(false) is called.
        return preferences.getBoolean(SHOW_IMAGE, true)
    }

    override fun putFirebaseToken(token: String?) {
        preferences.edit().putString(FIREBASE_TOKEN, token).apply()
    }

    override fun getFirebaseToken(): String? {
        val token = preferences.getString(FIREBASE_TOKEN, null)
        // An empty stored token is reported as null, the same as a missing one.
        return if (token.isNullOrEmpty()) null else token
    }

    override fun resetUserInfo() {
        // FIREBASE_TOKEN and the per-mask notice IDs are not in this list, so they survive a
        // reset.
        preferences.edit().remove(USER_INFO)
                .remove(LAST_MIN_ID)
                .remove(NOTIFICATION_ID)
                .remove(SHOW_IMAGE)
                .remove(COOKIES_TAG)
                .remove(HD_COOKIES_TAG)
                .remove(FIREBASE_TOKEN_USED_IN_UTHORISATION)
                .apply()
    }

    override fun writeLastNoticeId(mask:Int, id: Int) {
        // The key is the prefix followed by the mask's decimal digits, so mask 3 gives
        // NOTIFICATION_ID_MASKED3 and each mask keeps its own ID.
        preferences.edit().putInt("$NOTIFICATION_ID_MASKED$mask", id).apply()
    }

    override fun readLastNoticeId(mask:Int): Int? {
        val noticeId = preferences.getInt("$NOTIFICATION_ID_MASKED$mask", -1)
        // Because -1 is also the default for a missing key, a stored -1 reads back as null as
        // well.
        return if (noticeId == -1) null else noticeId
    }
}
