/*
 * Declares a host interface whose members all default to no-ops; clearCallback works by passing
 * null to setCallback.
 */
package lifecycle.callback

import android.app.Activity
import callback.OperationCallback

/**
 * 传递信息用
 * */
interface CallbackHost {

    fun setCallback(callback: OperationCallback?) = Unit

    fun attach(activity: Activity) = Unit


    fun clearCallback() {
        setCallback(null)
    }

    fun release() = Unit
}
