/*
 * Immutable parameter object carrying a single Int model id.
 */
package com.briritia.garledex.data.models

class GetGenerationsParam(val modelId: Int)
