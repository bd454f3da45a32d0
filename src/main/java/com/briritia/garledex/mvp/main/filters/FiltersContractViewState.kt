/*
 * Implements FiltersContract.View as a Moxy view state that stands between the presenter and the
 * real views. Each View method wraps its arguments in a command object, lets the command queue
 * apply that command's strategy, forwards the call to every attached view, and then lets the queue
 * apply the strategy again. The queue is what a newly attached view is replayed from, so the
 * strategy passed to each command decides what survives: AddToEndSingle commands keep their latest
 * call, OneExecution commands run once. Each inner command class holds the arguments and repeats
 * the same call in apply.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.data.filters.models.MillageModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.filterMarket.EngineCapacity
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The presenter calls this object instead of a view, so calls made while no view is attached are
 * not lost; views and viewCommands come from MvpViewState.
 */
class `FiltersContract$View$$State` : MvpViewState<FiltersContract.View>(), FiltersContract.View {
    /**
     * beforeApply lets AddToEndSingleStrategy drop any earlier ShowStartYearCommand and queue this
     * one, which happens even with no view attached, so the year is shown once a view attaches.
     */
    override fun showStartYear(year: Int?) {
        val command = ShowStartYearCommand(year)
        viewCommands.beforeApply(command)

        // hasNotView() is true when no view is attached; then the call only goes into the queue
        // and afterApply is skipped.
        if (!hasNotView()) {
            views.forEach { it.showStartYear(year) }
            // afterApply runs after all views received the call; under AddToEndSingleStrategy the
            // command stays queued for replay.
            viewCommands.afterApply(command)
        }
    }

    /**
     * ReloadCommand stays queued as the latest of its kind, so reload() is called again on every
     * view that attaches afterwards.
     */
    override fun reload() {
        val command = ReloadCommand()
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.reload() }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Queued under OneExecutionStateStrategy; with a view attached it is called now and afterApply
     * removes the command, otherwise it waits in the queue and is removed after its first replay.
     */
    override fun onSettingsSaved() {
        val command = OnSettingsSavedCommand()
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.onSettingsSaved() }
            viewCommands.afterApply(command)
        }
    }

    /**
     * The Data passed here is held by ShowCurrentFilterCommand and replaces any earlier current
     * filter in the queue.
     */
    override fun showCurrentFilter(filter: Data) {
        val command = ShowCurrentFilterCommand(filter)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.showCurrentFilter(filter) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * closeScreen uses AddToEndSingleStrategy, so the command stays queued and a view attached
     * later, for example after rotation, is asked to close again.
     */
    override fun closeScreen() {
        val command = CloseScreenCommand()
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.closeScreen() }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Only the latest lock value is kept, so lockBack(true) followed by lockBack(false) replays
     * just false to a new view.
     */
    override fun lockBack(lock: Boolean) {
        val command = LockBackCommand(lock)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.lockBack(lock) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * cityEnabed(false) followed by cityEnabed(true) leaves only true in the queue.
     */
    override fun cityEnabed(enabled: Boolean) {
        val command = CityEnabedCommand(enabled)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.cityEnabed(enabled) }
            viewCommands.afterApply(command)
        }
    }

    override fun setIsInited(isInited: Boolean) {
        val command = SetIsInitedCommand(isInited)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setIsInited(isInited) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * The command keeps a reference to onClick, so the lambda and what it captures live as long as
     * this command stays the latest of its kind in the queue.
     */
    override fun showNoInternetConnectionMessage(show: Boolean, text: String?, onClick: (() -> Unit)?) {
        val command = ShowNoInternetConnectionMessageCommand(show, text, onClick)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.showNoInternetConnectionMessage(show, text, onClick) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * showProgress(true) and showProgress(false) build the same command class, so the later one
     * replaces the earlier and a re-attached view sees only the last state.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.showProgress(show) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Each variant setter keeps the list reference it was given; the same list object goes to
     * attached views now and to views attached later, so changing that list afterwards changes
     * what is replayed.
     */
    override fun setCountryVariants(countries: List<BaseFilter>) {
        val command = SetCountryVariantsCommand(countries)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setCountryVariants(countries) }
            viewCommands.afterApply(command)
        }
    }

    override fun setVendorsVariants(vendors: List<BaseFilter>) {
        val command = SetVendorsVariantsCommand(vendors)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setVendorsVariants(vendors) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Model variants are replaced as a whole: a second call drops the first command, so an empty
     * list passed here is what a new view gets.
     */
    override fun setModelVariants(models: List<BaseFilter>) {
        val command = SetModelVariantsCommand(models)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setModelVariants(models) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Generation variants are kept apart from model variants, so refreshing models leaves the last
     * generation list queued until this is called again.
     */
    override fun setGenerationVariants(generations: List<BaseFilter>) {
        val command = SetGenerationVariantsCommand(generations)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setGenerationVariants(generations) }
            viewCommands.afterApply(command)
        }
    }

    override fun setBodyVariants(body: List<BaseFilter>) {
        val command = SetBodyVariantsCommand(body)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setBodyVariants(body) }
            viewCommands.afterApply(command)
        }
    }

    override fun setYearVariants(years: List<Int>) {
        val command = SetYearVariantsCommand(years)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setYearVariants(years) }
            viewCommands.afterApply(command)
        }
    }

    override fun setTransmissionVariants(transmissions: List<BaseFilter>) {
        val command = SetTransmissionVariantsCommand(transmissions)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setTransmissionVariants(transmissions) }
            viewCommands.afterApply(command)
        }
    }

    override fun setEngineTypes(engineTypes: List<BaseFilter>) {
        val command = SetEngineTypesCommand(engineTypes)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setEngineTypes(engineTypes) }
            viewCommands.afterApply(command)
        }
    }

    override fun setEngineCapacityVariants(capacity: List<EngineCapacity>) {
        val command = SetEngineCapacityVariantsCommand(capacity)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setEngineCapacityVariants(capacity) }
            viewCommands.afterApply(command)
        }
    }

    override fun setCarStateVariants(variants: List<BaseFilter>) {
        val command = SetCarStateVariantsCommand(variants)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setCarStateVariants(variants) }
            viewCommands.afterApply(command)
        }
    }

    override fun setCarColorsVariants(colors: List<BaseFilter>) {
        val command = SetCarColorsVariantsCommand(colors)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setCarColorsVariants(colors) }
            viewCommands.afterApply(command)
        }
    }

    override fun setTagsVariants(tags: List<BaseFilter>) {
        val command = SetTagsVariantsCommand(tags)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setTagsVariants(tags) }
            viewCommands.afterApply(command)
        }
    }

    override fun setSellerTypeVariants(sellerTypes: List<BaseFilter>) {
        val command = SetSellerTypeVariantsCommand(sellerTypes)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setSellerTypeVariants(sellerTypes) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Region and city variants are separate commands; a new view gets the last list of each, in
     * the order they were last queued, since each new call moves its command to the end.
     */
    override fun setRegionVariants(regions: List<BaseFilter>) {
        val command = SetRegionVariantsCommand(regions)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setRegionVariants(regions) }
            viewCommands.afterApply(command)
        }
    }

    override fun setDriveVariants(drive: List<BaseFilter>) {
        val command = SetDriveVariantsCommand(drive)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setDriveVariants(drive) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Because each kind of list has its own command class, setting cities never removes the queued
     * regions.
     */
    override fun setCitiesVariants(cities: List<BaseFilter>) {
        val command = SetCitiesVariantsCommand(cities)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setCitiesVariants(cities) }
            viewCommands.afterApply(command)
        }
    }

    override fun setRadiusVariants(radiousVariants: List<BaseFilter>) {
        val command = SetRadiusVariantsCommand(radiousVariants)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setRadiusVariants(radiousVariants) }
            viewCommands.afterApply(command)
        }
    }

    override fun setAdTypesVariants(adTypes: List<BaseFilter>) {
        val command = SetAdTypesVariantsCommand(adTypes)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setAdTypesVariants(adTypes) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Takes MillageModel items rather than BaseFilter, but is queued and replayed the same way.
     */
    override fun setMillageVariants(millages: List<MillageModel>) {
        val command = SetMillageVariantsCommand(millages)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setMillageVariants(millages) }
            viewCommands.afterApply(command)
        }
    }

    override fun setRadiusSelectionEnabled(enabled: Boolean) {
        val command = SetRadiusSelectionEnabledCommand(enabled)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setRadiusSelectionEnabled(enabled) }
            viewCommands.afterApply(command)
        }
    }

    override fun setModelEnabled(enabled: Boolean) {
        val command = SetModelEnabledCommand(enabled)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setModelEnabled(enabled) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * setModelEnabled and setGenerationEnabled are separate commands, so each flag is kept on its
     * own.
     */
    override fun setGenerationEnabled(enabled: Boolean) {
        val command = SetGenerationEnabledCommand(enabled)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setGenerationEnabled(enabled) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * setFilterModel and showCurrentFilter take the same Data type but are separate commands, so
     * the queue keeps the latest value of each.
     */
    override fun setFilterModel(filter: Data) {
        val command = SetFilterModelCommand(filter)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setFilterModel(filter) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * The dialog list is delivered once; after afterApply removes it, a view attaching later does
     * not reopen the dialog.
     */
    override fun showSaveFilterDialog(filters: List<AllFiltersModel>) {
        val command = ShowSaveFilterDialogCommand(filters)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.showSaveFilterDialog(filters) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Under OneExecutionStateStrategy the powers are not replayed: a view attaching after delivery
     * gets no setPowersVariants call.
     */
    override fun setPowersVariants(powers: List<BaseFilter>) {
        val command = SetPowersVariantsCommand(powers)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach { it.setPowersVariants(powers) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Each inner command holds the call's arguments in vals so it can repeat the call on any view
     * passed to apply; the first constructor argument is the command's tag and the second the
     * strategy the queue applies.
     */
    inner class ShowStartYearCommand(val year: Int?) : ViewCommand<FiltersContract.View>("showStartYear", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.showStartYear(year)
        }
    }

    /**
     * Commands without arguments carry only their strategy; replaying this one calls reload() on
     * the new view.
     */
    inner class ReloadCommand : ViewCommand<FiltersContract.View>("reload", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.reload()
        }
    }

    /**
     * The queue reads the strategy from this argument, so changing the annotation in
     * FiltersContract.View alone would not change how onSettingsSaved is kept.
     */
    inner class OnSettingsSavedCommand : ViewCommand<FiltersContract.View>("onSettingsSaved", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.onSettingsSaved()
        }
    }

    /**
     * apply passes the stored Data object itself, so the same instance reaches every view the
     * command is replayed to.
     */
    inner class ShowCurrentFilterCommand(val filter: Data) : ViewCommand<FiltersContract.View>("showCurrentFilter", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.showCurrentFilter(filter)
        }
    }

    inner class CloseScreenCommand : ViewCommand<FiltersContract.View>("closeScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.closeScreen()
        }
    }

    inner class LockBackCommand(val lock: Boolean) : ViewCommand<FiltersContract.View>("lockBack", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.lockBack(lock)
        }
    }

    inner class CityEnabedCommand(val enabled: Boolean) : ViewCommand<FiltersContract.View>("cityEnabed", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.cityEnabed(enabled)
        }
    }

    inner class SetIsInitedCommand(val isInited: Boolean) : ViewCommand<FiltersContract.View>("setIsInited", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setIsInited(isInited)
        }
    }

    /**
     * All three arguments are stored, including the nullable onClick, and passed back unchanged on
     * replay.
     */
    inner class ShowNoInternetConnectionMessageCommand(val show: Boolean, val text: String?, val onClick: (() -> Unit)?) : ViewCommand<FiltersContract.View>("showNoInternetConnectionMessage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.showNoInternetConnectionMessage(show, text, onClick)
        }
    }

    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<FiltersContract.View>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.showProgress(show)
        }
    }

    /**
     * An empty countries list is stored and replayed like any other.
     */
    inner class SetCountryVariantsCommand(val countries: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setCountryVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setCountryVariants(countries)
        }
    }

    inner class SetVendorsVariantsCommand(val vendors: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setVendorsVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setVendorsVariants(vendors)
        }
    }

    inner class SetModelVariantsCommand(val models: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setModelVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setModelVariants(models)
        }
    }

    inner class SetGenerationVariantsCommand(val generations: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setGenerationVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setGenerationVariants(generations)
        }
    }

    inner class SetBodyVariantsCommand(val body: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setBodyVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setBodyVariants(body)
        }
    }

    inner class SetYearVariantsCommand(val years: List<Int>) : ViewCommand<FiltersContract.View>("setYearVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setYearVariants(years)
        }
    }

    inner class SetTransmissionVariantsCommand(val transmissions: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setTransmissionVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setTransmissionVariants(transmissions)
        }
    }

    inner class SetEngineTypesCommand(val engineTypes: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setEngineTypes", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setEngineTypes(engineTypes)
        }
    }

    inner class SetEngineCapacityVariantsCommand(val capacity: List<EngineCapacity>) : ViewCommand<FiltersContract.View>("setEngineCapacityVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setEngineCapacityVariants(capacity)
        }
    }

    inner class SetCarStateVariantsCommand(val variants: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setCarStateVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setCarStateVariants(variants)
        }
    }

    inner class SetCarColorsVariantsCommand(val colors: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setCarColorsVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setCarColorsVariants(colors)
        }
    }

    inner class SetTagsVariantsCommand(val tags: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setTagsVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setTagsVariants(tags)
        }
    }

    inner class SetSellerTypeVariantsCommand(val sellerTypes: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setSellerTypeVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setSellerTypeVariants(sellerTypes)
        }
    }

    inner class SetRegionVariantsCommand(val regions: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setRegionVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setRegionVariants(regions)
        }
    }

    inner class SetDriveVariantsCommand(val drive: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setDriveVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setDriveVariants(drive)
        }
    }

    inner class SetCitiesVariantsCommand(val cities: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setCitiesVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setCitiesVariants(cities)
        }
    }

    inner class SetRadiusVariantsCommand(val radiousVariants: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setRadiusVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setRadiusVariants(radiousVariants)
        }
    }

    inner class SetAdTypesVariantsCommand(val adTypes: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setAdTypesVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setAdTypesVariants(adTypes)
        }
    }

    inner class SetMillageVariantsCommand(val millages: List<MillageModel>) : ViewCommand<FiltersContract.View>("setMillageVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setMillageVariants(millages)
        }
    }

    inner class SetRadiusSelectionEnabledCommand(val enabled: Boolean) : ViewCommand<FiltersContract.View>("setRadiusSelectionEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setRadiusSelectionEnabled(enabled)
        }
    }

    inner class SetModelEnabledCommand(val enabled: Boolean) : ViewCommand<FiltersContract.View>("setModelEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setModelEnabled(enabled)
        }
    }

    inner class SetGenerationEnabledCommand(val enabled: Boolean) : ViewCommand<FiltersContract.View>("setGenerationEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setGenerationEnabled(enabled)
        }
    }

    inner class SetFilterModelCommand(val filter: Data) : ViewCommand<FiltersContract.View>("setFilterModel", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setFilterModel(filter)
        }
    }

    /**
     * OneExecutionStateStrategy together with afterApply removes this command after its first
     * apply.
     */
    inner class ShowSaveFilterDialogCommand(val filters: List<AllFiltersModel>) : ViewCommand<FiltersContract.View>("showSaveFilterDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.showSaveFilterDialog(filters)
        }
    }

    /**
     * Unlike SetCountryVariantsCommand and the other variant commands, this one is built with
     * OneExecutionStateStrategy, so it leaves the queue after its first apply.
     */
    inner class SetPowersVariantsCommand(val powers: List<BaseFilter>) : ViewCommand<FiltersContract.View>("setPowersVariants", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FiltersContract.View) {
            view.setPowersVariants(powers)
        }
    }

}
