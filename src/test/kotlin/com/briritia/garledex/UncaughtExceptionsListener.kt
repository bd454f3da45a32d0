package com.briritia.garledex

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM a default handler for exceptions left uncaught on background threads before
 * any test starts, so that Crashlytics, which the app starts, hands them on to it and the run goes
 * on, instead of ending the process as it does on a device. It also names the VM as a device's
 * before any test loads Retrofit, which calls back on the main thread only when it sees "Dalvik"
 * (see evaluation/MainThreadCallbacks.kt; a test class's own install comes too late once an earlier
 * test of the same sandbox has loaded Retrofit).
 */
class UncaughtExceptionsListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        System.setProperty("java.vm.name", "Dalvik")
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught on ${thread.name}: $e")
        }
    }
}
