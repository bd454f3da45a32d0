/*
 * Describes one chat message: its id, the sender's name, the text, the date as a raw string, and
 * admin and own-user flags.
 */
package com.briritia.garledex.data.account.models

data class Message(
        val id: Int,
        val date: String,
        val isAdmin: Boolean,
        val isCurrent: Boolean,//От текущего пользователя?
        val name: String,//Имя пользователя
        val message: String
)
