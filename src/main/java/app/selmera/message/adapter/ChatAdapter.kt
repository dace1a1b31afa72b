/*
 * Renders chat messages from a database cursor as a RecyclerView list of sent and received
 * bubbles. getItemFromCursor turns each row into a ChatMessage. createViewHolder picks the send or
 * receive layout to match getLayoutId and puts a content view chosen by message type into
 * contentFl. convert then sets the timestamp label, the avatar and the sending and status icons,
 * and hands the message to that content view's bindData. The lifecycle owner and font size that
 * bindData needs are set in onAttachedToRecyclerView, so the adapter must be attached before any
 * row is bound.
 */
package app.selmera.message.adapter

import android.database.Cursor
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.manager.AppPreferences
import app.selmera.base.util.DateUtil
import app.selmera.base.view.loadAvatar
import app.selmera.database.DatabaseManager
import app.selmera.database.beanextra.AccountExt
import app.selmera.database.constants.FriendType
import app.selmera.database.loader.UserMessageLoaders
import app.selmera.database.widget.CursorKtlAdapter
import app.selmera.lib.base.util.GsonUtils
import app.selmera.message.R
import app.selmera.message.bean.ChatMessage
import app.selmera.message.chat.item.CommonChatView
import app.selmera.message.components.conversation.ItemAudioView
import app.selmera.message.components.conversation.ItemEmojiView
import app.selmera.message.components.conversation.ItemPhoneView
import app.selmera.message.components.conversation.ItemSystemNoticeView
import app.selmera.message.components.conversation.ItemTextView
import app.selmera.message.components.conversation.ItemThumbnailView
import app.selmera.message.components.conversation.ItemVideoView
import listener.ChatActionListener
import com.chad.library.adapter.base.BaseViewHolder
import app.selmera.router.RouterNavigation

class ChatAdapter(
        val userId: String,
        val listener: ChatActionListener
) : CursorKtlAdapter<ChatMessage, BaseViewHolder>() {

    /**
     * Read once when the adapter is built. It is compared with each message's fromUserId to decide
     * isMe, and it is passed on to bindData.
     */
    private val nowUserId: String = AppPreferences.getInstance().nowUserId

    /**
     * Tests msgType against a fixed list. It is checked three times in each bind, driving both
     * visibility flags and whether the avatar image is loaded.
     */
    private fun isSystemMessageType(msgType: Int): Boolean {
        return msgType in arrayOf(1,
                2, 3,
                4, 5,
                7, 8,
                10, 11,
                21, 22)
    }

    private fun bindAvatarAndStatus(helper: BaseViewHolder, entity: ChatMessage) {

        val isMe = entity.fromUserId == nowUserId

        helper.setGone(R.id.avatarIv, isSystemMessageType(entity.msgType))
        helper.setGone(R.id.statusIv, isSystemMessageType(entity.msgType))

        if (isSystemMessageType(entity.msgType)) {

            val avatarIv = helper.getView<View>(R.id.avatarIv) as ImageView

            avatarIv.loadAvatar(entity.avatar)
        }

        // Both pages open for the message sender's fromUserId. The entity's userType only picks which page.
        helper.getView<View>(R.id.avatarIv).setOnClickListener { v ->

            if (FriendType.isSystem(entity.userType)) {
                RouterNavigation.openAssistantDetail(entity.fromUserId)
            } else {
                RouterNavigation.openFriendDetail(entity.fromUserId)
            }

        }

        // The content view added in createViewHolder sits at index 0 of contentFl. If it is not a
        // CommonChatView, the method returns here and leaves the status icons and the content
        // unbound.
        val contentFl = helper.getView<FrameLayout>(R.id.contentFl)
        val common = contentFl.getChildAt(0) as? CommonChatView
                ?: return


        val loadingIv = helper.getView<View>(R.id.loadingIv)
        val statusIv = helper.getView<ImageView>(R.id.statusIv)

        // Both icons are reset to GONE first because holders are recycled, and otherwise an icon
        // from an earlier message would stay visible.
        loadingIv.visibility = View.GONE
        statusIv.visibility = View.GONE

        // The loading view shows only for the user's own messages with status 0. Status 101 or 108
        // shows the fail icon and 107 or 102 the pause icon for either side, and any other status
        // leaves both hidden.
        if (isMe && entity.status == 0) {
            loadingIv.visibility = View.VISIBLE
        } else if (entity.status == 101 || entity.status == 108) {
            statusIv.visibility = View.VISIBLE
            statusIv.setImageResource(R.drawable.icon_message_fail)
        } else if (entity.status == 107 || entity.status == 102) {
            statusIv.visibility = View.VISIBLE
            statusIv.setImageResource(R.drawable.message_ic_download_pause)

        }


        // lifecycleOwner is lateinit and set only on attach, so a bind before attach throws
        // UninitializedPropertyAccessException.
        common.bindData(lifecycleOwner, fontSize, nowUserId, userId, entity, listener)

    }


    private lateinit var lifecycleOwner: LifecycleOwner

    private fun bindTimestamp(helper: BaseViewHolder, entity: ChatMessage) {
        // The reference time comes from readCursorValue on the message timestamp column, and a
        // null result falls back to 0. The label shows this message's formatted time only when
        // DateUtil judges the two times apart.
        val timestamp = readCursorValue { cursor ->
            cursor.getLong(cursor.getColumnIndex(UserMessageLoaders.messageTimestampColumn))
        } ?: 0L

        if (DateUtil.isOverFiveMinutesApart(timestamp, entity.timestamp)) {
            helper.setGone(R.id.timestampTv, true)
            helper.setText(R.id.timestampTv, DateUtil.formatChatTime(
                    context, entity.timestamp, true
            ))
        } else {
            helper.setGone(R.id.timestampTv, false)
        }

    }

    /**
     * View types above 100000 use the send layout and the rest the receive layout.
     * createViewHolder strips the same offset, so 100004 gives the send layout with realType 4
     * (ItemVideoView), while 4 gives the receive layout with the same content view.
     */
    override fun getLayoutId(viewType: Int): Int {

        return if (viewType > 100000) {
            R.layout.message_new_chat_item_send
        } else {
            R.layout.message_new_chat_item_receive
        }

    }

    override fun getItemFromCursor(cursor: Cursor): ChatMessage {
        return ChatMessage(
                id = cursor.getLong(cursor.getColumnIndex(UserMessageLoaders.messageIdColumn)),
                msgType = cursor.getInt(cursor.getColumnIndex(UserMessageLoaders.messageTypeColumn)),
                fromUserId = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.userIdColumn)),
                content = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.messageContentColumn)),
                timestamp = cursor.getLong(cursor.getColumnIndex(UserMessageLoaders.messageTimestampColumn)),
                avatar = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.userAvatarColumn)),
                nickName = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.userNickNameColumn)),
                userType = cursor.getInt(cursor.getColumnIndex(UserMessageLoaders.userTypeColumn)),
                status = cursor.getInt(cursor.getColumnIndex(UserMessageLoaders.messageStatusColumn)),
                extra = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.messageExtraColumn))
        )
    }

    override fun convert(helper: BaseViewHolder, entity: ChatMessage) {

        bindTimestamp(helper, entity)

        bindAvatarAndStatus(helper, entity)

    }

    override fun createViewHolder(v: View, viewType: Int): BaseViewHolder {

        val realType = if (viewType > 100000) {
            viewType - 100000
        } else {
            viewType
        }

        // Types 1 and 11 share the text view, and 21 and 22 share the phone view. Any type not
        // listed, for example 5, falls back to the system notice view.
        val contentView = when (realType) {
            2 -> ItemThumbnailView(context)
            3 -> ItemAudioView(context)
            4 -> ItemVideoView(context)
            1,
            11 -> ItemTextView(context)
            8 -> ItemEmojiView(context)

            21,
            22,
            -> ItemPhoneView(context)

            else -> ItemSystemNoticeView(context)
        }

        val contentFl = v.findViewById<FrameLayout>(R.id.contentFl)

        // Added once per holder, and bindAvatarAndStatus reads it back as child 0.
        contentFl.addView(contentView)

        return BaseViewHolder(v)
    }

    /**
     * Defaults to 16 and is replaced in onAttachedToRecyclerView from the account's ext JSON.
     */
    private var fontSize: Int = 16

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // checkNotNull throws IllegalStateException with "invalid fragment" when the RecyclerView
        // has no view-tree lifecycle owner.
        lifecycleOwner = checkNotNull(recyclerView.findViewTreeLifecycleOwner()) {
            "invalid fragment"
        }

        // Without an account the method returns early, so fontSize keeps its current value, which
        // is 16 unless an earlier attach set it.
        val account = DatabaseManager.getAccountManager().getAccount()
                ?: return

        val ext = account.ext

        // ext is parsed as AccountExt JSON. A null parse result or a missing fontSize resets the
        // size to 16.
        val accountExt = GsonUtils.fromJson(ext, AccountExt::class.java)

        fontSize = accountExt?.fontSize ?: 16

    }
}
