package com.briritia.garledex.mvp.main.filters

// Error handler that deliberately ignores the error.
object InvalidateFilterErrorIgnore : (Throwable) -> Unit {
    /**
     * Any throwable passed in is dropped, with nothing logged or shown.
     */
    override fun invoke(e: Throwable) {
    }
}
