/*
 * Initializes the Umeng SDK with phone device type and automatic page collection, and keeps the
 * Application for helpers that report events without a caller context.
 */
package app.selmera.umeng.lib.manager

import android.app.Application
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object UmengManager {

    @JvmStatic
    fun init(context: Application) {
        UmengManager.appContext = context
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            "Umeng",
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }
    /**
     * Being lateinit, reading this before init has run throws.
     */
    lateinit var appContext: Application
}
