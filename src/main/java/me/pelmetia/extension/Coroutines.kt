package me.pelmetia.extension

import com.github.kittinunf.result.Result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs the block on the main (UI) thread.
 */
fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = GlobalScope.launch(Dispatchers.Main, block = block)

/**
 * The value of a success; a failure throws its error.
 */
suspend fun <T> Deferred<Result<T, Exception>>.awaitOrCrush(): T = await().get()

/**
 * Java-facing form of the extension above; a failed Result throws its Exception into the calling
 * coroutine.
 */
@JvmName("awaitOrCrushOf")
suspend fun <T> awaitOrCrush(deferred: Deferred<Result<T, Exception>>): T = deferred.awaitOrCrush()
