/*
 * Writes debug messages to Logcat and to an optional listener, both only when debugging is enabled
 * in the settings. The tag, settings and listener holder are lateinit and must be assigned before
 * any logging call, or it throws. Each message is formatted from a LogEvent pattern, and the same
 * text goes to both outputs. Logging is synchronized on the logger instance.
 */
package xyz.dramenia.ui

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.PrintStream

internal class FeedbackLogger {
    lateinit var tag: String
    lateinit var settings: LogSettings
    lateinit var uxFbOnLogListenerHelper: SoftValueHolder

    companion object {
        fun log(feedbackLogger: FeedbackLogger, event: LogEvent) = feedbackLogger.run {
            synchronized(this) {
                if (settings.debugEnabled) {
                    Log.d(tag, String.format(event.format, null))

                    (uxFbOnLogListenerHelper.valueRef.get() as LogSink?)?.apply {
                        onMessage(String.format(event.format, null))
                    }
                }
            }
        }
    }

    @Synchronized
    fun log(event: LogEvent, vararg param: String) {
        if (settings.debugEnabled) {
            // The varargs fill the event's format placeholders in order; a mismatch makes
            // String.format throw.
            Log.d(tag, String.format(event.format, *param))

            (uxFbOnLogListenerHelper.valueRef.get() as LogSink?)?.apply {
                onMessage(String.format(event.format, *param))
            }
        }
    }

    @Synchronized
    fun logException(ex: Throwable) {
        if (settings.debugEnabled) {
            try {
                // The stack trace is rendered into memory as UTF-8 text and then substituted into
                // the EXCEPTION event's pattern.
                val os = ByteArrayOutputStream()
                val ps = PrintStream(os)
                ex.printStackTrace(ps)
                ps.close()

                val format = LogEvent.EXCEPTION.format
                Log.d(tag, String.format(format, os.toByteArray().toString(Charsets.UTF_8)))

                (uxFbOnLogListenerHelper.valueRef.get() as LogSink?)?.apply {
                    onMessage(String.format(format, os.toByteArray().toString(Charsets.UTF_8)))
                }
                os.close()
            } catch (e: Exception) {
                // If formatting or delivery fails, the trace is still printed to standard error.
                ex.printStackTrace()
            }
        }
    }
}
