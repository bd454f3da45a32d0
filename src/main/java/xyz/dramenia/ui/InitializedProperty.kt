package xyz.dramenia.ui

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.joda.time.DateTime

/**
 * Time of the last campaign start: kept in the session and saved to the preferences; before any
 * start it is the epoch, so no global delay applies.
 */
internal class InitializedProperty(private val initializer: SdkInitializer2) : ReadWriteProperty<Any?, DateTime> {
    /**
     * A session with no timestamp reads as the epoch.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): DateTime =
        initializer.session.timestamp ?: DateTime(0)

    /**
     * The session is updated first, then the time is saved; with no service the new time lives
     * only in the session.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: DateTime) {
        initializer.session.timestamp = value
        initializer.session.service?.saveStartTime(value)
    }
}
