package xyz.dramenia.ui

import org.joda.time.DateTime

/**
 * Holds the injected preferences service and a session timestamp.
 */
internal class SdkSession(initializer: SdkInitializer2) {
  var timestamp: DateTime? = null
  var service: FeedbackPreferences? = null

  init {
    // Fills timestamp and service from the SDK component; the component must be built before a
    // session is created.
    SDKComponent.get().injectRenderer(this)
  }
}
