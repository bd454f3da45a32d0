/*
 * Forwards each changed form field to the controller's visibility update.
 */
package xyz.dramenia.ui

internal class FieldChangedCallback(private val handler: CampaignPageController) : (FormField) -> Unit {
    override fun invoke(field: FormField) = handler.updateFieldVisibility(field)
}
