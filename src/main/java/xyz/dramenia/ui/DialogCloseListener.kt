package xyz.dramenia.ui

/**
 * Told when the user closes the campaign dialog.
 */
interface DialogCloseListener {
    /**
     * Called when the user closes the dialog; CampaignListener ignores it once the result was
     * reported.
     */
    fun onDone()
}
