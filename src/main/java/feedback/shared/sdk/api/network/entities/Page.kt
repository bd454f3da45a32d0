/*
 * One page of fields and buttons. Because fields is a var, its list can be replaced after
 * construction.
 */
package feedback.shared.sdk.api.network.entities

data class Page(
    val id: String,
    val type: PageType,
    var fields: List<Field>,
    val buttons: List<Button>
)
