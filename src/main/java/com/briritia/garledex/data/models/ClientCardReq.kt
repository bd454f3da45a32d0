/*
 * Mutable client card request whose fields are all nullable and default to null, so any subset can
 * be set.
 */
package com.briritia.garledex.data.models

import java.io.Serializable

data class ClientCardReq(
        var id: Int? = null,
        var name: String? = null,
        var phone: String? = null,
        var additionalPhone: String? = null,
        var dateCall: String? = null,
        var comment: String? = null,
        var favoriteId: Int? = null,
        var evaluateId: Int? = null
):Serializable
