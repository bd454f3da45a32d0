package feedback.shared.sdk.api.network.entities

/**
 * Класс, внутри переменных которого находится информация о
 * значении, которое используется в таргетинге
 * */
data class TargetingValue(
    val string: String,
    val stringArray: Array<String>
){
    override fun hashCode(): Int {
        var result = string.hashCode()
        // Hashes the array elements in order rather than the array reference.
        result = 31 * result + stringArray.contentHashCode()
        return result
    }
}
