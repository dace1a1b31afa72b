/*
 * Binds contact rows from a database cursor to a contact list item, turning each cursor row into a
 * LocalContact and then filling the avatar, name, ID line and one action button. The action
 * button's look and the flag passed to clickOperator depend on the contact's user type and on
 * whether the current user passes isAgency. Tapping the row itself opens the friend detail page.
 * When searchKey is set, the name line is rebuilt to show real name and nickname together, and the
 * matched part is highlighted.
 */
package app.selmera.contact.mvp.ui.adapter

import android.database.Cursor
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.BaseApplication
import app.selmera.base.view.CompletableAvatarView
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.bean.adapter.LocalContact
import app.selmera.contact.utils.highlightMatch
import app.selmera.database.bean.SearchKey
import app.selmera.database.loader.ContactLoader
import app.selmera.database.widget.CursorKtlAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.selmera.router.RouterNavigation
import h.isAgency

class LocalContactListAdapter(private val relation: Int = 2) :
    CursorKtlAdapter<LocalContact, BaseViewHolder>() {
    /**
     * Null means normal display through getDisplayName. Non-null makes convert rebuild and
     * highlight the name line using matchRexKeys.
     */
    var searchKey: SearchKey? = null
    /**
     * Called from the action button with true for the video-chat style and false for the chat
     * style, plus the contact's userId. The default does nothing.
     */
    var clickOperator: (isVideo: Boolean, clientId: String) -> Unit = { _, _ -> }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.contact_item_local_contact
    }

    /**
     * Forces each inflated row to full width and wrap-content height, replacing any layout params
     * the inflated view already had.
     */
    override fun createViewHolder(v: View, viewType: Int): BaseViewHolder {
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        v.layoutParams = layoutParams
        return BaseViewHolder(v)
    }

    /**
     * Columns are looked up by name on every row, so the cursor must carry every ContactLoader
     * column used here plus "IS_SECRET".
     */
    override fun getItemFromCursor(cursor: Cursor): LocalContact {
        val userId = cursor.getString(cursor.getColumnIndex(ContactLoader.USER_ID_COLUMN))
        val name = cursor.getString(cursor.getColumnIndex(ContactLoader.USER_NAME_COLUMN))
        val nickname = cursor.getString(cursor.getColumnIndex(ContactLoader.USER_NICKNAME_COLUMN))
        val iconUrl = cursor.getString(cursor.getColumnIndex(ContactLoader.USER_AVATAR_COLUMN))
        val extra = cursor.getInt(cursor.getColumnIndex(ContactLoader.USER_EXTRA_COLUMN))
        val status = cursor.getInt(cursor.getColumnIndex(ContactLoader.USER_STATUS_COLUMN))
        val userType = cursor.getInt(cursor.getColumnIndex(ContactLoader.USER_KIND_COLUMN))
        val gender = cursor.getInt(cursor.getColumnIndex(ContactLoader.USER_SCORE_COLUMN))
        // Only the stored value 1 counts as secret; 0 or any other number gives false.
        val isSecret =
            cursor.getInt(cursor.getColumnIndex("IS_SECRET")) == 1
        return LocalContact(
            userId,
            name,
            nickname,
            iconUrl,
            extra,
            status,
            userType,
            gender,
            isSecret
        )
    }

    override fun convert(holder: BaseViewHolder, entity: LocalContact) {
        holder.getView<CompletableAvatarView>(R.id.avatarIv)
            .setAge(entity.gender, entity.age)
            .setAvatar(entity.avatar, 0)
        holder.setText(R.id.nameTv, entity.getDisplayName())
        holder.setText(
            R.id.imTv,
            context.getString(R.string.contact_imn, "WY" + entity.userId)
        )
        holder.setGone(R.id.relationIv, false)
        holder.setGone(R.id.actionIv, true)

        // The video style is chosen when userType is 10 or when the logged-in user passes
        // isAgency. A null result from queryMyself counts as not an agency. Both branches set
        // text, background, colour and listener, so a recycled holder never keeps the previous
        // row's style or callback.
        if (entity.userType == 10 || BaseApplication.queryMyself()?.isAgency() == true) {
            holder.setText(R.id.actionIv, R.string.user_card_video_chat_hint)
            holder.setBackgroundRes(R.id.actionIv, R.drawable.gra_ff3982_ff6e6e_r6)
            holder.setTextColor(R.id.actionIv, Color.WHITE)
            holder.getView<View>(R.id.actionIv)
                .setOnClickListener {
                    clickOperator.invoke(true, entity.userId)
                }
        } else {
            holder.setText(R.id.actionIv, R.string.goto_chat2)
            holder.setBackgroundRes(R.id.actionIv, R.drawable.rect_ffffff_s1_f43579_r6)
            holder.setTextColor(R.id.actionIv, ResourceUtil.getColor2(R.color.color_F43579))
            holder.getView<View>(R.id.actionIv)
                .setOnClickListener {
                    clickOperator.invoke(false, entity.userId)
                }
        }

        holder.itemView.setOnClickListener {
            RouterNavigation.openFriendDetail(entity.userId)//查看好友个人资料
        }
        // Example: with realName "Ann" and nickName "an", the text becomes "Ann(" + the
        // contact_nick string + "an)". If realName is empty, text stays null and the plain
        // nickname is shown.
        searchKey?.let {
            val spaceString = context.getString(R.string.contact_nick)
            val text = if (TextUtils.isEmpty(entity.realName)) {
                null
            } else {
                "${entity.realName}($spaceString${entity.nickName})"
            }
            val displayText = text ?: entity.nickName
            holder.setText(R.id.nameTv, displayText)
            // The real-name pass goes first. When it returns true, the method returns, so the
            // nickname pass cannot overwrite that highlighted text.
            if (highlightMatch(it.matchRexKeys, entity.realName, text) {
                    holder.setText(R.id.nameTv, it)
                }) {
                return
            }
            highlightMatch(it.matchRexKeys, entity.nickName, text) {
                holder.setText(R.id.nameTv, it)
            }
        }

    }
}
