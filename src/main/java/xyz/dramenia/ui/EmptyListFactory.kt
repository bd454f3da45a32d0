package xyz.dramenia.ui

import dagger.internal.Factory

/**
 * The screenshot field's list of images, shared by its adapters and dialogs.
 */
class EmptyListFactory(private val module: FeedbackModule) : Factory<MutableList<ImageData>> {
    /**
     * Each get() returns a new, empty, mutable list.
     */
    override fun get(): MutableList<ImageData> = mutableListOf()
}
