package xyz.dramenia.ui

/**
 * Paths of the SDK's server, appended to the base URL; each {key} is filled by NetworkApi.
 */
enum class ApiEndpoint(val value: String) {
    /**
     * Query parameters are part of the template, so NetworkApi fills them the same way as path
     * keys.
     */
    GET_CAMPAIGNS("/api/v{apiVersion}/campaigns?appId={appId}&uid={uid}&language={language}"),
    POST_VISITS("/api/v{apiVersion}/visits"),
    POST_ANSWERS("/api/v{apiVersion}/answers?projectId={projectId}"),
    POST_SCREENSHOTS("/api/v{apiVersion}/screenshots"),
}
