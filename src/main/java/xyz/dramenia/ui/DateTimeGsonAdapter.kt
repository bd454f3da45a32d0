/*
 * Lets Gson write a Joda DateTime as its toString text and read it back by parsing that text.
 */
package xyz.dramenia.ui

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.DateTime

class DateTimeGsonAdapter: JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    override fun serialize(
        src: DateTime,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(src.toString())
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DateTime {
        // asString needs a JSON primitive; the DateTime constructor parses ISO text, which is the
        // form toString writes.
        return DateTime(json.asString)
    }
}
