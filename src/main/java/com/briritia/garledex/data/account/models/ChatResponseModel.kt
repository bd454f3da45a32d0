/*
 * Holds a chat reply: how many dealers are online, plus the list of messages.
 */
package com.briritia.garledex.data.account.models

data class ChatResponseModel(
        val online: Int, //Количество диллеров онлайн
        val messages: List<Message>
)
