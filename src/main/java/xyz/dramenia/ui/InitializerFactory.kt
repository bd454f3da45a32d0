package xyz.dramenia.ui

/**
* Factory for [SdkInitializer].
*/
internal abstract class InitializerFactory {

  companion object {

    /**
    * Wraps the given initializer into an [SdkInitializer].
    */
    @JvmStatic
    fun wrapInitializer(initializer: CampaignProviderLambda): SdkInitializer {
      // The initializer is passed through unchanged.
      return SdkInitializer(initializer)
    }
  }
}
