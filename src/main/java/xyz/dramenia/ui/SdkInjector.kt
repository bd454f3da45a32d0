package xyz.dramenia.ui

/**
 * Root component that fills IxreNiaImpl.
 */
internal interface SdkInjector : UxFbComponent {
    fun injectSdk(sdk: IxreNiaImpl)
}
