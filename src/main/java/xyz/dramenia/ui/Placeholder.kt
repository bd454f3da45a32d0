package xyz.dramenia.ui

import androidx.appcompat.widget.AppCompatEditText

/**
 * Module of the comment field.
 */
class Placeholder {
    /**
     * Hands out the binding's comment field as the edit text to inject.
     */
    fun commentEditText(binding: FeedbackFormCommentLayoutBinding): AppCompatEditText = binding.feedbackFormCommentEditText
}
