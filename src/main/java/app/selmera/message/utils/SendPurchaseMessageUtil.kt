/*
 * Sends picture, video, text and voice messages to another user, each call starting its own
 * fire-and-forget coroutine. Text, voice and free media go to MessageHelper.enqueueSendMessage as
 * bundles; free media first needs a local thumbnail, built from inline Base64 bytes or else from a
 * downloaded paid thumbnail. Paid media goes through the messageApi. Its local row moves to status
 * 3 on success or 101 on failure, and the repository is then notified. send re-sends a stored
 * UserMessage instead. Stored messages and queued bundles use 2 for image and 4 for video, while
 * responses and purchase payloads use 2 for video and anything else for image.
 */
package app.selmera.message.utils

import agency.AgencyRouter
import androidx.core.os.bundleOf
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.LanguageDetector
import app.selmera.base.manager.LocaleManager
import app.selmera.base.network.FileDownloader
import app.selmera.base.network.RequestException
import app.selmera.base.util.BitmapUtil
import app.selmera.base.util.CachePathUtil
import app.selmera.base.util.UserStatusUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.FileUtils2
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.UserMessage
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.Md5Utils
import app.selmera.lib.message.bean.message.AttachmentMessage
import app.selmera.lib.message.bean.message.AudioMessage
import app.selmera.lib.message.bean.message.ImageMessage
import app.selmera.lib.message.bean.message.PurchaseMessage
import app.selmera.lib.message.bean.message.VideoMessage
import app.selmera.message.R
import app.selmera.message.bean.request.CustomMessageForPictureOrVideoRequest
import app.selmera.message.bean.request.SendCustomMessageRequest
import app.selmera.message.bean.response.CustomMessageForPictureOrVideoResponse
import app.selmera.message.bean.response.CustomMessageForText
import app.selmera.message.bean.response.CustomMessageForVoiceResponse
import app.selmera.message.network.MessageServices
import app.selmera.network.util.Base64Utils
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

object SendPurchaseMessageUtil {
    /**
     * Sends a stored image (type 2) or video (type 4) UserMessage as a paid message. Any other
     * type makes toRequest throw inside the coroutine before a request is made. The coroutine's
     * context has no dispatcher, so it runs on Dispatchers.Default.
     */
    @JvmStatic
    fun send(message: UserMessage) {
        CoroutineScope(EmptyCoroutineContext).launch {
            val msgType = message.type
            val msgId = message.uuid
            // Converts to the server numbering. A stored image (2) goes out as 1 and a stored
            // video (4) as 2, the same value that sendPictureOrVideo passes straight from its
            // response type.
            val srcType = if (msgType == 2) 1 else 2
            val destId = message.toUserId.toLong()
            val req = SendCustomMessageRequest(msgId, srcType, destId, message.toRequest())
            val resp = requestApi({ MessageServices.messageApi.sendPictureVideo(req) }, false)
            // The analytics type follows the stored numbering here, so msgType 2 is reported as
            // pay_photo.
            if (resp.code == 0) {
                UmengAnalysisHelper.trackEventWithMap(
                    BaseApplication.getContext(),
                    "photo_send_success",
                    mapOf(
                        "send" to AppPreferences.getInstance().getNowUserId(),
                        "receive" to message.toUserId,
                        "resource" to "photo",
                        "type" to if (msgType == 2) "pay_photo" else "pay_video"
                    )
                )
                val data = resp.data
                val attachmentMsg =
                    when (msgType) {
                        2 -> {
                            GsonUtils.fromJson(message.content, ImageMessage::class.java)
                        }
                        4 -> {
                            GsonUtils.fromJson(message.content, VideoMessage::class.java)
                        }
                        else ->
                            null
                    }
                // Only image or video content is rewrapped as a PurchaseMessage and rewritten by
                // row id. Other types keep their stored content.
                attachmentMsg?.let { 
                    val content =  GsonUtils.toJson(PurchaseMessage(attachmentMsg))
                    DatabaseManager.getProfileRepository().markPurchaseSent(message.id, content)
                }
            }
            // A failed send marks the row with status 101 and lets dispatchErrorCode post a
            // notice. Unlike sendPictureOrVideo, no toast appears when the code is one it does not
            // handle.
            if (resp.code != 0) {
                val errCode = resp.code
                DatabaseManager.getProfileRepository().updateStatusRaw(message.id, 101)
                dispatchErrorCode(
                    errCode,
                    message.toUserId,
                    if (msgType == 4) true else false
                )
            }
            // Runs after both branches, so observers reload the row whether it was rewritten,
            // marked failed or left unchanged.
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext())
        }
    }

    /**
     * Sends media described by a server response to userId. A free item is only forwarded to the
     * local send queue with a thumbnail attached. A paid item gets a local row and is posted
     * through the messageApi. The work runs on Dispatchers.IO because the helpers touch files, the
     * network and the database.
     */
    fun sendPictureOrVideo(
            userId: String,
            message: CustomMessageForPictureOrVideoResponse
    ) {
        CoroutineScope(EmptyCoroutineContext).launch(Dispatchers.IO) {
            // The inline Base64 thumbnail is tried first; when it yields a file, the item is
            // queued and nothing else runs. The queued type switches numbering: response type 2
            // (video) becomes 4, and anything else becomes 2.
            if (sendThumbnailArray(message) {
                MessageHelper.enqueueSendMessage(
                    bundleOf(
                        "type" to
                                if (message.type == 2) 4
                                else 2,
                        "attachment" to GsonUtils.toJson(it),
                        "toUserIds" to arrayListOf(userId)
                    )
                )
            }) {
                return@launch
            }
            // Falls back to downloading the paid thumbnail URL when there were no usable inline
            // bytes. Both helpers return false at once for a paid item, so a paid message always
            // gets past these two checks.
            if (sendPaidThumbnail(message) {
                MessageHelper.enqueueSendMessage(
                    bundleOf(
                        "type" to
                                if (message.type == 2) 4
                                else 2,
                        "attachment" to GsonUtils.toJson(it),
                        "toUserIds" to arrayListOf(userId)
                    )
                )
            }) {
                return@launch
            }
            // A free item whose thumbnails both failed stops here, so it is neither queued nor
            // posted.
            if (message.isFree) return@launch
            val msgContent = GsonUtils.toJson(message.toPurchaseMessage())
            // The bundle describes a row with STATE 0 and TYPE 14 that holds the purchase JSON.
            // The value parseRequestId returns is used as the local row id, whose uuid becomes the
            // request's message id.
            val rowId = AgencyRouter.parseRequestId(
                bundleOf(
                    "userId" to userId,
                    "CONTENT" to msgContent,
                    "STATE" to 0,
                    "TYPE" to 14
                )
            )
            val msgId =
                DatabaseManager.getProfileRepository().findById(rowId).uuid
            val req = SendCustomMessageRequest(
                msgId,
                message.type,
                userId.toLong(),
                message.toPictureOrVideoRequest()
            )
            // The block check runs after the row exists. A blocked recipient therefore still
            // leaves a message marked with status 101 beside the block notice, and no request is
            // made.
            if (UserStatusUtil.isBlocked(userId)) { 
                MessageHelper.sendBlockNotice(false, userId)
                DatabaseManager.getProfileRepository().updateStatusRaw(rowId, 101)
                DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext())
                return@launch
            }
            val resp = requestApi({ MessageServices.messageApi.sendPictureVideo(req) }, false)
            // Here analytics label response type 2 as pay_video, following the response numbering
            // rather than the stored one used in send.
            if (resp.code == 0) {
                UmengAnalysisHelper.trackEventWithMap(
                    BaseApplication.getContext(),
                    "photo_send_success",
                    mapOf(
                        "send" to AppPreferences.getInstance().getNowUserId(),
                        "receive" to userId,
                        "resource" to "sentence",
                        "type" to if (message.type == 2) "pay_video" else "pay_photo"
                    )
                )
                val data = resp.data
                // Status 3 marks the row as sent, the counterpart of the 101 failure status.
                DatabaseManager.getProfileRepository().updateStatusRaw(rowId,
                    3)
                DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext())
            }
            if (resp.code != 0) {
                val errCode = resp.code
                DatabaseManager.getProfileRepository().updateStatusRaw(rowId,
                    101)
                DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext())
                // isVideo is true for response type 2. Codes outside 45001 to 45007 fall back to a
                // toast with the text RequestException maps for that code.
                val handled = dispatchErrorCode(
                    errCode,
                    userId,
                    if (message.type == 2) true else false
                )
                if (!handled) {
                    ToastUtils.showRes(RequestException.getMessageRes(errCode))
                }
            }
        }
    }

    /**
     * Turns a server error code into a chat notice for userId and returns whether it knew the
     * code; a false result lets sendPictureOrVideo show its own toast. For 45004 the count notice
     * gets 2 for video and 1 for image. For example, a video rejected with 45004 leads to
     * sendCountNotice(false, userId, 2).
     */
    private fun dispatchErrorCode(
        errCode: Int,
        userId: String,
        isVideo: Boolean
    ): Boolean {
        when (errCode) {
            45001 ->
                MessageHelper.sendMessageRejectNotice(false, userId)
            45002 ->
                MessageHelper.sendBannedNotice(false, userId)
            45003 ->
                MessageHelper.sendRemindNotice(false, userId)
            45004 ->
                MessageHelper.sendCountNotice(
                    false,
                    userId,
                    if (isVideo) 2
                    else 1
                )
            45005 ->
                MessageHelper.sendBlockNotice(false, userId)
            45006 ->
                MessageHelper.sendRejectNotice(userId, R.string.cannot_send_media_for_disable_chat)
            45007 ->
                MessageHelper.sendRejectNotice(userId,
                    R.string.peer_cannot_receive_media_for_disable_chat)
            else -> return false
        }
        return true
    }

    /**
     * Builds a thumbnail for a free item by downloading its paidThumbnail URL and compressing the
     * image to bytes. The bytes are saved in the publish thumbnail cache and recorded with URL,
     * path and md5 in the chat repository. Returns true only once the item is queued. A paid item,
     * a payload that does not parse, or any exception gives false.
     */
    private fun sendPaidThumbnail(
        message: CustomMessageForPictureOrVideoResponse,
        enqueue: (AttachmentMessage) -> Unit
    ): Boolean {
        if (!message.isFree) return false
        try {
            val attachmentMsg =
                message.toPurchaseMessage().toAttachmentMessage() ?: return false
            val file = FileDownloader(attachmentMsg.paidThumbnail).download("image/jpeg")
            val fileArr = BitmapUtil.compressPathToBytes(file.absolutePath)
            val md5 = Md5Utils.md5(fileArr)
            // The cache file is named after the attachment's own md5, whereas the md5 recorded
            // with it is computed from the compressed bytes.
            val tempFile = CachePathUtil.getPublishThumbFile("${attachmentMsg.md5}.jpeg")
            FileUtils2.saveTo(fileArr, tempFile)
            DatabaseManager.getChatRepository().saveThumbnailWithUrl(
                fileArr,
                attachmentMsg.paidThumbnail, tempFile.absolutePath, md5
            )
            // The file is attached only if it passes fileExists, even though the file and the
            // database record have already been written.
            if (!MessageHelper.fileExists(tempFile)) return false
            // thumbnailPath is set on each subclass separately, so any other AttachmentMessage
            // type would be queued without a local path.
            if (attachmentMsg is ImageMessage) {
                attachmentMsg.thumbnailPath = tempFile.absolutePath
            }
            if (attachmentMsg is VideoMessage) {
                attachmentMsg.thumbnailPath = tempFile.absolutePath
            }
            
            enqueue(attachmentMsg)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Builds a thumbnail for a free item from the Base64 thumbnailArr in the response. Each guard
     * returns false so the caller can try the download path: a paid item, a null or empty array, a
     * payload that does not parse, or bytes that decode to nothing.
     */
    private fun sendThumbnailArray(
        message: CustomMessageForPictureOrVideoResponse,
        enqueue: (AttachmentMessage) -> Unit
    ): Boolean {
        if (!message.isFree) return false
        val thumbnailArr = message.thumbnailArr ?: return false
        val attachmentMsg =
            message.toPurchaseMessage().toAttachmentMessage() ?: return false
        if (thumbnailArr.isEmpty()) return false
        val fileArr = Base64Utils.decode(thumbnailArr)
        if (fileArr.isEmpty()) return false
        val md5 = Md5Utils.md5(fileArr)
        // The file is named by the md5 of the decoded bytes, so identical thumbnails map to the
        // same cache path.
        val tempFile = CachePathUtil.getPublishThumbFile("$md5.jpeg")
        FileUtils2.saveTo(fileArr, tempFile)
        DatabaseManager.getChatRepository().saveThumbnailBytes(fileArr,
            tempFile.absolutePath,
            md5
        )
        if (!MessageHelper.fileExists(tempFile)) return false
        if (attachmentMsg is ImageMessage) {
            attachmentMsg.thumbnailPath = tempFile.absolutePath
        }
        if (attachmentMsg is VideoMessage) {
            attachmentMsg.thumbnailPath = tempFile.absolutePath
        }
        enqueue(attachmentMsg)
        return true
    }

    /**
     * Rebuilds the request payload from a stored message's JSON content, parsed as ImageMessage
     * for type 2 and VideoMessage for type 4. Any other type throws IllegalStateException through
     * error.
     */
    fun UserMessage.toRequest(): CustomMessageForPictureOrVideoRequest {
        val attachmentMsg = when (type) {
            2 ->
                GsonUtils.fromJson(content, ImageMessage::class.java)
            4 ->
                GsonUtils.fromJson(content, VideoMessage::class.java)
            else ->
                error("[toRequest] invalid type")
        }
        return CustomMessageForPictureOrVideoRequest(
            attachmentMsg,
            ""
        )
    }

    /**
     * 实体转换
     */
    fun CustomMessageForPictureOrVideoResponse.toPictureOrVideoRequest():
            CustomMessageForPictureOrVideoRequest {
        // Arguments are passed by position, so they must keep the order of the request
        // constructor's parameters.
        return CustomMessageForPictureOrVideoRequest(
            this.id,
            this.content_type,
            this.size,
            this.width,
            this.height,
            this.duration,
            this.thumbnail,
            this.md5,
            this.url,
        )
    }

    /**
     * Queues a plain text message (bundle type 1) for userId; only the content is taken from the
     * response.
     */
    fun sendText(userId: String, message: CustomMessageForText) {
        CoroutineScope(EmptyCoroutineContext).launch {
            MessageHelper.enqueueSendMessage(
                bundleOf(
                    "type" to
                            1,
                    "content" to message.content,
                    "toUserIds" to arrayListOf(userId)
                )
            )
        }
    }

    /**
     * Queues a voice message (bundle type 3) whose AudioMessage copies the response's file fields
     * and secret key.
     */
    fun sendVoice(userId: String, message: CustomMessageForVoiceResponse) {
        CoroutineScope(EmptyCoroutineContext).launch {
            val audioMessage = AudioMessage()
            audioMessage.duration = message.duration
            audioMessage.md5 = message.md5
            audioMessage.size = message.size
            audioMessage.contentType = message.content_type
            // The language tag comes from the app's saved language setting, not from the recording
            // itself.
            audioMessage.lang =  LanguageDetector.getInstance().toLocaleTag(LocaleManager.getSavedLanguage())
            audioMessage.url = message.url
            audioMessage.secretKey = message.secretKey

            MessageHelper.enqueueSendMessage(
                bundleOf(
                    "type" to
                            3,
                    "attachment" to GsonUtils.toJson(audioMessage),
                    "toUserIds" to arrayListOf(userId)
                )
            )
        }
    }

    /** The image (type 1) or video (type 2) that a paid message carries as its data JSON. */
    private fun PurchaseMessage.toAttachmentMessage(): AttachmentMessage? =
        GsonUtils.fromJson(data, if (type == 2) VideoMessage::class.java else ImageMessage::class.java)
}
