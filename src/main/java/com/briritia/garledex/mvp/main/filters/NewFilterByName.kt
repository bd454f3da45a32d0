/*
 * Gives a Result holding Unit, which is always a success because the block cannot throw.
 */
package com.briritia.garledex.mvp.main.filters

import com.github.kittinunf.result.Result

fun newFilterByNameResult() = Result.of<Unit, Exception> {
    Unit
}
