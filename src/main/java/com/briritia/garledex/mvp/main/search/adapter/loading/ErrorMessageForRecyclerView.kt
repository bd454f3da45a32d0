package com.briritia.garledex.mvp.main.search.adapter.loading

/**
 * Footer item of InfinityTableAdapter shown in its ERROR mode: a message and a retry button.
 */
class ErrorMessageForRecyclerView(val errorMessage: String, val errorButtonText: String, val tryAgain: (() -> Unit)?)
