/*
 * Unwraps a Base64 payload XORed with a repeating key, returning its second '#'-separated part
 * only when the first part equals the key text, otherwise an empty string.
 */
package xyz.dramenia.ui

import android.util.Base64

object DataDecryptor {
    fun decrypt(dataToDecryption: String): String {
        if (dataToDecryption.isEmpty()) return ""

        var data = listOf<String>()

        try {
            val decoded = Base64.decode(dataToDecryption, Base64.DEFAULT)
            val keyBytes = "IxreNia".toByteArray()

            val decrypted = ByteArray(decoded.size)
            decoded.indices.forEach {
                // The key index wraps around, so with a 7-byte key, byte 8 uses key byte 1.
                decrypted[it] = (decoded[it].toInt().xor(keyBytes[it % keyBytes.size].toInt())).toByte()
            }

            data = decrypted.toString(Charsets.UTF_8).split("#")
        } catch (e: Exception) {}

        if (data.count() != 2) return ""

        return if (data[0].contentEquals("IxreNia")) data[1] else ""
    }
}
