package feedback.shared.sdk.api.network.entities

/**
 * Класс, хранящий в себе все данные о выборе пользователем рейтинга кампании
 * */
data class Smile(val hint: String, var value: Int) {
    /**
     * Depends on value, which is mutable, so changing it alters the hash.
     */
    override fun hashCode(): Int {
        var result = hint.hashCode()
        result = 31 * result + value
        return result
    }
}
