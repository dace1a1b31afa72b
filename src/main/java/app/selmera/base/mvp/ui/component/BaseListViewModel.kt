/*
 * Forwards loading start and stop requests to callbacks that the view layer assigns. `loadingPage`
 * passes `canCancel` to `startCallback`, while the stop callback is given true in every path.
 */
package app.selmera.base.mvp.ui.component

import androidx.lifecycle.ViewModel

open class BaseListViewModel : ViewModel() {
    @Deprecated(
        message = "因为无法控制loading是否可以取消，分开为两个单独使用或使用上面的方法",
        replaceWith = ReplaceWith("startLoading() or stopLoading() or loadingPage(isStart)")
    )
    var loadingPageCallback: ((Boolean) -> Unit)? = null
    var startCallback: ((Boolean)->Unit)? = null
    var stopCallback: ((Boolean)->Unit)? = null
    init {
        // The deprecated callback is routed to the same start and stop callbacks, with the start
        // call fixed at true.
        loadingPageCallback={ isStart->
            if (isStart){
                if (startCallback!=null){
                    startCallback?.invoke(true)
                }
            }else{
                stopCallback?.invoke(true)
            }
        }
    }

    /** loadingPage in the form the view models call it. */
    fun loadingPage2(isLoading: Boolean, canCancel: Boolean = true) = loadingPage(isLoading, canCancel)

    fun loadingPage(isShow: Boolean, canCancel: Boolean = true) {
        if (isShow) {
            startCallback?.invoke(canCancel)
        } else {
            stopCallback?.invoke(true)
        }
    }
}
