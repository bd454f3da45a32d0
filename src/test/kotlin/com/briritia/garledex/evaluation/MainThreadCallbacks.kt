package com.briritia.garledex.evaluation

/**
 * Makes the test JVM behave as a device where the screens of this area rely on it, before the app
 * starts (UncaughtExceptionsListener already names the VM as Android's, for Retrofit): Robolectric's
 * spinner otherwise calls the selection listener at once inside setSelection, where a device calls
 * it at the next layout (the screens set the listener after selecting).
 */
object MainThreadCallbacks {
    fun install() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }
}

/**
 * Like AppTestBase.waitFor, but lets the main looper's clock run, so that layout passes (drawn at
 * the next frame) happen, as the real spinners need to report a selection.
 */
fun waitWithFrames(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // The deadline is wall-clock time, so the looper time idled below does not count toward it.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        // Each pass advances the main looper's clock 20 ms, so frames and layout passes run
        // between checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        // Real time passes too, so work on other threads can reach the condition.
        Thread.sleep(20)
    }
}
