/*
 * Kinds of campaign targeting; only TRIGGER exists.
 */
package feedback.shared.sdk.api.network.entities

enum class TargetingType { TRIGGER }
