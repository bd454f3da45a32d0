/*
 * Declares storage operations for two cookie sets, the cached user profile, notification counters
 * and IDs, an image-display flag and the push token, with each write paired with a matching read.
 */
package com.briritia.garledex.data.preferences

import com.briritia.garledex.data.account.models.UserInfoResponseModel

import java.util.HashSet

interface IPreferencesRepository{
    fun writeCookies(cookies: HashSet<String>)
    fun getCookies(): HashSet<String>
    fun clearCookies()
    fun writeHDCookies(cookies: HashSet<String>)
    fun getHDCookies(): HashSet<String>
    fun clearHDCookies()
    fun writeUserInfo(userInfo: UserInfoResponseModel)
    fun readUserInfo(): UserInfoResponseModel?
    fun writeLastMinId(minId: Int)
    fun readLastMinId(): Int
    fun setCountOfNewAds(id: Int)
    fun readCountOfNewAds(): Int
    fun setShowImage(show:Boolean)
    fun getShowImage():Boolean
    fun putFirebaseToken(token: String?)
    fun getFirebaseToken(): String?
    fun resetUserInfo()
    fun writeLastNoticeId(mask: Int, id: Int)
    /**
     * Returns null when no ID has been stored for the given mask.
     */
    fun readLastNoticeId(mask: Int): Int?
    fun getEnableSound(): Boolean?
}
