/*
 * Whether one value or several values may be chosen.
 */
package feedback.shared.sdk.api.network.entities

enum class ModeType { SINGLE, MULTI }
