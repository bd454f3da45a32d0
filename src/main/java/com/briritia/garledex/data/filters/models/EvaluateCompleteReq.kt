/*
 * Evaluation completion request; price, salePrice, commission and statusId are nullable and may be
 * left unset.
 */
package com.briritia.garledex.data.filters.models

data class EvaluateCompleteReq(
        var id: Int,
        var price: Int?,
        var salePrice: Int?,
        var commission: Int?,
        var isAgreed: Boolean,
        var comment: String,
        var statusId: Int?,
        var needAgree: Boolean
)
