package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * A saved search filter (mobileApi/MyFilters, mobileApi/GetFilter; sent back field by field through
 * mobileApi/SaveFilter). The JSON keys are the form field names of SaveFilter, so a filter reads
 * back under the names it was saved with. Id lists are kept as the comma-separated strings the
 * server takes ("3, 7, 9"); the *_2 and *AsList members are List<Int> views over those strings,
 * and writing a view writes the string. Every parameter has a default, so Data() is an empty new
 * filter (id -1).
 */
class Data(
    val filterId: Int = -1,
    val vendorIds: String = "",
    @SerializedName("ModelIds") var modelIds: String? = null,
    val date_create: String = "",
    val date_update: String = "",
    val generationQuality: Int = -1,
    val countryId: Int = -1,
    @SerializedName("IsEnabled") var isEnabled: Boolean = false,
    val name: String = "",
    val savedFilterName: String = "",
    @SerializedName("MarkId") var markId: Int? = null,
    val minYear: Int = -1,
    val maxYear: Int = -1,
    val minPrice: Float = -1f,
    val maxPrice: Float = -1f,
    val carAdTypes: Int = -1,
    val checkedNoPhoto: Boolean = false,
    val currency: String = "",
    val colorIds: String = "",
    val transmissionIds: String = "",
    val bodyIds: String = "",
    val fuelIds: String = "",
    @SerializedName("IsCurrent") var isCurrent: Boolean = false,
    val depth: Int = -1,
    val millageTo: Int = -1,
    val millageFrom: Int = -1,
    val millageQuality: String = "",
    @SerializedName("RegionIds") var regionIds: String = "",
    @SerializedName("settlements") var settlements: String = "",
    @SerializedName("Radius") var radius: Int? = null,
    val belowMarket: Boolean = false,
    @Transient var isChecked: Boolean = false,
    @SerializedName("State") var state: Int? = null,
    @SerializedName("GenerationId") var generationId: Int? = null,
    val dateModified: String? = null,
    val modelsLimit: Int = -1,
    val showSearch: Boolean = false
) {
    /**
     * These body properties are not constructor parameters, so Data(...) leaves them at the
     * defaults below, and only Gson or a setter changes them.
     */
    @SerializedName("Id") var id: Int = -1
    @SerializedName("FilterName") var filterName: String = ""
    @SerializedName("MarkName") var markName: String = ""
    @SerializedName("ModelNames") var modelNames: String? = null
    @SerializedName("RegionNames") var regionNames: String? = null
    @SerializedName("SettlementNames") var settlementNames: String? = null
    /**
     * BodyTypes is the key carBodiesAsList reads and writes; bodyIds is a separate field.
     */
    @SerializedName("BodyTypes") var bodyType: String? = null
    @SerializedName("Engine") var engine: Int? = null
    @SerializedName("Drive") var drive: Int? = null
    @SerializedName("Tags") var tags: String = ""
    /**
     * Transmissions is kept apart from transmissionIds; each has its own key.
     */
    @SerializedName("Transmissions") var transmission: String? = null
    @SerializedName("Volume_min") var volumeMin: Float? = null
    @SerializedName("Volume_max") var volumeMax: Float? = null
    @SerializedName("Power_min") var powerMin: Int? = null
    @SerializedName("Power_max") var powerMax: Int? = null
    @SerializedName("Price_min") var priceMin: Int? = null
    @SerializedName("Price_max") var priceMax: Int? = null
    @SerializedName("Mileage_min") var mileageMin: Int? = null
    @SerializedName("Mileage_max") var mileageMax: Int? = null
    @SerializedName("Year_min") var yearMin: Int? = null
    @SerializedName("Year_max") var yearMax: Int? = null
    @SerializedName("Diff_min") var diffMin: Int? = null
    @SerializedName("Diff_max") var diffMax: Int? = null
    @SerializedName("DiffPercent_min") var diffPercentMin: Int? = null
    @SerializedName("DiffPercent_max") var diffPercentMax: Int? = null
    @SerializedName("PhoneCount_max") var phoneCountMax: Int? = null
    @SerializedName("OwnersCount_max") var ownersCountMax: Int? = null
    @SerializedName("ForEmail") var forEmail: Boolean = false
    @SerializedName("ForTelegram") var forTelegram: Boolean = false
    @SerializedName("Sources") var sources: String? = null
    @SerializedName("SellerType") var sellerType: Int? = null
    @SerializedName("ChangePriceType") var changePriceType: Int? = null
    @SerializedName("MarkTypes") var markTypes: String? = null
    /**
     * Colors is the key colors_2 reads and writes; colorIds is a separate field.
     */
    @SerializedName("Colors") var colors: String = ""

    /** Chosen vendor countries (markTypes); null when none were ever chosen. */
    var vendors: List<Int>?
        get() = markTypes?.let { convertStrToIntList(it) }
        set(value) { markTypes = value?.let { listOfIdsToString(it) } }

    /**
     * This reads the same string as vendors, but a null markTypes gives an empty list here instead
     * of null.
     */
    val markTypes_2: List<Int>
        get() = convertStrToIntList(markTypes)

    /**
     * Setting an empty list stores "" rather than null.
     */
    var modelIds_2: List<Int>
        get() = convertStrToIntList(modelIds)
        set(value) { modelIds = listOfIdsToString(value) }

    /** The model names in the order of modelIds_2 (modelNames is "name1,name2,"). */
    val modelNameList: List<String>
        get() = modelNames?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    var regionsIds: List<Int>
        get() = convertStrToIntList(regionIds)
        set(value) { regionIds = listOfIdsToString(value) }

    /**
     * The getter never returns null; setting null stores "".
     */
    var settelmentsAsList: List<Int>?
        get() = convertStrToIntList(settlements)
        set(value) { settlements = listOfIdsToString(value ?: emptyList()) }

    /**
     * Null only when bodyType is null; setting null sets bodyType to null.
     */
    var carBodiesAsList: List<Int>?
        get() = bodyType?.let { convertStrToIntList(it) }
        set(value) { bodyType = value?.let { listOfIdsToString(it) } }

    var colors_2: List<Int>
        get() = convertStrToIntList(colors)
        set(value) { colors = listOfIdsToString(value) }

    /**
     * Setting an empty list stores "", the same value clearAll sets.
     */
    var tags_2: List<Int>
        get() = convertStrToIntList(tags)
        set(value) { tags = listOfIdsToString(value) }

    /**
     * Resets every choice of the form; id, filterName and the enabled/current/checked flags stay.
     */
    fun clearAll() {
        // Null and "" both read back as empty lists through the list views.
        modelIds = null
        markId = null
        regionIds = ""
        settlements = ""
        radius = null
        state = null
        generationId = null
        markName = ""
        modelNames = null
        regionNames = null
        settlementNames = null
        bodyType = null
        engine = null
        drive = null
        tags = ""
        transmission = null
        volumeMin = null
        volumeMax = null
        powerMin = null
        powerMax = null
        priceMin = null
        priceMax = null
        mileageMin = null
        mileageMax = null
        yearMin = null
        yearMax = null
        diffMin = null
        diffMax = null
        diffPercentMin = null
        diffPercentMax = null
        phoneCountMax = null
        ownersCountMax = null
        forEmail = false
        forTelegram = false
        sources = null
        sellerType = null
        changePriceType = null
        markTypes = null
        colors = ""
    }

    /**
     * Joins ids with ", ", so [3, 7, 9] gives "3, 7, 9" and an empty list gives "".
     */
    fun listOfIdsToString(list: List<Int>): String = list.joinToString(", ")

    /**
     * "3, 7, x" gives [3, 7]: parts that are not integers are dropped. Null gives an empty list.
     */
    fun convertStrToIntList(str: String?): List<Int> =
        str?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()
}
