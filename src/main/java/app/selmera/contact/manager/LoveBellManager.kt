/*
 * Decides whether an incoming love-bell notice may open the recommend-call screen, and reports the
 * sender as busy when it is blocked during a call. init fills two lists of activity class names.
 * handleLoveBell checks canNotify, which blocks when a call is active, when the top activity is in
 * the self-only list, or when any activity in allActivity is in the general list. When allowed,
 * the notice's thumbnail data is written to a cache file named by its MD5 before navigating.
 */
package app.selmera.contact.manager

import android.app.Application
import android.content.Context
import app.selmera.base.BaseApplication
import app.selmera.base.util.CachePathUtil
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.FileUtils2
import app.selmera.contact.work.ReportRecommendUserWorker
import app.selmera.lib.base.util.Md5Utils
import app.selmera.lib.message.bean.notice.LoveBellNotice
import app.selmera.lib_agency.RouteNavigator
import kotlin.jvm.JvmStatic

object LoveBellManager {

    /**
     * Class names that block notices while any activity of that class is in the application's
     * allActivity list.
     */
    private val whiteList = arrayListOf<String>()

    /**
     * Class names that block notices only when that class is the current top activity.
     */
    private val onlySelfWhiteList = arrayListOf<String>()

    private fun canNotify(): Boolean =
        !CallState.isInCall && !isTopInSelfWhiteList() && !hasWhiteListActivity()

    private fun hasWhiteListActivity(): Boolean {
        if (whiteList.isEmpty()) {
            return false
        }
        BaseApplication.getInstance().allActivity.forEach {
            val className = it.javaClass.name
            if (whiteList.contains(className)) {
                return true
            }
        }
        return false
    }


    /**
     * Entries are appended rather than replaced, so repeated calls accumulate them; a null list is
     * skipped.
     */
    @JvmStatic
    fun init(
        application: Application?,
        whiteList: List<String>?,
        onlySelfWhiteList: List<String>?
    ) {
        whiteList?.let {
            this.whiteList.addAll(it)
        }
        onlySelfWhiteList?.let {
            this.onlySelfWhiteList.addAll(it)
        }
    }

    private fun isTopInSelfWhiteList(): Boolean {
        val topResultActivity = BaseApplication.getTopResultActivity()
        if (topResultActivity == null || onlySelfWhiteList.isNullOrEmpty()) {
            return false
        }
        return onlySelfWhiteList.contains(topResultActivity.javaClass.name)
    }

    fun reportUser(context: Context?, userId: String?, type: String, businessType: Int) {
        ReportRecommendUserWorker.enqueue(context, userId, type, businessType)
    }

    fun handleLoveBell(data: LoveBellNotice?) {
        val canNotify = canNotify()
        if (!canNotify) {
            val topResultActivity = BaseApplication.getTopResultActivity()
            // Only the in-call case sends a BUSY report; blocks from either list, or notices
            // without a userId, return silently.
            if (topResultActivity != null && data != null && data.userId != null && CallState.isInCall) {
                //正在通话回复
                reportUser(topResultActivity, data.userId, "BUSY", data.type)
            }
            return
        }

        var path = ""
        val thumbnail = data?.introduceVideo?.thumbnail
        if (thumbnail != null) {
            // The file name is the thumbnail's MD5 plus ".jpg", so identical thumbnail data always
            // maps to the same cache file.
            val thumbFile = CachePathUtil.getPublishThumbFile(Md5Utils.md5(thumbnail) + ".jpg")
            path = thumbFile.absolutePath
            FileUtils2.writeBytesToFile(thumbnail, thumbFile)
        }

        // Every field is read with safe-calls, so a null notice still opens the screen, with null
        // values.
        RouteNavigator.openRecommendCall(
            data?.userId, data?.nickname, data?.avatar, data?.age?.toString(),
            data?.gender, data?.type, path, data?.introduceVideo?.url
        )
    }
}
