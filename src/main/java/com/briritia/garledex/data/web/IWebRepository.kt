/*
 * Contract for finding the address a URL redirects to.
 */
package com.briritia.garledex.data.web

interface IWebRepository {

    fun getRedirectUrl(mainUrl: String): String
}
