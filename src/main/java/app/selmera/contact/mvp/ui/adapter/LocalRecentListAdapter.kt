/*
 * Shows recent message-list entries from a cursor as rows with a name, a circular avatar and an
 * optional checkbox. Only rows of type 1 can be picked, and only when the adapter was built with
 * withSelector. The providers give the inherited base adapter a MESSAGE_ID key per row and a
 * selection key per item. convert reads the inherited selectedKeys to draw each checkbox, and
 * highlights the name when searchKey is set.
 */
package app.selmera.contact.mvp.ui.adapter

import android.database.Cursor
import android.view.View
import android.widget.ImageView
import app.selmera.base.manager.AvatarImageLoader
import app.selmera.contact.R
import app.selmera.contact.bean.adapter.RecentContact
import app.selmera.contact.utils.highlightMatch
import app.selmera.database.bean.SearchKey
import app.selmera.database.loader.MessageListLoader
import app.selmera.database.widget.CursorKtlAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LocalRecentListAdapter(private val withSelector: Boolean) :
    CursorKtlAdapter<RecentContact, BaseViewHolder>() {
    var searchKey: SearchKey? = null

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.contact_item_contact_select_list
    }

    override fun createViewHolder(v: View, viewType: Int): BaseViewHolder {
        return BaseViewHolder(v)
    }

    override fun getItemFromCursor(cursor: Cursor): RecentContact {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of these
        // columns.
        val messageId = cursor.getString(cursor.getColumnIndexOrThrow(MessageListLoader.MESSAGE_ID))
        val type = cursor.getInt(cursor.getColumnIndexOrThrow(MessageListLoader.TYPE))
        val name = cursor.getString(cursor.getColumnIndexOrThrow(MessageListLoader.NAME))
        val avatar = cursor.getString(cursor.getColumnIndexOrThrow(MessageListLoader.AVATAR))
        return RecentContact(messageId, type, name, avatar)
    }

    override val keyFromCursorProvider: (Cursor) -> String get() = {
        it.getString(it.getColumnIndexOrThrow(MessageListLoader.MESSAGE_ID))
    }

    /**
     * Returns the messageId only for rows that show a checkbox, using the same test as convert.
     * Every other row gets null.
     */
    override val selectKeyProvider: (RecentContact) -> String? get() = {
        if (withSelector && it.type == 1)
            it.messageId
        else null
    }

    override fun convert(holder: BaseViewHolder, entity: RecentContact) {
        holder.setText(R.id.nameTv, entity.name)
        AvatarImageLoader.loadCircleImage(
            context,
            entity.avatar,
            R.drawable.default_avatar,
            holder.getView<ImageView>(R.id.avatarIv)
        )

        holder.setVisible(R.id.selectCb, withSelector && entity.type == 1)
        // Set on every bind, so a recycled holder shows the checkbox state of its current row.
        holder.getView<View>(R.id.selectCb).isSelected =
            selectedKeys.contains(entity.messageId)

        // The highlighted text replaces the plain name that was set at the top of convert.
        searchKey?.let {
            highlightMatch(it.matchRexKeys, entity.name) {
                holder.setText(R.id.nameTv, it)
            }
        }
    }
}
