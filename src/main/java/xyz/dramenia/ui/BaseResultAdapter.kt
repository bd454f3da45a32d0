/*
 * Gson adapter that turns a field-result JSON object into a FieldResult, using its type to decide
 * whether value is read as an integer, a string or an array of strings. Serialization hands the
 * object back to the context unchanged. The Gson used to map the type string onto FieldType is
 * injected lazily through SDKComponent in init, so the component must exist before an adapter is
 * created.
 */
package xyz.dramenia.ui

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import dagger.Lazy
import feedback.shared.sdk.api.network.entities.BaseResult
import feedback.shared.sdk.api.network.entities.FieldResult
import feedback.shared.sdk.api.network.entities.FieldType
import java.lang.reflect.Type
import javax.inject.Inject

internal class BaseResultAdapter : JsonDeserializer<BaseResult>, JsonSerializer<BaseResult> {
    @Inject lateinit var gson: Lazy<Gson>

    companion object {
        // Reads fieldId and scenarios; if either key is missing, Gson returns null, it is
        // dereferenced, and a NullPointerException is thrown.
        fun parseFieldResult(json: JsonObject, fieldType: FieldType) =
            FieldResult<Any?>(json.getAsJsonPrimitive("fieldId").asString, fieldType)
                .apply {
                    scenarios = json.getAsJsonArray("scenarios").map { it.asString }.toTypedArray()
                }
    }

    init {
        SDKComponent.get().injectGson(this)
    }

    override fun serialize(src: BaseResult? , typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        context?.serialize(src)

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): BaseResult? {
        // Stays null when json is null, has no type, the type matches no FieldType, or the type is
        // not listed below; the caller then gets null.
        var result: FieldResult<Any?>? = null

        json?.asJsonObject?.let { jsonObject ->
            jsonObject.getAsJsonPrimitive("type")?.asString?.let { type ->
                val fieldType = gson.get()?.fromJson<FieldType>(type, FieldType::class.java)

                fieldType?.let {
                    when (it) {
                        FieldType.SMILES,
                        FieldType.RATING,
                        FieldType.NPS -> {
                            // For {"type":"NPS","value":9,...} the value stored is the Int 9.
                            result = parseFieldResult(json.asJsonObject, it)
                            result?.setFieldValue(json.asJsonObject
                                .getAsJsonPrimitive("value").asInt)
                        }
                        FieldType.EMAIL,
                        FieldType.COMMENT,
                        FieldType.RADIO_BUTTONS -> {
                            result = parseFieldResult(json.asJsonObject, it)
                            result?.setFieldValue(json.asJsonObject
                                .getAsJsonPrimitive("value").asString)
                        }
                        // Here value must be a JSON array; each element is read as a string.
                        FieldType.CHECK_BOXES,
                        FieldType.SCREENSHOT -> {
                            result = parseFieldResult(json.asJsonObject, it)
                            result?.setFieldValue(json.asJsonObject
                                .getAsJsonArray("value")
                                .map {
                                    it.asString
                                }.toTypedArray())
                        }
                        else -> {}
                    }
                }
            }
        }

        return result
    }

}
