/*
 * Drives the settings screen by loading settings and the time zone through the injected
 * interactor, keeping the time zone and two flags from the result, and pushing a combined model to
 * the view state. Injection runs in init, so the interactor is set before any attach starts a
 * load. Saving and buying call the interactor from launchUI coroutines and report the outcome with
 * showMessage. After a save, other fragments are refreshed, and after a successful purchase the
 * data is reloaded.
 */
package com.briritia.garledex.mvp.main.settings

import com.briritia.garledex.R
import com.briritia.garledex.data.settings.models.SettingsModel
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class SettingsPresenter : MvpPresenter<SettingsContract.View>() {

    @Inject
    lateinit var interactor: SettingsContract.Interactor

    init {
        DaggerUtils.settingsComponent.inject(this)
    }

    /**
     * Holds the time zone id from the last successful load and stays 0 until one finishes.
     * onSaveData sends this value along with the settings.
     */
    var currentTimeZone: Int = 0
    var deviationInPercent: Boolean = false
    var onlyActual: Boolean = false
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }

    override fun attachView(view: SettingsContract.View) {
        super.attachView(view)
        // Reloads with a progress bar on every attach, not only the first, so returning to the
        // screen always fetches fresh data.
        loadData(true)
    }

    fun refresh() {
        loadData(true)
    }

    internal fun loadData(showProgress: Boolean) {
        viewState.resetScreens()
        if (showProgress) {
            viewState.showProgressBar(true)
        }
        GlobalScope.launch(block = {
            try {
                // Both requests are started before either is awaited, so they run at the same
                // time. get() on a Failure result throws, which sends the error to the catch block
                // below.
                val settings = interactor.getSettings()
                val timeZone = interactor.getTimeZone()
                val settingViewModel = SettingViewModel(settings.await().get(), timeZone.await().get())
                launchUI {
                    currentTimeZone = settingViewModel.timeZoneId
                    deviationInPercent = settingViewModel.settingViewModel.diffPercent
                    // A null onlyActual from the server is stored as false.
                    onlyActual = settingViewModel.settingViewModel.onlyActual ?: false
                    viewState.updateData(settingViewModel)
                    viewState.showProgressBar(false)
                }
            } catch (e: Exception) {
                launchUI {

                    viewState.showProgressBar(false)
                    showMessage(viewState, e) {
                        // The retry action reuses the original showProgress value, so a retry
                        // behaves like the load that failed.
                        viewState.showNoInternetPlaceholder(true, it) { loadData(showProgress) }
                    }
                }
            }
        })
    }

    fun onSaveData(data: SettingsModel) {
        launchUI {
            // Saves using currentTimeZone from the last load, not a value taken from data.
            val r = interactor.setSettings(data, currentTimeZone).await()
            when (r) {
                is Result.Success -> {
                    if (r.value) showMessage(viewState, "Изменения сохранены")
                    else showMessage(viewState, R.string.save_settings_error)
                }

                is Result.Failure -> {
                    showMessage(viewState, r.error)
                }
            }
        }.invokeOnCompletion {
            // Runs once the coroutine finishes, whether the save succeeded, failed or was
            // cancelled.
            viewState.refreshAnotherFragments()
        }
    }


    fun onBuyClicked(premodCount: Int) {
        viewState.showProgressDialog(true, R.string.please_wait)
        launchUI {
            val r = interactor.buyPremod(premodCount).await()
            when (r) {
                is Result.Success -> {
                    if (r.value.success) {
                        showMessage(viewState, "Куплено")
                        viewState.closeDialogs()
                        // Reloads without the full-screen progress bar because the progress dialog
                        // is already showing.
                        loadData(false)
                    } else {
                        // Uses the server message if there is one, otherwise a fixed fallback
                        // text.
                        showMessage(viewState, r.value.message
                                ?: "Ошибка при покупке. Повторите позже")
                    }
                }
                is Result.Failure -> {
                    showMessage(viewState, r.error)
                }
            }
        }.invokeOnCompletion {
            // Hides the dialog on every completion path, including failures.
            viewState.showProgressDialog(false, R.string.please_wait)
        }
    }

}
