// The stand-in server's routes for the Auth area (see StubServer.kt): sign-in on both servers,
// registration and password restore with the codes the server "sends by SMS" (kept in its state, so
// a test reads them from there), dealer claims, the user info and settings of the account, the
// main screen's auth check, popups and survey questions, the support chat and the web pages the app
// shows (tariffs, credit, payment, terms of use).
package stubserver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/** A code sent to a phone: for a restore, or for a registration; the old flows keep the password. */
class SmsCode(val code: String, val isRestore: Boolean, val password: String? = null) {
    var checked = false
}

/** A popup of the main screen; images are the URLs the app shows. */
class Popup(val id: Int, val type: Int, val title: String, val text: String, val images: List<String>)

class Answer(val id: Int, val text: String, val returnLabel: String? = null, val returnUrl: String? = null, val screenName: String? = null)

class Question(val id: Int, val text: String, val multiple: Boolean, val answers: List<Answer>)

class ChatMessage(val id: Int, val date: String, val isAdmin: Boolean, val userId: Int, val name: String, val text: String)

/** The account-side state of the server. */
class AuthState {
    /** Codes sent, by the phone's digits. */
    val codes = HashMap<String, SmsCode>()
    val dealerClaims = ArrayList<Map<String, String?>>()
    var minVersionForAndroid = 1.0
    /** The action button offered in the drawer (keys ButtonUrl, ButtonCaption, ButtonColor, ButtonTextColor). */
    var actionButton: Map<String, String?>? = null
    val popups = ArrayList<Popup>()
    val closedPopups = HashMap<Int, MutableSet<Int>>()
    val questions = ArrayList<Question>()
    val answers = HashMap<Int, MutableMap<Int, List<Int>>>()
    val chats = HashMap<Int, MutableList<ChatMessage>>()
    var nextMessageId = 1
    var supportOnline = 2
}

fun StubServer.authState(): AuthState = bag("auth") { AuthState() }

fun phoneDigits(phone: String?) = phone.orEmpty().filter { it.isDigit() }

/** A dealer signs in by the login of the account, a reseller by a phone number in any format. */
fun StubServer.findUser(phone: String?): User? = users[phone] ?: phoneDigits(phone).takeIf { phone.orEmpty().none { it.isLetter() } }
    ?.let { digits -> users.values.firstOrNull { it.phone.none { c -> c.isLetter() } && phoneDigits(it.phone) == digits } }

/** The last code sent to the phone, as the user would read it from the SMS. */
fun StubServer.smsCode(phone: String): String? = authState().codes[phoneDigits(phone)]?.code

/** The chat of those without an account (user ids start at 1): one for all of them, opened by the support's greeting. */
private const val VISITORS_CHAT = 0

/** The user's support chat, or (no user) the visitors' chat. */
private fun StubServer.chatOf(user: User?): MutableList<ChatMessage> = authState().let { state ->
    state.chats.getOrPut(user?.id ?: VISITORS_CHAT) {
        ArrayList<ChatMessage>().apply {
            if (user == null) add(ChatMessage(state.nextMessageId++, now(), true, VISITORS_CHAT, "Поддержка", "Здравствуйте! Напишите, чем помочь"))
        }
    }
}

/** A message of the support to the user's chat, or (no user) to the visitors' chat. */
fun StubServer.supportReply(user: User?, text: String) = synchronized(this) {
    chatOf(user).add(ChatMessage(authState().nextMessageId++, now(), true, user?.id ?: VISITORS_CHAT, "Поддержка", text))
}

const val PREMOD_PRICE = 100

private fun now() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(Date())

private fun refused(message: String, code: Int = 200) = json(mapOf("Success" to false, "Message" to message), code)

/** The answer of the dealer server's registration calls (lower-case keys). */
private fun registration(user: User?, message: String? = null) = json(
    mapOf("success" to true, "message" to message, "created" to (user != null), "id" to (user?.id ?: 0), "date" to now())
)

private fun cookie(name: String, session: String) = mapOf("Set-Cookie" to listOf("$name=$session; path=/; HttpOnly"))

/**
 * No SMS is sent from the stub. The code is a random number from 0 to 9999 padded to four digits
 * (7 becomes "0007"), and it replaces any earlier entry for the same phone digits, so only the
 * code sent last is accepted.
 */
private fun StubServer.sendCode(phone: String, isRestore: Boolean, password: String? = null): SmsCode =
    SmsCode("%04d".format(Random.nextInt(10_000)), isRestore, password).also { authState().codes[phoneDigits(phone)] = it }

private fun StubServer.authSignedIn(method: String, path: String, handler: (Req, User) -> Resp) =
    route(method, path) { req -> req.user()?.let { handler(req, it) } ?: unauthorized }

/** A JSON body's value, whatever the case of its key (the app's Gson writes UpperCamelCase). */
private fun Req.bodyValue(name: String): String? = runCatching {
    json().entrySet().firstOrNull { it.key.equals(name, true) }?.value?.takeIf { !it.isJsonNull }?.asString
}.getOrNull()

fun StubServer.userInfoJson(user: User): Map<String, Any?> {
    val state = authState()
    return mapOf(
        "Id" to user.id,
        // the app shows the number after "+7"
        "Phone" to phoneDigits(user.phone).removePrefix("7"),
        "Name" to user.name,
        "Balance" to user.balance,
        "Email" to user.email,
        "DiffPercent" to user.diffPercent,
        "EnableSound" to user.enableSound,
        "ShowImage" to user.showImage,
        "TelegramEnabled" to false,
        "TarifId" to user.tarifId,
        "TarifName" to user.tarifName,
        // the tariff ends at the end of its last day
        "TarifEndDate" to "/Date(${(System.currentTimeMillis() / DAY_MILLIS + user.tarifEndDays + 1) * DAY_MILLIS})/",
        "TarifPremodCount" to user.premodCount,
        "TarifCheckCount" to user.checkCount,
        "OnlyActual" to user.onlyActual,
        "DeviceNotify" to user.enableSound,
        "Settlement" to "Москва",
        "SettlementId" to 7901,
        "Region" to "Москва",
        "RegionId" to 79,
        "IsFreeTarif" to user.isFreeTarif,
        "MinVersionForAndroid" to state.minVersionForAndroid,
        "ActionButton" to state.actionButton
    )
}

private fun questionJson(question: Question?) = json(
    mapOf(
        "Success" to true, "Message" to null,
        "Data" to question?.let { q ->
            mapOf(
                "Id" to q.id, "Text" to q.text, "IsMultiple" to q.multiple,
                "Answers" to q.answers.map {
                    mapOf("Id" to it.id, "Text" to it.text, "ReturnLabel" to it.returnLabel, "ReturnUrl" to it.returnUrl, "ScreenName" to it.screenName)
                }
            )
        }
    )
)

private fun StubServer.nextQuestion(user: User): Question? {
    val answered = authState().answers[user.id].orEmpty()
    return authState().questions.firstOrNull { it.id !in answered }
}

private fun page(title: String, body: String) =
    Resp(200, "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>", "text/html; charset=utf-8")

/** A one-page PDF with the given line of text. */
private fun pdf(text: String): String {
    val stream = "BT /F1 14 Tf 50 780 Td ($text) Tj ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body ->
        out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") }
    }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString()
}

fun StubServer.authRoutes() {
    // --- sign in -------------------------------------------------------------------------------
    route("POST", "mobileApi/CheckLogin") { req ->
        val user = findUser(req.q("phone"))
        when {
            user == null -> refused("Пользователь с таким номером не найден")
            user.password != req.q("pass") -> refused("Неверный пароль")
            else -> ok()
        }
    }
    route("POST", "mobileApi/Login") { req ->
        val user = findUser(req.q("phone"))?.takeIf { it.password == req.q("pass") }
        if (user == null) unauthorized else Resp(200, "", "text/plain", cookie(MAIN_COOKIE, newSession(user)))
    }
    // the dealer server's login: a JSON body {phone, password}
    route("POST", "Account/Login") { req ->
        val user = findUser(req.bodyValue("phone") ?: req.q("phone"))
            ?.takeIf { it.password == (req.bodyValue("password") ?: req.q("pass")) }
        if (user == null) refused("Неверный логин или пароль", 401)
        else Resp(200, """{"success":true}""", "application/json", cookie(HD_COOKIE, newSession(user)))
    }
    authSignedIn("GET", "mobileApi/GetUserInfo") { _, user -> json(userInfoJson(user)) }
    authSignedIn("GET", "mobileApi/SetDeviceToken") { req, user ->
        user.deviceToken = req.q("token")?.takeIf { it != "null" }
        json("OK")
    }

    // --- registration and restore (pager of the sign-up screen, dealer server) ------------------
    route("POST", "Account/GenerateCodeRegister") { req ->
        val phone = req.bodyValue("phone")
        val isRestore = req.bodyValue("isRestore").toBoolean()
        val user = findUser(phone)
        when {
            phoneDigits(phone).length != 11 -> json(mapOf("success" to false, "message" to "Неверный номер телефона"))
            isRestore && user == null -> json(mapOf("success" to false, "message" to "Пользователь с таким номером не найден"))
            !isRestore && user != null -> json(mapOf("success" to false, "message" to "Пользователь с таким номером уже зарегистрирован"))
            else -> sendCode(phone!!, isRestore).let { registration(user) }
        }
    }
    route("POST", "Account/CheckCodeRegister") { req ->
        val sent = authState().codes[phoneDigits(req.bodyValue("phone"))]
        when {
            sent == null -> refused("Код не запрашивался", 400)
            sent.code != req.bodyValue("code") -> refused("Неверный код", 400)
            else -> sent.also { it.checked = true }.let { registration(findUser(req.bodyValue("phone"))) }
        }
    }
    // Two forms share the path: the pager's JSON body (code checked before) and the older form fields
    route("POST", "Account/Register") { req ->
        if (req.body.trimStart().startsWith("{")) {
            val phone = req.bodyValue("phone")
            val pass1 = req.bodyValue("pass1")
            val sent = authState().codes[phoneDigits(phone)]
            when {
                sent == null || !sent.checked || sent.code != req.bodyValue("code") -> refused("Код не подтверждён", 400)
                pass1 == null || pass1.length < 6 -> refused("Пароль должен содержать не менее 6 символов", 400)
                pass1 != req.bodyValue("pass2") -> refused("Пароли не совпадают", 400)
                else -> {
                    authState().codes.remove(phoneDigits(phone))
                    val user = if (sent.isRestore) findUser(phone)!!.also { it.password = pass1 }
                    else addUser("+" + phoneDigits(phone), pass1)
                    Resp(200, registration(user).body, "application/json", cookie(HD_COOKIE, newSession(user)))
                }
            }
        } else {
            val phone = req.q("phone")
            val pass1 = req.q("pass1")
            when {
                findUser(phone) != null -> refused("Пользователь с таким номером уже зарегистрирован")
                pass1 == null || pass1.length < 6 -> refused("Пароль должен содержать не менее 6 символов")
                pass1 != req.q("pass2") -> refused("Пароли не совпадают")
                else -> sendCode(phone!!, false, pass1).let { ok() }
            }
        }
    }
    route("POST", "mobileApi/CommitRegister") { req ->
        val sent = authState().codes[phoneDigits(req.q("phone"))]
        if (sent == null || sent.isRestore || sent.password == null || sent.code != req.q("code")) refused("Неверный код")
        else {
            authState().codes.remove(phoneDigits(req.q("phone")))
            val user = addUser("+" + phoneDigits(req.q("phone")), sent.password)
            Resp(200, ok().body, "application/json", cookie(MAIN_COOKIE, newSession(user)))
        }
    }
    // the old restore: new password first, then the code
    route("POST", "Account/Remember") { req ->
        val pass1 = req.q("pass1")
        when {
            findUser(req.q("phone")) == null -> refused("Пользователь с таким номером не найден")
            pass1 == null || pass1.length < 6 -> refused("Пароль должен содержать не менее 6 символов")
            pass1 != req.q("pass2") -> refused("Пароли не совпадают")
            else -> sendCode(req.q("phone")!!, true, pass1).let { ok() }
        }
    }
    route("POST", "Account/CommitRemember") { req ->
        val sent = authState().codes[phoneDigits(req.q("phone"))]
        val user = findUser(req.q("phone"))
        if (user == null || sent == null || !sent.isRestore || sent.password == null || sent.code != req.q("code")) refused("Неверный код")
        else {
            authState().codes.remove(phoneDigits(req.q("phone")))
            user.password = sent.password
            Resp(200, ok().body, "application/json", cookie(MAIN_COOKIE, newSession(user)))
        }
    }
    route("POST", "Account/RegistrationClaim") { req ->
        val claim = listOf("Name", "Company", "Phone", "Email", "UtmSource").associateWith { req.bodyValue(it) }
        when {
            claim["Name"].isNullOrBlank() -> refused("Укажите имя", 400)
            phoneDigits(claim["Phone"]).length != 11 -> refused("Неверный номер телефона", 400)
            claim["Email"]?.contains("@") != true -> refused("Неверный email", 400)
            else -> authState().dealerClaims.add(claim).let { json(mapOf("success" to true)) }
        }
    }

    // --- main screen ----------------------------------------------------------------------------
    route("GET", "Account/CheckAuth") { req ->
        val user = req.user()
        json(
            mapOf(
                "success" to (user != null), "message" to if (user == null) "Пользователь не авторизован" else null,
                "created" to false, "id" to (user?.id ?: 0),
                "data" to user?.let {
                    mapOf(
                        "clientVersion" to 1, "userId" to it.id, "username" to it.name, "phone" to it.phone,
                        "dayCount" to it.tarifEndDays, "shop" to mapOf("name" to it.name, "value" to "", "id" to 0),
                        "shopRegions" to emptyList<Int>(), "isAdmin" to it.isAdmin, "rights" to it.rights,
                        "inspectionDisable" to false, "hasShop" to it.hasShop,
                        "marks" to carCatalogue.distinctBy { m -> m.markId }.map { m -> mapOf("id" to m.markId, "name" to m.mark, "Logo" to null) },
                        "showCredit" to it.showCredit
                    )
                },
                "sAdmin" to false, "forceClientPhoneVerify" to false, "isTurbo" to false,
                "isStockReadonly" to false, "isDemo" to false, "isSuperReadonly" to false
            )
        )
    }
    authSignedIn("GET", "Account/GetUpdates") { _, user ->
        val closed = authState().closedPopups[user.id].orEmpty()
        val popups = authState().popups.filter { it.type !in closed }
        json(
            mapOf(
                "notAuth" to false, "shopChanged" to false, "versionChanged" to false, "notificationsCount" to popups.size,
                "popups" to popups.map { p ->
                    mapOf(
                        "id" to p.id, "type" to p.type, "title" to p.title, "text" to p.text, "platform" to 1,
                        "data" to mapOf("Images" to p.images.map { mapOf("url" to it, "text" to p.title) })
                    )
                }
            )
        )
    }
    authSignedIn("PUT", "Account/CompletePopup") { req, user ->
        val type = req.q("type")?.toIntOrNull() ?: return@authSignedIn refused("Неизвестный тип", 400)
        authState().closedPopups.getOrPut(user.id) { HashSet() }.add(type)
        Resp(200, "", "text/plain")
    }
    authSignedIn("GET", "mobileApi/GetQuestion") { _, user -> questionJson(nextQuestion(user)) }
    authSignedIn("POST", "mobileApi/ProcessesAnswer") { req, user ->
        val question = authState().questions.firstOrNull { it.id == req.q("dto.questionId")?.toIntOrNull() }
        val chosen = req.all("dto.answer").mapNotNull { it.toIntOrNull() }
        when {
            question == null -> refused("Вопрос не найден", 400)
            chosen.isEmpty() || chosen.any { id -> question.answers.none { it.id == id } } -> refused("Выберите вариант ответа", 400)
            else -> {
                authState().answers.getOrPut(user.id) { HashMap() }[question.id] = chosen
                questionJson(nextQuestion(user))
            }
        }
    }

    // --- settings -------------------------------------------------------------------------------
    authSignedIn("GET", "Account/GetTimeZoneDiff") { _, user -> json(user.timeZoneDiff) }
    authSignedIn("POST", "Account/SetUserName") { req, user ->
        val name = req.q("name")
        if (name.isNullOrBlank()) refused("Имя не может быть пустым") else { user.name = name; ok() }
    }
    authSignedIn("POST", "Account/SetUserEmail") { req, user ->
        val email = req.q("email").orEmpty()
        if (email.isNotEmpty() && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) refused("Неверный email")
        else { user.email = email; ok() }
    }
    authSignedIn("POST", "Account/SetTimeZoneDiff") { req, user ->
        val diff = req.q("timeZoneDiff")?.toIntOrNull()
        if (diff == null || diff !in -1..9) refused("Неверный часовой пояс") else { user.timeZoneDiff = diff; ok() }
    }
    authSignedIn("POST", "Account/SetDiffMode") { req, user ->
        user.diffPercent = req.q("diffPercent").toBoolean()
        ok()
    }
    authSignedIn("POST", "Account/SetOnlyActual") { req, user ->
        user.onlyActual = req.bodyValue("value").toBoolean()
        ok()
    }
    authSignedIn("POST", "Account/BuyPremod") { req, user ->
        val count = req.q("premod")?.toIntOrNull() ?: 0
        when {
            count <= 0 -> refused("Неверное количество")
            user.balance < count * PREMOD_PRICE -> refused("Недостаточно средств на балансе")
            else -> {
                user.balance -= count * PREMOD_PRICE
                user.premodCount += count
                ok()
            }
        }
    }

    // --- support chat ---------------------------------------------------------------------------
    // A request without a session is a visitor's (the code page offers the chat before sign-in): the visitors' chat
    route("GET", "Account/GetChat") { req ->
        val user = req.user()
        val lastId = req.q("lastId")?.toIntOrNull() ?: 0
        val messages = chatOf(user).filter { it.id > lastId }
        json(
            mapOf(
                "Online" to authState().supportOnline,
                "Messages" to messages.map {
                    mapOf(
                        "Id" to it.id, "Date" to it.date, "IsAdmin" to it.isAdmin, "IsCurrent" to (!it.isAdmin && it.userId == (user?.id ?: VISITORS_CHAT)),
                        "Name" to it.name, "Message" to it.text
                    )
                }
            )
        )
    }
    route("POST", "Account/AddMessage") { req ->
        val user = req.user()
        val text = req.q("msg")?.trim()
        if (text.isNullOrEmpty()) refused("Пустое сообщение")
        else {
            chatOf(user).add(ChatMessage(authState().nextMessageId++, now(), false, user?.id ?: VISITORS_CHAT, user?.name ?: "Гость", text))
            ok()
        }
    }

    // --- pages ----------------------------------------------------------------------------------
    route("GET", "Account/Tarifs") { req ->
        val user = req.user()
        page("Тарифы", worldTariffs.joinToString("", "<ul>", "</ul>") {
            val current = if (user?.tarifId == it.id) " (ваш тариф)" else ""
            "<li>${it.name}: ${it.price} ₽$current</li>"
        } + (user?.let { "<p>Баланс: ${it.balance} ₽</p>" } ?: "<p>Войдите, чтобы выбрать тариф</p>"))
    }
    route("GET", "mobile/credit") { req ->
        val user = req.user()
        page("Кредиты", if (user == null) "<p>Войдите, чтобы оформить кредит</p>" else "<p>${user.name}, подберите кредит на автомобиль</p>")
    }
    // The payment starts with a redirect to the form of the amount asked for
    authSignedIn("GET", "Account/Pay") { req, _ ->
        val amount = req.q("amount")?.toIntOrNull()
        if (amount == null || amount <= 0) page("Пополнение", "<p>Неверная сумма</p>")
        else Resp(302, "", "text/plain", mapOf("Location" to listOf("http://${req.headers["Host"]?.firstOrNull()}/Account/PayForm?amount=$amount")))
    }
    authSignedIn("GET", "Account/PayForm") { req, user ->
        page("Пополнение", "<p>${user.name}: пополнение баланса на ${req.q("amount")} ₽</p><form><button>Оплатить</button></form>")
    }
    route("GET", "Content/Docs/termsofuse.pdf") {
        Resp(200, pdf("Garledex: terms of use"), "application/pdf")
    }
}
