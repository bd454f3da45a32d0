/*
 * Callback that receives the current length of an entered SMS code.
 */
package com.briritia.garledex.common.sms_code_view.interfaces

interface SmsCodeLengthWatcher {
    fun codeLengthChanged(length: Int)
}
