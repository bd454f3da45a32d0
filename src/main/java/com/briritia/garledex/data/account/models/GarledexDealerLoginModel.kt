/*
 * Carries a dealer's phone and password for login, both mutable and non-null.
 */
package com.briritia.garledex.data.account.models

data class GarledexDealerLoginModel(var phone: String, var password: String)
