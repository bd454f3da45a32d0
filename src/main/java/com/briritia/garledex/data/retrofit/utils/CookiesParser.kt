/*
 * Joins stored Set-Cookie strings into the value of a single Cookie header.
 */
package com.briritia.garledex.data.retrofit.utils

class CookiesParser {
    companion object {
        fun parse(preferences: HashSet<String>): String {
            var cookies = ""
            preferences.forEach {
                // Keeps only the text before the first ';', so "a=1; Path=/" adds "a=1; "; order
                // follows HashSet iteration.
                cookies+= it.split(";")[0]+"; "
            }
            return cookies
        }
    }
}
