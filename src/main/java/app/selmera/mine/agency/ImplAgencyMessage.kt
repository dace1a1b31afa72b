/*
 * Provider registered under a route path that reacts to incoming notices and to its own
 * destruction. On a recharge level change notice, it calls the contact-work observer with null
 * tags and shows a dialog carrying the notice over the current top activity. On destroy, it starts
 * an AccountManager task whose onStart stops the push service, resets RunMode.mode to 0 and may
 * send a stop broadcast, and whose onComplete shuts down the video cache proxy.
 */
package app.selmera.mine.agency

import androidx.fragment.app.FragmentActivity
import app.selmera.base.BaseApplication
import app.selmera.base.extension.setArgumentsFrom
import app.selmera.base.listener.TaskCallback
import app.selmera.base.manager.AccountManager
import app.selmera.base.manager.RunMode
import app.selmera.lib.base.util.ServiceUtils
import app.selmera.lib.message.bean.notice.RechargeLevelChangeNotice
import app.selmera.lib_agency.AgencyProvider
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.media.video.manager.VideoCacheManager
import app.selmera.mine.fragment.RechargeLevelChangedDialogFragment
import app.selmera.remote.manager.PushServiceManager
import app.selmera.remote.service.MessagePushService
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Route(path = "/Mine/agencyProvider")
class ImplAgencyMessage: AgencyProvider() {
    override fun <T> onNoticeReceived(notice: T?) {
        // Runs on the main dispatcher so the fragment transaction happens on the main thread.
        MainScope().launch {
            // If the top activity is not a FragmentActivity, or the notice is of any other type,
            // nothing is shown.
            val top = BaseApplication.getTopResultActivity()
            (top as? FragmentActivity)?.supportFragmentManager?.let { manager ->
                when (notice) {
                    is RechargeLevelChangeNotice -> {
                        AgencyWorkerRouter.observeContactWorkByTags(null)
                        // The notice travels to the dialog as an argument under the key "notice".
                        RechargeLevelChangedDialogFragment().setArgumentsFrom("notice" to notice).show(manager, null)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The callback below uses this same instance to send the stop broadcast.
        val accountManager = AccountManager()
        accountManager.start(object : TaskCallback {
            override fun onComplete() {
                VideoCacheManager.shutdownProxy()
            }

            override fun onStart() {
                PushServiceManager.getInstance().stopPushService()
                RunMode.mode = 0
                // The broadcast is sent only when no service with MessagePushService's class name
                // is found running after the stop request.
                if (!ServiceUtils.isServiceRunning(BaseApplication.getContext(),
                        MessagePushService::class.java.name
                    )
                ) {
                    accountManager.onStopServiceBroadcast()
                }
            }
        })
    }
}
