package xyz.dramenia.ui

/**
* Factory for [SdkInitializer].
*/
abstract class InitializerFactory {

  companion object {

    /**
    * Wraps the given initializer into an [SdkInitializer].
    */
    @JvmStatic
    fun wrapInitializer(initializer: Initializer): SdkInitializer {
      // The initializer is passed through unchanged.
      return SdkInitializer(initializer)
    }
  }
}
