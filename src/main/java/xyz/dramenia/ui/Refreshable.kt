package xyz.dramenia.ui

/**
 * Told when a control group (options, smiles, privacy check, button) changed.
 */
interface Refreshable {
    fun validate()
}
