package app.callback

import android.app.Activity

/**
 * 接收一个 [Activity] 的回调。
 */
fun interface ActivityConsumer {
    /**
     * Sole abstract method, so a lambda can implement this interface.
     */
    fun onActivityReady(activity: Activity)
}
