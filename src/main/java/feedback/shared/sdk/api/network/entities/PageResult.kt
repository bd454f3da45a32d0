/*
 * Answers for one shown page, by id and number, with engagement.
 */
package feedback.shared.sdk.api.network.entities

data class PageResult(
    val pageId: String,
    val pageNumber: Int,
    val results: Array<BaseResult>,
    val engagement: Int,
)
