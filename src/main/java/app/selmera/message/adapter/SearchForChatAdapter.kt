/*
 * Turns message search cursor rows into list items that show the sender's nickname, avatar and
 * matched content. getItemFromCursor builds one SearchForChat per row, and convert then fills the
 * row. convert splits the content on ￥, strips whitespace, prefixes a hint picked by message type
 * and passes the search pattern to SpanUtils, whose callback writes content_tv. Callers must set
 * searchKey before rows are bound.
 */
package app.selmera.message.adapter

import android.database.Cursor
import android.view.View
import android.widget.ImageView
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.loadAvatar
import app.selmera.database.bean.SearchKey
import app.selmera.database.loader.UserMessageLoaders
import app.selmera.database.widget.CursorKtlAdapter
import app.selmera.message.R
import app.selmera.message.bean.SearchForChat
import com.chad.library.adapter.base.BaseViewHolder

class SearchForChatAdapter : CursorKtlAdapter<SearchForChat, BaseViewHolder>() {

    /**
     * Must be non-null whenever a row with non-null content is bound, because convert dereferences
     * it with !!.
     */
    var searchKey: SearchKey? = null

    override fun convert(holder: BaseViewHolder, entity: SearchForChat) {
        holder.setText(R.id.name_tv, entity.nickName)
        val avatarIv = holder.getView<ImageView>(R.id.avatar_iv)
        avatarIv.loadAvatar(entity.avatar)

        // Runs before the null-content return, so a recycled holder gets this setting for
        // text-less messages too.
        holder.setGone(R.id.content_tv, true)
        val content = entity.content ?: return
        val list = ArrayList<String>()
        // For example, "a￥b" is matched as "a" and "b" separately.
        if (content.contains("￥")) {
            list.addAll(content.split("￥"))
        } else {
            list.add(content)
        }

        // Each piece whose callback fires overwrites content_tv, so the last such piece is what
        // the row shows.
        for (originContent in list) {
            // For example, "hi there\n" becomes "hithere".
            val processedContent = "[\\s]".toRegex().replace(originContent, "")
            // 按消息类型给内容加上提示前缀
            val hint = when (entity.msgType) {
                13 -> {
                    context.getString(R.string.message_hint_gift)
                }
                6 -> {
                    context.getString(R.string.message_hint_contact)
                }
                10 -> {
                    context.getString(R.string.message_hint_url)
                }
                else -> {
                    ""
                }
            }

            val hintLength = hint.length
            // Matching runs on the bare piece, but the shown text carries the hint prefix, so
            // hintLength tells truncateSpan how long that prefix is.
            SpanUtils.linkifyWithPosition(searchKey!!.matchRexKey, processedContent, hint + processedContent) { span, positionStart, positionEnd ->
                holder.setText(R.id.content_tv, SpanUtils.run { span.truncateSpan(positionStart, positionEnd, hintLength) })
            }
        }


    }

    /**
     * Reuses the contact search item layout, which must therefore contain name_tv, avatar_iv and
     * content_tv.
     */
    override fun getLayoutId(viewType: Int) = R.layout.base_item_search_contact

    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder {
        return BaseViewHolder(view)
    }

    /**
     * Every UserMessageLoaders column read here must be in the cursor's projection.
     */
    override fun getItemFromCursor(cursor: Cursor): SearchForChat {
        val messageId = cursor.getLong(cursor.getColumnIndex(UserMessageLoaders.messageIdColumn))
        val messageType = cursor.getInt(cursor.getColumnIndex(UserMessageLoaders.messageTypeColumn))
        val userId = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.userIdColumn))
        val userNickName = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.userNickNameColumn))
        val userAvatar = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.userAvatarColumn))
        // A NULL column yields null here, and convert then skips the content entirely.
        val content = cursor.getString(cursor.getColumnIndex(UserMessageLoaders.messageContentColumn))
        val timestamp = cursor.getLong(cursor.getColumnIndex(UserMessageLoaders.messageTimestampColumn))
        return SearchForChat(
            id = messageId,
            msgType = messageType,
            userId = userId,
            nickName = userNickName,
            avatar = userAvatar,
            content = content,
            timestamp = timestamp
        )
    }

}
