/*
 * Schedules downloads of video album resources: requests go onto a waiting list, the newest
 * waiting item starts next, at most three run at once, and items with the same source URL share
 * one download. Each download is keyed by the MD5 of its URL. callbackQueues holds every
 * VideoAlbum waiting on a key, downloadCalls holds the live okhttp Call, and downloadingTasks
 * tracks running items. A finished zip is unpacked into a per-URL cache directory, and the .svg,
 * .svga or .pag path found there becomes videoPath for every queued item. Success, failure and
 * skip paths each pull the next waiting task, so the queue drains itself.
 */
package com.syralia.media.ui.manager

import com.syralia.ext.isNotNullOrBlank
import com.syralia.manager.LiveBus
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.manager.ConfigPathResolver
import com.syralia.media.core.manager.DownloadManager
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.view.activity.BaseActivity
import com.syralia.utils.LogUtils
import com.syralia.utils.MediaFileUtils
import app.selmera.lib.base.util.Md5Utils
import com.syralia.utils.NetworkUtils
import okhttp3.Call
import java.io.File

/**
 * 特效资源下载调度中心
 *
 * 负责去重、排队以及成功/失败通知
 */
object VideoAlbumManager {
    /**
     * Running-download cap: enqueue evicts the oldest running task to make room, while internal
     * follow-up calls leave the new task waiting instead.
     */
    private const val maxDownloadingTasks = 3

    /**
     * Every item that asked for the same URL ends up here, so one finished download sets videoPath
     * on all of them.
     */
    private val callbackQueues = mutableMapOf<String, MutableList<VideoAlbum>>()
    /**
     * Ordered by request time; only the last entry is ever picked next, so newer requests run
     * before older ones.
     */
    private val waitingTasks = mutableListOf<VideoAlbum>()
    /**
     * Index 0 is the oldest or least recently requested task and is the one evicted when the cap
     * is hit; duplicates are moved to the end.
     */
    private val downloadingTasks = mutableListOf<VideoAlbum>()

    private val downloadCalls = mutableMapOf<String, Call>() // downloadKey 下载地址的MD5 -> Call

    fun isCached(url: String?): Boolean = findCachedPath(url)?.isNotNullOrBlank() ?: false

    fun enqueue(context: BaseActivity, materialPicture: VideoAlbum?) {
        materialPicture ?: return
        // Remove-then-add moves a re-requested item to the end, making it the one lastWaitingTask
        // returns.
        waitingTasks.remove(materialPicture)
        waitingTasks.add(materialPicture)
        dedupeDownload(context, lastWaitingTask(), true)
    }

    /**
     * Only drops pending requests; running downloads and their callback queues are left as they
     * are.
     */
    fun clearWaiting() {
        waitingTasks.clear()
    }

    fun downloadReplacing(context: BaseActivity, item: VideoAlbum?) {
        item ?: return

        // indexOf uses equality, so this returns only when this exact item is the most recently
        // started or touched download.
        if (downloadingTasks.isNotEmpty() && downloadingTasks.indexOf(item) == downloadingTasks.size - 1) {
            LogUtils.logInfo("拦截最后一个重复下载 ${item.name}")
            return
        }

        // cancelDownload removes from downloadingTasks, so iterate over a copy
        downloadingTasks.toList().forEach { task -> cancelDownload(task) }
        startDownloadFlow(context, item)
    }

    fun prefetch(context: BaseActivity, item: VideoAlbum?) {
        // no-op
    }

    /**
     * Example: running [A,B,C] and enqueue passes a new URL D with the flag set, so A is cancelled
     * and D starts, giving [B,C,D]. If D's URL matches B instead, B moves to the end [A,C,B], D
     * joins B's callback queue, and the next waiting task is tried without eviction.
     */
    private fun dedupeDownload(
        context: BaseActivity,
        downloaded: VideoAlbum?,
        removePreviousWhenLimitReached: Boolean = false
    ) {
        downloaded ?: return

        val duplicate = downloadingTasks.find { it.sourceUrl == downloaded.sourceUrl }
        if (duplicate == null) {
            if (downloadingTasks.size >= maxDownloadingTasks) {
                if (!removePreviousWhenLimitReached) {
                    return
                }
                cancelDownload(downloadingTasks[0])
            }
            startDownloadFlow(context, downloaded)
            return
        }

        downloadingTasks.remove(duplicate)
        downloadingTasks.add(duplicate)
        waitingTasks.remove(downloaded)
        enqueueCallback(downloaded)
        LogUtils.logInfo("VideoAlbumManager 存在相同地址任务${downloaded.name}==${duplicate.name}，添加到数据回调队列")
        dedupeDownload(context, lastWaitingTask(), removePreviousWhenLimitReached = false)
    }

    private fun startDownloadFlow(context: BaseActivity, item: VideoAlbum? = null) {
        logTaskStatus()
        val url = item?.sourceUrl
        val downloadKey = md5Key(url)

        if (url.isNullOrEmpty()) {
            waitingTasks.remove(item)
            onDownloadFailure(context, item)
            return
        }

        // Registered before the cache check so a cached hit still reaches this item through
        // drainCallbacks.
        enqueueCallback(item)

        val cachePath = findCachedPath(url)
        if (cachePath != null && cachePath.isNotNullOrBlank()) {
            waitingTasks.remove(item)
            onDownloadSuccess(context, downloadKey, cachePath, item)
            return
        }

        // A Call for this URL is already live and the item is already queued for its result, so it
        // only leaves the waiting list.
        if (downloadCalls.containsKey(downloadKey)) {
            waitingTasks.remove(item)
            dedupeDownload(context, lastWaitingTask(), removePreviousWhenLimitReached = false)
            return
        }

        // Off Wi-Fi, storage is checked first and the download starts inside the asynchronous
        // callback; the return stops a second start here.
        if (!NetworkUtils.isWifiConnectedCompat()) {
            MediaConfig.storageChecker?.checkStorageSpace(context, 0L) { isSufficient ->
                when {
                    isSufficient -> startDownload(context, url, item, downloadKey)
                    else -> waitingTasks.remove(item)
                }
                logTaskStatus()
            }
            return
        }

        startDownload(context, url, item, downloadKey)
    }

    /**
     * Only this item leaves its key's callback queue; other items sharing the URL stay queued.
     */
    private fun cancelDownload(item: VideoAlbum) {
        val downloadKey = md5Key(item.sourceUrl)
        downloadCalls[downloadKey]?.cancel()
        LogUtils.logInfo("取消下载 ${item.name}")
        item.progress = 0
        downloadCalls.remove(downloadKey)
        downloadingTasks.remove(item)
        callbackQueues[downloadKey]?.remove(item)
    }

    private fun startDownload(context: BaseActivity, url: String, item: VideoAlbum?, downloadKey: String) {
        // Progress updates every item queued for the key; success unzips into the URL's cache
        // directory before the success path runs.
        val call = DownloadManager.download(
            url = url,
            filePath = FilePaths.getDownloadPath(url),
            tag = item?.name,
            onProgress = { progress, _ ->
                LiveBus.post("media_ui_download_video_album_progress", item)
                callbackQueues[downloadKey]?.forEach { it?.progress = progress }
            },
            onFailure = {
                onDownloadFailure(context, item)
            },
            onSuccess = { zipSource ->
                unzipResource(zipSource, buildCacheDir(url),
                    onError = {
                        onDownloadFailure(context, item)
                        MediaConfig.messageHandler?.showMessageRes(com.syralia.media.ui.R.string.media_ui_failure_retry)
                        MediaFileUtils.deleteFiles(zipSource)
                    },
                    onSuccess = { targetDir ->
                        onDownloadSuccess(context, downloadKey, targetDir, item)
                    }
                )
            }
        )

        // Bookkeeping runs after the Call exists, so later requests for this URL hit the
        // containsKey check in startDownloadFlow.
        item?.let {
            waitingTasks.remove(it)
            downloadingTasks.add(it)
        }
        call?.let { downloadCalls[downloadKey] = it }
        logTaskStatus()
    }

    /**
     * Gives all queued items the resolved path, posts the event for the triggering item, clears
     * its bookkeeping, then starts the next waiting task.
     */
    private fun onDownloadSuccess(context: BaseActivity, downloadKey: String, targetFilePath: String, downloadItem: VideoAlbum?) {
        drainCallbacks(downloadKey) { cb ->
            cb.videoPath = targetFilePath
        }
        LiveBus.post("media_ui_download_video_album_success", downloadItem)
        downloadCalls.remove(downloadKey)
        downloadingTasks.remove(downloadItem)
        logTaskStatus()
        dedupeDownload(context, lastWaitingTask(), removePreviousWhenLimitReached = false)
    }

    /**
     * Mirrors onDownloadSuccess but sets videoPath to null for every item queued on this URL.
     */
    private fun onDownloadFailure(context: BaseActivity, item: VideoAlbum?) {
        item ?: return
        val downloadKey = md5Key(item.sourceUrl)
        drainCallbacks(downloadKey) { it.videoPath = null }
        LiveBus.post("media_ui_download_video_album_failure", item)
        downloadCalls.remove(downloadKey)
        downloadingTasks.remove(item)
        logTaskStatus()
        dedupeDownload(context, lastWaitingTask(), removePreviousWhenLimitReached = false)
    }

    private fun drainCallbacks(downloadKey: String, onEach: ((VideoAlbum) -> Unit)? = null) {
        val callbacks = callbackQueues[downloadKey]
        // onEach runs only when a queue exists. The queue is removed either way, so the next
        // request for this key starts a new queue.
        onEach?.takeIf {
            callbacks != null
        }?.let { fn ->
            callbacks?.forEach { cb ->
                cb ?: return@forEach
                fn(cb)
            }
        }
        // The key is removed even with no callback, so the next request for this URL builds a new
        // queue.
        callbacks?.clear()
        callbackQueues.remove(downloadKey)
    }

    private fun logTaskStatus() {
        val waitingCount = waitingTasks.size

        LogUtils.logInfo("VideoAlbumManager downloadTask:$waitingCount downloadingStack:${downloadingTasks.size} downloadingTask:${downloadCalls.size}")
        downloadingTasks.forEach { task ->
            LogUtils.logInfo("VideoAlbumManager ${task.name}下载中")
        }
    }

    /**
     * Newest request first; the recursion in dedupeDownload walks the list from the end.
     */
    private fun lastWaitingTask(): VideoAlbum? = waitingTasks.lastOrNull()

    private fun enqueueCallback(item: VideoAlbum?) {
        item ?: return
        val downloadKey = md5Key(item.sourceUrl)
        val queue = callbackQueues.getOrPut(downloadKey) { mutableListOf() }
        // contains uses equality, so repeated requests by one item add it only once.
        if (!queue.contains(item)) {
            queue.add(item)
        }
    }

    /**
     * Returns null when the URL is null or its cache directory is absent; otherwise
     * findFlaggedPath searches that directory for a resource extension.
     */
    private fun findCachedPath(url: String?): String? {
        url ?: return null
        val path = buildCacheDir(url)
        val file = File(path)
        if (!file.exists()) {
            return null
        }
        return MediaFileUtils.findFlaggedPath(
            file.absolutePath,
            0,
            1,
            resourceExtensions()
        )
    }

    private fun unzipResource(
        zipSource: File,
        fileDir: String,
        onError: (() -> Unit)? = null,
        onSuccess: (String) -> Unit
    ) {
        val allowedExtensions = resourceExtensions()
        val unzipFile = MediaFileUtils
        unzipFile.unzip(zipSource.absolutePath, fileDir, true)

        // Same lookup as findCachedPath, so a later isCached check finds what was unpacked here.
        val targetPath = unzipFile.findFlaggedPath(
            fileDir,
            0,
            1,
            allowedExtensions
        )
        val foundResource = targetPath.isNotNullOrBlank()
        if (foundResource) {
            onSuccess(targetPath)
        }
        if (!foundResource) {
            // With no usable file, failure handling and the onError callback go through
            // ConfigPathResolver.
            ConfigPathResolver.handleFailure(fileDir, onError)
        }
    }

    /**
     * Same MD5 as md5Key for a non-null URL, so the cache directory name matches the download key.
     */
    private fun buildCacheDir(url: String): String {
        return FilePaths.getRootDir() + Md5Utils.md5String(url) + "/"
    }

    /**
     * A new list is built on each call, so callers never share one instance.
     */
    private fun resourceExtensions(): List<String> = mutableListOf(
            ".svg",
            ".svga",
            ".pag"
        )

    /**
     * A null key is hashed as empty, so all items without a URL share one key.
     */
    private fun md5Key(key: String?): String {
        return Md5Utils.md5String(key.orEmpty())
    }
}
