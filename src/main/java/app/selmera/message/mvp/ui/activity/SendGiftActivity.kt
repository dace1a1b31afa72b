/*
 * Lets the user pick a gift for the peer named by the userId extra, then sends the newest stored
 * gift message to that peer and previews it. When the gift dialog is dismissed, a qualifying
 * message is set to status 5, a loading view is shown and pay work is submitted with a
 * SendGiftObserver. onGiftLoaded reads the worker's output Data, hides the loading view and either
 * previews the gift file or shows a failure toast. Every other path finishes the activity.
 */
package app.selmera.message.mvp.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Data
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.view.ToastUtils
import app.selmera.database.DatabaseManager
import app.selmera.gift.ui.fragment.GiftDialogFragment
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.message.GiftMessage
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.message.R
import app.selmera.message.mvp.ui.dialog.GiftPreviewDialog
import app.selmera.message.utils.MessageHelper
import com.alibaba.android.arouter.facade.annotation.Route
import java.io.File

@Route(path = "/Message/SendGiftActivity")
class SendGiftActivity : AppCompatActivity() {

    private fun previewGiftImages(path: String) {
        GiftPreviewDialog.getInstance(this) { dialog ->
            finish()
        }.enqueue(path)
    }

    /**
     * listFiles gives null when dir cannot be listed, and an empty directory also yields null
     * here; the order of entries is not guaranteed.
     */
    private fun getFirstFile(dir: File): String? {
        val listFiles = dir.listFiles()
        return listFiles?.getOrNull(0)?.absolutePath
    }

    companion object {

        fun onGiftLoaded(activity: SendGiftActivity, data: Data) {
            dismissActivityLoading(activity)
            val isOk = data.getBoolean("worker_out_is_success", false)
            if (isOk) {
                val path = data.getString("worker_out_data")
                if (path != null) {
                    // A directory output is reduced to its first entry, so a gift delivered as a
                    // folder previews one file.
                    val targetPath = if (File(path).isDirectory) {
                        activity.getFirstFile(File(path))
                    } else path
                    if (null != targetPath) {
                        activity.previewGiftImages(targetPath)
                        return
                    }
                }
            }
            ToastUtils.showRes(R.string.call_show_load_failed)
            activity.finish()
        }

        private fun onGiftDialogDismissed(target: String, activity: SendGiftActivity, dialog: DialogInterface) {
            val message = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(target)
            // A missing message, any type other than 13, or a status already 5 ends the screen
            // without sending; setting status 5 below means a repeated dismissal stops here.
            if (message == null || message.type != 13 || message.status == 5) {
                activity.finish()
                return
            }
            // The message must also be addressed to the peer, not merely exchanged with them.
            if (message.toUserId != target) {
                activity.finish()
                return
            }

            MessageHelper.updateMessageStatus(false, message.id, 5)
            activity.showActivityLoading(false)
            val gift = GsonUtils.fromJson(message.content, GiftMessage::class.java)
            // gift.id must be non-null and numeric, or this throws before any work is queued.
            AgencyWorkerRouter.submitPayWork(
                gift.id!!.toLong(),
                gift.url,
                gift.md5,
                3,
                SendGiftObserver(activity)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val target = intent.getStringExtra("userId")
        // target must also parse as a Long, because toLong below throws otherwise.
        if (target.isNullOrEmpty()) {
            finish()
            return
        }

        GiftDialogFragment.show(supportFragmentManager, target.toLong()) {
            onGiftDialogDismissed(target, this, it)
        }
    }

}
