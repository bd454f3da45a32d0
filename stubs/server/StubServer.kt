/*
 * Stand-in for the app's two servers (RetrofitUtils.BASE_URL and BASE_URL_HBD), which can't be had
 * here: one loopback HTTP server with in-memory state. Both base_url settings point at it. Answers
 * are computed from the requests and the state; JSON keys are those the app's Gson reads.
 * Each area's routes are in <Area>Routes.kt as `fun StubServer.<area>Routes()`.
 */
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class Req(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    val headers: Map<String, List<String>>,
    /** The body as it arrived: multipart uploads carry binary files. */
    val bytes: ByteArray,
    private val server: StubServer
) {
    val body: String = bytes.toString(Charsets.UTF_8)

    /** Fields of a form body (application/x-www-form-urlencoded), as repeated keys. */
    val form: Map<String, List<String>> by lazy {
        if (headers["Content-type"]?.firstOrNull()?.contains("form-urlencoded") == true) parseQuery(body) else emptyMap()
    }

    /** A query or form value; names are matched without regard to case, as ASP.NET binds them. */
    fun q(name: String): String? =
        (query.entries + form.entries).firstOrNull { it.key.equals(name, true) }?.value?.firstOrNull()

    fun all(name: String): List<String> =
        (query.entries + form.entries).filter { it.key.equals(name, true) }.flatMap { it.value }

    fun json(): JsonObject = JsonParser.parseString(body.ifEmpty { "{}" }).asJsonObject

    /** Session cookies sent in any of the Cookie headers. */
    val cookies: Map<String, String>
        get() = (headers["Cookie"] ?: emptyList()).flatMap { it.split(";") }
            .map { it.trim() }.filter { it.contains("=") }
            .associate { it.substringBefore("=") to it.substringAfter("=") }

    fun user(): User? =
        cookies[MAIN_COOKIE]?.let { server.sessions[it] } ?: cookies[HD_COOKIE]?.let { server.sessions[it] }
}

class Resp(
    val code: Int = 200,
    val body: String = "",
    val contentType: String = "application/json",
    val headers: Map<String, List<String>> = emptyMap(),
    /** What is sent: the body's text, or a file's bytes. */
    val bytes: ByteArray = body.toByteArray(Charsets.UTF_8)
)

private val gson = GsonBuilder().serializeNulls().create()

/** A JSON answer; give maps with the exact keys the app reads. */
fun json(value: Any?, code: Int = 200): Resp = Resp(code, gson.toJson(value))

fun html(title: String, text: String): Resp =
    Resp(200, "<html><head><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>", "text/html; charset=utf-8")

/** The reply ASP.NET gives to a request without a valid session. */
val unauthorized = Resp(401, "", "text/plain")

/** The plain answer of a call that succeeded: {Success, Message}. */
fun ok(message: String? = null) = json(mapOf("Success" to true, "Message" to message))

const val DAY_MILLIS = 24 * 3600_000L

const val MAIN_COOKIE = ".ASPXAUTH"
const val HD_COOKIE = ".AspNetCore.Cookies"

/** An account of the stand-in: the dealer/reseller signed in by phone and password. */
class User(var phone: String, var password: String) {
    val id = nextId++
    var name = "Пользователь $id"
    var email = ""
    var balance = 0
    var tarifId = 0
    var tarifName = "Бесплатный"
    var tarifEndDays = 0
    var premodCount = 0
    var checkCount = 0
    var isFreeTarif = true
    var timeZoneDiff = 0
    var diffPercent = false
    var onlyActual = false
    var showImage = true
    var enableSound = true
    var deviceToken: String? = null
    /** The dealer side the auth check gives: a shop, its admin or rights (e.g. "agree_evaluate"), the credit item. */
    var hasShop = false
    var isAdmin = false
    var rights: List<String> = emptyList()
    var showCredit = true

    companion object {
        private var nextId = 1
    }
}

class StubServer {
    /**
     * Port 0 lets the system pick a free port on loopback, so the address is known only from url,
     * unlike the app's servers at fixed base URLs.
     */
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = LinkedHashMap<String, (Req) -> Resp>()
    private val bags = HashMap<String, Any>()

    val requests: MutableList<Req> = CopyOnWriteArrayList()
    val users = LinkedHashMap<String, User>()
    val sessions = HashMap<String, User>()

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange -> serve(exchange) }
        commonRoutes()
        authRoutes()
        searchRoutes()
        filtersRoutes()
        evaluationRoutes()
        feedbackRoutes()
    }

    fun route(method: String, path: String, handler: (Req) -> Resp) {
        routes["${method.uppercase()} ${path.lowercase()}"] = handler
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> bag(key: String, init: () -> T): T = synchronized(bags) { bags.getOrPut(key, init) as T }

    fun addUser(phone: String, password: String): User = User(phone, password).also { users[phone] = it }

    /** Opens a session for the user; the value goes out in a Set-Cookie header. */
    fun newSession(user: User): String = UUID.randomUUID().toString().replace("-", "").also { sessions[it] = user }

    fun start(): StubServer = apply { http.start() }

    fun stop() = http.stop(0)

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val path = uri.rawPath.trimStart('/')
        val req = Req(
            exchange.requestMethod, URLDecoder.decode(path, "UTF-8"), parseQuery(uri.rawQuery ?: ""),
            exchange.requestHeaders, exchange.requestBody.readBytes(), this
        )
        requests.add(req)
        val handler = routes["${req.method.uppercase()} ${req.path.lowercase().trimEnd('/')}"]
        val resp = try {
            // Handlers run one at a time under this server's lock, unlike a real server, which
            // handles requests concurrently.
            synchronized(this) { handler?.invoke(req) } ?: Resp(404, "", "text/plain")
        } catch (e: Exception) {
            Resp(500, """{"Success":false,"Message":"${e.message?.replace("\"", "'")}"}""")
        }
        val bytes = resp.bytes
        resp.headers.forEach { (name, values) -> values.forEach { exchange.responseHeaders.add(name, it) } }
        exchange.responseHeaders.set("Content-Type", resp.contentType)
        exchange.sendResponseHeaders(resp.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        /** Runs the server on its own: prints its address and serves until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start()
            server.addUser(args.getOrElse(0) { "+79990000000" }, args.getOrElse(1) { "secret" })
            println(server.url)
        }
    }
}

fun parseQuery(raw: String): Map<String, List<String>> =
    raw.split("&").filter { it.isNotEmpty() }.map {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }.groupBy({ it.first }, { it.second })
