/*
 * Chainable extensions run an action depending on a RequestResult's code or message and return the
 * same result. requestApi runs a call that returns a QueryResult on Dispatchers.IO and turns its
 * outcome into a RequestResult. A null response gives a failure with code -1. A server-side
 * failure keeps the server's code and data. A thrown exception gives code -1 with its message and,
 * when toast is on, shows the given string resource or the default network-error text.
 */
@file:JvmName("RequestResultKt")

package app.selmera.base.bean

import app.selmera.base.R
import app.selmera.base.view.ToastUtils
import app.selmera.lib.base.util.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 失败时执行动作
 */
inline fun <T> RequestResult<T>.onFail(action: (code: Int) -> Unit): RequestResult<T> {
    // Any nonzero code counts as failure, so this and onSuccess never both run on one result.
    if (code != 0) {
        action(code)
    }
    return this
}

/**
 * 成功时执行动作
 */
inline fun <T> RequestResult<T>.onSuccess(action: (value: T?) -> Unit): RequestResult<T> {
    if (code == 0) {
        action(data)
    }
    return this
}

/**
 * 出错时执行动作
 */
inline fun <T> RequestResult<T>.onException(action: (code: String) -> Unit): RequestResult<T> {
    // Server failures built by requestApi pass a null message, so this fires only for exceptions
    // that carry a message.
    if (msg != null) {
        action(msg)
    }
    return this
}

fun <T> RequestResult<T>.onRetry(action: () -> Unit): RequestResult<T> {
    // -1 is the default failure code for null responses and exceptions, but a server code of -1
    // matches too.
    if (this.code == -1) action()
    return this
}
//成功、失败、异常都能拿到数据
suspend fun <T> requestApi(
    api: suspend () -> QueryResult<T>?,
    toast: Boolean = true,
    defaultToastContent: Int = 0
): RequestResult<T> {
    return try {
        // The return inside the elvis leaves the whole function with code -1 and no data, and
        // shows no toast.
        val result = withContext(Dispatchers.IO) { api() } ?: return RequestResult.failure()
        if (result.isSuccess(toast, defaultToastContent)) {
            RequestResult.success(result.data)
        } else {
            RequestResult.failure(result.code,null, result.data )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Cancellation is passed on to the caller. A cancelled-job message is still matched so that
        // it fails without a toast.
        if (toast && e.message != "Job was cancelled") {
            ToastUtils.showRes(
                when {
                    defaultToastContent == 0 -> R.string.base_network_error
                    else -> defaultToastContent
                }
            )
        }
        // A later onRetry fires because the code is -1, and onException fires only if the
        // exception had a message.
        RequestResult.failure(exception = e)
    }
}
// The form with the call as a trailing lambda: toast on, default text.
suspend fun <T> requestApi(api: suspend () -> QueryResult<T>?): RequestResult<T> = requestApi(api, true)

/**
 * The cast to the erased T is unchecked, so a null payload can reach transform.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T,S> requestApi(
    api: suspend () -> QueryResult<T>?,
    transform:(T)->S,
    toast: Boolean = true,
    defaultToastContent: Int = 0,
    errorTransform:Boolean=true
    ): RequestResult<S> {
    return try {
        val result = withContext(Dispatchers.IO) { api() } ?: return RequestResult.failure()
        if (result.isSuccess(toast, defaultToastContent)) {
            // If transform throws here, the outer catch turns it into a code -1 failure, with a
            // toast when toast is on.
            RequestResult.success(transform(result.data as T))
        } else {
            // With errorTransform set, transform also runs on failure data. A null payload that its
            // non-null parameter refuses gives null data, and the server's code is kept.
            if (errorTransform)RequestResult.failure(result.code,null, try { transform(result.data as T) } catch (e: NullPointerException) { null })
            else RequestResult.failure(result.code,null, null)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // Unlike the single-type form, this form logs the message rather than printing the stack
        // trace.
        LogUtils.logError("api错误："+e.message)
        if (toast && e.message != "Job was cancelled") {
            ToastUtils.showRes(
                when {
                    defaultToastContent == 0 -> R.string.base_network_error
                    else -> defaultToastContent
                }
            )
        }
        RequestResult.failure(exception = e)
    }
}
