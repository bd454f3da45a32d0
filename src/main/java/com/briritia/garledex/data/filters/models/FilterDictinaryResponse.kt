/*
 * Fixes BaseResponse's type parameter to the filter dictionary payload class.
 */
package com.briritia.garledex.data.filters.models

import com.briritia.garledex.data.BaseResponse

class FilterDictinaryResponse : BaseResponse<FilterDicitinaryResponseData>()
