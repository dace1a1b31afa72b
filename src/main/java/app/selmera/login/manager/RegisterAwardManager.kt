/*
 * Runs the new-user gift-bag step that comes before the first-charge dialog. With the switch on,
 * it fetches gift bags on the main thread and shows the gift dialog when there are any. With the
 * switch off, an empty list or a failed request, it sets shown and calls
 * FirstChargeManager.showDialog().
 */
package app.selmera.login.manager

import androidx.fragment.app.FragmentActivity
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.util.FlagHolder
import app.selmera.login.mvp.ui.dialog.RegisterAwardDialogFragment
import app.selmera.login.network.GiftBagApiHolder.getSharedGiftBagApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * @Description:
 *      新手礼包管理器
 */
object RegisterAwardManager {
    /**
     * 是否展示过新手礼包弹窗
     */
    var shown = false

    @Synchronized
    fun show() {
        // 判断新手礼包开关
        if (FlagHolder.flag) {
            // The lock covers only the launch. The request and its handling run later, outside the
            // lock, so repeated calls each start their own request.
            CoroutineScope(EmptyCoroutineContext + Dispatchers.Main).launch {
                val resp = requestApi({
                    getSharedGiftBagApi().getGiftBags("1")
                }, false)
                if (resp.code == 0) {
                    val data = resp.data
                    // Only a non-null empty list counts as having no gift bags; a null list goes
                    // on to the dialog with the returned data.
                    if (data?.giftbag?.isEmpty() == true) {
                        shown = true
                        FirstChargeManager.showDialog()
                        return@launch
                    }
                    // shown is not set on this path, and nothing appears unless the top activity
                    // is a live FragmentActivity.
                    BaseApplication.getTopActivity()?.let { topActivity ->
                        if (topActivity is FragmentActivity) {
                            if (!topActivity.isDestroyed && !topActivity.isFinishing) {
                                RegisterAwardDialogFragment.show(
                                    topActivity.supportFragmentManager,
                                    data
                                )
                            }
                        }
                    }
                } else {
                    // 获取礼包信息异常
                    shown = true
                    FirstChargeManager.showDialog()
                }
            }
        } else {
            // Switch off: marks the gift step as done and goes straight to the first-charge check.
            shown = true
            FirstChargeManager.showDialog()
        }
    }
}
