package feedback.shared.sdk.api.network.entities

/**
 * Класс, который описывает условия таргетинга
 * @see TargetingType
 * @see TargetingValue
 * */
data class Targeting(
    val mode: TriggerMode,
    val type: TargetingType,// - тип таргетинга
    val value: TargetingValue,// - значение таргетинга
    val counts: Int,
    val enabled: Boolean,
    val isMultiVisited: Boolean,
    val seconds: Int?
) {
    // Логические поля входят в хеш как 1 или 0
    override fun hashCode(): Int {
        // Fields are mixed in declaration order with multiplier 31, so reordering them changes
        // every hash.
        var result = mode.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + counts
        result = 31 * result + (if (enabled) 1 else 0)
        result = 31 * result + (if (isMultiVisited) 1 else 0)
        // Null seconds contributes 0, the same as seconds = 0.
        result = 31 * result + (seconds?.hashCode() ?: 0)
        return result
    }
}
