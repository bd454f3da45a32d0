package com.briritia.garledex.mvp.main.search.adapter.loading

/**
 * Footer item of InfinityTableAdapter shown in its LOADING mode.
 */
class ProgressBar
