/*
 * Builds the option lists for the car search filters and the location picker, each on a background
 * coroutine. Construction injects the repositories through the app component, so every other
 * member relies on that having happened first. getFilters combines string-array resources, cached
 * mark and region lists and an optional vendor-specific dictionary, and narrows several resource
 * lists to the ids that dictionary allows. Both public methods return a Deferred Result, so an
 * exception thrown while building the lists becomes a failure value instead of escaping.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.R
import com.briritia.garledex.common.stringProvider.StringProvider
import com.briritia.garledex.data.carPropery.ICarPropertyRepository
import com.briritia.garledex.data.filters.FiltersPostfix
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.models.MillageModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.filterMarket.EngineCapacity
import com.github.kittinunf.result.Result

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class FilterVariantsLoaderInteractor {

    @Inject
    lateinit var carPropertyRepository: ICarPropertyRepository
    @Inject
    lateinit var stringProvider: StringProvider
    @Inject
    lateinit var filtersRepository: IFiltersRepository

    /**
     * Fetched from the repository on the first getFilters call, then reused for the rest of this
     * instance's life.
     */
    private val marksLocal by lazy {
        filtersRepository.getFilter(FiltersPostfix.MARKS.postfix)
    }
    private val regionsLocal by lazy {
        filtersRepository.getFilter(FiltersPostfix.REGIONS.postfix)
    }

    /**
     * Must run before any lateinit field or lazy list is read, or that access throws.
     */
    init {
        DaggerUtils.appComponent.inject(this)
    }

    /**
     * A null id list means no restriction, so the whole list comes back. Example: items 1,2,3 with
     * ids [3,1] give items 1 and 3 in the list's own order. An empty id list gives an empty
     * result, and duplicate ids collapse in the set.
     */
    private fun filterBaseFilterByIds(list: List<BaseFilter>, ids: List<Int>?): List<BaseFilter> {
        if (ids == null) return list
        val set = ids.toHashSet()
        return list.filter { set.contains(it.id) }
    }

    /**
     * Every converted entry must carry an id. A missing one throws here, and callers' Result.of
     * turns that into a failure.
     */
    private fun prepateStaticListWithIds(entries: List<String>): List<BaseFilter> {
        return FilterUtils.convertToCustomField(entries).map {
            BaseFilter(it.id!!, it.value)
        }
    }

    private fun readLocalWithIds(res: Int): List<BaseFilter> {
        return prepateStaticListWithIds(
                stringProvider.getStringArray(res).asList()
        )
    }

    /**
     * Fallback year range, used only when the dictionary supplies no years. It runs from 1900 to
     * the calendar year read when the instance was created, inclusive.
     */
    private  var _minYear = 1900
    private  var _maxYear = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Unlike filterBaseFilterByIds, this replaces rather than intersects. The dictionary volumes
     * become new EngineCapacity objects, and the repository list is used only when volumes is
     * null.
     */
    private fun filterEngineCapacity(capacities: List<EngineCapacity>, filter: List<Float>?): List<EngineCapacity> {
        return when (filter) {
            null -> capacities
            else -> filter.map { EngineCapacity(it) }
        }
    }

    /**
     * With a null vendor id, or one of -1, models, generations and powers stay null. The body,
     * engine and transmission lists are then returned whole, and years fall back to the default
     * range.
     */
    fun getFilters(
            vendorId: Int?,
            modelIds: String?,
            generation: Int?,
            selectedRegionsCities: List<Int>
    ): Deferred<Result<AllFilters, Exception>> {
        return GlobalScope.async {
            Result.of {
                // A vendor id of -1 loads no dictionary
                val filterDictinary = vendorId?.takeIf { it != -1 }?.let {
                    filtersRepository.getFilterDictinary(it, modelIds, generation)
                }

                // Arguments are positional, so their order must match the AllFilters constructor.
                // For example, regionsLocal fills regions and the radius array fills raduis.
                AllFilters(
                        readLocalWithIds(R.array.country_entries_2),
                        marksLocal,
                        filterDictinary?.data?.models?.map { BaseFilter(it.id!!, it.name, it.isChecked) },
                        filterDictinary?.data?.generations?.map { BaseFilter(it.id!!, it.name) },
                        filterBaseFilterByIds(readLocalWithIds(R.array.body_entries), filterDictinary?.data?.bodyTypes),
                        filterBaseFilterByIds(readLocalWithIds(R.array.engine_entries), filterDictinary?.data?.engines),
                        filterBaseFilterByIds(readLocalWithIds(R.array.transmission_entries), filterDictinary?.data?.transmissions),
                        filterEngineCapacity(carPropertyRepository.getEngineCapaciies(), filterDictinary?.data?.volumes),
                        filtersRepository.getMillageList(),
                        filterDictinary?.data?.years ?: (_minYear.._maxYear).toList(),
                        readLocalWithIds(R.array.state_entries),
                        readLocalWithIds(R.array.colors_names),
                        readLocalWithIds(R.array.tags),
                        readLocalWithIds(R.array.seller_entries),
                        regionsLocal,
                        readLocalWithIds(R.array.radius_entries),
                        readLocalWithIds(R.array.type_of_ad),
                        readLocalWithIds(R.array.drive_entries),
                        filterDictinary?.data?.powers?.map {
                            // Each power value is both id and label, so 150 becomes id 150 with
                            // text "150".
                            BaseFilter(it, it.toString())
                        }
                )
            }
        }
    }

    fun getLocationVariants(selectedRegions: List<Int>): Deferred<Result<LocationVariants, Exception>> {
        return GlobalScope.async {
            Result.of {
                // An empty selection yields no cities without calling the repository.
                val cities =
                        if (selectedRegions.isEmpty()) emptyList()
                        else filtersRepository.getRegionCities(selectedRegions)
                // Radius entries are "id|km", read the same way as in getFilters.
                val radiuses = readLocalWithIds(R.array.radius_entries)

                LocationVariants(cities, radiuses)
            }
        }
    }

    /**
     * Holder handed to the filter screen. Models, generations and powers are null when no
     * dictionary data was available, while drive is never null.
     */
    class AllFilters(
            var countries: List<BaseFilter>?,
            var vendors: List<BaseFilter>?,
            var models: List<BaseFilter>? = null,
            var generations: List<BaseFilter>?,
            var bodyTypes: List<BaseFilter>?,
            var engineTypes: List<BaseFilter>?,
            var transmissionTypes: List<BaseFilter>?,
            var engineCapacity: List<EngineCapacity>?,
            var millageVariants: List<MillageModel>?,
            var years: List<Int>?,
            var carStateVariants: List<BaseFilter>?,
            var colors: List<BaseFilter>?,
            var tags: List<BaseFilter>?,
            var sellerTypes: List<BaseFilter>?,
            val regions: List<BaseFilter>?,
            val raduis: List<BaseFilter>?,
            val adTypeVaraints: List<BaseFilter>?,
            var drive: List<BaseFilter>,
            var powers: List<BaseFilter>?
    )

    class LocationVariants(
            val cities: List<BaseFilter>,
            val radiuses: List<BaseFilter>
    )

}
