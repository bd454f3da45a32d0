/*
 * Holds dealer signup fields; utmSource is androidApp unless the caller passes another value or
 * null.
 */
package com.briritia.garledex.data.account.models

data class RegisterDealerModel(var name: String, var company: String, var phone: String, var email: String, var utmSource: String? = "androidApp")
