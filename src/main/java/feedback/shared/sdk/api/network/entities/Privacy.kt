package feedback.shared.sdk.api.network.entities

/**
 * Consent block; declaration is HTML, privacyPages are the ids of the pages that show it.
 */
data class Privacy(
    val enabled: Boolean,
    val type: PrivacyType,
    val declaration: String,
    val warningMessage: String,
    val privacyPages: List<String>,
)
