/*
 * Wraps the callbacks that a data source fires through notifySuccess, notifyError or
 * notifyProgress. Each call runs only while the owner's lifecycle is not DESTROYED, and a null
 * owner gives a null state, so its calls always run. After each action, an owner that is a
 * LoadingView2 has stopLoading called, and this happens after progress updates too.
 * progressListener is assigned after construction, not passed in.
 */
package com.syralia.media.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.loading.LoadingView2

open class Result<T>(
    private val owner: LifecycleOwner?,
    private val onError: (() -> Unit)? = null,
    private val onPrepareSuccess: ((T) -> Unit)? = null,
    private val onSuccess: ((T) -> Unit)?,
    /** Called instead of onSuccess when the result is an empty collection. */
    private val onEmpty: (() -> Unit)? = null
) {

    var progressListener: ((size: Long) -> Unit)? = null

    protected fun runIfNotDestroyed(action: () -> Unit) {
        val currentState = owner?.lifecycle?.currentState
        if (Lifecycle.State.DESTROYED != currentState) {
            action()
            if (owner is LoadingView2) {
                owner.stopLoading()
            }
        }
    }

    open fun notifyError() {
        runIfNotDestroyed {
            onError?.invoke()
        }
    }

    open fun notifyProgress(offset: Long) {
        runIfNotDestroyed {
            progressListener?.invoke(offset)
        }
    }

    open fun notifySuccess(t: T) {
        runIfNotDestroyed {
            onPrepareSuccess?.invoke(t)
            // onPrepareSuccess always runs first. Then an empty collection goes to onEmpty if it
            // is set, and skips onSuccess. Without onEmpty, onSuccess receives the empty list.
            if (onEmpty != null && t is Collection<*> && t.isEmpty()) {
                onEmpty.invoke()
            } else {
                onSuccess?.invoke(t)
            }
        }
    }
}
