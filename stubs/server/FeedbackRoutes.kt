// The stand-in server's routes for the Feedback area (see StubServer.kt).
package stubserver

fun StubServer.feedbackRoutes() {
}
