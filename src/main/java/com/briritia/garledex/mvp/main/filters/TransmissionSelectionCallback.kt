package com.briritia.garledex.mvp.main.filters

object TransmissionSelectionCallback : Function1<List<Int>, Unit> {

    override fun invoke(transmissions: List<Int>) {
        // Stores the chosen transmission ids as the id string the model keeps.
        FiltersActivity.saveFilterModel.transmission = FiltersActivity.saveFilterModel.listOfIdsToString(transmissions)
    }
}
