/*
 * Turns failures into text for the user and shows it on the screen behind an MVP view. ErrorCause
 * holds either a text or a string resource. createErrorCause maps network, TLS, HTTP and
 * empty-list exceptions onto ErrorCause, and HttpException.parse reads the server's JSON error
 * body into one. The MvpView extensions resolve a view state to its first attached Activity or
 * Fragment and show a toast there. The Exception overload also picks a message for each exception
 * type and can send the user back to SignInActivity.
 */
package me.pelmetia.errors

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.briritia.garledex.R
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.auth.signin.SignInActivity
import com.briritia.garledex.mvp.main.service.firebase.error.FirebaseTokenRetired
import com.google.gson.Gson
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.NoSuchElementException
import javax.net.ssl.SSLHandshakeException
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.jetbrains.anko.toast
import retrofit2.HttpException

/**
 * An error for the user: a text, a string resource, or another exception it stands for.
 */
open class ErrorCause : Exception {
    /**
     * Used by getErrorCause only when message is null; createErrorCause also sets it on wrapped
     * unmatched failures.
     */
    var messageResId: Int? = null
    /**
     * Set only by createErrorCause for HttpException, from the response status.
     */
    var httpCode: Int? = null
    /**
     * True for timeouts, unknown hosts and refused connections, and false for every other mapped
     * case.
     */
    var isConnectException: Boolean = false

    /**
     * Leaves message null, so getErrorCause falls back to this resource.
     */
    constructor(@StringRes resId: Int) : super() {
        messageResId = resId
    }

    constructor(message: String?) : super(message)

    constructor(cause: Throwable) : super(cause)

    constructor(message: String?, cause: Throwable) : super(message, cause)

    /**
     * Prefers the text message, then messageResId, then unknown_error. With the Throwable-only
     * constructor, Exception sets message to the cause's toString(), so that text wins.
     */
    fun getErrorCause(context: Context): String =
            message ?: context.getString(messageResId ?: R.string.unknown_error)

    companion object {
        // An existing ErrorCause is returned unchanged. HTTP errors keep the server's text plus
        // the status code, and anything unmatched keeps its localized message with unknown_error
        // as the resource fallback.
        fun createErrorCause(t: Throwable): ErrorCause = when (t) {
            is ErrorCause -> t
            is HttpException -> t.parse().apply { httpCode = t.code() }
            is SocketTimeoutException -> ErrorCause(R.string.error_socket_timeout_exception).apply { isConnectException = true }
            is UnknownHostException, is ConnectException -> ErrorCause(R.string.error_unknown_host_exception).apply { isConnectException = true }
            is SSLHandshakeException -> ErrorCause(R.string.error_in_ssl_handshake)
            is NoSuchElementException -> ErrorCause(R.string.list_is_empty)
            else -> ErrorCause(t.localizedMessage, t).apply { messageResId = R.string.unknown_error }
        }
    }
}

/**
 * The error body of a failed request: {"message": "..."}.
 */
class ErrorResponse(val message: String?)

/**
 * JvmName keeps this from clashing with the MvpView.showMessage(Any) extension, which compiles to
 * the same static JVM signature.
 */
@JvmName("showMessageOn")
fun showMessage(view: MvpView, message: Any) = view.showMessage(message)

@JvmName("showMessageOn")
fun showMessage(view: MvpView, e: Exception, callback: ((String) -> Unit)?) = view.showMessage(e, callback)

@JvmName("getContextOf")
fun getContext(view: MvpView): Context? = view.getContext()

@StateStrategyType(OneExecutionStateStrategy::class)
fun MvpView.showMessage(message: Any) {
    when (message) {
        is String -> showMessage(message)
        is Exception -> showMessage(message)
        is Int -> showMessage(message)
    }
}

@StateStrategyType(OneExecutionStateStrategy::class)
fun MvpView.showMessage(message: String) {
    // A view state is not itself a screen, so the first attached Context or Fragment takes the
    // call. A Fragment without a host activity shows nothing.
    when (this) {
        is MvpViewState<*> -> {
            //Через views найдем текущий MvpView
            views.firstOrNull { it is Context || it is Fragment }?.showMessage(message)
        }
        is Activity -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        is Fragment -> activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}

@StateStrategyType(OneExecutionStateStrategy::class)
fun MvpView.showMessage(e: Exception, callback: ((String) -> Unit)? = null) {
    e.printStackTrace()
    // The chosen Activity or Fragment is where the message is finally shown.
    val view = (this as MvpViewState<*>).views.firstOrNull { it is Activity || it is Fragment }

    // The first when yields null for everything except MalformedJsonException, which hands other
    // errors to the elvis branch. The malformed branch always returns.
    val errorMessage = when (e) {
        !is MalformedJsonException -> null
        else -> {
            val activity: Activity? = when (view) {
                is Activity -> view
                is Fragment -> view.activity
                else -> null
            }

            // Stored user info is cleared before the checks below, even when no redirect follows.
            DaggerUtils.appComponent.preferencesRepository().resetUserInfo()

            if (activity is SignInActivity)
                return

            if (activity == null || activity.isFinishing)
                return

            // The flags clear the task, so the sign-in screen becomes its only activity.
            activity.baseContext?.startActivity(Intent(activity, SignInActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

            activity.finish()

            return
        }
    } ?: when (e) {
        is HttpException -> {
            // A 404 shows nothing. A 401 finishes the hosting activity and leaves the message
            // null, so "Unknown error" is shown. Other codes use the server's error text.
            when (e.code()) {
                404 -> return
                401 -> {
                    when (view) {
                        is Activity -> view
                        is Fragment -> view.activity
                        else -> null
                    }?.finish()
                    null
                }
                else -> e.parse().message
            }
        }
        is SocketTimeoutException -> getString(R.string.error_socket_timeout_exception)
        is UnknownHostException -> getString(R.string.error_unknown_host_exception)
        is ConnectException -> getString(R.string.error_unknown_host_exception)
        is NoSuchElementException -> getString(R.string.list_is_empty)
        is SSLHandshakeException -> getString(R.string.error_in_ssl_handshake)
        is FirebaseTokenRetired -> getString(R.string.firebase_token_was_retired)
        is ErrorCause ->
            //ErrorCause - аналог ошибки
            e.message ?: when (e.messageResId) {
                null -> getString(R.string.unknown_error)
                else -> getString(e.messageResId!!)
            }
        else -> e.localizedMessage
    }

    // invoke returns Unit, which is never null, so the view gets the message only when no callback
    // is given.
    callback?.invoke(errorMessage ?: "Unknown error")
            ?: view?.showMessage(errorMessage ?: "Unknown error")
}

/**
 * Without a reachable context, this returns a fixed placeholder instead of throwing.
 */
fun MvpView.getString(stringId: Int) = getContext()?.getString(stringId) ?: "getString() == null"

@StateStrategyType(OneExecutionStateStrategy::class)
fun MvpView.showMessage(resId: Int) {
    when (this) {
        is MvpViewState<*> -> {
            //Через views найдем текущий MvpView
            views.firstOrNull { it is Context || it is Fragment }?.showMessage(resId)
        }
        is Activity -> toast(resId)
        is Fragment -> activity?.toast(resId)
    }
}

/**
 * Reads the error body as {"message": ...}. An empty body makes Gson return null, and this
 * exception is wrapped instead. A missing response or body, or bad JSON, throws into the catch,
 * which keeps the localized message.
 */
fun HttpException.parse(): ErrorCause = try {
    Gson().fromJson(response()!!.errorBody()!!.string(), ErrorResponse::class.java)
            ?.let { ErrorCause(it.message ?: "Error: HttpException") } ?: let { ErrorCause(this) }
} catch (exception: Exception) {
    exception.printStackTrace()
    ErrorCause(localizedMessage, this)
}


/**
 * For a view state, this recurses into the first attached Activity or Fragment. A detached
 * Fragment yields null.
 */
fun MvpView.getContext(): Context? = when (this) {
    is Activity -> this
    is Fragment -> activity
    is MvpViewState<*> -> views.firstOrNull { it is Context || it is Fragment }?.getContext()
    else -> null
}


/**
 * Fragments search their root view, which is null when not created. View states get null.
 */
fun <T : View> MvpView.getLayout(id: Int): T? = when (this) {
    is Activity -> findViewById(id)
    is Fragment -> view?.findViewById(id)
    else -> null
}
