/*
 * Uploads an introduction video and its thumbnail as a WorkManager job, then saves the result on
 * the current user. doWork reads an id and a JSON-encoded MediaBean from the input data, starts
 * the upload chain and blocks its thread on a latch. The chain asks the server for upload space,
 * then sends the thumbnail and the video in parallel through UploadClient, and finally submits the
 * video info. The callbacks share the done, failed and progress fields and report progress over
 * EventBusHelper. Whichever path ends the chain (success, any failure or onStopped) opens the
 * latch, and succeeded decides the returned Result.
 */
package app.selmera.mine.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.selmera.base.bean.ImagePreUploadUrl
import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.manager.AppPreferences
import app.selmera.base.network.ApiServices
import app.selmera.base.network.RequestBodies
import app.selmera.base.network.UploadClient
import app.selmera.base.util.UploadImageUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.bean.MediaBean
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.IntroduceVideo
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.mine.R
import app.selmera.mine.network.PaidChatApiHolder
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.CountDownLatch

class PaychatVideoWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private var mediaBean: MediaBean? = null

    private var attachedContext: Context? = null

    // 状态参数
    private var running: Boolean = false
    private var progress: Int = 0

    /**
     * Each upload sets one of its two flags, and onUploadStateChanged reads all four after every
     * callback.
     */
    private var thumbFailed = false
    private var thumbDone = false
    private var videoFailed = false
    private var videoDone = false

    private var thumbProgress = 0
    private var videoProgress = 0

    /**
     * Holds the allocation request first and the info submission later, so onStopped disposes
     * whichever one is active.
     */
    private var uploadSubscription: Disposable? = null
    private var pcsId: Long = 0

    /**
     * Has a count of one, so any ending path opens it; extra countDown calls leave it at zero.
     */
    private val finished = CountDownLatch(1)
    private var succeeded = false

    override fun doWork(): Result {
        // Both values come from the input Data the job was enqueued with; a missing id reads as 0.
        this.pcsId = inputData.getLong("worker_param_id", 0)
        this.mediaBean =
            GsonUtils.fromJson(inputData.getString("worker_param_data"), MediaBean::class.java)
        startUpload()
        // Blocks the worker thread while the Rx results arrive on the main thread; succeeded is
        // read only after the latch opens.
        finished.await()
        return if (succeeded) Result.success() else Result.failure()
    }

    override fun onStopped() {
        super.onStopped()
        // Cancels the pending request and releases doWork; succeeded is still false there, so the
        // job reports failure.
        uploadSubscription?.dispose()
        finished.countDown()
    }

    /** 开始上传 */
    fun startUpload() {
        // A second call while an upload is in flight is ignored.
        if (running) {
            return
        }
        running = true
        updateProgress(0)
        // Requests one upload slot for an mp4 file and observes the answer on the main thread.
        uploadSubscription = ApiServices.commonApi
            .preUploadUrlsObservable(
                "/v1/attachments/allocateFileSpace",
                listOf(PreUploadUrlRequest(contentType = "video/mp4"))
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onAllocateResult(it!!) }, { onAllocateError(it) })
    }

    /** 处理上传地址申请结果 */
    private fun onAllocateResult(result: QueryResult<List<PreUploadUrl>>) {
        if (result.isSuccessNoHint()) {
            // The first allocated entry supplies the PUT URLs for both the video and the thumbnail
            // used below.
            val url = ImagePreUploadUrl(
                mediaBean!!.path,
                result.data?.get(0)
            )
            // Both uploads start at once, and their callbacks meet in onUploadStateChanged.
            uploadThumbnail(url, UploadImageUtil.extractVideoFrame(mediaBean!!.path))
            uploadVideo(url, File(mediaBean!!.path))
        } else {
            ToastUtils.showRes(R.string.operation_failed)
            postFailureEvent()
        }
    }

    /** 处理上传地址申请异常 */
    private fun onAllocateError(error: Throwable) {
        ToastUtils.showRes(R.string.operation_failed)
        postFailureEvent()
    }

    /** 上传预览图 */
    private fun uploadThumbnail(uploadUrl: ImagePreUploadUrl, file: File) {
        UploadClient("image/jpeg", file, true)
            .uploadWithListener(uploadUrl.putThumbnaiUrl, object : UploadClient.UploadListener {
                override fun onSuccess() {
                    // After resetState, running is false, so callbacks from an upload that
                    // outlived a failure are dropped.
                    if (!running) {
                        return
                    }
                    thumbDone = true
                    onUploadStateChanged(uploadUrl)
                }

                override fun onProgress(progress: Int) {
                    super.onProgress(progress)
                    if (!running) {
                        return
                    }
                    thumbProgress = progress
                    onUploadStateChanged(uploadUrl)
                }

                override fun onFailure(error: Exception?) {
                    if (!running) {
                        return
                    }
                    thumbFailed = true
                    onUploadStateChanged(uploadUrl)
                }
            })
    }

    /** 上传视频 */
    private fun uploadVideo(uploadUrl: ImagePreUploadUrl, file: File) {
        UploadClient("video/mp4", file, true)
            .uploadWithListener(uploadUrl.putUrl, object : UploadClient.UploadListener {
                override fun onSuccess() {
                    if (!running) {
                        return
                    }
                    videoDone = true
                    onUploadStateChanged(uploadUrl)
                }

                override fun onProgress(progress: Int) {
                    super.onProgress(progress)
                    if (!running) {
                        return
                    }
                    videoProgress = progress
                    onUploadStateChanged(uploadUrl)
                }

                override fun onFailure(error: Exception?) {
                    if (!running) {
                        return
                    }
                    videoFailed = true
                    onUploadStateChanged(uploadUrl)
                }
            })
    }

    /** 处理上传状态变化 */
    private fun onUploadStateChanged(data: ImagePreUploadUrl) {
        // Each upload reports 0 to 100, so half the sum is the overall percent: a thumbnail at 100
        // plus a video at 40 gives 140, published as 70.
        progress = thumbProgress + videoProgress
        updateProgress(progress / 2)
        // Submission starts only once both uploads have succeeded.
        if (thumbDone && videoDone) {
            submitVideoInfo(data)
        }
        // One failed upload fails the whole job; resetting first turns the other upload's later
        // callbacks into no-ops.
        if (thumbFailed || videoFailed) {
            resetState()
            postFailureEvent()
        }
    }

    /** 重置状态 */
    private fun resetState() {
        running = false
        progress = 0
        thumbFailed = false
        thumbDone = false
        videoFailed = false
        videoDone = false
        thumbProgress = 0
        videoProgress = 0
    }

    private fun updateProgress(progress: Int) {
        // Only multiples of five are posted: 70 goes out, but 71 to 74 do not.
        if (progress % 5 == 0)
            EventBusHelper.postEvent(207, progress)
    }

    private fun postFailureEvent() {
        EventBusHelper.postEvent(208)
        finished.countDown()
    }

    private fun postPublishedEvent() {
        EventBusHelper.postEvent(206)
        // This is the only place succeeded turns true, and it is set before the latch opens so
        // doWork reads it.
        succeeded = true
        finished.countDown()
    }

    /** 提交视频/预览图信息 */
    private fun submitVideoInfo(data: ImagePreUploadUrl) {
        if (mediaBean == null) return
        val infoJson = JsonObject()
        infoJson.addProperty("pcsId", pcsId)
        infoJson.addProperty("url", data.getUrl)
        infoJson.addProperty("image", data.getThumbnaiUrl)
        infoJson.addProperty("width", mediaBean!!.width)
        infoJson.addProperty("height", mediaBean!!.height)
        infoJson.addProperty("size", mediaBean!!.size)
        infoJson.addProperty("duration", mediaBean!!.duration)
        val json = infoJson.toString()
        // Reassigned so that onStopped cancels this request rather than the completed allocation.
        uploadSubscription = PaidChatApiHolder.api.uploadIntroduceVideoObservable(RequestBodies.jsonBody(json))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onVideoInfoSubmitted(it!!) }, { onVideoInfoError(it) })
    }

    /** 处理视频/预览图信息提交结果 */
    private fun onVideoInfoSubmitted(result: QueryResult<IntroduceVideo?>) {
        if (result.isSuccessNoHint()) {
            // Looks up the current user synchronously in the local database to store the returned
            // video on it.
            val user = DatabaseManager.getSyncRepository().findUser(
                AppPreferences.getInstance().nowUserId
            )
            val videoInfo = result.data
            videoInfo?.let { info ->
                user.paidChatSetting?.introduceVideo = listOf(info)
                user.paidChatSetting?.videoAuditType = 1
                DatabaseManager.getSyncRepository().updateUser(user)
                EventBusHelper.postEvent(201)
                postPublishedEvent()
                resetState()
            } ?: run {
                resetState()
                postFailureEvent()
            }
        } else {
            resetState()
            postFailureEvent()
        }
    }

    /** 处理视频/预览图信息提交异常 */
    private fun onVideoInfoError(error: Throwable) {
        resetState()
        postFailureEvent()
    }

    fun isRunning(): Boolean = running
}
