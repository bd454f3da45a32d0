/*
 * Base for form fields tied to a Privacy; saveValue writes a value to the injected preferences
 * under "privacyId".
 */
package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.Privacy
import javax.inject.Inject

internal abstract class BaseField(
    val privacy: Privacy
) {

    @Inject lateinit var sharedPrefApi: FeedbackPreferences

    abstract fun validate(): Boolean

    abstract fun isVisible(): Boolean

    abstract fun reset()

    open fun saveValue(data: String) {
        // Hidden fields and empty values are skipped.
        if (!isVisible() || data.isEmpty()) return
        sharedPrefApi.putString("privacyId", data)
    }
}
