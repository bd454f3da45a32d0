/*
 * Drives the add-car evaluation screen: each public method reads the current inputs from the
 * attached view, starts one asynchronous Retrofit request and sends the result back into the view.
 * Dictionary lookups go through one client and dealer operations through another. The selection
 * lookups depend on one another through the view's state: models need a mark, years need a mark
 * and model, and generations also need a year. sendEvaluateSave packs every form value into one
 * request, while isParametersValid runs a separate ordered check of those values and reports the
 * first problem through showError.
 */
package com.briritia.garledex.mvp.main.add_car_evaluate

import android.text.TextUtils
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.data.filters.models.EvaluateSaveReq
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.filters.models.VinInfoModel
import com.briritia.garledex.data.models.HDGenerationModel
import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Values that a request cannot do without are read with view!!, so these methods may only be
 * called while a view is attached. The callbacks use view?., so a response that arrives after the
 * view detaches is dropped.
 */
class AddCarEvaluatePresenter : BasePresenterImpl<AddCarEvaluateContract.View>(), AddCarEvaluateContract.Presenter {


    /**
     * The two fields use separate Retrofit builders; every dealer-side call except sendVin goes
     * through garledexDealerApi, while dictionary-style lookups (regions, marks, models, filter
     * dictionary) go through garledexApi.
     */
    private val garledexApi = RetrofitUtils.buildLongTimeoutRetrofit(MainApi::class.java)
    private val garledexDealerApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)

    /**
     * Each field holds the most recent Call of its kind. A method assigns it before enqueueing,
     * and calling that method again replaces the reference without cancelling the earlier request.
     * Reading one of these fields before its method has run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var callVinInfo: Call<VinInfoModel>
    private lateinit var callCheckAuth: Call<CheckAuthRes>
    private lateinit var callEvaluateInfo: Call<EvaluateInfoRes>
    private lateinit var callRegions: Call<List<RegionsModel>>
    private lateinit var callYears: Call<List<Int>>
    private lateinit var callYearGeneration: Call<List<HDGenerationModel>>
    private lateinit var callMarks: Call<List<MarksModel>>
    private lateinit var callModels: Call<List<CarModel>>
    private lateinit var callFilterDictionary: Call<FilterDicitinaryResponseData>
    private lateinit var callEvaluateSave: Call<EvaluateInspectionInfoRes>

    /**
     * Looks up the car by the VIN and type id taken from the view. A 2xx body goes to showVinInfo,
     * a non-2xx error body is turned into text by Utils.getErrorBodyMessage, and a transport
     * failure is turned into text by Utils.showFailureMessage. The other request methods follow
     * the same three-way split.
     */
    override fun sendVin() {
        // This local builder shadows the garledexDealerApi field, so VIN lookup alone uses the
        // long-timeout dealer client.
        val garledexDealerApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)
        callVinInfo = garledexDealerApi.getVinInfo(view!!.getVin(), view!!.getTypeId())
        callVinInfo.enqueue(object : Callback<VinInfoModel> {
            override fun onResponse(call: Call<VinInfoModel>, response: Response<VinInfoModel>) {
                if (response.isSuccessful) {
                    view?.showVinInfo(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<VinInfoModel>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    /**
     * Takes no input from the view, so it can run before any field is filled, and the parsed
     * CheckAuthRes is handed to the view's getCheckAuth callback.
     */
    override fun checkAuth() {
        callCheckAuth = garledexDealerApi.checkAuth()
        callCheckAuth.enqueue(object : Callback<CheckAuthRes> {
            override fun onResponse(
                call: Call<CheckAuthRes>,
                response: Response<CheckAuthRes>
            ) {
                if (response.isSuccessful) {
                    view?.getCheckAuth(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<CheckAuthRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getEvaluateInfo() {
        // Both the view and getEvaluateId() are asserted non-null here, so a missing evaluation id
        // throws before any request is made.
        callEvaluateInfo = garledexDealerApi.getEvaluate(view!!.getEvaluateId()!!)
        callEvaluateInfo.enqueue(object : Callback<EvaluateInfoRes> {
            override fun onResponse(
                call: Call<EvaluateInfoRes>,
                response: Response<EvaluateInfoRes>
            ) {
                if (response.isSuccessful) {
                    view?.showEvaluateInfo(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<EvaluateInfoRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getRegions() {
        // Regions need no selection from the view and use the dictionary client, so they can be
        // loaded as soon as the screen opens.
        callRegions = garledexApi.getRegions()
        callRegions.enqueue(object : Callback<List<RegionsModel>> {
            override fun onResponse(
                call: Call<List<RegionsModel>>,
                response: Response<List<RegionsModel>>
            ) {
                if (response.isSuccessful) {
                    view?.setRegionsInfo(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<RegionsModel>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getYears() {
        // The mark and model ids are sent as they stand, and nothing here checks for the -1 value
        // that isParametersValid treats as unselected.
        callYears = garledexDealerApi.getCommonYears(view!!.getMarkId(), view!!.getModelId())
        callYears.enqueue(object : Callback<List<Int>> {
            override fun onResponse(
                call: Call<List<Int>>,
                response: Response<List<Int>>
            ) {
                if (response.isSuccessful) {
                    view?.setYearList(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<Int>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getYearGeneration() {
        // getYear() is asserted non-null, so a year must be picked before generations are
        // requested. Otherwise a NullPointerException is thrown before anything is enqueued.
        callYearGeneration = garledexDealerApi.getYearGeneration(view!!.getMarkId(), view!!.getModelId(), view!!.getYear()!!)
        callYearGeneration.enqueue(object : Callback<List<HDGenerationModel>> {
            override fun onResponse(
                call: Call<List<HDGenerationModel>>,
                response: Response<List<HDGenerationModel>>
            ) {
                if (response.isSuccessful) {
                    view?.setGenerationList(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<HDGenerationModel>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getMarks() {
        callMarks = garledexApi.getCarMarks()
        callMarks.enqueue(object : Callback<List<MarksModel>> {
            override fun onResponse(
                call: Call<List<MarksModel>>,
                response: Response<List<MarksModel>>
            ) {
                if (response.isSuccessful) {
                    view?.setMarks(response.body()!!)
                } else {
                    // Unlike most methods here, an HTTP error shows response.message(), the
                    // status-line text, rather than the parsed error body.
                    view?.showError(response.message())
                }
            }

            override fun onFailure(call: Call<List<MarksModel>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getModels() {
        // Models are fetched for whatever mark the view currently reports, so a mark has to be
        // chosen from the getMarks result first.
        callModels = garledexApi.getModels(view!!.getMarkId())
        callModels.enqueue(object : Callback<List<CarModel>> {
            override fun onResponse(
                call: Call<List<CarModel>>,
                response: Response<List<CarModel>>
            ) {
                if (response.isSuccessful) {
                    view?.setModels(response.body()!!)
                } else {
                    view?.showError(response.message())
                }
            }

            override fun onFailure(call: Call<List<CarModel>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getFilterDictionary() {
        // The model id is passed in its string form, and the generation id may be null and is
        // passed through unchanged.
        callFilterDictionary = garledexApi.getFilterDictinary(
            view!!.getMarkId(),
            view?.getModelId().toString(),
            view?.getGenerationId()
        )

        callFilterDictionary.enqueue(object : Callback<FilterDicitinaryResponseData> {
            override fun onResponse(
                call: Call<FilterDicitinaryResponseData>,
                response: Response<FilterDicitinaryResponseData>
            ) {
                // Success needs both an HTTP 2xx and the body's own success flag; a null body or
                // null flag falls through to the error branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    // The body is passed as a nullable value, although the condition above has
                    // already ensured it is present.
                    view?.showFilterDictionary(response.body())
                } else {
                    // On an HTTP error body() is usually null, so the HTTP status text is shown
                    // when the body carries no message.
                    view?.showError(response.body()?.message ?: response.message())
                }
            }

            override fun onFailure(call: Call<FilterDicitinaryResponseData>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun sendEvaluateSave() {
        // Builds the save request from every form value. Only the mark id, the model id and
        // isDraft() go through view!!; the rest may be null, and the second-to-last argument is
        // always true. No validation runs here, so a caller that needs it must call
        // isParametersValid first.
        val evaluateSaveReq = EvaluateSaveReq(
            view?.getEvaluateId(),
            view!!.getMarkId(),
            view?.getClientName(),
            view!!.getModelId(),
            view?.getGenerationId(),
            view?.getYear(),
            view?.getBodyTypeId(),
            view?.getTransmissionId(),
            view?.getEngine(),
            view?.getDrive(),
            view?.getVolume(),
            view?.getOwnersCount(),
            view?.getPtsOriginal(),
            view?.getMileage(),
            view?.getRegionIds(),
            view?.getTypeId(),
            view?.getPhone(),
            view?.getVin(),
            true,
            view!!.isDraft()
        )

        callEvaluateSave = garledexDealerApi.sendEvaluateSave(evaluateSaveReq)
        callEvaluateSave.enqueue(object : Callback<EvaluateInspectionInfoRes> {
            override fun onResponse(
                call: Call<EvaluateInspectionInfoRes>,
                response: Response<EvaluateInspectionInfoRes>
            ) {
                if (response.isSuccessful) {
                    // A successful save hands the returned EvaluateInspectionInfoRes to
                    // showInspectScreen; a non-2xx reply shows the error body instead.
                    view?.showInspectScreen(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<EvaluateInspectionInfoRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    /**
     * Checks the form in a fixed order, stops at the first failure, shows one message for it and
     * returns false. Mark and model treat -1 as unselected, and year and generation treat null as
     * unselected. The body, transmission, engine and drive ids treat 0 as unselected, volume
     * treats 0.0f that way, and owners and mileage reject both null and 0. For example, a filled
     * VIN with mark -1 reports only the mark message, even if every later field is also empty.
     */
    fun isParametersValid(): Boolean {
        // TextUtils.isEmpty counts both null and an empty string as empty, so a detached view,
        // which makes getVin() yield null, fails here and returns false without any message being
        // shown.
        if (TextUtils.isEmpty(view?.getVin())) {
            view?.showError("Заполните VIN")
            return false
        } else if (view?.getMarkId() == -1) {
            view?.showError("Выберите марку")
            return false
        } else if (view?.getModelId() == -1) {
            view?.showError("Выберите модель")
            return false
        } else if (view?.getYear() == null) {
            view?.showError("Выберите год")
            return false
        } else if (view?.getGenerationId() == null) {
            view?.showError("Выберите поколоение")
            return false
        } else if (view?.getBodyTypeId() == 0) {
            view?.showError("Выберите тип кузова")
            return false
        } else if (view?.getTransmissionId() == 0) {
            view?.showError("Выберите тип трансмиссии")
            return false
        } else if (view?.getEngine() == 0) {
            view?.showError("Выберите тип двигателя")
            return false
        } else if (view?.getDrive() == 0) {
            view?.showError("Выберите тип привода")
            return false
        } else if (view?.getVolume() == 0.0f) {
            view?.showError("Выбрите объем двигателя")
            return false
        } else if (view?.getOwnersCount() == null || view?.getOwnersCount() == 0) {
            view?.showError("Укажите количество владельцев по ПТС")
            return false
        } else if (view?.getMileage() == null || view?.getMileage() == 0) {
            view?.showError("Укажите пробег")
            return false
        }
        // Reaching this line means every checked field holds a chosen value. The client name,
        // phone, regions, PTS flag and type id are not checked here.
        return true
    }
}
