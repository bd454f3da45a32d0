/*
 * Describes the server's market endpoints as Retrofit calls, each returning an unexecuted Call
 * that the repository turns into a model. Paths are relative to the base URL of the Retrofit
 * instance that builds this interface. Only getFilterDictionary sends a request body; every other
 * method is a GET whose arguments become query parameters. getMarket and getMarketScoring take the
 * same twenty keys in the same order, so one filter maps onto both the same way.
 */
package com.briritia.garledex.data.market

import com.briritia.garledex.data.filters.models.HDCarModel
import com.briritia.garledex.data.filters.models.RegionCitiesModel
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryReq
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.market.models.ScoringModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MarketApi {

    /**
     *  Получение словаря справочников фильтра
     * @param filterDictionaryReq марка, модели, поколения и годы
     */
    @POST("Common/GetFilterDictionary")
    fun getFilterDictionary(
            @Body filterDictionaryReq: HDFilterDictionaryReq
    ): Call<HDFilterDictionaryModel>

    /**
     * Получение моделей марки
     * @param markId
     */
    @GET("Common/GetMarkModels")
    fun getMarkModels(
            @Query("markId")
            markId: Int
    ): Call<List<HDCarModel>>

    /**
     * получение текущего фильтра результатов поиска
     */
    @GET("Market/GetCurrentFilter")
    fun getCurrentFilter(): Call<CurrentFilterModel>

    /**
     * поиск по ТС согласно фильтру
     * @param RegionIds id регионов для поиска
     * @param MarkId id марки
     * @param ModelId id модели
     * @param GenerationId id поколения
     * @param BodyType id тип кузова
     * @param Years список лет выпуска (массив целых чисел)
     * @param MaxSaleDays верхняя граница срока продажи
     * @param MinSaleDays нижняя граница срока продажи
     * @param Engine тип двигателя
     * @param CarState состояние ТС
     * @param Power мощность
     */
    @GET("Market/GetMarket")
    fun getMarket(
            @Query("RegionIds")
            regionIds: List<Int>?,

            @Query("SettlementIds")
            settlementIds: List<Int>?,

            @Query("MarkId")
            markId: Int?,

            @Query("ModelId")
            modelId: Int?,

            @Query("GenerationId")
            generationId: Int?,

            @Query("BodyType")
            bodyType: Int?,

            @Query("MaxSaleDays")
            maxSaleDays: Int?,

            @Query("MinSaleDays")
            minSaleDays: Int?,

            @Query("Engine")
            engine: Int?,

            @Query("SourceId")
            sourceId: Int?,

            @Query("SellerType")
            sellerType: Int?,


            @Query("AdvertType")
            advertType: String?,

            @Query("Radius")
            radius: Int?,

            @Query("DriveIds")
            driveIds: List<Int>?,

            @Query("TransmissionIds")
            transmissionIds: List<Int>?,

            @Query("Volumes")
            volumes: List<Float>?,


            @Query("CarState")
            carState: String?,

            @Query("Power")
            power: Int?,

            @Query("OwnersCount")
            ownersCount: Int?,

            @Query("Years")
            years: List<Int>?

    ): Call<MarketModel>


    /*
     скоринг рынка согласно фильтру
     */
    @GET("Market/GetMarketScoring")
    fun getMarketScoring(
            @Query("RegionIds")
            regionIds: List<Int>?,

            @Query("SettlementIds")
            settlementIds: List<Int>?,

            @Query("MarkId")
            markId: Int?,

            @Query("ModelId")
            modelId: Int?,

            @Query("GenerationId")
            generationId: Int?,

            @Query("BodyType")
            bodyType: Int?,

            @Query("MaxSaleDays")
            maxSaleDays: Int?,

            @Query("MinSaleDays")
            minSaleDays: Int?,

            @Query("Engine")
            engine: Int?,


            @Query("SourceId")
            sourceId: Int?,

            @Query("SellerType")
            sellerType: Int?,


            @Query("AdvertType")
            advertType: String?,

            @Query("Radius")
            radius: Int?,

            @Query("DriveIds")
            driveIds: List<Int>?,

            @Query("TransmissionIds")
            transmissionIds: List<Int>?,

            @Query("Volumes")
            volumes: List<Float>?,


            @Query("CarState")
            carState: String?,

            @Query("Power")
            power: Int?,

            @Query("OwnersCount")
            ownersCount: Int?,

            @Query("Years")
            years: List<Int>?


    ): Call<ScoringModel>


    /**
     * Получение списка городов в регионе
     * @param regionIds id регионов
     */
    @GET("Common/GetRegionCities")
    fun getRegionCities(
            @Query("regionIds")
            regionIds: List<Int>?
    ): Call<List<RegionCitiesModel>>


    /**
     * сохранение параметров поиска по ТС
     */
    @GET("mobileApi/marketapi")
    fun saveMarketOptions(

            @Query("RegionIds")
            regionIds: List<Int>?,

            @Query("SettlementIds")
            settlementIds: List<Int>?,

            @Query("modelId")
            modelId: Int?,

            @Query("YearFrom")
            yearFrom: Int?,


            @Query("years")
            years: List<Int>?,

            @Query("DriveIds")
            driveIds: List<Int>?,

            @Query("state")
            state: Int?,

            @Query("engine")
            engine: Int?,

            @Query("OwnersCount_max")
            ownersCountMax: Int?,

            @Query("bodyType")
            bodyType: Int?,

            @Query("SaleDays")
            saleDays: Int?,

            @Query("MinSaleDays")
            minSaleDays: Int?,

            @Query("SellerType")
            sellerType: Int?,

            @Query("transmission")
            transmission: Int?,

            @Query("transmissionIds")
            transmissionIds: List<Int>?,

            @Query("Volume")
            volume: List<Float>?,

            @Query("GenerationId")
            generationId: Int?,

            @Query("Radius")
            radius: Int?,


            @Query("AdvertType")
            advertType: String?,

            @Query("CarState")
            carState: String?,

            @Query("SourceId")
            sourceId: Int?,

            @Query("Power")
            power: Int?


    ): Call<MarketModel>

}
