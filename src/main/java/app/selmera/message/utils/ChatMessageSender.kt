/*
 * Turns chat send actions for one peer into argument Bundles and passes them to
 * MessageHelper.enqueueSendMessage. Each of these bundles carries an integer "type" code and a
 * one-element "toUserIds" list holding the userId given at construction. Most methods build and
 * enqueue the bundle at once. sendMediaPath first loads a MediaBean asynchronously, and sendEmoji
 * may also show an effect. buildUserCard and buildUserIdsBundle only return bundles to their
 * callers.
 */
package app.selmera.message.utils

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import app.selmera.base.BaseApplication
import app.selmera.base.util.MediaBeanUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.bean.MediaBean
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.message.AttachmentMessage
import app.selmera.lib.message.bean.message.CardMessage
import app.selmera.lib.message.bean.message.UserExtra
import app.selmera.message.R
import sender.MessageSender2

class ChatMessageSender(private val userId: String) : MessageSender2 {

    /**
     * The type code depends on the mime prefix: "image/png" gives 2, and any other type, such as
     * "video/mp4", gives 4. The recipient comes from the sender argument, not from this instance.
     */
    private fun sendMediaBean(sender: ChatMessageSender, isPaid: Boolean, bean: MediaBean) {
        val mimeType = bean.mimeType
        val args = bundleOf(
            "type" to if (mimeType.startsWith("image")) 2 else 4,
            "toUserIds" to arrayListOf(sender.userId),
            "mediaBeans" to arrayListOf(bean),
            "mediaIsPaid" to isPaid,
        )
        MessageHelper.enqueueSendMessage(args)
    }

    override fun sendGame(type: Int) {
        val args = bundleOf(
            "type" to 9,
            "toUserIds" to arrayListOf(userId),
            "gameType" to type,
        )
        MessageHelper.enqueueSendMessage(args)
    }

    override fun sendEmoji(path: String?, type: Int, catalogId: Long) {
        val args = bundleOf(
            "type" to 8,
            "toUserIds" to arrayListOf(userId),
            "path" to path,
            "emojiType" to type,
            "emojiCatlog" to catalogId,
        )
        MessageHelper.enqueueSendMessage(args)
        // The enqueue happens first. Only emoji type 2 then looks up the stored emoji, and if no
        // row matches, no effect is shown.
        if (type == 2) {
            val emoji = DatabaseManager.getMessageRepository().findEmojiByPath(type, path, catalogId)
            if (emoji != null) {
                EmojiUtils.showEmojiEffect(BaseApplication.getContext(), emoji.emojiId)
            }
        }
    }

    override fun sendVideo(path: String, duration: Long) {
        // The duration is reduced by integer division, which truncates, so 2999 becomes 2.
        val args = bundleOf(
            "type" to 3,
            "toUserIds" to arrayListOf(userId),
            "path" to path,
            "duration" to (duration / 1000).toInt(),
        )
        MessageHelper.enqueueSendMessage(args)
    }

    override fun sendMediaBeans(beans: ArrayList<MediaBean>, isPaid: Boolean) {
        val args = bundleOf(
            "type" to 2,
            "toUserIds" to arrayListOf(userId),
            "mediaBeans" to beans,
            "mediaIsPaid" to isPaid,
        )
        MessageHelper.enqueueSendMessage(args)
    }

    override fun sendAttachment(attachmentMessage: AttachmentMessage, type: Int) {
        // The attachment travels as a Gson JSON string under code 8, the same code sendEmoji uses.
        val args = bundleOf(
            "type" to 8,
            "toUserIds" to arrayListOf(userId),
            "attachment" to GsonUtils.toJson(attachmentMessage),
        )
        MessageHelper.enqueueSendMessage(args)
    }

    @SuppressLint("CheckResult")
    override fun sendMediaPath(path: String, isPaid: Boolean) {
         // The send runs only in the success callback. The empty error handler means a failed load
         // enqueues nothing, and the discarded subscription is what the CheckResult suppression
         // covers.
         MediaBeanUtil.loadMediaFromPath(path).subscribe({ bean -> sendMediaBean(this, isPaid, bean) }, { _ -> })
    }

    override fun sendText(content: String, isRichTextType: Boolean): Boolean {
        // Content of 11283 characters or more shows a toast, returns false and enqueues nothing;
        // exactly 11282 is accepted.
        if (content.length > 11282) {
            ToastUtils.showRes(R.string.base_err_text_length_overlay)
            return false
        }
        val args = bundleOf(
            "type" to 1,
            "toUserIds" to arrayListOf(userId),
            "content" to content,
            "isRichText" to isRichTextType,
        )
        MessageHelper.enqueueSendMessage(args)
        return true
    }

    override fun buildUserCard(isOfficial: Boolean, userId: String): Bundle {
        // The userId parameter shadows the field. An unknown user yields Bundle.EMPTY rather than
        // null, so callers must check for an empty bundle.
        val userBean = DatabaseManager.getSyncRepository().findUser(userId) ?: return Bundle.EMPTY
        val userCardMessage = CardMessage()
        userCardMessage.avatar = userBean.avatar
        userCardMessage.id = userId
        userCardMessage.type = 1
        userCardMessage.name = userBean.nickName

        val userExtra = UserExtra()
        // Official cards copy the stored type and introduction. Others force type 1 and fall back
        // to "WY" plus the id when userName is null or empty, so id "42" becomes "WY42".
        if (isOfficial) {
            userExtra.type = userBean.type
            userExtra.introduction = userBean.introduction
        } else {
            userExtra.type = 1
            userExtra.userName =
                if (TextUtils.isEmpty(userBean.userName)) "WY" + userId else userBean.userName
        }
        // The extra is stored as the bytes of the JSON text, using Kotlin's default UTF-8
        // encoding.
        userCardMessage.extra = GsonUtils.toJson(userExtra).toByteArray()
        return bundleOf(
            "cardMessage" to userCardMessage,
            "cardName" to userBean.nickName,
        )
    }

    /** A link goes out as text; the send work turns a text that is one URL into a link card. */
    fun sendLinkCard(url: String?, description: String?) {
        // A null or blank url sends nothing. An over-length url gets sendText's toast, and its
        // false result is dropped here.
        if (!url.isNullOrBlank()) sendText(url, false)
    }

    fun buildUserIdsBundle(): Bundle {
        // This bundle uses the key "userIds", not "toUserIds" like the send bundles.
        return bundleOf("userIds" to arrayListOf(userId))
    }
}
