/*
 * Declares the two sides of the MVP screen for adding a car evaluation. Every Presenter method
 * takes no arguments and returns nothing, so any input a request needs must be read from the
 * View's getters. Any result has to be pushed back through the View's set and show callbacks. The
 * View is the form and display surface, and the Presenter is bound to it through BasePresenter.
 */
package com.briritia.garledex.mvp.main.add_car_evaluate

import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.filters.models.VinInfoModel
import com.briritia.garledex.data.models.HDGenerationModel
import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface AddCarEvaluateContract {

    interface View : BaseView {
        /**
         * Nullable fields may be left unset on the form. markId, modelId and isDraft always have a
         * value, and regionIds is null rather than an empty list when no region is chosen.
         */
        fun getPhone(): String
        fun getClientName(): String?
        fun getModelId(): Int
        fun isDraft(): Boolean
        fun getVin(): String
        fun getMarkId(): Int
        fun getYear(): Int?
        fun getTypeId(): String
        fun getMileage(): Int?
        fun getDrive(): Int?
        fun getRegionIds(): List<Int>?
        fun getVolume(): Float?
        fun getPtsOriginal(): Boolean?
        fun getGenerationId(): Int?
        fun getTransmissionId(): Int?
        fun getEngine(): Int?
        fun getBodyTypeId(): Int?
        fun getOwnersCount(): Int?
        fun getCurrentDate(): String?
        fun getEvaluateId(): Int?

        fun setMarks(marksList: List<MarksModel>)
        fun setModels(modelsList: List<CarModel>)
        fun setGenerationList(body: List<HDGenerationModel>)
        /**
         * Despite its get prefix, this takes a CheckAuthRes and returns Unit, so it is a callback
         * that receives the checkAuth result rather than a form getter.
         */
        fun getCheckAuth(info: CheckAuthRes)
        /**
         * The parameter is nullable, so implementations must handle a missing dictionary.
         */
        fun showFilterDictionary(filterInfo: FilterDicitinaryResponseData?)
        fun showError(message: String)
        fun showInspectScreen(body: EvaluateInspectionInfoRes)
        fun setYearList(body: List<Int>)
        fun setRegionsInfo(body: List<RegionsModel>)
        fun showEvaluateInfo(body: EvaluateInfoRes)
        fun showVinInfo(info: VinInfoModel)
    }

    /**
     * Because the generic argument is this contract's View, a presenter for this screen can only
     * be attached to a matching view.
     */
    interface Presenter : BasePresenter<View> {
        fun getMarks()
        fun getRegions()
        fun checkAuth()
        /**
         * It has no parameters, so the data to save has to come from the View getters at call
         * time, including getEvaluateId and isDraft.
         */
        fun sendEvaluateSave()
        fun sendVin()
        fun getFilterDictionary()
        fun getYears()
        fun getYearGeneration()
        fun getModels()
        fun getEvaluateInfo()
    }
}
