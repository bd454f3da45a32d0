/*
 * Stores a queued request as its type plus an optional string payload. from encodes a payload by
 * request type, fromCursor rebuilds an entry from a database row, and to decodes the string back,
 * so from and to must agree on each type's encoding.
 */
package feedback.shared.sdk.api.network.entities

import android.database.Cursor
import xyz.dramenia.ui.SDKComponent

/**
 * Класс, хранящий данные в очереди ожидания при отправке
 * (Присваивает подходящий объект, в зависимости от типа запроса)
 * @see RequestType
 * */
data class QueueData(
    val requestType: RequestType,
    var data: String?
) {
    companion object {
        fun from(requestType: RequestType, data: Any?): QueueData {
            // Null data or GET_CAMPAIGNS stores null; POST_VISITS keeps toString, e.g. 3 becomes
            // "3".
            val correctData = when {
                data == null -> {
                    null
                }
                requestType == RequestType.GET_CAMPAIGNS -> {
                    null
                }
                requestType == RequestType.POST_VISITS -> {
                    data.toString()
                }
                else -> {
                    // GSON сериализует любой тип объекта:
                    SDKComponent.get().getGson().toJson(data)
                }
            }
            return QueueData(requestType, correctData)
        }

        fun fromCursor(cursor: Cursor): QueueData? {
            // Reads the cursor's current row and takes column 1 as a RequestType ordinal, so
            // reordering the enum breaks stored rows.
            return if (cursor.count != 0)
                QueueData(
                    RequestType.values()[cursor.getInt(1)],
                    if (!cursor.isNull(2)) cursor.getString(2) else null
                )
            else null
        }
    }

    /**
     * Возвращает значение из поля [data] к ожидаемому типу
     * @see RequestType
     * */
    inline fun <reified T> to(): T {
        return when (requestType) {
            RequestType.GET_CAMPAIGNS -> {
                TODO()
            }
            RequestType.POST_VISITS -> {
                // Reverses the toString from from, e.g. "3" back to 3.
                data?.toInt()
            }
            RequestType.POST_ANSWERS, RequestType.POST_SCREENSHOT -> {
                // Reified T supplies the class Gson parses into.
                SDKComponent.get().getGson().fromJson(data, T::class.java)
            }
        } as T
    }

    override fun hashCode(): Int {
        var result = requestType.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
