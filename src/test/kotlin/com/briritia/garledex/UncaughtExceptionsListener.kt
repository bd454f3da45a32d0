package com.briritia.garledex

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM a default handler for exceptions left uncaught on background threads before
 * any test starts, so that Crashlytics, which the app starts, hands them on to it and the run goes
 * on, instead of ending the process as it does on a device.
 */
class UncaughtExceptionsListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught on ${thread.name}: $e")
        }
    }
}
