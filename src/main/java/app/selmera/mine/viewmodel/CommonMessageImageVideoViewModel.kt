/*
 * Uploads one picked image or video for the common-message feature, saves it as a common-words
 * record, and turns a CommonMessage into an album list for display. The base class's pageType
 * selects the mode: 2 means image and any other value means video for the limits, labels, MIME
 * type and upload codes. uploadMedia runs in viewModelScope through these steps: pre-upload
 * request, file upload, an optional thumbnail for free images, an MD5 of the local file, then
 * saveCommonWords. Success is reported through uploadResult and failures through a toast, and the
 * loading page is closed on both the failed-upload return and the normal end.
 */
package app.selmera.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.CommonMessage
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.util.UploadImageUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.bean.MediaBean
import app.selmera.comp.base.util.FileUtils2
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.Md5Utils
import app.selmera.mine.R
import app.selmera.mine.bean.request.CommonWordsParams
import app.selmera.mine.bean.response.CommonWordsExt
import app.selmera.mine.manager.CommonMessageTipManager
import app.selmera.mine.network.MineApis
import app.selmera.network.util.Base64Utils
import kotlinx.coroutines.launch
import java.io.File

class CommonMessageImageVideoViewModel: BaseCommonMessageViewModel() {

    /**
     * Only maxCount reads these limits, choosing one of them by pageType.
     */
    companion object {
        /**
         * 图片最大数量
         */
        const val IMAGE_LIMIT = 6

        /**
         * 视频最大数量
         */
        const val VIDEO_LIMIT = 3
    }

    /**
     * 上传结果
     */
    val uploadResult = MutableLiveData<Boolean>()

    var enabled = true

    /**
     * 每种类型可传的最大数量
     */
    val maxCount: Int
        get() = if (pageType == 2) IMAGE_LIMIT else VIDEO_LIMIT

    /**
     * 免费label
     */
    val freeLabelRes: Int
        get() = if (pageType == 2) R.string.common_message_image_free else R.string.common_message_video_free

    /**
     * 收费label
     */
    val payLabelRes: Int
        get() = if (pageType == 2) R.string.common_message_image_pay else R.string.common_message_video_pay

    /**
     * 上传多媒体
     */
    fun uploadMedia(item: MediaBean, isFree: Boolean) = viewModelScope.launch {
        //进行上传操作
        val queryMyself = BaseApplication.queryMyself()

        // Kept for content_type below so the saved record matches the type sent in the pre-upload
        // request.
        val mimeType = if (pageType == 2) "image/jpeg" else "video/mp4"

        val requestList = mutableListOf<PreUploadUrlRequest>()
        // requestList and filePathList are paired by index and each holds exactly one entry here.
        if (pageType == 2) {
            requestList.add(
                PreUploadUrlRequest(
                    queryMyself.userId,
                    "image/jpeg",
                    6
                )
            )
        } else {
            requestList.add(
                PreUploadUrlRequest(
                    queryMyself.userId,
                    "video/mp4",
                    7
                )
            )
        }

        val filePathList = mutableListOf<String>()
        filePathList.add(item.path)

        //显示加载弹窗
        loadingPage(true, false)
        // The third argument is 2 for images and 1 for videos, and progress is only logged.
        val res = UploadImageUtil.uploadCommon(
            requestList,
            filePathList,
            if (pageType == 2) 2 else 1,
        ) { progress, isFinish ->
            LogUtils.logDebug("上传进度($progress)：$isFinish")
        }
        // A null or empty result counts as a failed upload, and the loading page is closed before
        // returning so it does not stay on screen.
        if (res.isNullOrEmpty()) {
            //说明上传失败，关闭等待框
            ToastUtils.showRes(R.string.upload_not_succeed)
            loadingPage(false)
            return@launch
        }

        // Only the first result is read because a single file was uploaded.
        val item1 = res.get(0)
        var heicData: String? = null
        // Only free images get a compressed copy sent as Base64 in thumbnail_arr, while paid
        // images and all videos send null.
        if (isFree && pageType == 2) {
            val compressImage = UploadImageUtil.compressImage(item1.path)
            val compressPath = compressImage?.absolutePath ?: ""
            val toHex = Base64Utils.encode(FileUtils2.readBytes(compressPath))
            heicData = toHex
        }
        // The hash is taken from the original local file, not from the compressed or uploaded
        // copy.
        val fileMb5 = Md5Utils.md5File(File(item.path ?: ""))

        val commonWordsExt = CommonWordsExt(
            size = item.size,
            duration = item.duration,
            width = item.width,
            height = item.height,
            thumbnail = item1.getThumbnaiUrl,
            url = item1.getUrl,
            content_type = mimeType,
            md5 = fileMb5,
            isFree = isFree,
            thumbnail_arr = heicData
        )
        val commonWordsParams =
            CommonWordsParams.build(pageType, commonWordsExt, isFree)
        val requestBean =
            requestApi({ MineApis.privateAlbumApi.saveCommonWords(commonWordsParams) }, false)
        // Code 0 means success, which marks the tip as set and posts true to observers.
        if (requestBean.code == 0) {
            val data = requestBean.data
            //标记打开过一次点击进入
            CommonMessageTipManager.markCommonMessageSet()

            uploadResult.value = true

        }
        // Any non-zero code shows the same toast as a failed upload, and uploadResult is not set
        // to false.
        if (requestBean.code != 0) {
            ToastUtils.showRes(R.string.upload_not_succeed)
        }
        //关闭加载框
        loadingPage(false)
    }

    /**
     * 构建公用消息相册
     */
    fun toAlbumList(data: CommonMessage?): ArrayList<PrivateAlbum> {
        // A null message yields an empty list rather than null.
        val albumList = ArrayList<PrivateAlbum>()
        if (data != null) {
            val privateAlbum = PrivateAlbum()
            privateAlbum.thumbnail = data.thumbnail
            privateAlbum.url = data.url
            // Here only pageType 3 maps to video, so any other non-image pageType gets a null
            // type, even though maxCount treats it as video.
            privateAlbum.type = when (pageType) {
                2 -> {
                    1
                }

                3 -> {
                    2
                }

                else -> null
            }
            privateAlbum.duration = data.duration
            // The single entry is always marked as paid.
            privateAlbum.isPay = true
            albumList.add(privateAlbum)
        }
        return albumList
    }

}
