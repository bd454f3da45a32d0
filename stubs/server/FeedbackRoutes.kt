// The stand-in server's routes for the Feedback area (see StubServer.kt): the survey SDK's server
// (ru.ixrenia.pub.sdk / xyz.dramenia.ui). It holds the campaigns of each app id and records the
// visits, answers and screenshots the SDK sends, so a caller can read back what arrived.
package stubserver

import com.google.gson.JsonObject

/** A visit the SDK reported: a campaign was shown. */
class FeedbackVisit(val campaignId: Int)

/** Answers the SDK posted, under their Idempotency-Key; projectId comes from the query. */
class FeedbackAnswers(val idempotencyKey: String, val projectId: String?, val body: JsonObject) {
    val campaignId: Int get() = body["campaignId"].asInt

    /** fieldId -> values, over every page of the answers. */
    val values: Map<String, List<String>>
        get() = body.getAsJsonArray("pages").flatMap { it.asJsonObject.getAsJsonArray("results") }
            .map { it.asJsonObject }
            .associate { r ->
                val v = r["value"]
                r["fieldId"].asString to when {
                    v == null || v.isJsonNull -> emptyList()
                    v.isJsonArray -> v.asJsonArray.map { it.asString }
                    else -> listOf(v.asString)
                }
            }

    val pageIds: List<String> get() = body.getAsJsonArray("pages").map { it.asJsonObject["pageId"].asString }
}

/** A screenshot upload: the file name of its part and the part's size as received. */
class FeedbackScreenshot(val fileName: String, val contentType: String, val size: Int)

class FeedbackState {
    /** appId -> campaign definitions, in the JSON form the SDK reads. */
    val campaigns = LinkedHashMap<String, MutableList<Map<String, Any?>>>()

    /** Seconds between two campaigns, sent with the campaigns (null: the app's own setting). */
    var showCampaignsInterval: Int? = null

    /** While set, every feedback route answers 503, as an unreachable server would. */
    var unavailable = false

    val visits = mutableListOf<FeedbackVisit>()
    val answers = LinkedHashMap<String, FeedbackAnswers>()
    val screenshots = mutableListOf<FeedbackScreenshot>()

    /** Number of answer posts received, counting repeats of one Idempotency-Key. */
    var answerPosts = 0
}

val StubServer.feedback: FeedbackState
    get() = bag("feedback") { FeedbackState().also { seedFeedbackCampaigns(it) } }

fun StubServer.feedbackRoutes() {
    val prefix = "api/v10/"

    route("GET", prefix + "campaigns") { req ->
        val state = feedback
        if (state.unavailable) return@route Resp(503, "", "text/plain")
        val appId = req.q("appId") ?: return@route Resp(400, "", "text/plain")
        json(mapOf("campaigns" to (state.campaigns[appId] ?: emptyList()), "showCampaignsInterval" to state.showCampaignsInterval))
    }

    route("POST", prefix + "visits") { req ->
        val state = feedback
        if (state.unavailable) return@route Resp(503, "", "text/plain")
        val campaignId = req.json()["campaignId"]?.asInt ?: return@route Resp(400, "", "text/plain")
        state.visits += FeedbackVisit(campaignId)
        json(mapOf("campaignId" to campaignId, "visits" to state.visits.count { it.campaignId == campaignId }))
    }

    route("POST", prefix + "answers") { req ->
        val state = feedback
        if (state.unavailable) return@route Resp(503, "", "text/plain")
        val key = req.headers.entries.firstOrNull { it.key.equals("Idempotency-Key", true) }?.value?.firstOrNull()
            ?: return@route Resp(400, "", "text/plain")
        state.answerPosts++
        // A repeat of the same key is the same answers sent again: they are kept once.
        val answers = state.answers.getOrPut(key) { FeedbackAnswers(key, req.q("projectId"), req.json()) }
        json(mapOf("campaignId" to answers.campaignId, "stored" to state.answers.size))
    }

    route("POST", prefix + "screenshots") { req ->
        val state = feedback
        if (state.unavailable) return@route Resp(503, "", "text/plain")
        val contentType = req.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value?.firstOrNull() ?: ""
        val boundary = contentType.substringAfter("boundary=", "")
        if (boundary.isEmpty()) return@route Resp(400, "", "text/plain")
        // byte for byte (ISO-8859-1), so that the part's size is that of the file as sent
        val part = String(req.bytes, Charsets.ISO_8859_1).split("--$boundary").firstOrNull { it.contains("filename=\"") }
            ?: return@route Resp(400, "", "text/plain")
        val fileName = part.substringAfter("filename=\"").substringBefore("\"")
        val partType = part.substringAfter("Content-Type: ", "").substringBefore("\r\n")
        val data = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        state.screenshots += FeedbackScreenshot(fileName, partType, data.length)
        Resp(200, "ok", "text/plain")
    }
}

/**
 * The campaigns of the app id "demo-app": a popup campaign with every field kind, show and
 * transition rules and a privacy consent; a bottom-sheet campaign started on the second event; a
 * popup started two seconds after its event that opens a chat link.
 */
fun seedFeedbackCampaigns(state: FeedbackState) {
    fun field(id: String, type: String, value: String?, vararg extra: Pair<String, Any?>) =
        linkedMapOf<String, Any?>("id" to id, "type" to type, "value" to value).apply { putAll(extra) }
    fun option(id: String, value: String, exceptional: Boolean = false) =
        mapOf("id" to id, "value" to value, "other" to false, "exceptional" to exceptional, "isLocked" to false)
    fun button(id: String, value: String) = mapOf("id" to id, "type" to "BUTTON", "value" to value)
    fun condition(id: String, page: String, fieldId: String, rule: String, vararg values: String) =
        mapOf("id" to id, "from" to mapOf("field" to fieldId, "page" to page), "condition" to mapOf("rule" to rule, "value" to values.toList()))
    fun transform(id: String, action: String, type: String, to: String, vararg conditions: Map<String, Any?>) =
        mapOf(
            "id" to id, "version" to 1,
            "to" to mapOf("action" to action, "value" to to, "type" to type, "queryParams" to mapOf("system" to listOf("os", "language"), "user" to listOf("dealer"))),
            "scenarios" to listOf(mapOf("name" to id, "id" to "$id-s", "conditions" to conditions.toList()))
        )
    val smiles = (0..4).associate { "$it" to mapOf("hint" to listOf("Ужасно", "Плохо", "Так себе", "Хорошо", "Отлично")[it], "value" to it) }
    val copyright = mapOf("isShow" to true, "image" to mapOf("1x" to "", "2x" to "", "3x" to "", "svg" to ""), "href" to "https://garledex.example/")

    val popup = mapOf(
        "campaignId" to 101, "projectId" to 7, "type" to "POPUP",
        "targeting" to listOf(mapOf("mode" to "EVENT", "type" to "TRIGGER", "value" to "deal_done", "counts" to 1, "enabled" to true, "isMultiVisited" to false, "seconds" to null)),
        "pages" to listOf(
            mapOf("id" to "rate", "type" to "REGULAR", "buttons" to listOf(button("next1", "Далее")), "fields" to listOf(
                field("intro", "HEADER", "Как прошла сделка?"),
                field("rating", "RATING", "Оцените работу менеджера", "ratingCount" to 5,
                    "messages" to mapOf("negative" to "Плохо", "positive" to "Отлично")),
                field("nps", "NPS", "Посоветуете нас друзьям?", "required" to false, "messages" to mapOf("negative" to "Нет", "positive" to "Да")),
                field("mood", "SMILES", "Настроение после сделки", "smiles" to smiles),
            )),
            mapOf("id" to "details", "type" to "REGULAR", "buttons" to listOf(button("next2", "Далее")), "fields" to listOf(
                field("channel", "RADIO_BUTTONS", "Откуда вы о нас узнали?", "required" to true, "warning" to "Выберите вариант",
                    "options" to listOf(option("search", "Поиск"), option("friends", "Друзья"), option("other", "Другое"))),
                field("other_text", "COMMENT", "Что именно?", "mode" to "SINGLE", "placeholder" to "Ваш ответ"),
                field("liked", "CHECK_BOXES", "Что понравилось?", "options" to listOf(option("price", "Цена"), option("speed", "Скорость"), option("nothing", "Ничего", exceptional = true))),
                field("email", "EMAIL", "Почта для ответа", "placeholder" to "name@example.com"),
            )),
            mapOf("id" to "media", "type" to "REGULAR", "buttons" to listOf(button("next3", "Отправить")), "fields" to listOf(
                field("note", "TEXT", "Можно приложить скриншоты."),
                field("banner", "IMAGE", null, "set" to copyright["image"]),
                field("shots", "SCREENSHOT", "Скриншоты", "buttons" to mapOf("create" to "Снять экран", "upload" to "Из галереи")),
            )),
            mapOf("id" to "thanks", "type" to "LAST", "buttons" to listOf(button("close", "Закрыть")), "fields" to listOf(
                field("bye", "TEXT", "Спасибо за ответы!"),
            )),
        ),
        "copyright" to copyright,
        "privacy" to mapOf("enabled" to true, "type" to "CHECKBOX_DISABLED", "declaration" to "Согласен на <a href=\"https://garledex.example/privacy\">обработку данных</a>",
            "warningMessage" to "Нужно согласие", "privacyPages" to listOf("details")),
        "transforms" to listOf(
            transform("show_other", "SHOW", "FIELD", "other_text", condition("c1", "details", "channel", "EQUAL", "other")),
            transform("skip_media", "TRANSITION", "PAGE", "thanks", condition("c2", "details", "liked", "CONTAIN", "nothing")),
        ),
        "autoclose" to 3,
        "progress" to mapOf("enabled" to true),
    )

    val sheet = mapOf(
        "campaignId" to 102, "projectId" to 7, "type" to "BOTTOM_SHEET",
        "targeting" to listOf(mapOf("mode" to "EVENT", "type" to "TRIGGER", "value" to "search_done", "counts" to 2, "enabled" to true, "isMultiVisited" to true, "seconds" to null)),
        "pages" to listOf(
            mapOf("id" to "quick", "type" to "REGULAR", "buttons" to listOf(button("send", "Отправить")), "fields" to listOf(
                field("found", "SMILES", "Нашли, что искали?", "required" to true, "warning" to "Выберите смайл", "smiles" to smiles),
                field("wish", "COMMENT", "Чего не хватило?", "mode" to "MULTI", "placeholder" to "Напишите"),
            )),
            mapOf("id" to "done", "type" to "LAST", "buttons" to listOf(button("ok", "Готово")), "fields" to listOf(
                field("thanks", "TEXT", "Спасибо!"),
            )),
        ),
        "copyright" to mapOf("isShow" to false, "image" to null, "href" to null),
        "privacy" to mapOf("enabled" to false, "type" to "TEXT", "declaration" to "", "warningMessage" to "", "privacyPages" to emptyList<String>()),
        "transforms" to emptyList<Any>(),
        "autoclose" to 0,
        "progress" to mapOf("enabled" to false),
    )
    val support = mapOf(
        "campaignId" to 103, "projectId" to 8, "type" to "POPUP",
        "targeting" to listOf(mapOf("mode" to "EVENT", "type" to "TRIGGER", "value" to "support_asked", "counts" to 1, "enabled" to true, "isMultiVisited" to false, "seconds" to 2)),
        "pages" to listOf(
            mapOf("id" to "how", "type" to "REGULAR", "buttons" to listOf(button("go", "Далее")), "fields" to listOf(
                field("contact", "RADIO_BUTTONS", "Как с вами связаться?", "required" to true, "warning" to "Выберите вариант",
                    "options" to listOf(option("chat", "В чате"), option("call", "Звонком"))),
            )),
            mapOf("id" to "later", "type" to "LAST", "buttons" to listOf(button("ok", "Хорошо")), "fields" to listOf(
                field("soon", "TEXT", "Мы перезвоним."),
            )),
        ),
        "copyright" to mapOf("isShow" to false, "image" to null, "href" to null),
        "privacy" to null,
        "transforms" to listOf(transform("to_chat", "TRANSITION", "URL", "https://garledex.example/chat", condition("c3", "how", "contact", "EQUAL", "chat"))),
        "autoclose" to 0,
        "progress" to null,
    )
    state.campaigns["demo-app"] = mutableListOf(popup, sheet, support)
}
