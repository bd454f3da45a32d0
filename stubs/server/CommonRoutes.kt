// The stand-in server's routes that the app's start needs (see StubServer.kt).
package stubserver

/** The seasonal theme the server announces to the start screen; empty for none. */
class Background(var name: String = "")

fun StubServer.commonRoutes() {
    route("GET", "mobileApi/CustomBackground") {
        json(mapOf("Success" to true, "Message" to bag("background") { Background() }.name))
    }
}
