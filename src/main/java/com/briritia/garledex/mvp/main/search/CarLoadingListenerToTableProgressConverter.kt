/*
 * Merges separate show and hide calls for progress and error into one ProgressBarMode, with error
 * taking priority. Only actual mode changes reach the subclass through setProgressState.
 */
package com.briritia.garledex.mvp.main.search

import com.briritia.garledex.mvp.main.baseSearchList.AbstractLoaderSearchPresenter
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter.ProgressBarMode

abstract class CarLoadingListenerToTableProgressConverter : AbstractLoaderSearchPresenter.CarLoadingListener {

    private var needShowProgress: Boolean = false
        set(value) {
            field = value
            update()
        }
    private var needShowError: Boolean = false
        set(value) {
            field = value
            update()
        }

    /**
     * The callback fires before the field is stored, and never for the initial INVISIBLE value.
     */
    private var state: ProgressBarMode = ProgressBarMode.INVISIBLE
        set(value) {
            if (field != value) {
                setProgressState(value)
            }
            field = value
        }

    /**
     * Example: with progress and error both shown the mode is ERROR; hideErrorMessage then gives
     * LOADING, and hideProgressBar then gives INVISIBLE.
     */
    private fun update() {
        if (needShowError) {
            state = ProgressBarMode.ERROR
        } else if (needShowProgress) {
            state = ProgressBarMode.LOADING
        } else {
            state = ProgressBarMode.INVISIBLE
        }
    }

    override fun showProgressBar() {
        needShowProgress = true
    }

    override fun hideProgressBar() {
        needShowProgress = false
    }

    /**
     * The exception is ignored; only the flag matters.
     */
    override fun showErrorMessage(e: Exception?) {
        needShowError = true
    }

    override fun hideErrorMessage() {
        needShowError = false
    }

    abstract fun setProgressState(state: ProgressBarMode)

}
