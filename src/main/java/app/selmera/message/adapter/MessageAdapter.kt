/*
 * Binds each row of a cursor-backed conversation list: `getItemFromCursor` turns the current
 * cursor row into a `ConversationMessage`, and `convert` fills the row's views from it. `convert`
 * passes the stored last-message JSON through `parseMessage`, which calls back synchronously with
 * a type, status, body, sender flag and highlight flag. `buildSummary` turns those into a colored
 * one-line preview. `findNextUnreadPosition` moves the same cursor the adapter binds from, so
 * callers should not rely on its position afterwards. Row actions are forwarded to the three
 * callbacks given to the constructor.
 */
package app.selmera.message.adapter

import android.database.Cursor
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.LocaleManager
import app.selmera.base.util.AtHtml
import app.selmera.base.util.DateUtil
import app.selmera.base.util.LevelFlagUtil
import app.selmera.base.view.CompletableAvatarView
import app.selmera.base.view.swipelayout.SwipeMenuLayout
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.UserMessage
import app.selmera.database.beanextra.MessageExt
import app.selmera.database.constants.FriendType
import app.selmera.database.constants.MsgType
import app.selmera.database.loader.ConversationLoaders
import app.selmera.database.widget.CursorKtlAdapter
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.message.CallMessage
import app.selmera.lib.message.bean.message.CardMessage
import app.selmera.lib.message.bean.message.FileMessage
import app.selmera.lib.message.bean.message.InfoUrlMessage
import app.selmera.lib.message.bean.message.PurchaseMessage
import app.selmera.lib.message.bean.message.URLMessage
import app.selmera.lib.message.bean.message.WowTopicExtra
import app.selmera.message.R
import app.selmera.message.bean.ConversationMessage

import com.chad.library.adapter.base.BaseViewHolder

/**
 * The three lambdas receive the bound row's entity when its delete, top and middle views are
 * clicked. The adapter only forwards these clicks and does not change data itself.
 */
class MessageAdapter(
    private val delCallback: (ConversationMessage) -> Unit,
    private val topCallback: (ConversationMessage) -> Unit,
    private val itemCallback: (ConversationMessage) -> Unit
) : CursorKtlAdapter<ConversationMessage, BaseViewHolder>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.message_item_conversation_list
    }

    override fun createViewHolder(v: View, viewType: Int): BaseViewHolder {
        return BaseViewHolder(v)
    }

    override fun convert(holder: BaseViewHolder, entity: ConversationMessage) {
        val avatarView = holder.getView<CompletableAvatarView>(R.id.avatarIv)
        // The flag follows the real unread count, but the number passed is forced to 0 for
        // do-not-disturb conversations. For example, a muted chat with 4 unread passes (true, 0).
        avatarView.setMessageCount(
            entity.unreadCount > 0,
            if (entity.dnd) 0 else entity.unreadCount
        )
        holder.setText(
            R.id.timestampTv,
            DateUtil.formatChatTime(context, entity.timestamp, false)
        )

        holder.setText(R.id.nameTv, entity.name)

        holder.setGone(R.id.vipFlagIv, entity.vipLevel > 0)

        LevelFlagUtil.setLevelFlag(holder.getView<ImageView>(R.id.rechargeFlagIv), entity.rechargeLevel, )

        avatarView.setOfficial(FriendType.isNonUser(entity.userType))
            .setCompleteListener {
                // Each bound avatar registers a completion listener that tells the group
                // repository its data changed, not just this row.
                DatabaseManager.getGroupRepository().notifyChanged(context)
            }.setAvatar(
                entity.avatar,
                entity.avatarFrame
            )

        // 先用空白占位，随后填入消息摘要
        holder.setText(
            R.id.contentTv,
            "                                                    "
        )
        holder.setVisible(R.id.dndFlagIv, entity.dnd)


        // The callback runs before `parseMessage` returns, so the blank placeholder is replaced
        // within this same `convert` call. Type -1 means the JSON did not parse or the type is
        // unknown, so the text is shown without summary styling.
        parseMessage(entity.content, { type, status, content, isMe, unreadGift ->
            if (type != -1) {
                holder.setText(
                    R.id.contentTv,
                    buildSummary(
                        type,
                        status,
                        content,
                        isMe,
                        entity.dnd,
                        entity.unreadCount,
                        unreadGift
                    )
                )
            } else {
                holder.setText(R.id.contentTv, content)
            }

        })

        holder.setGone(
            R.id.topFlagIv, entity.top && !FriendType.isAssistant(entity.userType)
        )

        (holder.itemView as SwipeMenuLayout).setCanLeftSwipe(!FriendType.isAssistant(entity.userType))

        holder.setGone(R.id.setTopTv, !FriendType.isNonUser(entity.userType))

        holder.setText(
            R.id.setTopTv, if (entity.top) R.string.cancel_top else R.string.top
        )
        // Listeners are set again on every bind, so a recycled view always reports the entity it
        // currently shows.
        holder.getView<View>(R.id.setTopTv).setOnClickListener {
            topCallback(entity)
        }
        holder.getView<View>(R.id.deleteTv).setOnClickListener {
            delCallback(entity)
        }
        holder.getView<View>(R.id.message_middle).setOnClickListener {
            itemCallback(entity)
        }

        // This reads the adapter's cursor at its current position. It hides the divider on the
        // last row only while the cursor sits on the row being bound.
        holder.setVisible(R.id.underLineView, cursor?.isLast != true)
    }

    /**
     * Columns read with `getColumnIndexOrThrow` must be present in the loader's projection. The
     * user columns below use `getColumnIndex` instead.
     */
    override fun getItemFromCursor(cursor: Cursor): ConversationMessage {
        val conversationId: Long = cursor.getLong(
            cursor.getColumnIndexOrThrow(ConversationLoaders.conversationIdColumn)
        )
        val targetId: String = cursor.getString(
            cursor.getColumnIndexOrThrow(ConversationLoaders.conversationMessageIdColumn)
        )
        val name: String? = cursor.getString(
            cursor.getColumnIndexOrThrow(ConversationLoaders.conversationNameColumn)
        )
        val avatar: String? = cursor.getString(
            cursor.getColumnIndexOrThrow(ConversationLoaders.conversationIconColumn)
        )
        val timestamp: Long = cursor.getLong(
            cursor.getColumnIndexOrThrow(ConversationLoaders.conversationTimestampColumn)
        )
        val content: String? = cursor.getString(
            cursor.getColumnIndexOrThrow(ConversationLoaders.conversationContentColumn)
        )
        val unreadCount: Int = cursor.getInt(
            cursor.getColumnIndexOrThrow(ConversationLoaders.conversationUnreadColumn)
        )
        // Top is any non-zero value, while blocked and dnd require exactly 1. For example, a
        // stored 2 gives top true but blocked false.
        val top: Boolean = cursor.getInt(
            cursor.getColumnIndexOrThrow(ConversationLoaders.conversationIsTopColumn)
        ) != 0
        val blocked: Boolean = cursor.getInt(
            cursor.getColumnIndexOrThrow(ConversationLoaders.userBlockedColumn)
        ) == 1

        val dnd: Boolean =
            cursor.getInt(cursor.getColumnIndex(ConversationLoaders.userDndColumn)) == 1

        val userType: Int = cursor.getInt(cursor.getColumnIndex(ConversationLoaders.userTypeColumn))
        val vipLevel: Int =
            cursor.getInt(cursor.getColumnIndex(ConversationLoaders.userVipLevelColumn))
        val avatarFrame: Long =
            cursor.getLong(cursor.getColumnIndex(ConversationLoaders.userAvatarFrameColumn))
        val rechargeLevel: Int =
            cursor.getInt(cursor.getColumnIndex(ConversationLoaders.userRechargeLevelColumn))
        return ConversationMessage(
            conversationId,
            targetId,
            name,
            avatar,
            timestamp,
            content,
            unreadCount,
            blocked,
            dnd,
            top,
            userType,
            vipLevel,
            avatarFrame,
            rechargeLevel
        )
    }

    /**
     * Callback arguments are (type, status, content, isMe, highlight). The highlight comes from
     * `highlightType == 1` in the nested extra JSON and is passed on as `unreadGift`. Content that
     * is not a `UserMessage` is echoed raw with type -1, and null content becomes an empty string.
     */
    private fun parseMessage(
        content: String?, callback: (Int, Int, String, Boolean, Boolean) -> Unit
    ) {
        val message = GsonUtils.fromJson(content, UserMessage::class.java)
        if (message == null) {
            callback(-1, 0, content ?: "", false, false)
            return
        }
        val messageExt = GsonUtils.fromJson(message.extra, MessageExt::class.java)
        val highLight = messageExt?.highlightType == 1

        // Unknown types also report -1. Type 0 shows its own content, and any other unknown type
        // shows the generic unsupported-message text.
        if (MsgType.isUnKnownType(message.type)) {
            callback(
                -1,
                0,
                if (message.type == 0) message.content else context.getString(R.string.base_err_no_support_message),
                false,
                highLight
            )
            return
        }
        callback(
            message.type,
            message.status,
            message.content ?: "",
            getCurrentUserId() == message.fromUserId, highLight
        )
    }

    private fun getCurrentUserId(): String {
        return AppPreferences.getInstance().nowUserId
    }

    /**
     * The method builds the plain text first, then inserts at most one prefix, then applies color
     * spans. `start` tracks where the body begins after the prefix so that later spans skip it.
     * For example, a muted voice call with 3 unread becomes "[3]" plus the voice hint, with
     * `start` = 3.
     */
    private fun buildSummary(
        type: Int,
        status: Int,
        content: String,
        isMe: Boolean,
        dnd: Boolean,
        count: Int,
        unreadGift: Boolean
    ): SpannableString {
        val sb = StringBuilder()
        var start = sb.length
        // This holds a value only for call types 21 and 22. It decides the red or grey body color
        // further down.
        var callMe: CallMessage<*>? = null
        when (type) {
            22 -> {
                callMe = GsonUtils.fromJson(content, CallMessage::class.java)
                sb.append(context.getString(R.string.message_hint_video_call))
            }

            21 -> {
                callMe = GsonUtils.fromJson(content, CallMessage::class.java)
                sb.append(context.getString(R.string.message_hint_voice_call))
            }

            // Drafts show the draft hint plus the text unless status is 101. In that case only the
            // send-fail prefix remains.
            10053 -> {
                if (status != 101) {
                    sb.append(context.getString(R.string.message_hint_draft))
                    sb.append(content)
                }
            }

            1 -> {
                // Text made of optional spaces, a newline, then only dots or newlines becomes
                // "...". For example, "  \n.." becomes "...".
                if (content.matches(Regex("^ *\\n[.\\n]*"))) {
                    sb.append("...")
                } else {
                    // Text that starts with ten or more spaces collapses entirely to "...". The
                    // remaining line breaks are then joined into single spaces, so "a\r\nb"
                    // becomes "a b".
                    val fix10spaces = content.replace(Regex("^[ ]{10,}[\\s\\S]*"), "...")
                    val oneLineOnly = fix10spaces.replace(Regex("[\\n\\r]+"), " ")
                    sb.append(oneLineOnly)
                }
            }

            2 -> sb.append(context.getString(R.string.message_hint_picture))
            10073 -> sb.append(context.getString(R.string.message_hint_unlock_photo))
            3 -> sb.append(context.getString(R.string.message_hint_audio))
            4 -> sb.append(context.getString(R.string.message_hint_video))
            5 -> {
                sb.append(context.getString(R.string.message_hint_file))
                val f = GsonUtils.fromJson(content, FileMessage::class.java)
                if (f != null) {
                    sb.append(f.fileName)
                }
            }

            6 -> {
                sb.append(context.getString(if (isMe) R.string.message_recommend_to else R.string.message_recommend_from))
                val card = GsonUtils.fromJson(content, CardMessage::class.java)
                if (card != null) {
                    sb.append(" ")
                    sb.append(card.name)
                }
            }

            7 -> sb.append(
                context.getString(R.string.message_hint_location)
            )

            8,
            9 -> sb.append(context.getString(R.string.message_hint_emotion))

            // URL type 4 uses the topic title for the saved language, falling back to the URL
            // title. Types 1 and 2 append their hint and then the title. Other URL types show only
            // the title, and an unparsable body shows the URL hint.
            10 -> {
                val url = GsonUtils.fromJson(content, URLMessage::class.java)
                if (url != null) {
                    when (url.type) {
                        1 -> sb.append(context.getString(R.string.message_hint_greetingcard))
                        2 -> sb.append(context.getString(R.string.message_hint_community))
                        4 -> {
                            var title: String? = null

                            url.getExtra(WowTopicExtra::class.java)?.let {
                                title =
                                    it.topicTitle(LocaleManager.getSavedLanguage())
                            }

                            sb.append(context.getString(R.string.message_hint_topic))
                            sb.append(title ?: url.title)
                        }
                    }
                } else {
                    sb.append(context.getString(R.string.message_hint_url))
                }
                if (url != null && url.type != 4) {
                    sb.append(url.title)
                }
            }

            11 -> sb.append(AtHtml.fromHtml(content))
            12 -> {
                val el = GsonUtils.fromJson(content, InfoUrlMessage::class.java)
                if (el != null) {
                    val data = el.infoDataList
                    // Only the first info item's title is shown. An empty or missing list leaves
                    // the summary blank apart from any prefix.
                    if (data != null && data.isNotEmpty()) {
                        sb.append(data[0].title)
                    }
                }
            }

            13 -> {
                sb.append(context.getString(R.string.message_hint_gift))
                sb.append(context.getString(R.string.message_hint_gift_supprise))
            }

            14 -> {
                val purchaseMessage = GsonUtils.fromJson(content, PurchaseMessage::class.java)
                if (purchaseMessage != null) {
                    // Purchase type 2 shows the video hint and any other type shows the picture
                    // hint. If the JSON fails to parse, nothing is appended.
                    if (purchaseMessage.type == 2) {
                        sb.append(context.getString(R.string.message_hint_video))
                    } else {
                        sb.append(context.getString(R.string.message_hint_picture))
                    }
                }
            }

            // The recall text is formatted with "you" or "other" depending on who sent the
            // message.
            10055 -> sb.append(
                context.getString(
                    R.string.message_take_back_success,
                    if (isMe) context.getString(R.string.message_you) else context.getString(R.string.message_other)
                )
            )

            else -> sb.append(content)
        }
        val unread = context.getString(R.string.message_unread_gift)
        val fail = context.getString(R.string.message_send_fail)
        // Only one prefix is used, in priority order: send failure, then highlight, then the muted
        // unread count. The count is skipped for drafts and for a count of zero.
        if (101 == status) {
            sb.insert(0, fail)
            start += fail.length
        } else if (unreadGift) {
            sb.insert(0, unread)
            start += unread.length
        } else if (dnd && 10053 != type && count != 0) {
            val dndCount = "[$count]"
            sb.insert(0, dndCount)
            start += dndCount.length
        }
        // The red prefix span mirrors the same priority. The draft hint is colored from `start`
        // only when neither status 101 nor highlight applied.
        val span = SpannableString(sb)
        if (101 == status) {
            span.setSpan(
                ForegroundColorSpan(
                    ResourceUtil.getColorWithContext(
                        context,
                        R.color.base_main_red
                    )
                ), 0, fail.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (unreadGift) {
            span.setSpan(
                ForegroundColorSpan(
                    ResourceUtil.getColorWithContext(
                        context,
                        R.color.base_main_red
                    )
                ), 0, unread.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (10053 == type) {
            val draft = context.getString(R.string.message_hint_draft)
            span.setSpan(
                ForegroundColorSpan(
                    ResourceUtil.getColorWithContext(
                        context,
                        R.color.base_main_red
                    )
                ), start, start + draft.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Call bodies are colored from `start` to the end, red when the call is abnormal and grey
        // otherwise. Any prefix keeps its own span.
        if (callMe != null && callMe.isAbnormal) {
            span.setSpan(
                ForegroundColorSpan(
                    ResourceUtil.getColorWithContext(
                        context,
                        R.color.base_main_red
                    )
                ), start, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (callMe != null && !callMe.isAbnormal) {
            span.setSpan(
                ForegroundColorSpan(
                    ResourceUtil.getColorWithContext(
                        context,
                        R.color.base_text_999999
                    )
                ), start, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Only received audio is colored on its hint text. Status 5 makes it grey and any other
        // status makes it red, while audio sent by the current user stays uncolored.
        if (3 == type && 5 != status && !isMe) {
            val audio = context.getString(R.string.message_hint_audio)
            span.setSpan(
                ForegroundColorSpan(
                    ResourceUtil.getColorWithContext(
                        context,
                        R.color.base_main_red
                    )
                ),
                start,
                start + audio.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (3 == type && 5 == status && !isMe) {
            val audio = context.getString(R.string.message_hint_audio)
            span.setSpan(
                ForegroundColorSpan(
                    ResourceUtil.getColorWithContext(
                        context,
                        R.color.base_text_999999
                    )
                ),
                start,
                start + audio.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }

    /**
     * 查找下一个带有未读消息的会话位置
     * @param startPosition 起始位置
     * @param noDnd 是否跳过免打扰会话
     * @return 如果找到返回位置，否则返回-1
     */
    fun findNextUnreadPosition(startPosition: Int, noDnd: Boolean = true): Int {
        // The scan uses the adapter's live cursor and leaves it at the found row or past the end.
        // No cursor returns -1.
        val currentCursor = cursor ?: return -1
        
        // 直接移动游标到下一个位置
        if (!currentCursor.moveToPosition(startPosition + 1) ) return -1
        
        // 遍历剩余项目
        do {
            val unreadCount = currentCursor.getInt(
                currentCursor.getColumnIndex(ConversationLoaders.conversationUnreadColumn)
            )
            val isDnd = currentCursor.getInt(
                currentCursor.getColumnIndex(ConversationLoaders.userDndColumn)
            ) == 1
            
            // 检查是否有未读消息且符合免打扰条件
            if (unreadCount > 0 && (!noDnd || !isDnd)) {
                return currentCursor.position
            }
        } while (currentCursor.moveToNext())
        
        return -1
    }
}
