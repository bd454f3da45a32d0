// The stand-in server's routes for the Filters area (see StubServer.kt): the search filter of each
// user (current, below-market and named ones, in the saved filters SearchRoutes.kt keeps), the
// dictionaries of marks, models, generations, regions and settlements of the search world's
// catalogue, and the dealer market of the search world's cars (its current filter, the adverts
// with their price/mileage grid, and the time of sale per price band).
package stubserver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.roundToInt

/** The settlements of each world region: the region's town first (the adverts are placed there). */
private val regionTowns = mapOf(
    79 to listOf("Зеленоград"), 80 to listOf("Пушкин", "Колпино"), 23 to listOf("Сочи", "Новороссийск"),
    68 to listOf("Нижний Тагил", "Каменск-Уральский"), 55 to listOf("Бердск"), 16 to listOf("Набережные Челны", "Альметьевск"),
    53 to listOf("Дзержинск", "Арзамас"), 63 to listOf("Таганрог", "Шахты"), 65 to listOf("Тольятти", "Сызрань"),
    2 to listOf("Стерлитамак", "Салават")
)

/** A settlement: id = region id * 100 + its place in the region's list (the town is 1). */
class WorldSettlement(val id: Int, val name: String, val regionId: Int)

fun settlementsOf(regionIds: Collection<Int>): List<WorldSettlement> = worldRegions.filter { it.id in regionIds }.flatMap { region ->
    (listOf(region.town) + (regionTowns[region.id] ?: emptyList())).mapIndexed { i, name -> WorldSettlement(region.id * 100 + i + 1, name, region.id) }
}

/** The settlement the car's advert is placed in (its region's town). */
fun WorldCar.settlementId() = region.id * 100 + 1

/** The catalogue's generations: two per model, before 2017 and from 2017 (as EvaluationRoutes.kt). */
private fun modelGenerations(modelId: Int) = listOf(
    Triple(modelId * 10 + 1, "I (2010–2016)", 2010..2016),
    Triple(modelId * 10 + 2, "II (2017–2024)", 2017..2024)
)

private fun generationOfCar(car: WorldCar) = modelGenerations(car.model.modelId).first { car.year in it.third }.first

/** The engine volume in litres to one decimal (the world's volumes are sums of tenths). */
private fun WorldCar.roundedVolume() = (volume * 10).roundToInt() / 10f

private fun WorldCar.daysOnSale(now: Long) = ((now - time) / DAY_MILLIS).toInt()

private val isoTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)

private fun filterInt(value: String?): Int? = value?.toDoubleOrNull()?.toInt()?.takeIf { it != -1 }

/** A number of a JSON value or a stored field (as Gson reads it, or as text); other values give null. */
fun Any?.asIntOrNull(): Int? = when (this) {
    is Number -> toInt()
    is String -> toDoubleOrNull()?.toInt()
    else -> null
}

/** The ids of a comma-separated list ("3, 7"); null gives an empty list. */
fun Any?.idList(): List<Int> = this?.toString()?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()

private fun filterOk(message: String? = null) = json(mapOf("Success" to true, "Message" to message))

private fun filterRefused(message: String, code: Int = 200) = json(mapOf("Success" to false, "Message" to message), code)

private fun StubServer.newFilterId(): Int = bag("filterIds") { intArrayOf(1000) }.let { ++it[0] }

/** The form fields of mobileApi/SaveFilter by the type the app's Data reads them back as. */
private val filterTextFields = listOf("ModelIds", "RegionIds", "settlements", "BodyTypes", "Tags", "Transmissions", "Sources", "MarkTypes", "Colors")
private val filterIntFields = listOf(
    "MarkId", "Engine", "Drive", "Power_min", "Power_max", "Price_min", "Price_max", "Mileage_min", "Mileage_max", "Year_min",
    "Year_max", "Diff_min", "Diff_max", "DiffPercent_min", "DiffPercent_max", "PhoneCount_max", "OwnersCount_max", "SellerType",
    "ChangePriceType", "State", "Radius", "GenerationId"
)
private val filterFloatFields = listOf("Volume_min", "Volume_max")
private val filterBoolFields = listOf("IsEnabled", "IsCurrent", "ForEmail", "ForTelegram")

/**
 * A saved filter as the app's Data reads it: the stored fields (the id lists Data keeps non-null
 * as "" when unset) and the names of its ids.
 */
private fun filterJson(filter: Map<String, Any?>): Map<String, Any?> {
    val models = filter["ModelIds"].idList()
    val regions = filter["RegionIds"].idList()
    val settlements = filter["settlements"].idList()
    return filter + listOf("RegionIds", "settlements", "Tags", "Colors").associateWith { filter[it] ?: "" } + mapOf(
        "MarkName" to (carCatalogue.firstOrNull { it.markId == filter["MarkId"].asIntOrNull() }?.mark ?: ""),
        "ModelNames" to carCatalogue.filter { it.modelId in models }.joinToString("") { it.model + "," },
        "RegionNames" to worldRegions.filter { it.id in regions }.joinToString(", ") { it.name },
        "SettlementNames" to settlementsOf(regions).filter { it.id in settlements }.joinToString(", ") { it.name }
    )
}

private fun baseFilterJson(id: Int, name: String, checked: Boolean = false) = mapOf("Id" to id, "Name" to name, "IsChecked" to checked)

private fun hdCityJson(city: WorldSettlement) = mapOf(
    "id" to city.id, "intValue" to city.regionId, "boolValue" to false, "name" to city.name, "checked" to false,
    "value" to city.name, "code" to city.id.toString(), "dateValue" to ""
)

/**
 * The dealer market filter of a user, under the JSON keys of the app's CurrentFilterModel; a new
 * user starts with the used Toyota Camry saloons of all regions.
 */
fun StubServer.marketFilter(user: User): MutableMap<String, Any?> =
    bag("marketFilters") { HashMap<String, MutableMap<String, Any?>>() }.getOrPut(user.phone) {
        mutableMapOf(
            "regionIds" to emptyList<Int>(), "settlementIds" to emptyList<Int>(), "markId" to 1, "modelId" to 11,
            "generationId" to null, "bodyType" to 1, "maxSaleDays" to null, "minSaleDays" to null, "engine" to null,
            "sourceId" to null, "sellerType" to null, "advertType" to "actual", "radius" to null, "driveIds" to null,
            "transmissionIds" to null, "volumes" to null, "carState" to "used", "power" to null, "ownersCount" to null,
            "years" to null
        )
    }

/** The market filter of a Market/GetMarket or GetMarketScoring query (absent parameters are null). */
private fun marketQuery(req: Req): MutableMap<String, Any?> {
    fun ints(name: String) = req.all(name).mapNotNull { it.toIntOrNull() }.takeIf { it.isNotEmpty() }
    return mutableMapOf(
        "regionIds" to ints("RegionIds"), "settlementIds" to ints("SettlementIds"), "markId" to req.q("MarkId")?.toIntOrNull(),
        "modelId" to req.q("ModelId")?.toIntOrNull(), "generationId" to req.q("GenerationId")?.toIntOrNull(),
        "bodyType" to req.q("BodyType")?.toIntOrNull(), "maxSaleDays" to req.q("MaxSaleDays")?.toIntOrNull(),
        "minSaleDays" to req.q("MinSaleDays")?.toIntOrNull(), "engine" to req.q("Engine")?.toIntOrNull(),
        "sourceId" to req.q("SourceId")?.toIntOrNull(), "sellerType" to req.q("SellerType")?.toIntOrNull(),
        "advertType" to req.q("AdvertType"), "radius" to req.q("Radius")?.toIntOrNull(), "driveIds" to ints("DriveIds"),
        "transmissionIds" to ints("TransmissionIds"),
        "volumes" to req.all("Volumes").mapNotNull { it.toFloatOrNull() }.takeIf { it.isNotEmpty() },
        "carState" to req.q("CarState"), "power" to req.q("Power")?.toIntOrNull(),
        "ownersCount" to req.q("OwnersCount")?.toIntOrNull(), "years" to ints("Years")
    )
}

@Suppress("UNCHECKED_CAST")
private fun List<*>?.ints(): List<Int>? = (this as List<Any?>?)?.mapNotNull { it.asIntOrNull() }?.takeIf { it.isNotEmpty() }

/**
 * The world's cars of a market filter. Not relevant adverts count as sold: "actual" keeps the
 * adverts on sale, "month1".."months3" the ones sold in that time, "actual_month1".. both, and no
 * advert type keeps all. A radius widens the chosen settlements to their whole regions.
 */
private fun StubServer.marketCars(filter: Map<String, Any?>, now: Long): List<WorldCar> {
    val regions = (filter["regionIds"] as List<*>?).ints()
    val settlements = (filter["settlementIds"] as List<*>?).ints()
    val radius = filter["radius"].asIntOrNull() ?: 0
    val years = (filter["years"] as List<*>?).ints()
    val transmissions = (filter["transmissionIds"] as List<*>?).ints()
    val volumes = (filter["volumes"] as List<*>?)?.mapNotNull { (it as? Number)?.toFloat() }?.takeIf { it.isNotEmpty() }
    val soldWithin = when (filter["advertType"]?.toString()?.substringAfter("actual")?.trim('_')) {
        "month1" -> 30; "months2" -> 60; "months3" -> 90; else -> 0
    }
    val withActual = filter["advertType"]?.toString()?.startsWith("actual") ?: true
    return searchWorld().cars.filter { car ->
        val days = car.daysOnSale(now)
        (regions == null || car.region.id in regions) &&
            (settlements == null || car.settlementId() in settlements || (radius > 0 && settlements.any { it / 100 == car.region.id })) &&
            (filter["markId"].asIntOrNull()?.let { it == car.model.markId } ?: true) &&
            (filter["modelId"].asIntOrNull()?.let { it == car.model.modelId } ?: true) &&
            (filter["generationId"].asIntOrNull()?.let { it == generationOfCar(car) } ?: true) &&
            (filter["bodyType"].asIntOrNull()?.let { it == car.model.bodyType } ?: true) &&
            (years == null || car.year in years) &&
            (transmissions == null || car.transmission in transmissions) &&
            (volumes == null || volumes.any { kotlin.math.abs(it - car.volume) < 0.05f }) &&
            (filter["ownersCount"].asIntOrNull()?.let { (car.ownersCount ?: 0) <= it } ?: true) &&
            (filter["sellerType"].asIntOrNull()?.let { (it == 2) == car.isDealer } ?: true) &&
            (filter["minSaleDays"].asIntOrNull()?.let { days >= it } ?: true) &&
            (filter["maxSaleDays"].asIntOrNull()?.let { days <= it } ?: true) &&
            (filter["advertType"] == null || if (car.isNotRelevant) soldWithin > 0 && days <= soldWithin else withActual)
    }
}

private fun StubServer.marketDataJson(car: WorldCar, now: Long): Map<String, Any?> {
    val world = searchWorld()
    val market = world.marketPrice(car) ?: car.price
    return mapOf(
        "id" to car.id, "name" to car.name, "year" to car.year, "price" to car.price, "mileage" to car.mileage,
        "bodyType" to car.model.bodyType, "transmission" to car.transmission, "settlement" to car.region.town,
        "ownersCount" to (car.ownersCount ?: 0), "isBroked" to car.isBroked, "isShowroom" to false, "drive" to 1, "engine" to 1,
        "volume" to car.roundedVolume(), "color" to car.color, "power" to null, "isRight" to false, "isFakeNumber" to car.isFakeNumber,
        "imageUrl" to null, "phoneCount" to world.cars.count { it.phone == car.phone },
        "previousPrice" to (car.priceHistory.dropLast(1).lastOrNull()?.price ?: 0), "markId" to car.model.markId,
        "modelId" to car.model.modelId, "generationId" to generationOfCar(car), "regionId" to car.region.id,
        "diff" to (car.price - market) / 1000, "diffLiteral" to " т.р.", "localTime" to isoTime.format(Date(car.time)),
        "isPhoneRegion" to true, "is404" to false, "imagesCount" to car.imagesCount, "publishDate" to isoTime.format(Date(car.time)),
        "saleDate" to (if (car.isNotRelevant) isoTime.format(Date(now)) else null), "hasRegHistory" to false, "mainId" to null,
        "hasDouble" to world.cars.any { it.vin == car.vin && it !== car }, "clicked" to false, "called" to false,
        "favoriteId" to null, "shopId" to null, "externSource" to 1, "isRestrict" to false, "isFavoriteShop" to false,
        "isFavoriteDouble" to false, "saleDays" to car.daysOnSale(now), "inStock" to false, "isCurrent" to false,
        "advertUrl" to "", "advertUserCallId" to 0, "avgPriceType" to "all"
    )
}

/** Rounds a step of the market grid up to whole thousands (at least 1000). */
private fun gridStep(range: Int, cells: Int) = maxOf(1000, (ceil(range.toDouble() / cells / 1000).toInt()) * 1000)

private fun StubServer.marketJson(cars: List<WorldCar>, now: Long): Map<String, Any?> {
    val sold = cars.filter { it.isNotRelevant }
    val minPrice = cars.minOfOrNull { it.price } ?: 0
    val minMileage = cars.minOfOrNull { it.mileage } ?: 0
    return mapOf(
        "success" to true, "message" to null, "created" to false, "id" to 0,
        "data" to mapOf(
            "totalCars" to cars.size, "avgSoldDays" to (sold.map { it.daysOnSale(now) }.average().takeIf { !it.isNaN() }?.roundToInt() ?: 0),
            "soldCount" to sold.size, "avgPrice" to (cars.map { it.price }.average().takeIf { !it.isNaN() }?.roundToInt() ?: 0),
            "avgMileage" to (cars.map { it.mileage }.average().takeIf { !it.isNaN() }?.roundToInt() ?: 0),
            "grade" to 0, "liquidity" to (if (cars.isEmpty()) 0 else sold.size * 100 / cars.size),
            "minMileage" to minMileage, "minPrice" to minPrice,
            "priceStep" to gridStep((cars.maxOfOrNull { it.price } ?: 0) - minPrice, 7),
            "mileageStep" to gridStep((cars.maxOfOrNull { it.mileage } ?: 0) - minMileage, 9),
            "noMarket" to cars.isEmpty(), "adverts" to cars.sortedBy { it.price }.map { marketDataJson(it, now) }
        )
    )
}

private fun priceText(price: Int) = "%,d".format(Locale.ROOT, price).replace(',', ' ')

/**
 * The time of sale per price band: up to five equal bands from the cheapest to the dearest car,
 * each with the mean days on sale of its cars and how many of them were sold.
 */
private fun scoringJson(cars: List<WorldCar>, now: Long): Map<String, Any?> {
    if (cars.isEmpty()) return mapOf("maxScoringX" to 0, "data" to emptyList<Any>())
    val min = cars.minOf { it.price }
    val max = cars.maxOf { it.price }
    val bands = minOf(5, cars.size)
    val width = maxOf(1, ceil((max - min + 1).toDouble() / bands).toInt())
    val data = (0 until bands).mapNotNull { i ->
        val from = min + i * width
        val to = from + width - 1
        val inBand = cars.filter { it.price in from..to }
        if (inBand.isEmpty()) return@mapNotNull null
        val label = when {
            bands == 1 -> "${priceText(from)} - ${priceText(to)}"
            i == 0 -> "до ${priceText(to)}"
            i == bands - 1 -> "от ${priceText(from)}"
            else -> "${priceText(from)} - ${priceText(to)}"
        }
        mapOf("label" to label, "days" to inBand.map { it.daysOnSale(now) }.average().roundToInt(), "soldCount" to inBand.count { it.isNotRelevant })
    }
    return mapOf("maxScoringX" to (data.maxOfOrNull { it["days"] as Int } ?: 0), "data" to data)
}

/** Runs the handler for the signed-in user; without a session the answer is 401. */
private fun StubServer.filtersSignedIn(method: String, path: String, handler: (Req, User) -> Resp) =
    route(method, path) { req -> req.user()?.let { handler(req, it) } ?: unauthorized }

fun StubServer.filtersRoutes() {
    // A saved filter: by id, by name (a missing named filter, such as "belowMarket", is made
    // empty), or without either the user's current one
    filtersSignedIn("GET", "mobileApi/GetFilter") { req, user ->
        val filters = savedFilters(user)
        val name = req.q("filterName")
        val id = req.q("filterId")?.toIntOrNull()
        val filter = when {
            name != null -> filters.lastOrNull { it["FilterName"] == name }
                ?: mutableMapOf<String, Any?>("Id" to newFilterId(), "FilterName" to name, "IsEnabled" to false, "IsCurrent" to false)
                    .also { filters.add(it) }
            id != null -> filters.lastOrNull { it["Id"].asIntOrNull() == id }
            else -> filters.lastOrNull { it["FilterName"] == "current" }
        } ?: return@filtersSignedIn filterRefused("Фильтр не найден", 404)
        json(mapOf("Success" to true, "Message" to null, "Data" to filterJson(filter)))
    }

    // Saving a filter: the one with the Id, or (Id -1) the current filter when IsCurrent is set,
    // else a new one; the form's fields replace all of its settings
    filtersSignedIn("POST", "mobileApi/SaveFilter") { req, user ->
        val name = req.q("FilterName")?.trim()
        if (name.isNullOrEmpty()) return@filtersSignedIn filterRefused("Введите название фильтра")
        val filters = savedFilters(user)
        val id = filterInt(req.q("Id"))
        val isCurrent = req.q("IsCurrent") == "true"
        val filter = (if (id != null) filters.lastOrNull { it["Id"].asIntOrNull() == id } else null)
            ?: (if (id == null && isCurrent) filters.lastOrNull { it["FilterName"] == "current" } else null)
            ?: mutableMapOf<String, Any?>("Id" to (id ?: newFilterId())).also { filters.add(it) }
        filter["FilterName"] = name
        filterTextFields.forEach { filter[it] = req.q(it) }
        filterIntFields.forEach { filter[it] = filterInt(req.q(it)) }
        filterFloatFields.forEach { field -> filter[field] = req.q(field)?.toFloatOrNull()?.takeIf { it >= 0f } }
        filterBoolFields.forEach { filter[it] = req.q(it) == "true" }
        json(mapOf("Success" to true, "Message" to null, "Id" to filter["Id"]))
    }

    // The dictionaries the filter screens offer
    filtersSignedIn("POST", "Main/GetMarks") { _, _ ->
        json(carCatalogue.distinctBy { it.markId }.map { baseFilterJson(it.markId, it.mark) })
    }
    filtersSignedIn("POST", "Main/GetRegions") { _, _ -> json(worldRegions.map { baseFilterJson(it.id, it.name) }) }
    filtersSignedIn("POST", "Main/GetRegionCities") { req, _ ->
        json(settlementsOf(req.all("regionIds").mapNotNull { it.toIntOrNull() }).map { baseFilterJson(it.id, it.name) })
    }
    filtersSignedIn("GET", "mobileApi/GetMarks") { _, _ ->
        json(carCatalogue.distinctBy { it.markId }.map { mapOf("Id" to it.markId, "Name" to it.mark, "Logo" to null) })
    }
    filtersSignedIn("POST", "Main/GetModels") { req, _ ->
        val markId = req.q("markId")?.toIntOrNull()
        json(carCatalogue.filter { it.markId == markId }.map { mapOf("Id" to it.modelId, "Name" to it.model, "Checked" to false) })
    }
    filtersSignedIn("GET", "mobileApi/GetRegions") { _, _ ->
        json(worldRegions.map { mapOf("Id" to it.id, "Name" to it.name, "IsChecked" to false) })
    }
    // What the world's cars of a mark (its models, and a generation) offer in each field
    filtersSignedIn("GET", "mobileApi/GetFilterDictionary") { req, _ ->
        val markId = filterInt(req.q("markId"))
        val modelIds = req.q("modelIds").idList()
        val generationId = filterInt(req.q("generationId"))
        val models = carCatalogue.filter { it.markId == markId }
        val cars = searchWorld().cars.filter { car ->
            car.model.markId == markId && (modelIds.isEmpty() || car.model.modelId in modelIds) &&
                (generationId == null || generationOfCar(car) == generationId)
        }
        val generations = if (modelIds.size == 1) modelGenerations(modelIds[0]) else emptyList()
        json(mapOf(
            "Success" to true, "Message" to null,
            "Data" to mapOf(
                "Marks" to listOfNotNull(markId),
                "Models" to models.map { mapOf("Id" to it.modelId, "Name" to it.model, "Checked" to (it.modelId in modelIds)) },
                "Generations" to generations.map { mapOf("Id" to it.first, "Name" to it.second, "Checked" to (it.first == generationId)) },
                "Years" to cars.map { it.year }.distinct().sorted(),
                "BodyTypes" to cars.map { it.model.bodyType }.distinct().sorted(),
                "Engines" to listOf(1).takeIf { cars.isNotEmpty() }.orEmpty(),
                "Transmissions" to cars.map { it.transmission }.distinct().sorted(),
                "Volumes" to cars.map { it.roundedVolume() }.distinct().sorted(),
                "Powers" to emptyList<Int>()
            )
        ))
    }

    // One of the user's own adverts (by the short code the lists give it), for its edit form
    filtersSignedIn("GET", "mobileApi/GetAdvertGarledexNew") { req, user ->
        val car = searchWorld().cars.firstOrNull { "g${it.id}" == req.q("id") && it.phone == user.phone }
            ?: return@filtersSignedIn filterRefused("Объявление не найдено")
        val generation = modelGenerations(car.model.modelId).first { car.year in it.third }
        // its gallery and the fields as the app saved them
        val advert = evaluationState().adverts.firstOrNull { it.carId == car.id }
        val saved = advert?.form
        json(mapOf(
            "Success" to true, "Message" to "", "Id" to car.id, "Name" to car.name, "Year" to car.year, "Url" to "",
            "Mileage" to car.mileage, "Transmission" to car.transmission, "Settlement" to car.region.town,
            "SettlementId" to car.settlementId(), "Price" to car.price, "RegionId" to car.region.id,
            "OwnersCount" to (car.ownersCount ?: 0), "IsBroked" to car.isBroked, "ModelId" to car.model.modelId,
            "GenerationId" to generation.first, "Volume" to car.roundedVolume(), "Color" to car.color,
            "BodyType" to car.model.bodyType, "Drive" to (saved?.q("Drive")?.toIntOrNull() ?: 1),
            "Engine" to (saved?.q("Engine")?.toIntOrNull() ?: 1), "GenerationName" to generation.second, "ShortCode" to "g${car.id}",
            "Description" to (saved?.q("Description") ?: ""), "SellerName" to (saved?.q("SellerName") ?: user.name),
            "Phone" to (saved?.q("Phone") ?: user.phone), "Power" to (saved?.q("Power")?.toIntOrNull() ?: 0),
            "GalleryId" to (advert?.galleryId ?: 0), "RegionName" to car.region.name, "ImageUrl" to "", "ImagesCount" to car.imagesCount,
            "IsRight" to (saved?.q("IsRight") == "true"), "Is404" to car.isNotRelevant, "IsMyAdvert" to true, "MarkId" to car.model.markId,
            "Images" to car.gallery.orEmpty().map { mapOf("Id" to it.id, "Link" to "${url}Image/File/${it.id}") }
        ))
    }

    // The dealer market (the HBD server)
    filtersSignedIn("GET", "Market/GetCurrentFilter") { _, user -> json(marketFilter(user)) }
    filtersSignedIn("POST", "Common/GetFilterDictionary") { req, _ ->
        val body = req.json()
        val markId = body.get("MarkId")?.takeIf { !it.isJsonNull }?.asInt
        val modelIds = body.getAsJsonArray("ModelIdList")?.map { it.asInt } ?: emptyList()
        val generationIds = body.getAsJsonArray("GenerationIdList")?.map { it.asInt } ?: emptyList()
        val years = body.getAsJsonArray("Years")?.map { it.asInt } ?: emptyList()
        val cars = searchWorld().cars.filter { car ->
            car.model.markId == markId && (modelIds.isEmpty() || car.model.modelId in modelIds) &&
                (generationIds.isEmpty() || generationOfCar(car) in generationIds)
        }
        val inYears = cars.filter { years.isEmpty() || it.year in years }
        json(mapOf(
            "markTypes" to null, "marks" to listOfNotNull(markId),
            "models" to carCatalogue.filter { it.markId == markId }.map { mapOf("Id" to it.modelId, "Name" to it.model, "Checked" to (it.modelId in modelIds)) },
            "generations" to modelIds.flatMap { modelGenerations(it) }.map {
                mapOf("id" to it.first, "intValue" to it.first, "boolValue" to false, "name" to it.second,
                    "checked" to (it.first in generationIds), "value" to it.second, "code" to it.first.toString(), "dateValue" to "")
            },
            "years" to cars.map { it.year }.distinct().sorted(),
            "bodyTypes" to inYears.map { it.model.bodyType }.distinct().sorted(),
            "engines" to listOf(1).takeIf { inYears.isNotEmpty() }.orEmpty(),
            "transmissions" to inYears.map { it.transmission }.distinct().sorted(),
            "volumes" to inYears.map { it.roundedVolume() }.distinct().sorted(),
            "powers" to emptyList<Int>(), "carState" to null
        ))
    }
    filtersSignedIn("GET", "Common/GetMarkModels") { req, _ ->
        val markId = req.q("markId")?.toIntOrNull()
        json(carCatalogue.filter { it.markId == markId }.map { mapOf("id" to it.modelId, "name" to it.model, "Checked" to false) })
    }
    filtersSignedIn("GET", "Common/GetRegionCities") { req, _ ->
        json(settlementsOf(req.all("regionIds").mapNotNull { it.toIntOrNull() }).map { hdCityJson(it) })
    }
    // The market of a filter; the filter asked for becomes the user's current market filter
    // (the app saves its market filter through this call)
    filtersSignedIn("GET", "Market/GetMarket") { req, user ->
        val now = System.currentTimeMillis()
        val filter = marketQuery(req)
        marketFilter(user).apply { clear(); putAll(filter) }
        json(marketJson(marketCars(filter, now), now))
    }
    filtersSignedIn("GET", "Market/GetMarketScoring") { req, _ ->
        val now = System.currentTimeMillis()
        json(scoringJson(marketCars(marketQuery(req), now), now))
    }
}
