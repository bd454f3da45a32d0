/*
 * Dagger factory that asks the module for an edit text built from the provider's binding, throwing
 * if the module returns null.
 */
package xyz.dramenia.ui

import androidx.appcompat.widget.AppCompatEditText
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class EmailEditTextFactory internal constructor(private val module: EmptyConfig, private val bindingProvider: Provider<FeedbackCommentBinding>) : Factory<AppCompatEditText> {

    override fun get(): AppCompatEditText {
        return Preconditions.checkNotNullFromProvides(module.oneFREmailEditText(bindingProvider.get()))
    }
}
