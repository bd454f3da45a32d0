package com.briritia.garledex.mvp.main.dublicateScreen.fragment

import com.briritia.garledex.mvp.base.baseScreen.loadSomethingAsync
import com.briritia.garledex.mvp.main.baseSearchList.AbstractSearchListPresenter
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchContract
import moxy.InjectViewState

/**
 * The view state passed to the base presenter is `DuplicateAdsPresenter$View$$State`, supplied
 * through `DuplicateAdsPresenter$$ViewStateProvider`.
 */
@InjectViewState
class DuplicateAdsPresenter(val id: Int) : AbstractSearchListPresenter<DuplicateAdsPresenter.View>() {

	private val dubliatesInteractor = DublicatesInteractor()

	interface View : BaseSearchContract.View

	// Always backed by the duplicates interactor; assigned values are ignored
	override var interactor: BaseSearchContract.Interactor
		get() = dubliatesInteractor
		set(value) {}

	/**
	 * The first load runs only on the first attach; later re-attaches get the result replayed from
	 * the view state instead of reloading.
	 */
	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		refresh()
	}

	override fun refresh() {
		// The base refresh runs first so its own reset happens before the new duplicates request
		// starts.
		super.refresh()
		// A failed load shows the placeholder whose reload button calls refresh, which starts the
		// whole request over with the progress shown again.
		loadSomethingAsync(
			response = dubliatesInteractor.loadDuplicates(id),
			showProgress = true,
			onSuccess = { viewState.updateData(it) },
			refresh = { refresh() }
		)
	}

}
