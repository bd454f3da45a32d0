/*
 * Kinds of condition a Transform can test.
 */
package feedback.shared.sdk.api.network.entities

enum class TransformRule { CONTAIN, FILLED, EQUAL }
