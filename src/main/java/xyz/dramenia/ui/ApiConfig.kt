package xyz.dramenia.ui

class ApiConfig(settings: LogSettings) {

    // Falls back to the component's default when the configured URL is empty
    val baseUrl: String = settings.apiUrlDedicated
        .let { DataDecryptor.decrypt(it) }
        .ifEmpty { SDKComponent.get().baseUrl }

    val appId: String = SDKComponent.get().sdkNameFactory.get() as String

    val apiVersion: String = SDKComponent.get().apiVersion

    class UrlBuilder(private val baseURL: String, private val path: ApiEndpoint) {

        val replacements = LinkedHashMap<String, String>()

        // Substitutes each placeholder in the endpoint path, ignoring case
        fun build(): String {
            var route = path.value
            for ((key, value) in replacements)
                // Only the first match of each key is replaced, and keys are applied in insertion
                // order.
                route = route.replaceFirst(key, value, true)

            // baseURL and route are joined as they are, so one of them must supply the slash.
            return "$baseURL$route"
        }
    }
}
