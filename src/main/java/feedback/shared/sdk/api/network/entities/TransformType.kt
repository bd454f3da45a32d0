/*
 * Kinds of Transform target: URL, deeplink, page, field or button.
 */
package feedback.shared.sdk.api.network.entities

enum class TransformType { URL, DEEPLINK, PAGE, FIELD, BUTTON }
