package com.briritia.garledex.data.retrofit

import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import retrofit2.Call
import retrofit2.HttpException
import me.pelmetia.extension.awaitOrCrush as pelmetiaAwaitOrCrush
import me.pelmetia.extension.launchUI as pelmetiaLaunchUI

/**
 * Blocking call: the body of a 2xx response, else retrofit2.HttpException ("HTTP <code> <reason>").
 */
@Suppress("UNCHECKED_CAST")
fun <T> Call<T>.bodyOrError(): T {
    val response = execute()
    if (!response.isSuccessful) throw HttpException(response)
    // A successful response with no body, such as 204, returns null here even when T is non-null.
    return response.body() as T
}

@JvmName("bodyOrErrorOf")
fun <T> bodyOrError(call: Call<T>): T = call.bodyOrError()

/**
 * Blocking call: true for a 2xx response, else retrofit2.HttpException.
 */
fun Call<*>.isSuccessfulOrError(): Boolean {
    val response = execute()
    if (!response.isSuccessful) throw HttpException(response)
    return true
}

fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = pelmetiaLaunchUI(block)

suspend fun <T : Any> Deferred<Result<T, Exception>>.awaitOrCrush(): T = pelmetiaAwaitOrCrush()

/**
 * Runs block in the background; an exception it throws becomes the Failure of the result.
 */
fun <T : Any> asyncRNew(block: suspend CoroutineScope.() -> T): Deferred<Result<T, Exception>> = GlobalScope.async {
    try {
        Result.success(block())
    } catch (e: Exception) {
        // CancellationException is an Exception too, so a cancelled block also ends as a Failure
        // rather than cancelling the caller.
        Result.error(e)
    }
}
