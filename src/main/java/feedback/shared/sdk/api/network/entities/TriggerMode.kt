/*
 * Enumerates trigger modes; EVENT is the only one declared here.
 */
package feedback.shared.sdk.api.network.entities

enum class TriggerMode { EVENT }
