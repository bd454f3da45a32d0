// The stand-in server's routes for the Evaluation area (see StubServer.kt): each user's car
// evaluations (drafts, inspection, results, approval, stock, PDF), the inspection's photo and damage
// galleries, body damages, interior and equipment, documents, years/generations and VIN lookup of
// the catalogue, client cards, evaluators and meetings, and the user's own adverts with their photo
// galleries. Every answer is computed from this state and from the search world's cars.
package stubserver

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** One photo or file kept by the server; content is the uploaded part as it arrived. */
class StoredFile(val id: Int, var name: String, var content: ByteArray, var tag: Int? = null)

class BodyDamage(val carPartId: Int) {
    var comment = ""
    var paintFrom: Int? = null
    var paintTo: Int? = null
    var withPaint = false
    val flags = LinkedHashMap<String, Boolean>()
    var treadDepth: Int? = null
    var treadState: Int? = null
    val anyDamage get() = withPaint || flags.values.any { it }
}

class Evaluation(val id: Int, val owner: String, val photoGalleryId: Int, val damageGalleryId: Int) {
    var markId = 0
    var modelId = 0
    var generationId: Int? = null
    var year: Int? = null
    var bodyType: Int? = null
    var transmission: Int? = null
    var engine: Int? = null
    var drive: Int? = null
    var volume: Float? = null
    var ownersCount: Int? = null
    var ptsOriginal: Boolean? = null
    var mileage: Int? = null
    var regionIds: List<Int> = emptyList()
    var type: String? = null
    var phone: String? = null
    var clientName: String? = null
    var vin: String? = null
    var isDraft = true
    var startInspection = false
    var isProcessed = false
    var isCompleted = false
    var needAgree = false
    var isAgreed: Boolean? = null
    var statusId = 1
    var price = 0
    var salePrice = 0
    var commission = 0
    var comment = ""
    var stockCarId: Int? = null
    var date = Date()
    val damages = LinkedHashMap<Int, BodyDamage>()
    var interiorDamages: List<Int> = emptyList()
    var complectations: List<Int> = emptyList()
}

/** A client (merchant) card, under the JSON keys of the app's ClientCardReq. */
class ClientCard(val id: Int, val owner: String, var fields: Map<String, Any?>)

/** The user's own advert: the world car it became, its photo gallery and the form it was last saved with. */
class OwnAdvert(val owner: String, val galleryId: Int, var carId: Int? = null, var form: Req? = null)

class EvaluationState {
    private var nextId = 1
    fun newId() = nextId++
    val evaluations = LinkedHashMap<Int, Evaluation>()
    /** Photo galleries of evaluations and adverts: gallery id -> images. */
    val galleries = HashMap<Int, MutableList<StoredFile>>()
    /** Documents of evaluations: evaluation id -> files (the file id is also its link id). */
    val files = HashMap<Int, MutableList<StoredFile>>()
    val clientCards = ArrayList<ClientCard>()
    val adverts = ArrayList<OwnAdvert>()
}

fun StubServer.evaluationState(): EvaluationState = bag("evaluation") { EvaluationState() }

/** The shop's evaluation statuses: id, name, the app's colour id. */
val evaluationStatuses = listOf(Triple(1, "Новая", 5), Triple(2, "В работе", 7), Triple(3, "Выкуп", 1), Triple(4, "Отказ", 14))

/** The shop's evaluators. */
val evaluators = listOf(1 to "Иван Петров", 2 to "Сергей Смирнов", 3 to "Ольга Кузнецова")

/** The interior items of the inspection checklist (ids the app sends). */
private val interiorIds = 10..25

/** The equipment catalogue: groups 1..8, a few options each; option 1x9 of each group is a choice of two. */
private val equipmentNames = listOf(
    listOf("ABS", "ESP", "Подушки безопасности"), listOf("Навигация", "Bluetooth", "Аудиосистема"),
    listOf("Камера заднего вида", "Датчик дождя", "Парктроник"), listOf("Климат-контроль", "Круиз-контроль", "Подогрев сидений"),
    listOf("Кожаный салон", "Люк", "Электростеклоподъемники"), listOf("Литые диски", "Рейлинги", "Фаркоп"),
    listOf("Пневмоподвеска", "Полный привод", "Блокировка дифференциала"), listOf("Сигнализация", "Иммобилайзер", "Спутниковая охрана")
)

private fun complectationCatalogue(): List<Map<String, Any?>> = equipmentNames.flatMapIndexed { g, names ->
    val group = g + 1
    names.mapIndexed { i, name ->
        mapOf("id" to group * 10 + i, "group" to group, "code" to "g${group}o$i", "name" to name, "turboValue" to 0, "childs" to null)
    } + mapOf(
        "id" to group * 10 + 9, "group" to group, "code" to "g${group}choice", "name" to "Исполнение", "turboValue" to 0,
        "childs" to listOf(1, 2).map { c ->
            mapOf("id" to group * 100 + c, "group" to group, "code" to "g${group}c$c", "name" to "Вариант $c", "turboValue" to 0)
        }
    )
}

/** Two generations per catalogue model: before and from 2017. */
private fun generations(modelId: Int) = listOf(
    Triple(modelId * 10 + 1, "I (2010–2016)", 2010..2016),
    Triple(modelId * 10 + 2, "II (2017–2024)", 2017..2024)
)

private fun generationOf(modelId: Int, year: Int?) = generations(modelId).firstOrNull { year != null && year in it.third }

private val isoFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)

private fun refused(message: String, code: Int = 400) = json(mapOf("Message" to message, "Success" to false), code)

private fun com.google.gson.JsonObject.value(name: String): Any? = entrySet().firstOrNull { it.key.equals(name, true) }?.value?.let {
    when {
        it.isJsonNull -> null
        it.isJsonArray -> it.asJsonArray.map { e -> if (e.isJsonNull) null else e.asString }
        it.isJsonPrimitive && it.asJsonPrimitive.isBoolean -> it.asBoolean
        it.isJsonPrimitive -> it.asString
        else -> it.toString()
    }
}

private fun com.google.gson.JsonObject.int(name: String) = value(name).asIntOrNull()
private fun com.google.gson.JsonObject.bool(name: String) = value(name)?.toString()?.toBoolean()
private fun com.google.gson.JsonObject.str(name: String) = value(name)?.toString()

/** The parts of a multipart/form-data body. */
private class Part(val name: String, val fileName: String?, val content: ByteArray)

private fun multipart(req: Req): List<Part> {
    val type = req.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value?.firstOrNull() ?: return emptyList()
    val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
    // read byte for byte (ISO-8859-1), so that the files' bytes stay as sent; the part headers are UTF-8
    return String(req.bytes, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { chunk ->
        val head = String(chunk.substringBefore("\r\n\r\n", "").toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        if (head.isBlank()) return@mapNotNull null
        val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@mapNotNull null
        val name = Regex("""name="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
        val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
        Part(name, fileName, chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
}

private fun StubServer.authed(method: String, path: String, handler: (Req, User) -> Resp) =
    route(method, path) { req -> req.user()?.let { handler(req, it) } ?: unauthorized }

/** The user's evaluation of the id, or null. */
private fun StubServer.evaluationOf(user: User, id: Int?): Evaluation? =
    evaluationState().evaluations[id]?.takeIf { it.owner == user.phone }

/** The evaluation the gallery belongs to (photos or damages), if it is the user's. */
private fun StubServer.galleryOwner(user: User, galleryId: Int?): Evaluation? =
    evaluationState().evaluations.values.firstOrNull {
        it.owner == user.phone && (it.photoGalleryId == galleryId || it.damageGalleryId == galleryId)
    }

/** Cars of the search world of the evaluation's model and about its year. */
private fun StubServer.marketCars(e: Evaluation) =
    searchWorld().cars.filter { it.model.modelId == e.modelId && (e.year == null || kotlin.math.abs(it.year - e.year!!) <= 1) }

private fun StubServer.avgPrice(e: Evaluation): Int = marketCars(e).takeIf { it.isNotEmpty() }
    ?.map { it.price }?.average()?.roundToInt() ?: (carCatalogue.firstOrNull { it.modelId == e.modelId }?.basePrice ?: 0)

private fun declines(e: Evaluation) = e.damages.values.filter { it.anyDamage }.map { d ->
    Triple(d.carPartId, "Ремонт детали ${d.carPartId}", if (d.flags["isReplaced"] == true || d.flags["isMissing"] == true) 30_000 else 15_000)
} + e.interiorDamages.map { Triple(it, "Салон: позиция $it", 5_000) }

/** Figures of the evaluation, computed from the market and the inspection. */
private fun StubServer.figures(e: Evaluation): Map<String, Int> {
    val avg = avgPrice(e)
    val declinesSum = declines(e).sumOf { it.third }
    val costs = declinesSum
    val margin = avg / 10
    val purchase = (avg - costs - margin).coerceAtLeast(0)
    val price = if (e.price != 0) e.price else purchase
    val count = marketCars(e).size
    return mapOf(
        "avgPrice" to avg, "declinesSum" to declinesSum, "costs" to costs, "purchasePrice" to purchase,
        "profit" to avg - price - costs, "commissionPrice" to avg / 20, "raitingCount" to count,
        "avgSaleDays" to if (count > 10) 45 else 20, "grade" to (5 - e.damages.values.count { it.anyDamage } / 2).coerceIn(1, 5),
        "projectSaleCost" to avg
    )
}

private fun modelName(e: Evaluation) = carCatalogue.firstOrNull { it.modelId == e.modelId }?.let { "${it.mark} ${it.model}" } ?: ""

private fun generationName(e: Evaluation) = e.generationId?.let { id -> generations(e.modelId).firstOrNull { it.first == id }?.second }

private fun inspectionJson(e: Evaluation, state: EvaluationState) = mapOf(
    "id" to e.id, "model" to modelName(e), "hasPhoto" to (state.galleries[e.photoGalleryId]?.isNotEmpty() == true),
    "hasInspection" to e.damages.values.any { it.anyDamage }, "hasInterior" to e.interiorDamages.isNotEmpty(),
    "hasDocument" to (state.files[e.id]?.isNotEmpty() == true), "hasComplectation" to e.complectations.isNotEmpty(),
    "photoGalleryId" to e.photoGalleryId, "damageGalleryId" to e.damageGalleryId, "interiorDamages" to e.interiorDamages,
    "interiorComment" to "", "exteriorComment" to "", "needAgree" to e.needAgree, "isAgreed" to e.isAgreed,
    "type" to (e.type ?: ""), "isCompleted" to e.isCompleted, "startInspection" to e.startInspection, "isProcessed" to e.isProcessed
)

/** The fields EvaluateModel (list rows) and EvaluateInfoRes (the result screen) share. */
private fun StubServer.evaluationJson(e: Evaluation, user: User): Map<String, Any?> = mapOf(
    "id" to e.id, "markId" to e.markId, "modelId" to e.modelId, "modelName" to modelName(e),
    "generationId" to (e.generationId ?: 0), "generationName" to generationName(e), "modificationId" to 0, "modificationName" to "",
    "year" to (e.year ?: 0), "bodyType" to (e.bodyType ?: 0), "transmission" to (e.transmission ?: 0), "engine" to (e.engine ?: 0),
    "drive" to (e.drive ?: 0), "volume" to (e.volume ?: 0f), "isProcessed" to e.isProcessed, "startInspection" to e.startInspection,
    "ownersCount" to (e.ownersCount ?: 0), "ptsOriginal" to (e.ptsOriginal ?: false), "mileage" to (e.mileage ?: 0),
    "albumId" to e.photoGalleryId, "regionIds" to e.regionIds, "price" to e.price, "salePrice" to e.salePrice,
    "commission" to e.commission, "isCompleted" to e.isCompleted, "statusId" to e.statusId, "type" to e.type,
    "date" to isoFormat.format(e.date), "userName" to user.name, "phone" to (e.phone ?: ""), "comment" to e.comment,
    "needAgree" to e.needAgree, "isAgreed" to e.isAgreed, "stockCarId" to e.stockCarId, "number" to e.id,
    "updateDate" to isoFormat.format(e.date), "clientName" to (e.clientName ?: ""), "vin" to e.vin, "commissionDesc" to "",
    "dealerCarsCount" to 0
) + figures(e)

private fun StubServer.evaluationInfoJson(e: Evaluation, user: User): Map<String, Any?> {
    val f = figures(e)
    val declines = declines(e)
    return evaluationJson(e, user) + mapOf(
        "driveIds" to listOfNotNull(e.drive), "bodyNumber" to "", "brokenParts" to emptyList<String>(),
        "paintedParts" to e.damages.values.filter { it.withPaint }.map { it.carPartId.toString() },
        "damagedParts" to emptyList<Any>(), "costList" to emptyList<Any>(), "favoriteId" to 0, "triggeredAirbags" to false,
        "shopId" to 1, "shopName" to "", "noMarket" to (f["raitingCount"] == 0), "raitingPosition" to 0,
        "marketDetails" to listOf(
            mapOf("id" to 1, "evaluateId" to e.id, "sortIndex" to 1, "description" to "Средняя цена на рынке", "type" to "market_avg",
                "amount" to f["avgPrice"], "adjustmentType" to 0, "shortDescription" to "средняя цена", "text" to "%,d ₽".format(f["avgPrice"]).replace(',', ' ')),
            mapOf("id" to 2, "evaluateId" to e.id, "sortIndex" to 2, "description" to "Продано за 3 месяца", "type" to "search_desc",
                "amount" to f["raitingCount"], "adjustmentType" to 0, "shortDescription" to "ликвидность", "text" to "${f["raitingCount"]} шт.")
        ),
        "declines" to declines.mapIndexed { i, d ->
            mapOf("id" to i + 1, "evaluateId" to e.id, "sortIndex" to i, "description" to d.second, "type" to "decline",
                "amount" to d.third, "adjustmentType" to 0, "shortDescription" to d.second)
        },
        "clientWishes" to "", "checkUid" to "", "needInspection" to !e.isProcessed, "forceEvaluate" to false,
        "vin" to (e.vin ?: "")
    )
}

private fun galleryJson(files: List<StoredFile>, server: StubServer) = files.map {
    mapOf("name" to "${server.url}Image/File/${it.id}", "checked" to false, "value" to it.name, "code" to null,
        "dateValue" to null, "id" to it.id, "intValue" to it.tag, "boolValue" to null)
}

private fun damageJson(e: Evaluation, d: BodyDamage) = mapOf(
    "evaluateId" to e.id, "carPartId" to d.carPartId, "comment" to d.comment, "paintFrom" to d.paintFrom, "paintTo" to d.paintTo,
    "WithPaint" to d.withPaint, "hasChip" to (d.flags["hasChip"] == true), "hasScratch" to (d.flags["hasScratch"] == true),
    "hasRubbing" to (d.flags["hasRubbing"] == true), "hasCorrosion" to (d.flags["hasCorrosion"] == true),
    "hasFissure" to (d.flags["hasFissure"] == true), "isRepairVisible" to (d.flags["isRepairVisible"] == true),
    "hasDent" to (d.flags["hasDent"] == true), "isReplaced" to (d.flags["isReplaced"] == true),
    "isMissing" to (d.flags["isMissing"] == true), "treadDepth" to d.treadDepth, "treadState" to d.treadState, "anyDamage" to d.anyDamage
)

/** The evaluation may no longer change once completed or sent for approval. */
private fun Evaluation.locked() = isCompleted || needAgree

private fun pdf(lines: List<String>): String {
    val text = lines.joinToString(" ") { "(" + it.replace("(", "[").replace(")", "]") + ") Tj T*" }
    val stream = "BT /F1 12 Tf 14 TL 50 780 Td $text ET"
    return "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
        "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n" +
        "4 0 obj<</Length ${stream.length}>>stream\n$stream\nendstream endobj\n" +
        "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"
}

/** Turns the own advert into the world car the searches show (replacing the car it was). */
private fun StubServer.publishAdvert(advert: OwnAdvert, form: Req, user: User): WorldCar? {
    val world = searchWorld()
    val model = carCatalogue.firstOrNull { it.modelId == form.q("ModelId")?.toIntOrNull() } ?: return null
    val region = worldRegions.firstOrNull { it.id == form.q("RegionId")?.toIntOrNull() } ?: worldRegions.first()
    val old = world.car(advert.carId)
    val price = form.q("Price")?.toIntOrNull() ?: 0
    val car = WorldCar(
        old?.id ?: ((world.cars.maxOfOrNull { it.id } ?: 1000) + 1), model, form.q("Year")?.toIntOrNull() ?: 0, price,
        (old?.priceHistory?.toMutableList() ?: mutableListOf()).apply { if (lastOrNull()?.price != price) add(PriceChange(System.currentTimeMillis(), price)) },
        form.q("Mileage")?.toIntOrNull() ?: 0, region, user.phone, old?.vin ?: "OWN${advert.galleryId}",
        form.q("Color")?.toIntOrNull() ?: 0, form.q("Transmission")?.toIntOrNull() ?: 0, form.q("Volume")?.toFloatOrNull() ?: 0f,
        0, form.q("OwnersCount")?.toIntOrNull(),
        form.q("IsBroked") == "true", false, false, form.q("Is404") == "true", old?.time ?: System.currentTimeMillis()
    )
    if (old != null) world.cars[world.cars.indexOf(old)] = car else world.cars.add(car)
    car.gallery = evaluationState().galleries[advert.galleryId]
    advert.carId = car.id
    advert.form = form
    return car
}

fun StubServer.evaluationRoutes() {
    val state = evaluationState()

    // ---- evaluations list and statuses
    authed("POST", "Market/EvaluateHistory") { req, user ->
        val body = req.json()
        val own = state.evaluations.values.filter { it.owner == user.phone }.sortedByDescending { it.id }
        val skip = body.int("Skip") ?: 0
        val take = body.int("Take") ?: 30
        json(mapOf("totalCount" to own.size, "items" to own.drop(skip).take(take).map { evaluationJson(it, user) }))
    }
    authed("GET", "Market/GetEvaluateStatuses") { req, _ ->
        val shopId = req.q("locationId")?.toIntOrNull() ?: 1
        json(evaluationStatuses.map { (id, name, color) -> mapOf("id" to id, "name" to name, "colorId" to color, "shopId" to shopId) })
    }

    // ---- the catalogue for the evaluation form
    authed("GET", "Common/GetYears") { req, _ ->
        val model = carCatalogue.firstOrNull { it.modelId == req.q("ModelId")?.toIntOrNull() && it.markId == req.q("MarkId")?.toIntOrNull() }
            ?: return@authed json(emptyList<Int>())
        json(generations(model.modelId).flatMap { it.third }.sortedDescending())
    }
    authed("GET", "Common/GetYearGenerations") { req, _ ->
        val modelId = req.q("ModelId")?.toIntOrNull() ?: return@authed json(emptyList<Any>())
        val year = req.q("Year")?.toIntOrNull()
        json(generations(modelId).filter { year == null || year in it.third }.map { mapOf("id" to it.first, "name" to it.second) })
    }
    authed("GET", "Posting/GetVinInfo") { req, _ ->
        val vin = req.q("vin")?.trim()?.uppercase() ?: ""
        val car = searchWorld().cars.lastOrNull { it.vin.equals(vin, true) }
            ?: return@authed refused("Автомобиль с VIN $vin не найден", 404)
        val generation = generationOf(car.model.modelId, car.year)
        json(mapOf(
            "markId" to car.model.markId, "markName" to car.model.mark, "modelId" to car.model.modelId, "modelName" to car.model.model,
            "generationId" to (generation?.first ?: 0), "generationName" to (generation?.second ?: ""), "turboMarkId" to 0,
            "turboModelId" to 0, "turboGenerationId" to 0, "volume" to (car.volume * 10).roundToInt() / 10f,
            "volumeCm" to (car.volume * 1000).roundToInt(),
            "power" to 0, "year" to car.year, "mileage" to car.mileage,
            "bodyType" to mapOf("garledexValue" to car.model.bodyType, "TurboValue" to ""),
            "transmission" to mapOf("garledexValue" to car.transmission, "TurboValue" to ""),
            "engine" to mapOf("garledexValue" to 1, "TurboValue" to "", "TandemValue" to "")
        ))
    }

    // ---- creating and editing an evaluation
    authed("POST", "Market/EvaluateSave") { req, user ->
        val body = req.json()
        val id = body.int("id")
        val e = if (id != null) evaluationOf(user, id) ?: return@authed refused("Оценка не найдена", 404)
        else addEvaluation(user)
        if (e.locked()) return@authed refused("Оценка завершена, изменение данных недоступно")
        val markId = body.int("markId")
        val modelId = body.int("modelId")
        if (carCatalogue.none { it.markId == markId && it.modelId == modelId }) return@authed refused("Выберите марку и модель")
        e.markId = markId!!; e.modelId = modelId!!
        e.generationId = body.int("generationId"); e.year = body.int("year"); e.bodyType = body.int("bodyType")
        e.transmission = body.int("transmission"); e.engine = body.int("engine"); e.drive = body.int("drive")
        e.volume = body.str("volume")?.toFloatOrNull(); e.ownersCount = body.int("ownersCount"); e.ptsOriginal = body.bool("ptsOriginal")
        e.mileage = body.int("mileage"); e.type = body.str("type"); e.phone = body.str("phone"); e.clientName = body.str("clientName")
        e.vin = body.str("vin"); e.regionIds = (body.value("regionIds") as? List<*>)?.mapNotNull { it.asIntOrNull() } ?: emptyList()
        // a draft save (the form autosaves on pause) does not turn a started evaluation back into a draft
        if (body.bool("IsDraft") == false) {
            e.isDraft = false
            e.startInspection = true
        }
        e.date = Date()
        json(inspectionJson(e, state))
    }
    authed("GET", "Market/GetEvaluate") { req, user ->
        val e = evaluationOf(user, req.q("id")?.toIntOrNull()) ?: return@authed refused("Оценка не найдена", 404)
        json(evaluationInfoJson(e, user))
    }

    // ---- the inspection
    authed("GET", "Market/EvaluateInspectionInfo") { req, user ->
        val e = evaluationOf(user, req.q("evaluateId")?.toIntOrNull()) ?: return@authed refused("Оценка не найдена", 404)
        json(inspectionJson(e, state))
    }
    authed("POST", "Market/EvaluateProcessSaved") { req, user ->
        val e = evaluationOf(user, req.json().int("Id")) ?: return@authed refused("Оценка не найдена", 404)
        if (e.mileage == null || e.year == null) return@authed refused("Заполните данные автомобиля")
        e.isProcessed = true
        e.startInspection = true
        if (e.price == 0) e.price = figures(e).getValue("purchasePrice")
        json(e.id)
    }
    authed("GET", "Market/BodyDamages") { req, user ->
        val e = evaluationOf(user, req.q("evaluateId")?.toIntOrNull()) ?: return@authed refused("Оценка не найдена", 404)
        json(e.damages.values.filter { it.anyDamage }.map {
            mapOf("evaluateId" to e.id, "carPartId" to it.carPartId, "withPaint" to it.withPaint,
                "paintFrom" to (it.paintFrom ?: 0), "paintTo" to (it.paintTo ?: 0), "anyDamage" to it.anyDamage)
        })
    }
    authed("GET", "Market/BodyDamage") { req, user ->
        val e = evaluationOf(user, req.q("evaluateId")?.toIntOrNull()) ?: return@authed refused("Оценка не найдена", 404)
        val partId = req.q("carPartId")?.toIntOrNull() ?: return@authed refused("Не указана деталь")
        json(damageJson(e, e.damages[partId] ?: BodyDamage(partId)))
    }
    authed("POST", "Market/SaveBodyDamage") { req, user ->
        val body = req.json()
        val e = evaluationOf(user, body.int("evaluateId")) ?: return@authed refused("Оценка не найдена", 404)
        if (e.locked()) return@authed refused("Оценка завершена, изменение данных недоступно")
        val partId = body.int("carPartId") ?: return@authed refused("Не указана деталь")
        val d = BodyDamage(partId)
        d.comment = body.str("comment") ?: ""
        d.withPaint = body.bool("WithPaint") ?: false
        d.paintFrom = body.int("paintFrom"); d.paintTo = body.int("paintTo")
        if (d.withPaint && d.paintFrom != null && d.paintTo != null && d.paintFrom!! > d.paintTo!!)
            return@authed refused("Толщина «от» больше толщины «до»")
        listOf("hasChip", "hasScratch", "hasRubbing", "hasCorrosion", "hasFissure", "isRepairVisible", "hasDent", "isReplaced", "isMissing")
            .forEach { d.flags[it] = body.bool(it) ?: false }
        d.treadDepth = body.int("treadDepth"); d.treadState = body.int("treadState")
        e.damages[partId] = d
        json(damageJson(e, d))
    }
    authed("POST", "Market/SaveInteriorDamages") { req, user ->
        val body = req.json()
        val e = evaluationOf(user, body.int("Id")) ?: return@authed refused("Оценка не найдена", 404)
        if (e.locked()) return@authed refused("Оценка завершена, изменение данных недоступно")
        e.interiorDamages = ((body.value("InteriorDamages") as? List<*>) ?: emptyList<Any>()).mapNotNull { it.asIntOrNull() }
            .filter { it in interiorIds }.distinct().sorted()
        Resp(200, "")
    }
    authed("GET", "Common/Complectations") { _, _ -> json(complectationCatalogue()) }
    authed("GET", "Market/GetComplectations") { req, user ->
        val e = evaluationOf(user, req.q("id")?.toIntOrNull()) ?: return@authed refused("Оценка не найдена", 404)
        json(e.complectations)
    }
    authed("POST", "Market/SaveComplectations") { req, user ->
        val body = req.json()
        val e = evaluationOf(user, body.int("Id")) ?: return@authed refused("Оценка не найдена", 404)
        if (e.locked()) return@authed refused("Оценка завершена, изменение данных недоступно")
        val known = complectationCatalogue().flatMap { o -> listOf(o["id"]) + ((o["childs"] as? List<*>)?.map { (it as Map<*, *>)["id"] } ?: emptyList()) }
        e.complectations = ((body.value("Values") as? List<*>) ?: emptyList<Any>()).mapNotNull { it.asIntOrNull() }.filter { it in known }.distinct()
        Resp(200, "")
    }

    // ---- photo galleries (inspection photos by tag, damaged parts by part id) and documents: their
    // paths carry ids, so routes are added for each gallery, evaluation, image and file as it appears
    // (see registerGallery, registerEvaluation, registerImage, registerFile below)
    authed("GET", "FileBinary/Download") { req, user ->
        val id = req.q("id")?.toIntOrNull()
        val file = state.files.entries.filter { evaluationOf(user, it.key) != null }.flatMap { it.value }.firstOrNull { it.id == id }
            ?: return@authed refused("Файл не найден", 404)
        Resp(200, "", "application/octet-stream",
            mapOf("Content-Disposition" to listOf("attachment; filename*=UTF-8''" + URLEncoder.encode(file.name, "UTF-8").replace("+", "%20"))), bytes = file.content)
    }

    // ---- results, approval, stock, PDF
    authed("POST", "Market/SetAgreed") { req, user ->
        val body = req.json()
        val e = evaluationOf(user, body.int("Id")) ?: return@authed refused("Оценка не найдена", 404)
        if (!e.needAgree) return@authed refused("Оценка не ожидает согласования")
        e.isAgreed = body.bool("IsAgreed") ?: false
        e.needAgree = false
        e.isCompleted = true
        body.int("Price")?.let { e.price = it }
        body.int("SalePrice")?.let { e.salePrice = it }
        body.int("Commission")?.let { e.commission = it }
        body.str("Comment")?.let { e.comment = it }
        body.int("StatusId")?.let { e.statusId = it }
        json(mapOf("success" to true, "message" to if (e.isAgreed == true) "Оценка согласована" else "Оценка не согласована", "created" to false, "id" to e.id))
    }
    authed("POST", "Market/EvaluateComplete") { req, user ->
        val body = req.json()
        val e = evaluationOf(user, body.int("Id")) ?: return@authed refused("Оценка не найдена", 404)
        if (!e.isProcessed) return@authed refused("Осмотр не завершен")
        if (e.needAgree) return@authed refused("Оценка уже на согласовании")
        val comment = body.str("Comment") ?: ""
        if (comment.isBlank()) return@authed refused("Заполните поле Комментарий")
        if (e.type == "commission") {
            e.salePrice = body.int("SalePrice") ?: e.salePrice
            e.commission = body.int("Commission") ?: e.commission
        } else body.int("Price")?.let { e.price = it }
        e.comment = comment
        body.int("StatusId")?.let { e.statusId = it }
        if (body.bool("NeedAgree") == true) {
            e.needAgree = true
            e.isAgreed = null
        } else {
            e.isCompleted = true
        }
        Resp(200, "")
    }
    authed("POST", "Market/AddStock") { req, user ->
        val e = evaluationOf(user, req.json().int("Id")) ?: return@authed refused("Оценка не найдена", 404)
        when {
            !e.isCompleted || e.isAgreed == false -> refused("Оценка не завершена")
            e.stockCarId != null -> refused("Автомобиль уже на складе")
            else -> {
                e.stockCarId = state.newId()
                json(mapOf("success" to true, "message" to "Автомобиль добавлен на склад", "created" to true, "id" to e.stockCarId))
            }
        }
    }
    authed("GET", "Market/ExportEvaluateToPdf") { req, user ->
        val e = evaluationOf(user, req.q("EvaluateId")?.toIntOrNull()) ?: return@authed refused("Оценка не найдена", 404)
        val f = figures(e)
        val lines = mutableListOf("Evaluation ${e.id}: ${modelName(e)} ${e.year ?: ""}", "VIN: ${e.vin ?: ""}", "Mileage: ${e.mileage ?: 0} km")
        if (req.q("ShowMarket") == "true") lines += "Market price: ${f["avgPrice"]}, adverts: ${f["raitingCount"]}"
        if (req.q("ShowEvaluate") == "true") lines += "Price: ${e.price}, purchase price: ${f["purchasePrice"]}"
        if (req.q("ShowDeclines") == "true") declines(e).forEach { lines += "Decline ${it.first}: ${it.third}" }
        if (req.q("ShowComplectation") == "true") lines += "Equipment options: ${e.complectations.size}"
        if (req.q("ShowComment") == "true") lines += "Comment: ${e.comment}"
        val name = "Оценка_${e.id}.pdf"
        Resp(200, pdf(lines), "application/pdf",
            mapOf("Content-Disposition" to listOf("attachment; filename*=UTF-8''" + URLEncoder.encode(name, "UTF-8"))))
    }

    // ---- client cards, evaluators, meetings
    authed("POST", "Calendar/AddOrUpdateMerchantCard") { req, user ->
        val body = req.json()
        val name = body.str("Name") ?: ""
        val phone = body.str("Phone") ?: ""
        if (name.isBlank() || phone.isBlank()) return@authed json(mapOf("Success" to false, "Message" to "Укажите клиента и телефон"))
        val fields = listOf("Name", "Phone", "AdditionalPhone", "DateCall", "Comment", "FavoriteId", "EvaluateId").associateWith { body.value(it) }
        val existing = state.clientCards.firstOrNull { c -> c.owner == user.phone && c.id == body.int("Id") }
        if (existing != null) existing.fields = fields else state.clientCards.add(ClientCard(state.newId(), user.phone, fields))
        ok(if (existing != null) "Карточка клиента обновлена" else "Карточка клиента сохранена")
    }
    authed("GET", "Calendar/GetFreeEvaluaters") { _, _ ->
        // An evaluator with three meetings ahead is not free.
        val now = isoFormat.format(Date())
        json(evaluators.filter { (id, _) -> calendarEvents().count { it["evaluaterId"].asIntOrNull() == id && (it["date"]?.toString() ?: "") >= now } < 3 }
            .map { (id, name) -> mapOf("id" to id, "name" to name) })
    }
    authed("POST", "Calendar/SaveCalendarEvent") { req, _ ->
        val body = req.json()
        val evaluater = evaluators.firstOrNull { it.first == body.int("evaluaterId") }
            ?: return@authed json(mapOf("Success" to false, "Message" to "Оценщик не найден"))
        val date = body.str("date") ?: return@authed json(mapOf("Success" to false, "Message" to "Укажите дату"))
        val events = calendarEvents()
        val id = body.int("id")
        val event = events.firstOrNull { id != null && it["id"].asIntOrNull() == id } ?: mutableMapOf<String, Any?>("id" to state.newId()).also { events.add(it) }
        event["date"] = date
        event["favoriteId"] = body.int("favoriteId")
        event["evaluaterId"] = evaluater.first
        event["evaluaterName"] = evaluater.second
        event["comment"] = body.str("comment")
        event["timeZoneOffset"] = body.int("timeZoneOffset")
        ok()
    }

    // ---- own adverts
    authed("GET", "mobileApi/CreateGallery") { _, user ->
        val advert = OwnAdvert(user.phone, state.newId()).also { state.adverts.add(it) }
        registerGallery(advert.galleryId)
        json(mapOf("Created" to true, "Id" to advert.galleryId, "Url" to "${url}Image/Gallery/${advert.galleryId}", "Success" to true, "Message" to null))
    }
    authed("POST", "Main/GetGenerations") { req, _ ->
        val modelId = req.json().int("ModelId") ?: return@authed json(emptyList<Any>())
        json(generations(modelId).map { mapOf("Id" to it.first, "Name" to it.second) })
    }
    authed("POST", "mobileApi/SaveAdvert") { req, user ->
        val advert = state.adverts.firstOrNull { it.owner == user.phone && it.galleryId == req.q("GalleryId")?.toIntOrNull() }
            ?: return@authed json(mapOf("Success" to false, "Message" to "Галерея не найдена"))
        val price = req.q("Price")?.toIntOrNull() ?: 0
        val error = when {
            carCatalogue.none { it.modelId == req.q("ModelId")?.toIntOrNull() } -> "Выберите марку и модель"
            (req.q("Year")?.toIntOrNull() ?: 0) == 0 -> "Выберите год"
            price < 1000 -> "Проверьте цену"
            (req.q("Mileage")?.toIntOrNull() ?: 0) < 1000 -> "Проверьте пробег"
            req.q("RegionId")?.toIntOrNull() in listOf(null, 0) -> "Выберите регион"
            else -> null
        }
        if (error != null) return@authed json(mapOf("Created" to false, "Id" to advert.galleryId, "Url" to "", "Success" to false, "Message" to error))
        val created = advert.carId == null
        val car = publishAdvert(advert, req, user)!!
        json(mapOf("Created" to created, "Id" to car.id, "Url" to "", "Success" to true, "Message" to "Объявление сохранено"))
    }
    authed("POST", "mobileApi/UploadCarImages") { req, user ->
        val advert = state.adverts.firstOrNull { it.owner == user.phone && it.galleryId == req.q("galleryId")?.toIntOrNull() }
            ?: return@authed json(mapOf("Succes" to false, "Message" to "Галерея не найдена"), 404)
        val parts = multipart(req).filter { it.name == "images" }
        if (parts.isEmpty()) return@authed json(mapOf("Succes" to false, "Message" to "Нет фото"), 400)
        parts.forEach { addImage(advert.galleryId, it, null) }
        json(mapOf("Succes" to true, "Message" to "Загружено фото: ${parts.size}"))
    }
    authed("POST", "mobileApi/RemoveCarImage") { req, user ->
        val id = req.q("id")?.toIntOrNull()
        val gallery = state.adverts.filter { it.owner == user.phone }.mapNotNull { state.galleries[it.galleryId] }.firstOrNull { g -> g.any { it.id == id } }
            ?: return@authed json(mapOf("Success" to false, "Message" to "Фото не найдено"))
        gallery.removeAll { it.id == id }
        json(mapOf("Success" to true, "Message" to "Фото удалено"))
    }
}

/** A new (draft) evaluation of the user, with its galleries and documents. */
fun StubServer.addEvaluation(user: User): Evaluation {
    val state = evaluationState()
    return Evaluation(state.newId(), user.phone, state.newId(), state.newId()).also {
        state.evaluations[it.id] = it
        registerEvaluation(it)
    }
}

/** The user's gallery: of one of the user's evaluations or own adverts. */
private fun StubServer.ownsGallery(user: User, galleryId: Int) =
    galleryOwner(user, galleryId) != null || evaluationState().adverts.any { it.owner == user.phone && it.galleryId == galleryId }

private fun StubServer.addImage(galleryId: Int, part: Part, tag: Int?) {
    val state = evaluationState()
    val image = StoredFile(state.newId(), part.fileName ?: "photo.jpg", part.content, tag)
    state.galleries.getOrPut(galleryId) { ArrayList() }.add(image)
    registerImage(image.id)
}

private fun StubServer.registerGallery(galleryId: Int) {
    val state = evaluationState()
    state.galleries.getOrPut(galleryId) { ArrayList() }
    authed("GET", "Image/Gallery/$galleryId") { _, user ->
        if (!ownsGallery(user, galleryId)) refused("Галерея не найдена", 404)
        else json(galleryJson(state.galleries[galleryId] ?: emptyList(), this))
    }
    authed("POST", "Image/$galleryId") { req, user ->
        val e = galleryOwner(user, galleryId)
        val parts = multipart(req).filter { it.name == "images" }
        when {
            !ownsGallery(user, galleryId) -> refused("Галерея не найдена", 404)
            e?.locked() == true -> refused("Оценка завершена, изменение данных недоступно")
            parts.isEmpty() -> refused("Нет фото")
            else -> {
                parts.forEach { addImage(galleryId, it, req.q("tag")?.toIntOrNull()) }
                Resp(200, "")
            }
        }
    }
}

private fun StubServer.registerImage(imageId: Int) {
    val state = evaluationState()
    fun galleryOf(user: User) = state.galleries.entries.firstOrNull { (gid, files) -> files.any { it.id == imageId } && ownsGallery(user, gid) }
    authed("POST", "Image/Replace/$imageId") { req, user ->
        val gallery = galleryOf(user)
        val part = multipart(req).firstOrNull { it.name == "images" }
        when {
            gallery == null -> refused("Фото не найдено", 404)
            galleryOwner(user, gallery.key)?.locked() == true -> refused("Оценка завершена, изменение данных недоступно")
            part == null -> refused("Нет фото")
            else -> {
                gallery.value.first { it.id == imageId }.apply { name = part.fileName ?: name; content = part.content }
                Resp(200, "")
            }
        }
    }
    authed("DELETE", "Image/$imageId") { _, user ->
        val gallery = galleryOf(user)
        when {
            gallery == null -> refused("Фото не найдено", 404)
            galleryOwner(user, gallery.key)?.locked() == true -> refused("Оценка завершена, изменение данных недоступно")
            else -> { gallery.value.removeAll { it.id == imageId }; Resp(200, "") }
        }
    }
    // The image itself, under the URL the gallery gives (image loaders send no session).
    route("GET", "Image/File/$imageId") {
        state.galleries.values.flatten().firstOrNull { it.id == imageId }?.let { Resp(200, "", "image/jpeg", bytes = it.content) }
            ?: Resp(404, "", "text/plain")
    }
}

private fun StubServer.registerEvaluation(e: Evaluation) {
    val state = evaluationState()
    registerGallery(e.photoGalleryId)
    registerGallery(e.damageGalleryId)
    authed("POST", "FileBinary/UploadEvaluateFile/${e.id}") { req, user ->
        val parts = multipart(req).filter { it.fileName != null }
        when {
            evaluationOf(user, e.id) == null -> refused("Оценка не найдена", 404)
            e.locked() -> refused("Оценка завершена, изменение данных недоступно")
            parts.isEmpty() -> refused("Нет файла")
            else -> {
                val stored = parts.map { StoredFile(state.newId(), it.fileName!!, it.content) }
                state.files.getOrPut(e.id) { ArrayList() }.addAll(stored)
                stored.forEach { registerFile(e, it.id) }
                json(mapOf("id" to stored.first().id, "fileName" to stored.first().name))
            }
        }
    }
    authed("GET", "FileBinary/EvaluateFiles/${e.id}") { _, user ->
        if (evaluationOf(user, e.id) == null) refused("Оценка не найдена", 404)
        else json((state.files[e.id] ?: emptyList<StoredFile>()).map {
            mapOf("id" to it.id, "fileName" to URLEncoder.encode(it.name, "UTF-8").replace("+", "%20"), "linkId" to it.id)
        })
    }
}

private fun StubServer.registerFile(e: Evaluation, linkId: Int) {
    val state = evaluationState()
    authed("POST", "FileBinary/RemoveEvaluateFile/$linkId") { _, user ->
        when {
            evaluationOf(user, e.id) == null -> refused("Файл не найден", 404)
            e.locked() -> refused("Оценка завершена, изменение данных недоступно")
            else -> { state.files[e.id]?.removeAll { it.id == linkId }; Resp(200, "") }
        }
    }
}
