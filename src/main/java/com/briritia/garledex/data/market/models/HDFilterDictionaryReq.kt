/*
 * Carries one required mark id plus model, generation and year lists, each of which may be null.
 */
package com.briritia.garledex.data.market.models

data class HDFilterDictionaryReq(var markId: Int,
                                 var modelIdList: List<Int>?,
                                 var generationIdList: List<Int>?,
                                 var years: List<Int>?)
