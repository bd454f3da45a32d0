package com.briritia.garledex.data.message

/**
 *  Data model wrapper for payload values
 **/
class NotificationPayload
