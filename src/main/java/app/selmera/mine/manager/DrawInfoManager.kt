/*
 * Fetches draw info inside the activity's lifecycleScope and caches the result in two public
 * fields. Event 227 is posted after both success and failure, so listeners can re-read the fields.
 * The request is tied to that scope and ends when the activity is destroyed.
 */
package app.selmera.mine.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.selmera.base.bean.requestApi
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.network.PaidChatApiHolder
import kotlinx.coroutines.launch

object DrawInfoManager {

    var isDrawInfoLoaded: Boolean = false
    var diamondPool: Int = 0


    fun updateDrawInfo(activity: FragmentActivity) =
        activity.lifecycleScope.launch {

            requestApi({
                PaidChatApiHolder.api.getDrawInfo()
            }, false).apply {
                // With code 0 and null data, isDrawInfoLoaded becomes false and diamondPool
                // becomes 0. With a non-zero code, both fields keep their previous values.
                if (this.code == 0) {
                    this.data.let {
                        isDrawInfoLoaded = it != null
                        diamondPool = it?.diamondPool ?: 0
                    }
                    EventBusHelper.postEvent(227)
                }

                if (this.code != 0) {
                    this.code
                    EventBusHelper.postEvent(227)
                }

            }
        }
}
