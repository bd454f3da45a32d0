/*
 * Chat message with a fixed id of 0 and preset sender, date and isMe defaults.
 */
package com.briritia.garledex.data.models

class Message {
    val id = 0
    var text = ""
    var name = "Вы"
    var date = "10 май 21:35"
    var isMe = true
}
