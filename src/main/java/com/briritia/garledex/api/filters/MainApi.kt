/*
 * Declares the HTTP endpoints the app calls for account registration, vehicle evaluations
 * (inspections, damages, files, PDF export), advert listings, saved filters, favorites, images and
 * calendar events. Retrofit builds the implementation at runtime. Each method only describes a
 * request and returns an unexecuted Call, which the caller runs with execute or enqueue. Paths are
 * relative to the base URL of the Retrofit instance. Requests use query strings, form fields,
 * multipart parts or converted bodies, depending on the annotations. The methods share no state,
 * so any order between calls, such as the registration code steps, is up to the callers.
 */
package com.briritia.garledex.api.filters

import com.briritia.garledex.api.filters.enums.CarTableSort
import com.briritia.garledex.api.filters.enums.CarTableTimePeriod
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.HDEvaluateHistoryModel
import com.briritia.garledex.data.filters.SaveFilterModel
import com.briritia.garledex.data.filters.models.AddStockReq
import com.briritia.garledex.data.filters.models.AddStockRes
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.data.filters.models.BodyDamageModel
import com.briritia.garledex.data.filters.models.BodyDamagesModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.filters.models.CarPhoneModel
import com.briritia.garledex.data.filters.models.CarsResponseModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.ComplectationReq
import com.briritia.garledex.data.filters.models.ComplectationRes
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.data.filters.models.DocsRes
import com.briritia.garledex.data.filters.models.EvaluateCompleteReq
import com.briritia.garledex.data.filters.models.EvaluateFilesRes
import com.briritia.garledex.data.filters.models.EvaluateHistoryModel
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.data.filters.models.EvaluateProcessReq
import com.briritia.garledex.data.filters.models.EvaluateProcessSavedReq
import com.briritia.garledex.data.filters.models.EvaluateSaveReq
import com.briritia.garledex.data.filters.models.EvaluateStatusesRes
import com.briritia.garledex.data.filters.models.FavoriteCar
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.filters.models.FilterModel
import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.data.filters.models.InspectionCommentReq
import com.briritia.garledex.data.filters.models.InteriorDamagesModel
import com.briritia.garledex.data.filters.models.PhoneResponse
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.data.filters.models.PriceStatisticsModel
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.filters.models.SetAgreedReq
import com.briritia.garledex.data.filters.models.SetAgreedRes
import com.briritia.garledex.data.filters.models.VinInfoModel
import com.briritia.garledex.data.filters.models.carPriceHistory.CarPriceChangeHistoryResponse
import com.briritia.garledex.data.models.AddCarIgnoreModel
import com.briritia.garledex.data.models.AdvertModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.models.ClientCardReq
import com.briritia.garledex.data.models.EvaluatersRes
import com.briritia.garledex.data.models.EventsRes
import com.briritia.garledex.data.models.GalleryModel
import com.briritia.garledex.data.models.GenerationCodeModel
import com.briritia.garledex.data.models.GenerationModel
import com.briritia.garledex.data.models.GetGenerationsParam
import com.briritia.garledex.data.models.HDGenerationModel
import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.data.models.PopupsRes
import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.data.models.RegistrationModel
import com.briritia.garledex.data.models.RemoveCarImageModel
import com.briritia.garledex.data.models.SaveCalendarEventReq
import com.briritia.garledex.data.models.UploadCarImagesModel

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface MainApi {

    /**
     * Takes no arguments, so nothing in this signature identifies the user.
     */
    @GET("Account/CheckAuth")
    fun checkAuth(): Call<CheckAuthRes>

    /**
     * This call and the two below all send the same GenerationCodeModel type as the converted
     * request body and read the answer as RegistrationModel.
     */
    @POST("Account/Register")
    fun completeRegister(@Body registerModel: GenerationCodeModel): Call<RegistrationModel>

    @POST("Account/CheckCodeRegister")
    fun checkCodeRegister(@Body registerModel: GenerationCodeModel): Call<RegistrationModel>

    @POST("Account/GenerateCodeRegister")
    fun getGenerationCodeRegister(@Body generationCodeModel: GenerationCodeModel): Call<RegistrationModel>


    @GET("Common/Complectations")
    fun getComplectations(): Call<List<ComplectationRes>>

    /**
     * Answers with bare integer ids rather than full ComplectationRes objects, so callers must
     * match them against getComplectations themselves.
     */
    @GET("Market/GetComplectations")
    fun getSelectedComplectations(@Query("id") id: Int): Call<List<Int>>

    @GET("Market/BodyDamages")
    fun getBodyDamages(@Query("evaluateId") evaluateId: Int): Call<List<BodyDamagesModel>>

    /**
     * Both values become query parameters, so evaluateId 5 and carPartID 12 give
     * Market/BodyDamage?evaluateId=5&carPartId=12.
     */
    @GET("Market/BodyDamage")
    fun getBodyDamage(@Query("evaluateId") evaluateId: Int, @Query("carPartId") carPartID: Int): Call<BodyDamageModel>

    @GET("Market/GetEvaluate")
    fun getEvaluate(@Query("id") id: Int): Call<EvaluateInfoRes>

    /**
     * The defaults let Kotlin callers pass only the id. Retrofit still receives every argument and
     * writes each Boolean as "true" or "false". For example, getEvaluatePDF(7, photo = false)
     * requests EvaluateId=7 with every Show flag true except ShowPhotos=false. The answer is kept
     * as a raw ResponseBody, so the document bytes are not run through a converter.
     */
    @GET("Market/ExportEvaluateToPdf")
    fun getEvaluatePDF(@Query("EvaluateId") id: Int,
                       @Query("ShowMarket") market: Boolean = true,
                       @Query("ShowEvaluate") evaluate: Boolean = true,
                       @Query("ShowChecks") check: Boolean = true,
                       @Query("ShowDeclines") decline: Boolean = true,
                       @Query("ShowCosts") cost: Boolean = true,
                       @Query("ShowComplectation") complectition: Boolean = true,
                       @Query("ShowSimilarCar") similarcar: Boolean = true,
                       @Query("ShowPhotos") photo: Boolean = true,
                       @Query("ShowComment") comment: Boolean = true

    ): Call<ResponseBody>


    /**
     * When shopId is null, Retrofit leaves locationId out of the URL entirely instead of sending
     * an empty value.
     */
    @GET("Market/GetEvaluateStatuses")
    fun getEvaluateStatuses(@Query("locationId") shopId: Int?): Call<List<EvaluateStatusesRes>>

    @GET("Market/EvaluateInspectionInfo")
    fun getEvaluateInspectionInfo(@Query("evaluateId") evaluateId: Int): Call<EvaluateInspectionInfoRes>

    /**
     * The string pieces join at compile time. The value replaces the placeholder, so evaluateId 42
     * gives FileBinary/EvaluateFiles/42.
     */
    @GET("FileBinary/EvaluateFiles/" + "{evaluateId}")
    fun getFileList(@Path("evaluateId") evaluateId: Int): Call<List<EvaluateFilesRes>>

    @FormUrlEncoded
    @POST("mobileApi/SaveAdvert")
    fun saveAdvert(
            @Field("Id") id: Int,
            @Field("BodyType") bodyType: Int?,
            @Field("IsBroked") broke: Boolean?,
            @Field("ImageUrl") imageUrl: String,
            @Field("OwnersCount") ownerCount: Int?,
            @Field("Is404") isPublishd: Boolean?,
            @Field("Power") power: Int?,
            @Field("Year") year: Int?,
            @Field("IsRight") hand: Boolean?,
            @Field("MarkId") barnd: Int?,
            @Field("ModelId") model: Int?,
            @Field("GenerationId") generation: Int?,
            @Field("RegionId") region: Int?,
            @Field("Price") price: Int?,
            @Field("Mileage") mileage: Int?,
            @Field("Transmission") transmision: Int?,
            @Field("Volume") volume: Float?,
            @Field("SettlementId") settlement: Int?,
            @Field("Color") colorId: Int?,
            @Field("Drive") drive: Int?,
            @Field("Engine") engine: Int?,
            @Field("SellerName") sellerName: String,
            @Field("GalleryId") galleryId: Int?,
            @Field("Description") description: String,
            @Field("Phone") phone: String
    ): Call<GalleryModel>

    /**
     * The id is typed as String here, unlike most endpoints, and is sent as given.
     */
    @GET("mobileApi/GetAdvertGarledexNew")
    fun getAdvert(@Query("id") id: String): Call<AdvertModel>

    @GET("mobileApi/GetAllFilters")
    fun getAllFilters(): Call<List<AllFiltersModel>>

    @GET("mobileApi/MyFilters")
    fun getMyFilters(): Call<List<Data>>

    /**
     * A null id drops the filterId parameter from the request.
     */
    @GET("mobileApi/GetFilter")
    fun getNewFilter(@Query("filterId") id: Int?): Call<FilterModel>

    /**
     * modelIds is a single pre-built string, so a list of models must be joined by the caller
     * before the call. A null modelList or generationId omits that parameter.
     */
    @GET("mobileApi/GetFilterDictionary")
    fun getFilterDictinary(
        @Query("markId") markId: Int,
        @Query("modelIds") modelList: String?,
        @Query("generationId") generationId: Int?
    ): Call<FilterDicitinaryResponseData>


    /**
     * Every non-null argument is written as its own form pair. The Volume bounds are typed as
     * Number, so their text comes from toString(): an Int 2 gives "2" and a Double 1.6 gives
     * "1.6". The non-null Int and Boolean fields are always present, so the caller must supply a
     * value for each of them.
     */
    @FormUrlEncoded
    @POST("mobileApi/SaveFilter")
    fun saveFilter(
        @Field("Id") id: Int,
        @Field("RegionIds") region: String,
        @Field("IsEnabled") enabled: Boolean,
        @Field("FilterName") name: String,
        @Field("BodyTypes") bodyType: String?,
        @Field("ModelIds") modelId: String?,
        @Field("Engine") engine: Int,
        @Field("Drive") drive: Int?,
        @Field("Tags") tag: String,
        @Field("Transmissions") trans: String?,
        @Field("Volume_min") voluminMin: Number?,
        @Field("Volume_max") voluminMax: Number?,
        @Field("Power_min") powerMin: Int,
        @Field("Power_max") powerMax: Int,
        @Field("Price_min") priceMin: Int,
        @Field("Price_max") priceMax: Int,
        @Field("Mileage_min") millageMin: Int,
        @Field("Mileage_max") millageMax: Int,
        @Field("Year_min") yearMin: Int,
        @Field("Year_max") yearMax: Int,
        @Field("MarkId") marksID: Int,
        @Field("Diff_max") diffMax: Int?,
        @Field("Diff_min") diffmin: Int?,
        @Field("DiffPercent_max") diffPercent_max:Int?,
        @Field("DiffPercent_min") diffPercent_min:Int?,
        @Field("PhoneCount_max") phoneCountMax:Int?,
        @Field("OwnersCount_max") ownersCountMax: Int?,
        @Field("ForEmail") forEmail: Boolean,
        @Field("Sources") sources: String?,
        @Field("ForTelegram") forTelegram: Boolean,
        @Field("SellerType") sellerType: Int,
        @Field("ChangePriceType") changePriceType: Int,
        @Field("State") state: Int,
        @Field("MarkTypes") markTypes: String,
        @Field("IsCurrent") isCurrent:Boolean,
        @Field("settlements") settlements: String,
        @Field("Radius") radius: Int?,
        @Field("Colors") colors: String,
        @Field("GenerationId") generationId: Int?,
        @Field("Mileage_min") Mileage_min: Int?,
        @Field("Mileage_max") Mileage_max: Int?
    ): Call<SaveFilterModel>

    /**
     * Each MultipartBody.Part in the list is added to the multipart body unchanged. The caller
     * must give every part its own form-data name and content type.
     */
    @POST("FileBinary/UploadEvaluateFile/" + "{evaluateId}")
    @Multipart
    fun sendDocs(
            @Path("evaluateId") evaluatesId: Int,
            @Part imagePart: List<MultipartBody.Part>): Call<DocsRes>

    /**
     * A null galleryId sends the photos without the galleryId query parameter. The images still go
     * as multipart parts.
     */
    @POST("mobileApi/UploadCarImages")
    @Multipart
    fun sendCarPhotos(
            @Query("galleryId") galleryId: Int?,
            @Part images: List<MultipartBody.Part>): Call<UploadCarImagesModel>

    /**
     * With Call<Void>, success can be judged only from the response status, because the body is
     * discarded.
     */
    @POST("Market/EvaluateComplete")
    fun sendEvaluateComplete(@Body evaluateComplete: EvaluateCompleteReq): Call<Void>

    @POST("Market/EvaluateSave")
    fun sendEvaluateSave(@Body evaluateSave: EvaluateSaveReq): Call<EvaluateInspectionInfoRes>

    /**
     * The answer is returned unconverted as ResponseBody. The caller must read or close it to
     * release the connection.
     */
    @POST("Market/EvaluateProcess")
    fun sendEvaluateProcess(@Body evaluateProcess: EvaluateProcessReq): Call<ResponseBody>

    /**
     * The response body is converted straight to an Int, so the server must answer with a bare
     * number.
     */
    @POST("Market/EvaluateProcessSaved")
    fun sendCompleteEvaluateProcess(@Body complete: EvaluateProcessSavedReq): Call<Int>

    @POST("Market/SaveComplectations")
    fun saveComplectations(@Body complectation: ComplectationReq): Call<Void>

    @POST("Market/SaveInspectionComment")
    fun sendInspectionComment(@Body inspectionComment: InspectionCommentReq): Call<Void>

    @POST("Market/SaveBodyDamage")
    fun sendBodyDamage(@Body bodyDamage: BodyDamageModel): Call<BodyDamageModel>

    @POST("Market/SaveInteriorDamages")
    fun sendInteriorDamages(@Body interiorDamages: InteriorDamagesModel): Call<Void>

    /**
     * Non-String arguments are turned into text by Retrofit's string conversion, by default their
     * toString(). For the enums sort and period, that means the constant names unless those
     * classes override toString. A null id or mode drops that parameter.
     */
    @GET("mobileApi/CarsTable")
    fun getCarsTable(@Query("take") take: Int, @Query("minId") id: Int?,
                     @Query("sort") sort: CarTableSort,
                     @Query("mode") mode: String?,
                     @Query("period") carTableTimePeriod: CarTableTimePeriod,
                     @Query("isBelowMarket") isBelowMarket: Boolean,
                     @Query("isMyAdvert") isMyAdvert: Boolean): Call<List<Car>>

    @GET("Main/GetNumber")
    fun getNumber(@Query("id") id: Int): Call<PhoneResponse>

    @GET("Search/GetBlockedCars")
    fun getBlockedCars(): Call<List<BlockedCarsModel>>

    @GET("mobileApi/GetIgnoreAdverts")
    fun getIgnoreAdverts(): Call<List<Car>>

    @GET("mobileApi/GetFavorites")
    fun getFavorites(@Query("sasIds") sasIds: String?): Call<List<Car>>

    /**
     * A null id omits minId, so the request carries no query string at all.
     */
    @GET("mobileApi/GetCars")
    fun getCars(@Query("minId") id: Int?): Call<CarsResponseModel>

    @GET("mobileApi/GetPriceDiffStatistics")
    fun getPriceStatistics(@Query("id") id: Int): Call<PriceStatisticsModel>

    /**
     * The argument is named minId but is sent as the skip parameter. With take it forms an offset
     * page, for example skip=40&take=20.
     */
    @GET("mobileApi/NextPageApi")
    fun getNextPageOfCars(@Query("skip") minId: Int, @Query("take") take: Int): Call<CarsResponseModel>

    @GET("Api/DoubleAdverts")
    fun getDoubles(@Query("id") id: Int): Call<List<Car>>

    @GET("Image/Gallery/" + "{galleryId}")
    fun getGalleryImage(@Path("galleryId") id: Int): Call<List<GalleryImageRes>>

    /**
     * Combines a path placeholder with a multipart body. The image id goes in the URL and the new
     * file goes in the parts.
     */
    @Multipart
    @POST("Image/Replace/" + "{imageId}")
    fun replaceImage(@Path("imageId") id: Int,
                     @Part images: List<MultipartBody.Part>): Call<Void>

    @POST("FileBinary/RemoveEvaluateFile/" + "{linkId}")
    fun removeEvaluateFile(@Path("linkId") linkId: Int): Call<Void>

    /**
     * A List query is expanded into repeated parameters, so [3, 8] gives regionIds=3&regionIds=8.
     * An empty list adds no parameter.
     */
    @POST("Main/GetRegionCities")
    fun getRegionCities(@Query("regionIds") id: List<Int>): Call<List<BaseFilter>>

    @GET("mobileApi/PhoneAdverts")
    fun getCarAdvertsFromNumber(@Query("id") id: Int, @Query("minId") idCar: Int?): Call<List<Car>>

    @GET("FileBinary/Download")
    fun downloadDocFile(@Query("id") id: Int): Call<ResponseBody>

    /**
     * PUT with only a query parameter, so the request body is empty.
     */
    @PUT("Account/CompletePopup")
    fun closePopup(@Query("type") id: Int): Call<ResponseBody>

    @GET("mobileApi/Call")
    fun getCarPhone(@Query("advertId") advertId: Int): Call<CarPhoneModel>

    @GET("mobileApi/Click")
    fun getRedirectUrl(@Query("advertId") advertId: Int): Call<ResponseBody>

    /**
     * The platform query is fixed inside the relative URL, so every call sends the same value and
     * the method takes no arguments.
     */
    @GET("Account/GetUpdates?platform=1")
    fun getPopups(): Call<PopupsRes>

    @GET("Main/GetPriceChartData")
    fun getPriceHistory(@Query("id") advertId: Int): Call<CarPriceChangeHistoryResponse>

    @GET("mobileApi/GetQuestion")
    fun getQuestion(): Call<QuestionModel>

    /**
     * The dotted names are sent literally. The list is expanded into repeated dto.answer
     * parameters, for example [2, 5] gives dto.answer=2&dto.answer=5. A null list omits them.
     */
    @POST("mobileApi/ProcessesAnswer")
    fun sendAnswer(@Query("dto.questionId") id: Int,
                   @Query("dto.answer") answerId: List<Int>?): Call<QuestionModel>

    @GET("mobileApi/GetRegions")
    fun getRegions(): Call<List<RegionsModel>>

    @GET("mobileApi/CustomBackground")
    fun getCustomBackground(): Call<BaseModel>

    @POST("Calendar/AddOrUpdateMerchantCard")
    fun saveClientCard(@Body clientCardReq: ClientCardReq): Call<BaseModel>

    @GET("Calendar/GetFreeEvaluaters")
    fun getEvaluaters(): Call<List<EvaluatersRes>>

    /**
     * Only start may be null, which drops it from the query. end and TimeZoneOffset are always
     * sent.
     */
    @GET("Calendar/Events")
    fun getEvents(@Query("start") start: String?,
                  @Query("end") end: String,
                  @Query("TimeZoneOffset") timezoneOffset: Int): Call<List<EventsRes>>

    @POST("Calendar/SaveCalendarEvent")
    fun createMeet(@Body saveCalendarEvent: SaveCalendarEventReq): Call<BaseModel>

    @GET("mobileApi/GetShopAdvertStatuses")
    fun getFavoriteStatuses(): Call<List<FavoriteStatusesModel>>

    @GET("Common/GetYears")
    fun getCommonYears(@Query("MarkId") markId: Int, @Query("ModelId") id: Int): Call<List<Int>>

    @POST("Main/AddFavorite")
    fun addFavorite(@Query("id") id: Int): Call<FavoriteCar>

    @POST("Main/DeleteFavorite")
    fun deleteFavorite(@Query("id") id: Int): Call<BaseModel>

    @POST("Market/EvaluateHistory")
    fun getEvaluateHistory(@Body evaluateHistory: HDEvaluateHistoryModel): Call<EvaluateHistoryModel>

    @POST("Main/DeleteFilter")
    fun deleteFilter(@Query("filterId") id: Int): Call<BaseModel>

    @POST("Main/SetEnabledFilters")
    @FormUrlEncoded
    fun setEnabledFilters(@Field("filterIds") filtersIds: List<Int>): Call<BaseModel>

    /**
     * Sends both ids as form pairs. The response is read as FilterModel.
     */
    @FormUrlEncoded
    @POST("mobileApi/SetFavoriteSas")
    fun setFavoriteStatus(@Field("Id") advertId: Int,
                          @Field("SasId") sasId: Int): Call<FilterModel>

    /**
     * The gallery id goes in the path and the optional tag goes in the query. A null tag is
     * omitted.
     */
    @Multipart
    @POST("Image/" + "{galleryId}")
    fun sendCarPartImage(@Path("galleryId") galleryId: Int,
                         @Query("tag") tag: Int?,
                         @Part carPartImage: List<MultipartBody.Part>): Call<Void>

    /**
     * The advert id is sent as a query parameter on a POST with an empty body.
     */
    @POST("mobileApi/AddCarIgnore")
    fun addCarIgnore(@Query("advertId") advertId: Int): Call<AddCarIgnoreModel>

    @POST("mobileApi/RemoveCarIgnore")
    fun removeCarIgnore(@Query("advertid") advertId: Int): Call<AddCarIgnoreModel>

    @POST("mobileApi/RemoveCarImage")
    fun removeCarImage(@Query("id") imageId: Int): Call<RemoveCarImageModel>

    /**
     * Sends an HTTP DELETE to Image/{id}. Success can be judged only from the response status.
     */
    @DELETE("Image/" + "{id}")
    fun deleteImage(@Path("id") imageId: Int): Call<Void>

    @GET("mobileApi/GetMarks")
    fun getCarMarks(): Call<List<MarksModel>>

    /**
     * POST with only a query parameter, so Retrofit sends an empty body.
     */
    @POST("Main/GetModels")
    fun getModels(@Query("markId") markId: Int): Call<List<CarModel>>

    /**
     * Unlike getModels, the parameters travel in a converted request body.
     */
    @POST("Main/GetGenerations")
    fun getGenerations(@Body param: GetGenerationsParam): Call<List<GenerationModel>>

    /**
     * Both values are Strings and are URL-encoded as query values.
     */
    @GET("Posting/GetVinInfo")
    fun getVinInfo(@Query("vin") vin:String, @Query("typeId") type:String): Call<VinInfoModel>

    @POST("Market/SetAgreed")
    fun setAgreed(@Body setAgreed: SetAgreedReq): Call<SetAgreedRes>

    @POST("Market/AddStock")
    fun addStock(@Body addStockBody: AddStockReq): Call<AddStockRes>

    /**
     * All three values are required and become MarkId, ModelId and Year query parameters.
     */
    @GET("Common/GetYearGenerations")
    fun getYearGeneration(
            @Query("MarkId") markId: Int,
            @Query("ModelId") modelId: Int,
            @Query("Year") year: Int
    ): Call<List<HDGenerationModel>>

    /**
     * Calls the same endpoint as getNewFilter but selects by filterName instead of filterId.
     */
    @GET("mobileApi/GetFilter")
    fun getCarFilter(@Query("filterName") filterName: String): Call<FilterModel>


    @POST("Main/Get" + "{filter}")
    fun getFilter(@Path("filter") filter: String): Call<List<BaseFilter>>

    /**
     * A plain GET with no parameters. The returned GalleryModel carries the server's answer for
     * the new gallery.
     */
    @GET("mobileApi/CreateGallery")
    fun getGalleryId(): Call<GalleryModel>

    @GET("Main/GetImages")
    fun getImages(@Query("id") id: Int): Call<List<PhotoModel>>

    /**
     * Exposes the constant as MainApi.controllerName. The paths above spell out their prefixes as
     * literals and do not read this value.
     */
    companion object {
        const val controllerName = "Main"
    }
}
