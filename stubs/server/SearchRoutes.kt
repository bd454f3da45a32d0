// The stand-in server's routes for the Search area (see StubServer.kt): the car adverts of the
// stand-in world (feed, table, duplicates, adverts of one phone, price statistics and history),
// each user's saved filters, favourites, hidden adverts, clicks and tariffs.
package stubserver

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlin.math.roundToInt
import kotlin.random.Random

/** A model of the catalogue; markId/modelId are the ids the saved filters refer to. */
class CatalogueModel(val markId: Int, val mark: String, val modelId: Int, val model: String, val bodyType: Int, val basePrice: Int)

val carCatalogue = listOf(
    CatalogueModel(1, "Toyota", 11, "Camry", 1, 2_600_000),
    CatalogueModel(1, "Toyota", 12, "RAV4", 5, 3_000_000),
    CatalogueModel(2, "Kia", 21, "Rio", 1, 1_300_000),
    CatalogueModel(2, "Kia", 22, "Sportage", 5, 2_400_000),
    CatalogueModel(3, "Hyundai", 31, "Solaris", 1, 1_200_000),
    CatalogueModel(3, "Hyundai", 32, "Creta", 3, 1_800_000),
    CatalogueModel(4, "Lada", 41, "Vesta", 1, 1_000_000),
    CatalogueModel(4, "Lada", 42, "Largus", 11, 1_100_000),
    CatalogueModel(5, "Volkswagen", 51, "Polo", 2, 1_250_000),
    CatalogueModel(6, "BMW", 61, "X5", 5, 6_500_000)
)

/** Regions of the stand-in world: the app's id and name (Utils.getRegionNameFromId) and the town the adverts are placed in. */
class WorldRegion(val id: Int, val name: String, val town: String)

val worldRegions = listOf(
    WorldRegion(79, "Москва", "Москва"), WorldRegion(80, "Санкт-Петербург", "Санкт-Петербург"),
    WorldRegion(23, "Краснодарский край", "Краснодар"), WorldRegion(68, "Свердловская обл.", "Екатеринбург"),
    WorldRegion(55, "Новосибирская обл.", "Новосибирск"), WorldRegion(16, "Татарстан", "Казань"),
    WorldRegion(53, "Нижегородская обл.", "Нижний Новгород"), WorldRegion(63, "Ростовская обл.", "Ростов-на-Дону"),
    WorldRegion(65, "Самарская обл.", "Самара"), WorldRegion(2, "Башкортостан", "Уфа")
)

/** A price an advert was given, and when. */
class PriceChange(val time: Long, val price: Int)

/** A car advert of the stand-in world; its price history ends with the current price. */
class WorldCar(
    val id: Int, val model: CatalogueModel, val year: Int, var price: Int, val priceHistory: MutableList<PriceChange>,
    val mileage: Int, val region: WorldRegion, val phone: String, val vin: String, val color: Int,
    val transmission: Int, val volume: Float, private val photos: Int, val ownersCount: Int?, val isBroked: Boolean,
    val isDealer: Boolean, val isFakeNumber: Boolean, var isNotRelevant: Boolean, val time: Long
) {
    val name get() = "${model.mark} ${model.model}"
    /** An own advert's photo gallery: its photos are uploaded after the advert is saved, so they are counted when asked. */
    var gallery: List<StoredFile>? = null
    val imagesCount get() = gallery?.size ?: photos
}

/** A user's favourite: its own id and the status (SasId) the user gave it. */
class WorldFavorite(val id: Int, val carId: Int, var sasId: Int?)

/** What one user did to the world's cars. */
class SearchUserState {
    val favorites = LinkedHashMap<Int, WorldFavorite>()
    val hidden = LinkedHashSet<Int>()
    val clicked = HashSet<Int>()
    /** Adverts a free tariff may still open today. */
    var clicksLeft = FREE_CLICKS_PER_DAY
}

const val FREE_CLICKS_PER_DAY = 100
const val NEW_CAR_EVERY_MILLIS = 20_000L

/** The tariffs: 0 free, 1..3 all of Russia, 4..6 one region; days is how long a paid one lasts. */
class WorldTariff(val id: Int, val name: String, val price: Int, val days: Int, val checkCount: Int, val premodCount: Int)

val worldTariffs = listOf(
    WorldTariff(0, "Бесплатный", 0, 0, 0, 0),
    WorldTariff(1, "1 день", 990, 1, 5, 0), WorldTariff(2, "1 месяц", 9900, 30, 50, 10),
    WorldTariff(3, "3 месяца", 24900, 90, 150, 30),
    WorldTariff(4, "1 день", 490, 1, 5, 0), WorldTariff(5, "1 месяц", 4900, 30, 50, 0),
    WorldTariff(6, "3 месяца", 12900, 90, 150, 0)
)

/** The favourites' statuses of a dealer's shop (ColorId as the app's colour ids). */
val favoriteStatuses = listOf(
    Triple(1, "Новый", 5), Triple(2, "Позвонили", 7), Triple(3, "Торг", 14), Triple(4, "Куплен", 1)
)

/**
 * The world's cars, newest last. Built from a fixed seed, so every server starts with the same
 * adverts; a new advert appears every NEW_CAR_EVERY_MILLIS while the feed is asked for.
 */
class SearchWorld(now: Long) {
    private val random = Random(7)
    val cars = ArrayList<WorldCar>()
    private var lastGrowth = now
    private val phones = (1..60).map { "+7900%07d".format(1_000_000 + it * 7919) }

    init {
        val dayMillis = 24 * 3600_000L
        for (i in 0 until 300) addCar(time = now - 45 * dayMillis + i * (45 * dayMillis / 300))
    }

    /** Adds a new advert (of the given model and region, else random ones) and returns it. */
    fun addCar(
        model: CatalogueModel = carCatalogue[random.nextInt(carCatalogue.size)],
        region: WorldRegion = worldRegions[random.nextInt(worldRegions.size)],
        time: Long = System.currentTimeMillis()
    ): WorldCar {
        val id = (cars.lastOrNull()?.id ?: 1000) + 1
        val year = 2010 + random.nextInt(14)
        val price = (model.basePrice * (1 - (2024 - year) * 0.05) * (0.85 + random.nextDouble() * 0.3) / 1000).roundToInt() * 1000
        // an earlier price since the advert was placed, changed halfway to now
        val history = mutableListOf<PriceChange>()
        if (random.nextInt(3) == 0) history.add(PriceChange(time, price + (random.nextInt(11) - 5) * 20_000))
        history.add(PriceChange(if (history.isEmpty()) time else (time + System.currentTimeMillis()) / 2, price))
        // a few adverts repeat an earlier car (same VIN): the duplicates
        val vin = cars.takeIf { it.isNotEmpty() && random.nextInt(8) == 0 }?.let { it[random.nextInt(it.size)].vin }
            ?: "XW8" + (100000 + id)
        // a few dealers' numbers carry many adverts
        val phoneIndex = if (random.nextInt(10) < 4) random.nextInt(6) else random.nextInt(phones.size)
        return WorldCar(
            id, model, year, price, history, (2024 - year) * (8000 + random.nextInt(12000)), region,
            phones[phoneIndex], vin, 1 + random.nextInt(16), 1 + random.nextInt(4), 1.4f + random.nextInt(20) / 10f,
            random.nextInt(7), if (random.nextBoolean()) 1 + random.nextInt(4) else null, random.nextInt(10) == 0,
            phoneIndex < 6, random.nextInt(20) == 0, random.nextInt(10) == 0, time
        ).also { cars.add(it) }
    }

    fun grow(now: Long) {
        while (now - lastGrowth >= NEW_CAR_EVERY_MILLIS) {
            lastGrowth += NEW_CAR_EVERY_MILLIS
            addCar(time = lastGrowth)
        }
    }

    fun car(id: Int?) = cars.firstOrNull { it.id == id }

    /** The cars like this one: its model, at most three years older or newer. */
    fun similar(car: WorldCar, regionId: Int? = null) =
        cars.filter { it.model === car.model && kotlin.math.abs(it.year - car.year) <= 3 && (regionId == null || it.region.id == regionId) }

    /** Mean price of the cars like this one, in the region when one is given. */
    fun marketPrice(car: WorldCar, regionId: Int? = null): Int? =
        similar(car, regionId).takeIf { it.isNotEmpty() }?.map { it.price }?.average()?.roundToInt()
}

fun StubServer.searchWorld(): SearchWorld = bag("searchWorld") { SearchWorld(System.currentTimeMillis()) }

fun StubServer.searchState(user: User): SearchUserState =
    bag("searchStates") { HashMap<String, SearchUserState>() }.getOrPut(user.phone) { SearchUserState() }

private var nextFilterId = 1
private var nextFavoriteId = 1

/**
 * The user's saved filters, each a map under the JSON keys of the app's Data ("Id", "FilterName",
 * "IsEnabled", "MarkId", "ModelIds", "RegionIds", "Price_min"...). A new user starts with the
 * "current" filter (everything) enabled.
 */
fun StubServer.savedFilters(user: User): MutableList<MutableMap<String, Any?>> =
    bag("savedFilters") { HashMap<String, MutableList<MutableMap<String, Any?>>>() }.getOrPut(user.phone) {
        mutableListOf(mutableMapOf("Id" to nextFilterId++, "FilterName" to "current", "IsEnabled" to true, "IsCurrent" to true))
    }

/** Calendar events (the JSON of SaveCalendarEventReq: "id", "date", "favoriteId"...) of all users. */
fun StubServer.calendarEvents(): MutableList<MutableMap<String, Any?>> = bag("calendarEvents") { ArrayList() }

private fun Any?.asInt(): Int? = asIntOrNull()?.takeIf { it != -1 }

private fun filterMatches(filter: Map<String, Any?>, car: WorldCar): Boolean {
    /** An id list of the filter matches when empty or when it holds the car's id. */
    fun matches(field: String, id: Int) = filter[field].idList().let { it.isEmpty() || id in it }
    return (filter["MarkId"].asInt()?.let { it == car.model.markId } ?: true) &&
        matches("ModelIds", car.model.modelId) && matches("RegionIds", car.region.id) &&
        matches("settlements", car.settlementId()) && matches("BodyTypes", car.model.bodyType) &&
        matches("Colors", car.color) && matches("Transmissions", car.transmission) &&
        (filter["Mileage_min"].asInt()?.let { car.mileage >= it } ?: true) &&
        (filter["Mileage_max"].asInt()?.let { car.mileage <= it } ?: true) &&
        (filter["Price_min"].asInt()?.let { car.price >= it } ?: true) &&
        (filter["Price_max"].asInt()?.let { car.price <= it } ?: true) &&
        (filter["Year_min"].asInt()?.let { car.year >= it } ?: true) &&
        (filter["Year_max"].asInt()?.let { car.year <= it } ?: true)
}

/** The cars the user's search shows: those of any enabled filter (all when none is enabled), not hidden. */
private fun StubServer.searchCars(user: User, filters: List<Map<String, Any?>> = savedFilters(user).filter { it["IsEnabled"] == true }): List<WorldCar> {
    val state = searchState(user)
    return searchWorld().cars.filter { car ->
        car.id !in state.hidden && (filters.isEmpty() || filters.any { filterMatches(it, car) }) &&
            !(user.onlyActual && car.isNotRelevant)
    }
}

private val localTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)
private val chartDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)

/** A photo of the world's adverts on this server: a PNG of one colour made from the seed. */
private fun StubServer.imageUrl(seed: Int): String = "${url}Image/Generated?seed=$seed"

fun colourPng(seed: Int): ByteArray {
    val rgb = intArrayOf(0x90A4AE, 0x8D6E63, 0x4DB6AC, 0x7986CB, 0xE57373, 0xFFB74D)[seed % 6]
    val w = 8; val h = 6
    val raw = ByteArrayOutputStream()
    repeat(h) { raw.write(0); repeat(w) { raw.write(rgb shr 16); raw.write((rgb shr 8) and 255); raw.write(rgb and 255) } }
    val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
    val packed = ByteArray(1024).let { it.copyOf(deflater.deflate(it)) }
    val out = ByteArrayOutputStream()
    fun chunk(type: String, data: ByteArray) {
        val body = type.toByteArray() + data
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array())
        out.write(body)
        out.write(java.nio.ByteBuffer.allocate(4).putInt(CRC32().apply { update(body) }.value.toInt()).array())
    }
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
    chunk("IDAT", packed)
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

private fun StubServer.favoriteJson(user: User, favorite: WorldFavorite) = mapOf(
    "Id" to favorite.id, "UserId" to user.id, "AdvertId" to favorite.carId, "SasId" to favorite.sasId,
    "Success" to true, "Message" to null
)

/** A car as the app's Car reads it, with what this user sees of it. */
private fun StubServer.carJson(user: User, car: WorldCar): Map<String, Any?> {
    val world = searchWorld()
    val state = searchState(user)
    val market = world.marketPrice(car) ?: car.price
    val diff = if (user.diffPercent) ((car.price - market) * 100.0 / market).roundToInt() else (car.price - market) / 1000
    return mapOf(
        "Id" to car.id, "Name" to car.name, "Years" to car.year.toString(), "Year" to car.year, "Mileage" to car.mileage,
        "TransmissionIds" to car.transmission.toString(), "Transmission" to car.transmission,
        "LocalTime" to localTimeFormat.format(Date(car.time)), "Settlement" to car.region.town, "Price" to car.price,
        "Diff" to diff, "DiffLiteral" to if (user.diffPercent) "%" else " т.р.", "RegionId" to car.region.id,
        "OwnersCount" to car.ownersCount, "IsBroked" to car.isBroked, "IsMyAdvert" to (car.phone == user.phone),
        "ModelId" to car.model.modelId, "Volume" to car.volume, "Color" to car.color, "BodyType" to car.model.bodyType,
        "Clicked" to (car.id in state.clicked), "PreviousPrice" to car.priceHistory.dropLast(1).lastOrNull()?.price,
        "Favorite" to state.favorites[car.id]?.let { favoriteJson(user, it) }, "HasRegHistory" to false,
        "ImageUrl" to if (car.imagesCount > 0) imageUrl(car.id) else null, "IsFakeNumber" to car.isFakeNumber,
        "IsPhoneRegion" to true, "ImagesCount" to car.imagesCount, "ExternSource" to 1, "HasPhone" to true,
        "PhoneCount" to world.cars.count { it.phone == car.phone }, "IsDealer" to car.isDealer,
        "HasDouble" to world.cars.any { it.vin == car.vin && it !== car }, "IsNotRelevant" to car.isNotRelevant,
        "Is404" to false, "AdvertGarledex" to mapOf("ShortCode" to "g${car.id}"), "StatusColorId" to 0,
        "GenerationId" to car.model.modelId * 10 + (if (car.year >= 2017) 2 else 1), "Engine" to 1, "AvgPriceType" to "all"
    )
}

private fun StubServer.carsJson(user: User, cars: List<WorldCar>) = json(cars.map { carJson(user, it) })

private fun searchOk(message: String? = null) = json(mapOf("Success" to true, "Message" to message))

private fun searchRefused(message: String) = json(mapOf("Success" to false, "Message" to message))

/** Runs the handler for the signed-in user; without a session the answer is 401. */
private fun StubServer.signedIn(method: String, path: String, handler: (Req, User) -> Resp) =
    route(method, path) { req -> req.user()?.let { handler(req, it) } ?: unauthorized }

fun StubServer.searchRoutes() {
    // The adverts' photos (image loaders send no session)
    route("GET", "Image/Generated") { req -> Resp(200, "", "image/png", bytes = colourPng(req.q("seed")?.toIntOrNull() ?: 0)) }
    // The feed: the newest cars (a first page), or the cars newer than minId
    signedIn("GET", "mobileApi/GetCars") { req, user ->
        searchWorld().grow(System.currentTimeMillis())
        val minId = req.q("minId")?.toIntOrNull()
        val cars = searchCars(user).filter { minId == null || it.id > minId }.sortedByDescending { it.id }
        json(mapOf("Cars" to (if (minId == null) cars.take(30) else cars).map { carJson(user, it) }))
    }
    // Older pages of the feed: skip carries the id of the oldest car the app holds
    signedIn("GET", "mobileApi/NextPageApi") { req, user ->
        val before = req.q("skip")?.toIntOrNull() ?: Int.MAX_VALUE
        val take = req.q("take")?.toIntOrNull() ?: 30
        json(mapOf("Cars" to searchCars(user).filter { it.id < before }.sortedByDescending { it.id }.take(take).map { carJson(user, it) }))
    }
    // The table: cars of a period in a sort order, paged after the car minId
    signedIn("GET", "mobileApi/CarsTable") { req, user ->
        val days = mapOf("1" to 1, "2" to 3, "3" to 7, "4" to 30, "0" to 182)[req.q("period")] ?: 182
        val from = System.currentTimeMillis() - days * 24 * 3600_000L
        val world = searchWorld()
        val belowMarket = req.q("isBelowMarket") == "true"
        val filters = if (req.q("mode") == "belowMarket") savedFilters(user).filter { it["FilterName"] == "belowMarket" } else null
        var cars = (if (filters == null) searchCars(user) else searchCars(user, filters)).filter { it.time >= from }
        if (belowMarket) cars = cars.filter { it.price < (world.marketPrice(it) ?: it.price) }
        if (req.q("isMyAdvert") == "true") cars = cars.filter { it.phone == user.phone }
        cars = when (req.q("sort")) {
            "1" -> cars.sortedBy { it.price }
            "2" -> cars.sortedByDescending { it.price }
            "3" -> cars.sortedByDescending { it.year }
            "4" -> cars.sortedBy { it.year }
            "5" -> cars.sortedBy { it.mileage }
            "8" -> cars.sortedBy { it.price - (world.marketPrice(it) ?: it.price) }
            else -> cars.sortedByDescending { it.time }
        }
        val after = cars.indexOfFirst { it.id == req.q("minId")?.toIntOrNull() }
        carsJson(user, cars.drop(after + 1).take(req.q("take")?.toIntOrNull() ?: 30))
    }

    signedIn("GET", "mobileApi/MyFilters") { _, user -> json(savedFilters(user)) }
    signedIn("GET", "mobileApi/GetAllFilters") { _, user ->
        json(savedFilters(user).map {
            mapOf("Id" to it["Id"], "FilterName" to it["FilterName"], "IsEnabled" to (it["IsEnabled"] == true),
                "IsCurrent" to (it["IsCurrent"] == true).toString())
        })
    }
    signedIn("POST", "Main/SetEnabledFilters") { req, user ->
        val ids = req.all("filterIds").mapNotNull { it.toIntOrNull() }
        savedFilters(user).forEach { it["IsEnabled"] = it["Id"].asInt() in ids }
        searchOk()
    }
    signedIn("POST", "Main/DeleteFilter") { req, user ->
        if (savedFilters(user).removeIf { it["Id"].asInt() == req.q("filterId")?.toIntOrNull() }) searchOk() else searchRefused("Фильтр не найден")
    }

    // The hot adverts a free tariff does not see yet: the newest ones, the last with the count of the rest
    signedIn("GET", "Search/GetBlockedCars") { _, user ->
        if (!user.isFreeTarif) return@signedIn json(emptyList<Any>())
        val hot = searchCars(user).sortedByDescending { it.id }.take(10)
        json(hot.take(3).mapIndexed { i, car ->
            val json = carJson(user, car)
            mapOf("id" to car.id, "name" to car.name, "year" to car.year, "price" to car.price, "mileage" to car.mileage,
                "bodyType" to car.model.bodyType, "transmission" to car.transmission, "settlement" to car.region.town,
                "ownersCount" to (car.ownersCount ?: 1), "isBroked" to car.isBroked, "volume" to car.volume,
                "color" to car.color, "isFakeNumber" to car.isFakeNumber, "imageUrl" to json["ImageUrl"],
                "phoneCount" to json["PhoneCount"], "previousPrice" to (json["PreviousPrice"] ?: car.price),
                "diff" to json["Diff"], "diffLiteral" to json["DiffLiteral"], "localTime" to json["LocalTime"],
                "imagesCount" to car.imagesCount, "hasDouble" to json["HasDouble"],
                "placeholder" to if (i == 2 && hot.size > 3) "Еще ${hot.size - 3} авто" else null)
        })
    }

    // Opening an advert: a redirect to it, or to the tariffs once a free tariff has no views left
    signedIn("GET", "mobileApi/Click") { req, user ->
        val car = searchWorld().car(req.q("advertId")?.toIntOrNull()) ?: return@signedIn Resp(404, "", "text/plain")
        val state = searchState(user)
        if (user.isFreeTarif && state.clicksLeft <= 0) {
            return@signedIn Resp(302, "", "text/plain", mapOf("Location" to listOf("/Account/Tarifs")))
        }
        if (user.isFreeTarif) state.clicksLeft--
        state.clicked.add(car.id)
        Resp(302, "", "text/plain", mapOf("Location" to listOf("${url}Advert/View?id=${car.id}")))
    }
    route("GET", "Advert/View") { req ->
        searchWorld().car(req.q("id")?.toIntOrNull())?.let { html(it.name, "%,d ₽, %s, %d г.".format(it.price, it.region.town, it.year)) }
            ?: Resp(404, "", "text/plain")
    }

    signedIn("POST", "Main/AddFavorite") { req, user ->
        val car = searchWorld().car(req.q("id")?.toIntOrNull()) ?: return@signedIn searchRefused("Объявление не найдено")
        val favorite = searchState(user).favorites.getOrPut(car.id) { WorldFavorite(nextFavoriteId++, car.id, null) }
        json(favoriteJson(user, favorite))
    }
    signedIn("POST", "Main/DeleteFavorite") { req, user ->
        if (searchState(user).favorites.remove(req.q("id")?.toIntOrNull()) != null) searchOk() else searchRefused("Объявления нет в избранном")
    }
    signedIn("GET", "mobileApi/GetFavorites") { req, user ->
        val sasIds = req.q("sasIds").idList()
        val world = searchWorld()
        carsJson(user, searchState(user).favorites.values.filter { sasIds.isEmpty() || it.sasId in sasIds }.mapNotNull { world.car(it.carId) })
    }
    signedIn("GET", "mobileApi/GetShopAdvertStatuses") { _, _ ->
        json(favoriteStatuses.mapIndexed { i, (id, name, colorId) ->
            mapOf("Id" to id, "Name" to name, "ColorId" to colorId, "SortIndex" to i, "Success" to true, "Message" to null,
                "Data" to null, "IsSelected" to false)
        })
    }
    signedIn("POST", "mobileApi/SetFavoriteSas") { req, user ->
        val favorite = searchState(user).favorites.values.firstOrNull { it.id == req.q("Id")?.toIntOrNull() }
            ?: return@signedIn searchRefused("Объявления нет в избранном")
        favorite.sasId = req.q("SasId")?.toIntOrNull()
        json(mapOf("Success" to true, "Message" to null, "Data" to null))
    }
    signedIn("GET", "Calendar/Events") { req, user ->
        val favoriteIds = searchState(user).favorites.values.map { it.id }
        val from = req.q("start") ?: ""
        val to = req.q("end") ?: ""
        val events = calendarEvents().filter { it["favoriteId"].asInt() in favoriteIds && (it["date"]?.toString() ?: "").take(10) in from..to }
        json(events.groupBy { it["date"].toString().take(10) }.map { (date, list) ->
            mapOf("id" to list.first()["id"], "title" to "${list.size}", "date" to date, "extendedProps" to mapOf("events" to list))
        })
    }

    signedIn("GET", "mobileApi/GetIgnoreAdverts") { _, user ->
        val world = searchWorld()
        carsJson(user, searchState(user).hidden.mapNotNull { world.car(it) })
    }
    signedIn("POST", "mobileApi/AddCarIgnore") { req, user ->
        val car = searchWorld().car(req.q("advertId")?.toIntOrNull()) ?: return@signedIn searchRefused("Объявление не найдено")
        searchState(user).hidden.add(car.id)
        searchOk("")
    }
    signedIn("POST", "mobileApi/RemoveCarIgnore") { req, user ->
        if (searchState(user).hidden.remove(req.q("advertid")?.toIntOrNull())) searchOk("") else searchRefused("Объявление не скрыто")
    }

    signedIn("GET", "mobileApi/Call") { req, _ ->
        val car = searchWorld().car(req.q("advertId")?.toIntOrNull()) ?: return@signedIn searchRefused("Объявление не найдено")
        json(mapOf("Success" to true, "Message" to "", "Data" to mapOf("Phone" to car.phone)))
    }
    signedIn("GET", "Main/GetNumber") { req, _ ->
        val car = searchWorld().car(req.q("id")?.toIntOrNull()) ?: return@signedIn searchRefused("Объявление не найдено")
        json(mapOf("Success" to true, "Phone" to car.phone, "IsFakeNumber" to car.isFakeNumber, "Message" to null))
    }
    signedIn("GET", "Main/GetImages") { req, _ ->
        val car = searchWorld().car(req.q("id")?.toIntOrNull()) ?: return@signedIn json(emptyList<Any>())
        json((0 until car.imagesCount).map { mapOf("href" to imageUrl(car.id + it)) })
    }
    signedIn("GET", "Main/GetPriceChartData") { req, _ ->
        val car = searchWorld().car(req.q("id")?.toIntOrNull()) ?: return@signedIn json(mapOf("Success" to false))
        // the history, then the current price as the point of today; each labelled with its date
        val points = car.priceHistory + PriceChange(System.currentTimeMillis(), car.price)
        val values = points.map { it.price }
        json(mapOf("Labels" to points.map { chartDateFormat.format(Date(it.time)) }, "Values" to values, "Min" to values.minOrNull(),
            "Max" to values.maxOrNull(), "Success" to true))
    }
    // Duplicates: the other adverts of the same car (same VIN)
    signedIn("GET", "Api/DoubleAdverts") { req, user ->
        val car = searchWorld().car(req.q("id")?.toIntOrNull()) ?: return@signedIn json(emptyList<Any>())
        carsJson(user, searchWorld().cars.filter { it.vin == car.vin && it !== car }.sortedByDescending { it.id })
    }
    // The adverts of the car's phone, newest first, 10 a page after minId
    signedIn("GET", "mobileApi/PhoneAdverts") { req, user ->
        val car = searchWorld().car(req.q("id")?.toIntOrNull()) ?: return@signedIn json(emptyList<Any>())
        val before = req.q("minId")?.toIntOrNull() ?: Int.MAX_VALUE
        carsJson(user, searchWorld().cars.filter { it.phone == car.phone && it.id < before }.sortedByDescending { it.id }.take(10))
    }
    // The car's price against the mean prices of its model and year: Russia, then the regions' rating
    signedIn("GET", "mobileApi/GetPriceDiffStatistics") { req, _ ->
        val world = searchWorld()
        val car = world.car(req.q("id")?.toIntOrNull()) ?: return@signedIn Resp(404, "", "text/plain")
        val russia = world.marketPrice(car)!!
        val rating = worldRegions.mapNotNull { region -> world.marketPrice(car, region.id)?.let { region to it } }
            .sortedBy { it.second }
        fun row(position: Int, regionId: Int, name: String, price: Int) = mapOf(
            "RegionId" to regionId, "Position" to position, "RegionName" to name, "Price" to price,
            "Diff" to (car.price - price) / 1000,
            "Count" to world.similar(car, regionId.takeIf { it != 0 }).size)
        val own = rating.indexOfFirst { it.first === car.region }
        // the three cheapest, the car's region with its neighbours, the three dearest
        val shown = ((0..2) + (own - 1..own + 1) + (rating.size - 3 until rating.size)).filter { it in rating.indices }.distinct().sorted()
        json(mapOf(
            "RussiaDiff" to row(0, 0, "Россия", russia),
            "RatingRegionsDiffs" to shown.map { row(it + 1, rating[it].first.id, rating[it].first.name, rating[it].second) },
            "CarRegionId" to car.region.id, "CarModelName" to car.name, "CarYear" to car.year, "CarPrice" to car.price
        ))
    }

    // The feed's toggles of sound notifications and photos (the others are the settings' routes)
    signedIn("POST", "Account/SetDeviceNotify") { req, user ->
        user.enableSound = req.q("value").toBoolean()
        searchOk()
    }
    signedIn("POST", "Account/SetShowImage") { req, user ->
        user.showImage = req.q("value").toBoolean()
        searchOk()
    }

    signedIn("GET", "Account/GetTarifs") { _, _ ->
        json(worldTariffs.map { mapOf("Id" to it.id, "Price" to it.price, "CheckCount" to it.checkCount, "PremodCount" to it.premodCount) })
    }
    // A tariff is paid from the balance
    signedIn("POST", "Account/SetTarif") { req, user ->
        val tariff = worldTariffs.firstOrNull { it.id == req.q("tarifId")?.toIntOrNull() } ?: return@signedIn searchRefused("Тариф не найден")
        if (user.balance < tariff.price) return@signedIn searchRefused("Недостаточно средств на балансе")
        user.balance -= tariff.price
        user.tarifId = tariff.id
        user.tarifName = tariff.name
        user.tarifEndDays = tariff.days
        user.checkCount = tariff.checkCount
        user.premodCount = tariff.premodCount
        user.isFreeTarif = tariff.id == 0
        if (!user.isFreeTarif) searchState(user).clicksLeft = FREE_CLICKS_PER_DAY
        searchOk()
    }
}
