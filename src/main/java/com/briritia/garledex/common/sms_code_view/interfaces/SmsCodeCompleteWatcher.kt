/*
 * Callback that reports, as a boolean, whether an SMS code is complete.
 */
package com.briritia.garledex.common.sms_code_view.interfaces

interface SmsCodeCompleteWatcher {
    fun codeCompleteChanged(complete: Boolean)
}
