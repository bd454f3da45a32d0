/*
 * Serves the filters screen by wrapping repository calls in coroutines started on GlobalScope.
 * Each call returns a Deferred holding a Result, so a repository exception reaches the caller as a
 * failure value instead of being thrown. Location and filter-variant lookups pass straight through
 * to a FilterVariantsLoaderInteractor created with each instance. Repositories are injected in
 * init, so they are set once construction finishes. Saving a filter also resets a stored last
 * minimum id in preferences.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.common.stringProvider.StringProvider
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.carPropery.ICarPropertyRepository
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.SaveFilterModel
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.data.filters.models.FilterModel
import com.briritia.garledex.data.filters.models.MillageModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import me.pelmetia.errors.ErrorCause
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class FiltersInteractor : FiltersContract.Interactor {
    /**
     * Property initializers and init blocks run in declaration order, so this loader exists before
     * injection runs.
     */
    private val filterVariantsLoaderInteractor = FilterVariantsLoaderInteractor()

    @Inject
    lateinit var filtersRepository: IFiltersRepository
    @Inject
    lateinit var accountRepository: IAccountRepository
    @Inject
    lateinit var carPropertyRepository: ICarPropertyRepository
    @Inject
    lateinit var stringProvider: StringProvider
    @Inject
    lateinit var preferencesRepository: IPreferencesRepository

    init {
        // The lateinit repositories are only assigned here; reading them before this call would
        // throw.
        DaggerUtils.filtersComponent.inject(this)
    }

    /**
     * Numbers entries from 1 by their position, so ["a", "b"] becomes (1, "a") and (2, "b").
     */
    private fun prepareStaticList(entry: List<String>): List<BaseFilter> {
        val newList = mutableListOf<BaseFilter>()
        entry.forEachIndexed { index, value ->
            newList.add(BaseFilter(index + 1, value))
        }

        return newList
    }

    private fun prepateStaticListWithIds(entry: List<String>): List<BaseFilter> {
        // The id comes from FilterUtils.convertToCustomField, and any converted item with a null
        // id throws at the non-null assertion.
        val newList = FilterUtils.convertToCustomField(entry).map {
            BaseFilter(it.id!!, it.value)
        }
        return newList
    }

    override fun getLocationVariants(selectedRegions: List<Int>): Deferred<Result<FilterVariantsLoaderInteractor.LocationVariants, Exception>> {
        return filterVariantsLoaderInteractor.getLocationVariants(selectedRegions)
    }

    override fun getFilters(vendorId: Int?, modelIds: String?, generation: Int?, selectedRegionsCities: List<Int>): Deferred<Result<FilterVariantsLoaderInteractor.AllFilters, Exception>> {
        return filterVariantsLoaderInteractor.getFilters(vendorId, modelIds, generation, selectedRegionsCities)
    }

    // Each setting is sent separately; the first failed response stops the chain with its message
    override fun saveUserSettings(data: UserInfoResponseModel): Deferred<Result<Boolean, Exception>> = GlobalScope.async {
        // Each response is appended, and only the most recent one is checked before the next
        // setting is sent.
        val storedData = arrayListOf<BaseModel>()

        Result.of {
            // A null deviceNotify is sent as false. The other three fields use non-null
            // assertions, so a null field throws inside Result.of. Any setting already sent before
            // that point stays saved.
            storedData.add(accountRepository.setDeviceNotify(data.deviceNotify ?: false))

            if (!storedData.last().success)
                // If a failed response carries a null message, the assertion throws a
                // NullPointerException instead of ErrorCause. Result.of captures either one as a
                // failure.
                throw ErrorCause(storedData.last().message!!)

            storedData.add(accountRepository.setDiffMode(data.diffPercent!!))

            if (!storedData.last().success)
                throw ErrorCause(storedData.last().message!!)

            storedData.add(accountRepository.setShowImage(data.showImage!!))

            if (!storedData.last().success)
                throw ErrorCause(storedData.last().message!!)

            storedData.add(accountRepository.setOnlyActual(data.onlyActual!!))

            if (!storedData.last().success)
                throw ErrorCause(storedData.last().message!!)

            // This is reached only when all four responses report success.
            true
        }
    }

    override fun getSettings(): Deferred<Result<UserInfoResponseModel, Exception>> = GlobalScope.async {
        Result.of {
            // Any exception from the user info call becomes a failed Result rather than
            // propagating.
            accountRepository.getUserInfo()
        }
    }

    override fun saveFilter(filter: Data): Deferred<Result<SaveFilterModel, Exception>> = GlobalScope.async {

        Result.of {
            val res = filtersRepository.saveFilter(filter)

            // This reset runs only after saveFilter returns without throwing. If the save fails,
            // the stored value is left untouched.
            preferencesRepository.writeLastMinId(-1)

            res
        }
    }


    override fun getMyFilters(): Deferred<Result<List<Data>, Exception>> {
        return GlobalScope.async {
            Result.of {
                filtersRepository.getMyFilters()
            }
        }
    }

    override fun getCarFilter(filterName: String): Deferred<Result<Data, Exception>> {
        return GlobalScope.async {
            Result.of {
                filtersRepository.getCarFilter(filterName)
            }
        }
    }

    override fun getNewFilter(filterId: Int?): Deferred<Result<FilterModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                filtersRepository.getNewFilter(filterId)
            }
        }
    }

    override fun getAllFilters(): Deferred<Result<List<AllFiltersModel>, Exception>> {
        return GlobalScope.async {
            Result.of {
                filtersRepository.getAllFilters()
            }
        }
    }

    override fun setEnabledFilters(filters: List<Data>): Deferred<Result<BaseModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                val ids = mutableListOf<Int>()
                // Only checked filters contribute their ids. If nothing is checked, an empty list
                // is sent.
                filters.forEach { if (it.isChecked) ids.add(it.id) }
                filtersRepository.setEnabledFilters(ids)
            }

        }
    }

    override fun getMillages(): Deferred<Result<List<MillageModel>, Exception>> {
        return GlobalScope.async {
            Result.of {
                // As with the other repository calls here, the list is produced in a GlobalScope
                // coroutine. The caller must await the Deferred to read it.
                filtersRepository.getMillageList()
            }
        }
    }

}
