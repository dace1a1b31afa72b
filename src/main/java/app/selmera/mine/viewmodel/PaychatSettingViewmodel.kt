/*
 * Backs the paid-chat settings screen. It loads the price list and the current setting, saves
 * changes and then fetches the setting again, and copies each fetched setting into the locally
 * stored current user before posting event 201. It also uploads an introduce video: it gets an
 * upload slot, sends a thumbnail frame and the video side by side, combines their progress, and
 * registers the media with the server once both have finished. The upload state sits in private
 * fields that the upload callbacks share. A new upload is ignored while one is running, and
 * resetFlags puts everything back to idle.
 */
package app.selmera.mine.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.ImagePreUploadUrl
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvvm.viewmodel.BaseUserInfoViewmodel
import app.selmera.base.network.ApiServices
import app.selmera.base.network.RequestBodies
import app.selmera.base.network.UploadClient
import app.selmera.base.util.H5Config
import app.selmera.base.util.UploadImageUtil
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.bean.MediaBean
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.PaidChatSetting
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.LogUtils
import app.selmera.mine.R
import app.selmera.mine.bean.request.PaychatSettingDTO
import app.selmera.mine.bean.response.ResponseChatPriceList
import app.selmera.mine.network.PaidChatApiHolder
import app.selmera.mine.network.UploadCallback
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import java.io.File

class PaychatSettingViewmodel : BaseUserInfoViewmodel() {

    /**
     * Gets the fetched setting on success, and null when querySetting's request fails.
     */
    val settingLiveData = MutableLiveData<PaidChatSetting>()

    val unionEntranceLiveData = MutableLiveData<String>()


    /**
     * Gets the whole RequestResult, failures included, so observers must check its code
     * themselves.
     */
    var priceListLiveData = MutableLiveData<RequestResult<ResponseChatPriceList?>>()

    /**
     * True only when the update and the follow-up fetch both succeed; false on either failure.
     */
    var operationResultLiveData = MutableLiveData<Boolean>()


    fun getSignGuild() = viewModelScope.launch {
        // Null when H5Config has no config loaded.
        unionEntranceLiveData.value = H5Config.getConfig()?.unionEntrance
    }
    //查询价格列表
    fun queryPriceList(ctx: Context,type:Int) {
        viewModelScope.launch {
            LoadingDialog.show(ctx)
            val result = requestApi({
                PaidChatApiHolder.api.getPriceProportion(type)
            }, false)
            // Posted whether the request succeeded or failed.
            priceListLiveData.postValue(result)

        }
    }

    /**
     * isload only decides whether a loading dialog wraps the request.
     */
    fun querySetting(ctx: Context, isload: Boolean) {
        viewModelScope.launch {
            if (isload) {
                LoadingDialog.show(ctx)

            }
            val result = requestApi({
                PaidChatApiHolder.api.getPaidChatSetting()
            }, false)
            if (isload) {
                LoadingDialog.dismiss()
            }
            // Copies the setting and its two identification fields into the stored current user.
            // If data is null, paidChatSetting is cleared but the identification fields keep their
            // old values.
            if (result.code == 0) {
                val ps = result.data
                settingLiveData.postValue(result.data)

                val user = DatabaseManager.getSyncRepository()
                    .findUser(AppPreferences.getInstance().getNowUserId())
                user.paidChatSetting = ps
                ps?.let {
                    user.identificationStatus = it.identificationStatus
                    user.identificationVerifyStatus = it.identificationVerifyStatus
                }
                DatabaseManager.getSyncRepository().updateUser(user)
                // Event 201 is posted after every write of the user's paid-chat setting in this
                // class.
                EventBusHelper.postEvent(201)

            }
            if (result.code != 0) {
                settingLiveData.postValue(null)
            }

        }
    }



    /**
     * Sends the change, then fetches the setting again and stores that fetched copy, not the
     * update's response.
     */
    fun updateSetting(ctx: Context, dto: PaychatSettingDTO) {
        viewModelScope.launch {
            LoadingDialog.show(ctx)
            val result = requestApi({
                PaidChatApiHolder.api.updatePaidChatSetting(dto)
            }, false)
            // The update failed, so the fetch is skipped and false is reported.
            if (result.code != 0) {
                LoadingDialog.dismiss()
                operationResultLiveData.postValue(false)
                ToastUtils.showRes(R.string.operation_failed)
                return@launch
            }

            // 服务器设置请求成功，再去获取最新配置
            val ps = result.data
            // If only this fetch fails, the result is still false even though the update request
            // itself returned code 0.
            val settingResult = requestApi({
                PaidChatApiHolder.api.getPaidChatSetting()
            }, false)
            if (settingResult.code == 0) {
                val paidChatSetting = settingResult.data
                LoadingDialog.dismiss()
                val user = DatabaseManager.getSyncRepository()
                    .findUser(AppPreferences.getInstance().getNowUserId())
                user.paidChatSetting = paidChatSetting
                paidChatSetting?.let {
                    user.identificationStatus = it.identificationStatus
                    user.identificationVerifyStatus = it.identificationVerifyStatus
                }
                DatabaseManager.getSyncRepository().updateUser(user)
                ToastUtils.showRes(R.string.operation_success)
                EventBusHelper.postEvent(201)
                operationResultLiveData.postValue(true)

            }
            if (settingResult.code != 0) {
                LoadingDialog.dismiss()
                ToastUtils.showRes(R.string.operation_failed)
                operationResultLiveData.postValue(false)
            }

        }
    }

    //是否正在上传多媒体
    private var uploading = false

    //当前上传消息的进度
    private var totalProgress = 0


    //图片上传是否失败
    private var imageFailed: Boolean = false
    //图片上传是否成功
    private var imageSucceeded: Boolean = false

    //短视频上传是否失败
    private var videoFailed: Boolean = false
    //短视频上传是否成功
    private var videoSucceeded: Boolean = false
//短视频上传进度
    private var videoProgress: Int = 0




    //图片上传进度
    private var imageProgress = 0

    /**
     * media, context, settingId and callback are set by uploadPaychatMedia and read later by the
     * upload callbacks and uploadMediaMessage.
     */
    private var media : MediaBean? = null

    private var context : Context? =null

    private var  settingId:Long = 0

    private var callback: UploadCallback? = null

    /**
     * Runs after both files are uploaded. It registers them under settingId using the media's size
     * and duration metadata, then stores the returned video as the only introduce video with
     * videoAuditType set to 1.
     */
    private fun uploadMediaMessage(data: ImagePreUploadUrl) {
        if(media==null){
            return
        }
        viewModelScope.launch {
            val act = context as? Activity
            // Shows the dialog for any non-Activity context, and for an Activity only while it is
            // neither finishing nor destroyed.
            if (act == null || (!act.isFinishing && !act.isDestroyed)) {
                LoadingDialog.show(context,false)
            }
            val json = JsonObject().apply {
                addProperty("pcsId",settingId)
                addProperty("url", data.getUrl)
                addProperty("image", data.getThumbnaiUrl)
                addProperty("width", media!!.width)
                addProperty("height", media!!.height)
                addProperty("size", media!!.size)
                addProperty("duration", media!!.duration)
            }

            val jsonData = json.toString()
            val requestResult = requestApi({
                PaidChatApiHolder.api.uploadIntroduceVideo(RequestBodies.jsonBody(jsonData))
            }, false)
            LoadingDialog.dismiss()
            if (requestResult.code == 0) {
                val introduceVideo = requestResult.data

                val user = DatabaseManager.getSyncRepository()
                    .findUser(AppPreferences.getInstance().getNowUserId())
                // Code 0 with no data is treated as a failure.
                if(introduceVideo==null){
                    resetFlags()
                    callback?.onFailure()
                }else{
                    user.paidChatSetting?.introduceVideo = listOf(introduceVideo)
                    user.paidChatSetting?.videoAuditType = 1
                    DatabaseManager.getSyncRepository().updateUser(user)
                    EventBusHelper.postEvent(201)
                    callback?.onSuccess()
                    resetFlags()
                }

            }
            if (requestResult.code!= 0) {
                resetFlags()
                callback?.onFailure()
            }

        }
    }

    /**
     * Returns at once while another upload is running; the fields below are overwritten only once
     * that check passes.
     */
    fun uploadPaychatMedia(ctx: Context, settingId: Long, bean: MediaBean, callback: UploadCallback) {
        if (uploading) {
            return
        }
        this.media = bean
        this.callback = callback
        this.settingId = settingId
        this.context = ctx
        uploading = true
        // Reports 0 before any network work so the caller can show progress right away.
        this.callback?.onProgress(0)
        viewModelScope.launch {

            val result = requestApi({
                // Asks for a single upload slot for one video/mp4 file.
                ApiServices.commonApi.preUploadUrls("/v1/attachments/allocateFileSpace", listOf(PreUploadUrlRequest(null,"video/mp4",1,null)))!!
            }, false)
            if (result.code != 0) {
                LogUtils.logError("获取预授权失败：" + result.code)
                ToastUtils.showRes(R.string.operation_failed)
                resetFlags()
                this@PaychatSettingViewmodel.callback?.onFailure()

            } else {
                // Only the first allocated slot is used. It carries the put URLs for the thumbnail
                // and the video, and the get URLs that are sent later.
                val preUrl = result.data?.get(0);

                val imagePreUrl = ImagePreUploadUrl(bean.path, preUrl)
                // A frame is taken from the video file to act as its thumbnail. Both uploads then
                // start together without waiting for each other.
                val bitmap = UploadImageUtil.extractVideoFrame(bean.path)
                uploadThumbnail(imagePreUrl,bitmap)
                uploadVideo(imagePreUrl, File(bean.path))
            }
        }
    }

    private fun uploadThumbnail(preUrl: ImagePreUploadUrl,file: File) {
        val uploadClient = UploadClient("image/jpeg", file, true)
        uploadClient.uploadWithListener(preUrl.putThumbnaiUrl, object : UploadClient.UploadListener {
            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                // Once resetFlags has run, after a failure or a finished upload, late callbacks
                // from this client are ignored.
                if (!uploading) {
                    return
                }
                imageProgress = progress
                notifyProgress(preUrl)
            }

            override fun onFailure(e: Exception?) {
                if (!uploading) {
                    return
                }

                imageFailed = true
                notifyProgress(preUrl)
            }

            override fun onSuccess() {
                if (!uploading) {
                    return
                }
                imageSucceeded = true
                notifyProgress(preUrl)
            }
        })
    }

    /**
     * Same flow as uploadThumbnail, but it records the video's state and uses the video put URL.
     */
    private fun uploadVideo(preUrl: ImagePreUploadUrl, file: File) {
        val uploadClient = UploadClient("video/mp4", file, true)
        uploadClient.uploadWithListener(preUrl.putUrl, object : UploadClient.UploadListener {
            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                if (!uploading) {
                    return
                }
                videoProgress = progress
                notifyProgress(preUrl)
            }

            override fun onFailure(e: Exception?) {
                if (!uploading) {
                    return
                }
                videoFailed = true
                notifyProgress(preUrl)
            }

            override fun onSuccess() {
                if (!uploading) {
                    return
                }
                videoSucceeded = true
                notifyProgress(preUrl)
            }
        })
    }

    private fun notifyProgress(preUrl: ImagePreUploadUrl) {
        // Each upload reports 0 to 100, so the sum is halved. For example, thumbnail 100 and video
        // 40 give 140 / 2 = 70.
        totalProgress = imageProgress + videoProgress
        callback?.onProgress(totalProgress/2)
        // 短视频图片均上传成功，才告诉视频上传成功
        if (imageSucceeded && videoSucceeded) {
            // Both uploads must succeed before the media is registered with the server.
            uploadMediaMessage(preUrl)
        }
        // 短视频图片上传其中一项失败，则告诉视频上传失败
        if (imageFailed || videoFailed) {
            // After the first failure, uploading becomes false, so the other upload's callbacks
            // return early and onFailure is called once.
            resetFlags()
            callback?.onFailure()
        }

    }

    /**
     * Drops the context and callback so pending callbacks cannot reach a screen that is gone.
     */
    override fun onCleared() {
        super.onCleared()
        context = null
        callback = null
    }

    /**
     * Returns to idle so a new upload can start. callback, media and settingId are kept and
     * replaced by the next upload.
     */
    private fun resetFlags() {
        uploading = false
        context = null
        totalProgress = 0

        imageFailed = false
        imageSucceeded = false
        videoFailed = false
        videoSucceeded = false
        imageProgress = 0
        videoProgress= 0

    }


}
