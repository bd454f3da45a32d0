package feedback.shared.sdk.api.network.entities

/**
 * system: device keys (os, device, deviceVendor, deviceModel, language); user: property keys.
 */
class QueryParams(
    val system: Array<String>,
    val user: List<String>,
)
