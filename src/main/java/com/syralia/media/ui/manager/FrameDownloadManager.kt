/*
 * Starts a background download for a filter, effect or frame resource, at most one per key at a
 * time, after making sure a database row exists for it. A failure callback marks the passed item
 * and that row as failed; a success callback unpacks the archive into a folder named from the URL
 * hash, picks the file to use, and stores its path and a success state on item and row. Both
 * callbacks clear the key from the shared pending list and then post the matching bus event.
 */
package com.syralia.media.ui.manager

import androidx.lifecycle.LifecycleOwner
import com.syralia.helper.WorkRequestHelper
import com.syralia.manager.LiveBus
import com.syralia.media.core.db.MediaDatabaseHolder
import com.syralia.media.core.db.entity.Effect
import com.syralia.media.core.db.entity.Filter
import com.syralia.media.core.db.entity.FrameDB
import com.syralia.media.core.manager.ConfigPathResolver
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.work.DownloadWorker
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.toEffect
import com.syralia.media.ui.bean.toFilter
import com.syralia.media.ui.bean.toFrameDB
import com.syralia.media.ui.event.MediaUiEvents
import com.syralia.utils.MediaFileUtils
import app.selmera.lib.base.util.Md5Utils
import java.io.File

/**
 * 下载视频资源（滤镜、特效、相框）的单例管理类
 */
object FrameDownloadManager {

    /**
     * Keys of enqueued downloads; a key is added before the work is queued and removed only inside
     * the failure or success callback, so it stays listed while its download runs.
     */
    private val pendingKeys = mutableListOf<String>()

    /**
     * 开始下载
     *
     * @param item 需要下载的实体
     * @param owner 生命周期持有者
     */
    fun download(owner: LifecycleOwner? = null, item: Frame) {
        val downloadUrl = item.srcUrl
        // 以分类id、id和下载地址生成去重用的key
        val key = Md5Utils.md5String(
            "${item.classId ?: 0}${item.id ?: 0}$downloadUrl"
        )
        // A repeat call with the same class id, id and URL while that download is pending returns
        // here with nothing written or queued; null ids count as 0 in the key.
        if (pendingKeys.contains(key)) {
            return
        }
        pendingKeys.add(key)

        // Keeps the matching row (FrameDB, Effect or Filter) for the callbacks to update; for any
        // other type it stays null and only the item and event change.
        var result: Any? = null
        when (item.type) {
            Frame.TYPE_FRAME -> { // 相框
                // Find the row by class id and source id, nulls as 0; if none exists, insert one
                // built from the item and read it back so the callbacks update the stored row. The
                // two branches below work the same way.
                result = MediaDatabaseHolder.mediaDB.frameDao().findByClassAndSource(item.classId ?: 0, item.id ?: 0)
                if (result == null) {
                    MediaDatabaseHolder.mediaDB.frameDao().insert(item.toFrameDB())
                    result = MediaDatabaseHolder.mediaDB.frameDao().findByClassAndSource(item.classId ?: 0, item.id ?: 0)
                }
            }

            Frame.TYPE_EFFECTS -> { // 特效
                result = MediaDatabaseHolder.mediaDB.effectDao().findByClassAndSource(item.classId ?: 0, item.id ?: 0)
                if (result == null) {
                    MediaDatabaseHolder.mediaDB.effectDao().insert(item.toEffect())
                    result = MediaDatabaseHolder.mediaDB.effectDao().findByClassAndSource(item.classId ?: 0, item.id ?: 0)
                }
            }

            Frame.TYPE_FILTER -> { // 滤镜
                result = MediaDatabaseHolder.mediaDB.filterDao().findByClassAndSource(item.classId ?: 0, item.id ?: 0)
                if (result == null) {
                    MediaDatabaseHolder.mediaDB.filterDao().insert(item.toFilter())
                    result = MediaDatabaseHolder.mediaDB.filterDao().findByClassAndSource(item.classId ?: 0, item.id ?: 0)
                }
            }
        }

        // The worker gets the URL and its local file path; the first lambda handles failure, the
        // second handles success with the worker's output bundle.
        WorkRequestHelper.enqueueWork(
            DownloadWorker::class.java,
            DownloadWorker.createInputBundle(
                downloadUrl, FilePaths.filePath(downloadUrl)
            ), owner, {
                // 更新下载状态
                item.state = Frame.STATE_DOWNLOAD_FAILURE
                when (item.type) {
                    Frame.TYPE_FRAME -> {
                        // 相框
                        val resultF = (result as? FrameDB)
                        resultF?.state = Frame.STATE_DOWNLOAD_FAILURE
                        resultF?.let { MediaDatabaseHolder.mediaDB.frameDao().update(it) }
                    }

                    Frame.TYPE_EFFECTS -> {
                        val resultE = (result as? Effect)
                        resultE?.state = Frame.STATE_DOWNLOAD_FAILURE
                        // 特效
                        resultE?.let { MediaDatabaseHolder.mediaDB.effectDao().update(it) }
                    }

                    Frame.TYPE_FILTER -> {
                        val resultF = (result as? Filter)
                        resultF?.state = Frame.STATE_DOWNLOAD_FAILURE
                        // 滤镜
                        resultF?.let { MediaDatabaseHolder.mediaDB.filterDao().update(it) }
                    }
                }

                // Free the key before posting so a listener may retry the same resource at once.
                pendingKeys.remove(key)
                LiveBus.post(MediaUiEvents.frameDownloadFailure, item)
            }, {
                // Archive location reported by the worker; the effect branch passes an empty path
                // when this is null.
                val filePath = it.getString("callback_file_path")
                // 目标路径
                var targetPath = ""
                when (item.type) {
                    Frame.TYPE_FRAME, Frame.TYPE_FILTER -> {
                        var targetDir =
                            (if (item.type == Frame.TYPE_FILTER) {
                                FilePaths.filterDir()
                            } else {
                                FilePaths.frameDir()
                            })
                        // Each URL unpacks into its own folder, e.g. filter dir + md5(url) + "/".
                        targetDir += Md5Utils.md5String(downloadUrl) + "/"
                        // 解压文件
                        val exts = mutableListOf<String>()
                        exts.add(".jpg")
                        exts.add(".jpeg")
                        exts.add(".png")
                        exts.add(".gif")
                        MediaFileUtils.unzip(filePath, targetDir, true)
                        // Picks one image path under the unpacked folder through MediaFileUtils,
                        // limited to jpg, jpeg, png and gif files.
                        targetPath = MediaFileUtils.findLargestFlaggedPath(
                            targetDir,
                            1,
                            exts
                        )
                    }

                    Frame.TYPE_EFFECTS -> {//特效
                        val targetDir = FilePaths.effectDir() + Md5Utils.md5String(downloadUrl) + "/"
                        // 解压媒体文件
                        ConfigPathResolver.unzip(
                            File(filePath ?: ""),
                            targetDir
                        ) { path ->
                            targetPath = path
                        }
                    }
                }

                // targetPath stays empty when nothing set it, and is saved that way.
                item.path = targetPath
                item.state = Frame.STATE_DOWNLOAD_SUCCESS
                when (item.type) {
                    Frame.TYPE_FRAME -> {
                        // 相框
                        val resultF = (result as? FrameDB)
                        resultF?.path = targetPath
                        resultF?.state = Frame.STATE_DOWNLOAD_SUCCESS
                        resultF?.let { MediaDatabaseHolder.mediaDB.frameDao().update(it) }
                    }

                    Frame.TYPE_EFFECTS -> {
                        val resultE = (result as? Effect)
                        resultE?.path = targetPath
                        resultE?.state = Frame.STATE_DOWNLOAD_SUCCESS
                        // 特效
                        resultE?.let { MediaDatabaseHolder.mediaDB.effectDao().update(it) }
                    }

                    Frame.TYPE_FILTER -> {
                        val resultF = (result as? Filter)
                        resultF?.path = targetPath
                        resultF?.state = Frame.STATE_DOWNLOAD_SUCCESS
                        // 滤镜
                        resultF?.let { MediaDatabaseHolder.mediaDB.filterDao().update(it) }
                    }
                }

                // Same order as on failure: free the key, then post success with the updated item.
                pendingKeys.remove(key)
                LiveBus.post(MediaUiEvents.frameDownloadSuccess, item)
            })
    }
}
