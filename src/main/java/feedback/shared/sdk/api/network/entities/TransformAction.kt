/*
 * Actions a Transform can take; BaseResult.scenarios holds the matching SHOW ids.
 */
package feedback.shared.sdk.api.network.entities

enum class TransformAction { TRANSITION, SHOW }
