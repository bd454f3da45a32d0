/*
 * Dagger factory that takes the comment EditText out of the comment layout binding through the
 * module.
 */
package xyz.dramenia.ui

import androidx.appcompat.widget.AppCompatEditText
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class CommentPresenterFactory(
    private val module: Placeholder,
    private val bindingProvider: Provider<FeedbackFormCommentLayoutBinding>,
) : Factory<AppCompatEditText> {
    /**
     * checkNotNullFromProvides throws a NullPointerException if the module returns null.
     */
    override fun get(): AppCompatEditText =
        Preconditions.checkNotNullFromProvides(module.commentEditText(bindingProvider.get()))
}
