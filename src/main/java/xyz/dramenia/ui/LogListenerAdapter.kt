/*
 * Forwards each log message to the listener, and drops messages while the listener is null.
 */
package xyz.dramenia.ui

import ru.ixrenia.pub.sdk.UxFbOnLogListener

internal class LogListenerAdapter(var listener: UxFbOnLogListener?) : LogSink {

    override fun onMessage(message: String) {
        listener?.uxFbOnLog(message)
    }
}
