package com.briritia.garledex.evaluation

/**
 * Retrofit calls back on the main thread only on Android, which it tells by java.vm.name; the test
 * JVM is made to look like it before the app builds its first Retrofit, so that the screens' callbacks
 * run on the main looper as on a device.
 */
object MainThreadCallbacks {
    fun install() {
        System.setProperty("java.vm.name", "Dalvik")
    }
}
