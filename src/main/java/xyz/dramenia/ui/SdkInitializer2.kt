package xyz.dramenia.ui

/**
 * Source of the global start timer: the SdkSession it makes on first use holds the time of the
 * last campaign start.
 */
internal class SdkInitializer2 {
    val session: SdkSession by lazy { SdkSession(this) }

    companion object {
        val defaultInstance = SdkInitializer2()
    }
}
