/*
 * Implements the Moxy view state for the market filter screen, written by hand under the binary
 * name Moxy looks up. The presenter calls these overrides. Each override wraps its arguments in a
 * ViewCommand, passes it to viewCommands.beforeApply, forwards the call to every attached view and
 * then calls afterApply. Because beforeApply runs before the view check, a call made while no view
 * is attached is still queued and applied when a view attaches. The strategy class given to each
 * inner command sets its queue behaviour at runtime, so it must stay in step with the annotation
 * on the interface.
 */
package com.briritia.garledex.mvp.main.filterMark

import com.briritia.garledex.data.filters.MarketFilterModel
import com.briritia.garledex.data.filters.models.HDCarModel
import com.briritia.garledex.data.filters.models.RegionCitiesModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.filterMarket.EngineCapacity
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by this binary name
class `FilterMarketActivityContract$View$$State` : MvpViewState<FilterMarketActivityContract.View>(),
    FilterMarketActivityContract.View {

    /**
     * With no view attached, the early return skips afterApply, so the command stays queued until
     * a view attaches. Once it has been delivered, afterApply under OneExecutionStateStrategy
     * removes it, so it is not delivered again on a later attach.
     */
    override fun onSettingsSaved() {
        val command = OnSettingsSavedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onSettingsSaved() }

        viewCommands.afterApply(command)
    }

    /**
     * Follows the same one-shot path as onSettingsSaved. It is delivered once, either now or when
     * a view next attaches, and is then removed.
     */
    override fun closeScreen() {
        val command = CloseScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.closeScreen() }

        viewCommands.afterApply(command)
    }

    /**
     * beforeApply drops any earlier SetBlockBackCommand before appending this one. For example,
     * after setBlockBack(true) and then setBlockBack(false), only false is replayed to a new view.
     */
    override fun setBlockBack(block: Boolean) {
        val command = SetBlockBackCommand(block)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setBlockBack(block)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Progress state survives re-creation. If the last call was showProgress(true), a re-attached
     * screen shows progress again until a false call follows.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showProgress(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command keeps the same MarketFilterModel reference that was passed in, and that
     * reference is what a re-attached view receives.
     */
    override fun setMarketOptions(marketOptions: MarketFilterModel) {
        val command = SetMarketOptionsCommand(marketOptions)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setMarketOptions(marketOptions)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Replayed like the other single-value setters, so a new view learns the latest initialised
     * flag from the queue without asking the presenter.
     */
    override fun setIsInited(isInited: Boolean) {
        val command = SetIsInitedCommand(isInited)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setIsInited(isInited)
        }

        viewCommands.afterApply(command)
    }

    /**
     * An override cannot restate default values; the defaults declared in the interface still
     * apply to callers going through that type.
     */
    override fun showNoInternetConnectionMessage(
        show: Boolean,
        text: String?,
        onClick: (() -> Unit)?
    ) {
        // All three arguments, including the lambda, are kept in the queue until a later call of
        // this method replaces them.
        val command = ShowNoInternetConnectionMessageCommand(show, text, onClick)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showNoInternetConnectionMessage(show, text, onClick)
        }

        viewCommands.afterApply(command)
    }

    /**
     * views.forEach sends the same list to each attached view. When several views are attached,
     * they all receive it before afterApply runs.
     */
    override fun setVendorsVariants(vendors: List<BaseFilter>) {
        val command = SetVendorsVariantsCommand(vendors)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setVendorsVariants(vendors)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the newest model list is replayed. An empty list is queued and replayed like any other
     * value, so it also clears what a new view would show.
     */
    override fun setModelVariants(models: List<BaseFilter>) {
        val command = SetModelVariantsCommand(models)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setModelVariants(models)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Generation options and the raw generation list below are separate command types, so
     * replacing one leaves the other's queued value untouched.
     */
    override fun setGenerationVariants(generations: List<BaseFilter>) {
        val command = SetGenerationVariantsCommand(generations)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setGenerationVariants(generations)
        }

        viewCommands.afterApply(command)
    }

    override fun setGenerationList(generations: List<HDFilterDictionaryModel.GenerationData>) {
        val command = SetGenerationListCommand(generations)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setGenerationList(generations)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Body type ids and body options are queued separately. A re-attached view receives both, in
     * the order they sit in the queue.
     */
    override fun setBodyTypesList(bodyTypes: List<Int>) {
        val command = SetBodyTypesListCommand(bodyTypes)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setBodyTypesList(bodyTypes)
        }

        viewCommands.afterApply(command)
    }

    override fun setBodyVariants(body: List<BaseFilter>) {
        val command = SetBodyVariantsCommand(body)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setBodyVariants(body)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Replacement is by command type rather than by content, so calling this twice with the same
     * list still leaves exactly one queued command.
     */
    override fun setRegionVariants(regions: List<BaseFilter>) {
        val command = SetRegionVariantsCommand(regions)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setRegionVariants(regions)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Years arrive as plain Ints, and the latest list is what a new view gets.
     */
    override fun setYearVariants(years: List<Int>) {
        val command = SetYearVariantsCommand(years)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setYearVariants(years)
        }

        viewCommands.afterApply(command)
    }

    override fun setTransmissionVariants(transmissions: List<BaseFilter>) {
        val command = SetTransmissionVariantsCommand(transmissions)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setTransmissionVariants(transmissions)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Pairs with setTransmissionVariants. Each keeps its own latest value, so the two can be out
     * of step if the presenter updates only one.
     */
    override fun setTransmissionList(transmissions: List<Int>) {
        val command = SetTransmissionListCommand(transmissions)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setTransmissionList(transmissions)
        }

        viewCommands.afterApply(command)
    }

    override fun setEngineList(engines: List<Int>) {
        val command = SetEngineListCommand(engines)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setEngineList(engines)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Capacities are Floats here, but EngineCapacity objects in setEngineCapacityVariants. Each is
     * queued under its own command type.
     */
    override fun setEngineCapacityList(capacity: List<Float>) {
        val command = SetEngineCapacityListCommand(capacity)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setEngineCapacityList(capacity)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Drive options are plain Strings rather than BaseFilter items, and they are passed to the
     * view unchanged.
     */
    override fun setDrivesVariants(drive: List<String>) {
        val command = SetDrivesVariantsCommand(drive)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setDrivesVariants(drive)
        }

        viewCommands.afterApply(command)
    }

    override fun setEngineTypes(engineTypes: List<BaseFilter>) {
        val command = SetEngineTypesCommand(engineTypes)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setEngineTypes(engineTypes)
        }

        viewCommands.afterApply(command)
    }

    override fun setEngineCapacityVariants(capacity: List<EngineCapacity>) {
        val command = SetEngineCapacityVariantsCommand(capacity)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setEngineCapacityVariants(capacity)
        }

        viewCommands.afterApply(command)
    }

    /**
     * No argument is stored. The queue only remembers that the call happened, and that is all a
     * new view receives.
     */
    override fun setSellerTypeVariants() {
        val command = SetSellerTypeVariantsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setSellerTypeVariants()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Power options and the power Int list follow the same single-latest rule as the other
     * setters.
     */
    override fun setPowerVariants(power: List<BaseFilter>) {
        val command = SetPowerVariantsCommand(power)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setPowerVariants(power)
        }

        viewCommands.afterApply(command)
    }

    override fun setPowerList(power: List<Int>) {
        val command = SetPowerListCommand(power)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setPowerList(power)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The view receives the HDCarModel list as given, and the command keeps that reference for
     * replay.
     */
    override fun setModels(marksModels: List<HDCarModel>) {
        val command = SetModelsCommand(marksModels)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setModels(marksModels)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Latest city list only. An earlier list queued before a view attached is replaced, not
     * merged.
     */
    override fun setRegionCities(citiesList: List<RegionCitiesModel>) {
        val command = SetRegionCitiesCommand(citiesList)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setRegionCities(citiesList)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Like setSellerTypeVariants, this queues a call with no data.
     */
    override fun setRadiusVariants() {
        val command = SetRadiusVariantsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setRadiusVariants()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The string is the command's tag. Under AddToEndSingleStrategy at most one command of this
     * type stays queued, and apply just repeats the bare call.
     */
    inner class SetRadiusVariantsCommand :
        ViewCommand<FilterMarketActivityContract.View>(
            "setRadiusVariants",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setRadiusVariants()
        }
    }

    /**
     * apply is what Moxy calls when replaying from the queue; it passes the stored list to the
     * newly attached view.
     */
    inner class SetRegionCitiesCommand(val citiesList: List<RegionCitiesModel>) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setRegionCities",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setRegionCities(citiesList)
        }
    }

    /**
     * Holds the model list for replay; the tag matches the View method name.
     */
    inner class SetModelsCommand(val marksModels: List<HDCarModel>) :
        ViewCommand<FilterMarketActivityContract.View>("setModels", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setModels(marksModels)
        }
    }

    inner class SetPowerListCommand(val power: List<Int>) :
        ViewCommand<FilterMarketActivityContract.View>("setPowerList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setPowerList(power)
        }
    }

    inner class SetPowerVariantsCommand(val power: List<BaseFilter>) :
        ViewCommand<FilterMarketActivityContract.View>("setPowerVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setPowerVariants(power)
        }
    }

    /**
     * Has no fields because setSellerTypeVariants takes no arguments.
     */
    inner class SetSellerTypeVariantsCommand :
        ViewCommand<FilterMarketActivityContract.View>(
            "setSellerTypeVariants",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setSellerTypeVariants()
        }
    }

    /**
     * Stores EngineCapacity items so a re-created screen gets the same capacity options.
     */
    inner class SetEngineCapacityVariantsCommand(val capacity: List<EngineCapacity>) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setEngineCapacityVariants",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setEngineCapacityVariants(capacity)
        }
    }

    inner class SetEngineTypesCommand(val engineTypes: List<BaseFilter>) :
        ViewCommand<FilterMarketActivityContract.View>("setEngineTypes", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setEngineTypes(engineTypes)
        }
    }

    inner class SetDrivesVariantsCommand(val drive: List<String>) :
        ViewCommand<FilterMarketActivityContract.View>("setDrivesVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setDrivesVariants(drive)
        }
    }

    /**
     * Replays the Float capacity list; it is independent of SetEngineCapacityVariantsCommand in
     * the queue.
     */
    inner class SetEngineCapacityListCommand(val capacity: List<Float>) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setEngineCapacityList",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setEngineCapacityList(capacity)
        }
    }

    inner class SetEngineListCommand(val engines: List<Int>) :
        ViewCommand<FilterMarketActivityContract.View>("setEngineList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setEngineList(engines)
        }
    }

    inner class SetTransmissionListCommand(val transmissions: List<Int>) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setTransmissionList",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setTransmissionList(transmissions)
        }
    }

    /**
     * Carries BaseFilter transmission options, which differ in type from the Int list in
     * SetTransmissionListCommand.
     */
    inner class SetTransmissionVariantsCommand(val transmissions: List<BaseFilter>) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setTransmissionVariants",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setTransmissionVariants(transmissions)
        }
    }

    inner class SetYearVariantsCommand(val years: List<Int>) :
        ViewCommand<FilterMarketActivityContract.View>("setYearVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setYearVariants(years)
        }
    }

    inner class SetRegionVariantsCommand(val regions: List<BaseFilter>) :
        ViewCommand<FilterMarketActivityContract.View>("setRegionVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setRegionVariants(regions)
        }
    }

    inner class SetBodyVariantsCommand(val body: List<BaseFilter>) :
        ViewCommand<FilterMarketActivityContract.View>("setBodyVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setBodyVariants(body)
        }
    }

    inner class SetBodyTypesListCommand(val bodyTypes: List<Int>) :
        ViewCommand<FilterMarketActivityContract.View>("setBodyTypesList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setBodyTypesList(bodyTypes)
        }
    }

    /**
     * Stores GenerationData from the filter dictionary model and replays it as it stands.
     */
    inner class SetGenerationListCommand(val generations: List<HDFilterDictionaryModel.GenerationData>) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setGenerationList",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setGenerationList(generations)
        }
    }

    inner class SetGenerationVariantsCommand(val generations: List<BaseFilter>) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setGenerationVariants",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setGenerationVariants(generations)
        }
    }

    inner class SetModelVariantsCommand(val models: List<BaseFilter>) :
        ViewCommand<FilterMarketActivityContract.View>("setModelVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setModelVariants(models)
        }
    }

    inner class SetVendorsVariantsCommand(val vendors: List<BaseFilter>) :
        ViewCommand<FilterMarketActivityContract.View>("setVendorsVariants", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setVendorsVariants(vendors)
        }
    }

    /**
     * Keeps the flag, the optional text and the optional click handler, and passes all three back
     * on replay.
     */
    inner class ShowNoInternetConnectionMessageCommand(
        val show: Boolean,
        val text: String?,
        val onClick: (() -> Unit)?
    ) : ViewCommand<FilterMarketActivityContract.View>("showNoInternetConnectionMessage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.showNoInternetConnectionMessage(show, text, onClick)
        }
    }

    /**
     * Single Boolean, replayed so the view's initialised state matches the last value set by the
     * presenter.
     */
    inner class SetIsInitedCommand(val isInited: Boolean) :
        ViewCommand<FilterMarketActivityContract.View>("setIsInited", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setIsInited(isInited)
        }
    }

    inner class SetMarketOptionsCommand(val marketOptions: MarketFilterModel) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setMarketOptions",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setMarketOptions(marketOptions)
        }
    }

    /**
     * If the last queued value is true, the view shows progress right after it attaches.
     */
    inner class ShowProgressCommand(val show: Boolean) :
        ViewCommand<FilterMarketActivityContract.View>(
            "showProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.showProgress(show)
        }
    }

    /**
     * Replays the back-blocking flag so a re-created screen keeps the same back behaviour.
     */
    inner class SetBlockBackCommand(val block: Boolean) :
        ViewCommand<FilterMarketActivityContract.View>(
            "setBlockBack",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.setBlockBack(block)
        }
    }

    /**
     * Uses OneExecutionStateStrategy, which matches the interface annotation. Changing this class
     * argument changes queue behaviour even if the annotation stays the same.
     */
    inner class CloseScreenCommand :
        ViewCommand<FilterMarketActivityContract.View>(
            "closeScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.closeScreen()
        }
    }

    /**
     * Also one-shot: after apply reaches a view, afterApply removes this command from the queue.
     */
    inner class OnSettingsSavedCommand :
        ViewCommand<FilterMarketActivityContract.View>(
            "onSettingsSaved",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: FilterMarketActivityContract.View) {
            view.onSettingsSaved()
        }
    }
}
