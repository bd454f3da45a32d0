package feedback.shared.sdk.api.network.entities

/**
 * Класс для хранения ссылок на скриншоты
 * */
data class Screenshot(
    val create: String?,
    val upload: String?
)
