package feedback.shared.sdk.api.network.entities

/**
 * Класс, который хранит скриншот,
 * сделанный пользователем для отправки на сервер
 */
data class ScreenshotResult(
    val fileName: String,
    val fileData: String
)
