package com.briritia.garledex.mvp.main.filters

object TransmissionSelectionCallback : Function1<List<Int>, Unit> {

    override fun invoke(transmissions: List<Int>) {
        // Stores the chosen transmission ids as given.
        FiltersActivity.saveFilterModel.transmissions = transmissions
    }
}
