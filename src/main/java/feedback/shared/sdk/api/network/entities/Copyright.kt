/*
 * Carries a show flag plus an optional image set and link.
 */
package feedback.shared.sdk.api.network.entities

data class Copyright(
    val isShow: Boolean,
    val image: ImageSet?,
    val href: String?
)
