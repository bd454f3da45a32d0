/*
 * Gson deserializer that turns a JSON string into a TargetingValue with that value and no options,
 * and a JSON array into options made from each element's string, with an empty value. Null or
 * empty input gives an empty value and no options. A conversion error is printed, and whatever was
 * read before it is kept.
 */
package xyz.dramenia.ui

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import feedback.shared.sdk.api.network.entities.TargetingValue
import java.lang.reflect.Type

class TargetingValueDeserializer : JsonDeserializer<TargetingValue> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TargetingValue {
        var value = ""
        val options = arrayListOf<String>()
        // asString on an array only works with exactly one element, so arrays are let through first
        if (json != null && (json.isJsonArray || json.asString?.isNotEmpty() == true)) {
            try {
                if (!json.isJsonArray) {
                    value = json.asString
                } else {
                    val entrySet = json.asJsonArray
                    // An element that cannot be read as a string ends the loop; options already
                    // added stay.
                    for (element in entrySet) {
                        options.add(element.asString)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return TargetingValue(
            value,
            options.toTypedArray()
        )
    }

}
