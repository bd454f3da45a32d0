/*
 * How a Privacy consent block is presented on its pages.
 */
package feedback.shared.sdk.api.network.entities

enum class PrivacyType { CHECKBOX_ENABLED, CHECKBOX_DISABLED, TEXT }
