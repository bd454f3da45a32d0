/*
 * Request payload where only price, salePrice and commission may be null.
 */
package com.briritia.garledex.data.filters.models

data class SetAgreedReq(
    var id: Int,
    var price: Int?,
    var salePrice: Int?,
    var commission: Int?,
    var isAgreed: Boolean,
    var comment: String,
    var statusId: Int,
    var needAgree: Boolean
)
