/*
 * Whether a page is a regular one or the last one.
 */
package feedback.shared.sdk.api.network.entities

enum class PageType { REGULAR, LAST }
