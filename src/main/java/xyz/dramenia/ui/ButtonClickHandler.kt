/*
 * Forwards each button click to the page controller's visibility update.
 */
package xyz.dramenia.ui

internal class ButtonClickHandler(
    private val group: CampaignPageController
) : (ButtonController) -> Unit {
    override fun invoke(button: ButtonController) {
        group.updateButtonVisibility(button)
    }
}
