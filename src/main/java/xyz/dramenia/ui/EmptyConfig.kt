package xyz.dramenia.ui

import androidx.appcompat.widget.AppCompatEditText

/**
 * Module of the e-mail field.
 */
class EmptyConfig {
    /**
     * Hands out the binding's existing comment input rather than a new view.
     */
    fun oneFREmailEditText(binding: FeedbackCommentBinding): AppCompatEditText = binding.feedbackCommentInput
}
