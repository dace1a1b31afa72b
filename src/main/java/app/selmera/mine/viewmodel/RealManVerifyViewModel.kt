/*
 * Runs identity verification by video: a frame taken from the recorded video is uploaded as a
 * cover image while the video itself uploads alongside it, both to put URLs carried by a
 * ResponseRealMan. Both upload listeners feed checkUploadState, which reports the averaged
 * progress to the caller's listener and, once both files are done, posts the key and get URLs to
 * the save endpoint. The uploading flag marks one active session; callbacks arriving while it is
 * false are ignored. A separate query fetches the verification status and copies it into the
 * locally stored current user.
 */
package app.selmera.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.CancelableCall
import app.selmera.base.network.RequestBodies
import app.selmera.base.network.UploadClient
import app.selmera.base.util.UploadImageUtil
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.bean.response.ResponseRealMan
import app.selmera.mine.network.PaidChatApiHolder

import com.google.gson.JsonObject

import java.io.File

import kotlinx.coroutines.launch

class RealManVerifyViewModel : BaseListViewModel() {

    /** 视频上传中 */
    val isUploading: Boolean
        get() = uploading

    /** 返回的地址信息 */
    var realManResult = MutableLiveData<ResponseRealMan?>()
    /**
     * Set to true when the save endpoint answers with code 0, and to false for any other code.
     */
    var uploadResult = MutableLiveData<Boolean>()
    /**
     * Called with loading true before the status request and false after it; the shown calls
     * always pass true for success.
     */
    var statusListener: ((loading: Boolean, success: Boolean) -> Unit)? = null

    /**
     * Set by startUpload and cleared by reset; every upload listener returns early while it is
     * false.
     */
    private var uploading = false
    /**
     * Sum of both files' percentages, so it runs 0 to 200 and is halved before reporting.
     */
    private var progress = 0

    /**
     * Per-file outcome flags and progress values, written only by the listeners and read in
     * checkUploadState.
     */
    private var imageDone = false
    private var imageFailed = false
    private var imageProgress = 0
    private var videoDone = false
    private var videoFailed = false
    private var videoProgress = 0
    /**
     * Handles kept only so cancelUploads can cancel the transfers; reset nulls them.
     */
    private var imageCall: CancelableCall? = null
    private var videoCall: CancelableCall? = null

    /**
     * Caller's listener for the whole session; it stays set after reset and is replaced on the
     * next startUpload.
     */
    private var callback: UploadClient.UploadListener? = null

    /** 重置参数 */
    private fun reset() {
        uploading = false
        progress = 0
        imageFailed = false
        imageDone = false
        videoFailed = false
        videoDone = false
        imageProgress = 0
        videoProgress = 0
        imageCall = null
        videoCall = null
    }


    /** 上传视频封面图 */
    private fun uploadImage(info: ResponseRealMan, file: File?) {
        // Sends the cover frame as image/jpeg to thumbPutUrl.
        imageCall = UploadClient("image/jpeg", file, true).uploadWithListener(info.thumbPutUrl, object :
            UploadClient.UploadListener {
            override fun onSuccess() {
                if (!uploading) return
                imageDone = true
                checkUploadState(info)
            }

            override fun onFailure(e: Exception?) {
                if (!uploading) return
                imageFailed = true
                checkUploadState(info)
            }

            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                if (!uploading) return
                imageProgress = progress
                checkUploadState(info)
            }
        })
    }

    /** 调用提交认证接口 */
    private fun uploadRealManVideo(data: ResponseRealMan) {

        // The request sends data.key, with thumbGetUrl as "pic" and getUrl as "url".
        val obj = JsonObject()
        obj.addProperty("key", data.key)
        obj.addProperty("pic", data.thumbGetUrl)
        obj.addProperty("url", data.getUrl)
        val jsonData = obj.toString()

        viewModelScope.launch {
            val result = requestApi(
                { PaidChatApiHolder.api.savePaidChatConfig(RequestBodies.jsonBody(jsonData)) },
                toast = false
            )
            // On either branch the caller is told first and reset runs afterwards, which clears
            // uploading so a new startUpload is accepted.
            when (result.code) {
                0 -> {
                    val resultData = result.data
                    uploadResult.postValue(true)
                    callback?.onSuccess()
                    reset()
                }

                else -> {
                    uploadResult.postValue(false)

                    callback?.onFailure(null)
                    reset()
                }
            }
        }

    }

    /** 上传认证视频 */
    private fun uploadVideo(info: ResponseRealMan, file: File?) {
        // Sends the video as video/mp4 to putUrl, running at the same time as the image upload.
        videoCall = UploadClient("video/mp4", file, true).uploadWithListener(info.putUrl, object :
            UploadClient.UploadListener {
            override fun onSuccess() {
                if (!uploading) return
                videoDone = true
                checkUploadState(info)
            }

            override fun onFailure(e: Exception?) {
                if (!uploading) return
                videoFailed = true
                checkUploadState(info)
            }

            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                if (!uploading) return
                videoProgress = progress
                checkUploadState(info)
            }
        })
    }

    /** 检测上传状态 */
    @Synchronized
    private fun checkUploadState(data: ResponseRealMan) {
        // Example: image at 40 and video at 80 give progress 120, reported as 60.
        progress = imageProgress + videoProgress
        callback?.onProgress(progress / 2)
        // The verification is submitted only after both files have finished uploading, and once:
        // both uploads call back on their own threads, and a second submission is refused.
        if (imageDone && videoDone) {
            imageDone = false
            uploadRealManVideo(data)
        }
        // A failure of either file ends the session: reset clears uploading, so later callbacks
        // from the other upload return early.
        if (imageFailed || videoFailed) {
            reset()
            callback?.onFailure(null)
        }
    }

    /** 上传 */

    fun startUpload(path: String, info: ResponseRealMan, callback: UploadClient.UploadListener) {
        // A second call while a session is active does nothing.
        if (uploading) return
        uploading = true
        this.callback = callback
        // onResponse(null) tells the caller that the session has started, before any transfer
        // begins.
        callback?.onResponse(null)
        // The cover comes from the frame that extractVideoFrame pulls out of the video at path;
        // both uploads start without waiting for each other.
        uploadImage(info, UploadImageUtil.extractVideoFrame(path))
        uploadVideo(info, File(path))
    }

    /** 取消所有上传 */
    fun cancelUploads() {
        // Either handle is null before a session starts or after reset, and the safe call then
        // does nothing.
        imageCall?.cancel()
        videoCall?.cancel()
    }

    /** 查询认证状态 */
    fun queryRealManVerifyStatus() {
        viewModelScope.launch {
            // Loading is reported around the request whatever code the request returns.
            statusListener?.invoke(true, true)
            val result = requestApi(
                { PaidChatApiHolder.api.verifyRealMan() },
                toast = false
            )
            statusListener?.invoke(false, true)
            when (result.code) {
                0 -> {
                    val data = result.data
                    // 更新数据库
                    val user =
                        DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().getNowUserId())
                    if (data != null && user != null) {
                        user.identificationStatus = data.identificationStatus
                        user.identificationVerifyStatus = data.identificationVerifyStatus
                        // The same two statuses are copied into paidChatSetting only when it
                        // exists.
                        if (user.paidChatSetting != null) {
                            user.paidChatSetting.identificationStatus = data.identificationStatus
                        }
                        if (user.paidChatSetting != null) {
                            user.paidChatSetting.identificationVerifyStatus = data.identificationVerifyStatus
                        }
                        // This event is posted only when both the response data and the stored
                        // user are present.
                        EventBusHelper.postEvent(104)
                    }
                    // 更新信息
                    realManResult.postValue(data)
                }

                else -> {
                    realManResult.postValue(null)
                }
            }
        }
    }

}
