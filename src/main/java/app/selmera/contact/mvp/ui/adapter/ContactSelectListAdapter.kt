/*
 * Turns contact rows from a Cursor into a list that can be selected, with an optional letter
 * catalog header and search highlighting. getItemFromCursor builds each SelectContact, and the
 * provider properties key rows by user id for selection. convert draws each row from selectedKeys
 * and the current searchKey. setSearchKey only stores the key, so highlighting appears when rows
 * are next bound. selectLimitChecker checks a selection size against filterCount and shows a toast
 * when the size is over it.
 */
package app.selmera.contact.mvp.ui.adapter

import android.database.Cursor
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.selmera.base.manager.AvatarImageLoader
import app.selmera.base.view.CircleImageView
import app.selmera.base.view.ToastUtils
import app.selmera.contact.bean.adapter.SelectContact
import app.selmera.contact.utils.highlightMatch
import app.selmera.database.bean.SearchKey
import app.selmera.database.constants.FriendType
import app.selmera.database.loader.ContactLoader
import app.selmera.database.widget.CursorKtlAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.selmera.contact.R
import app.selmera.database.utils.PinyinUtil

/**
 * 本Adapter的数据从Cursor中读取
 */
class ContactSelectListAdapter(
    private val withSelector: Boolean, private val withCatalog: Boolean,
    private val filterCount: Int = 500
) : CursorKtlAdapter<SelectContact, BaseViewHolder>() {

    /**
     * Read by convert on every bind; while it is null, no highlight step runs.
     */
    private var searchKey: SearchKey? = null

    /**
     * @return 返回比较后面的不同字母（不分大小写）组成的字符串作为目录；
     * @param comparedTo 方便与上一个比较
     */
    private fun getCatalogKey(contact: SelectContact, comparedTo: SelectContact?): String? {
        // A null display name sorts under "#". The letters are compared ignoring case; the first
        // contact (nothing to compare against) always gets its letter, and null comes back when the
        // letters match, so no catalog header shows.
        val catalog = PinyinUtil.getInstance().getSortLetter(contact.displayName ?: "#")
        // Example: "Anna" against "adam" gives null (same letter, ignoring case), while "Bob"
        // against "Anna" gives Bob's letter.
        return if (comparedTo == null ||
            !catalog.equals(PinyinUtil.getInstance().getSortLetter(comparedTo.displayName ?: "#"), true)) catalog
        else null
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.contact_item_contact_select_list
    }

    /**
     * With no selector, every row's key is null.
     */
    override val selectKeyProvider: ((SelectContact) -> String?) get() {
        return { contact ->
            if (withSelector) contact.userId else null
        }
    }

    override val keyFromCursorProvider: ((Cursor) -> String?) get() {
        return { cursor ->
            cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_ID_COLUMN))
        }
    }

    /**
     * getColumnIndexOrThrow throws if any of these columns is missing from the loader's
     * projection.
     */
    override fun getItemFromCursor(cursor: Cursor): SelectContact {
        val userId = cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_ID_COLUMN))
        val nickname = cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_NAME_COLUMN))
        val remarkName = cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_NICKNAME_COLUMN))
        val avatar = cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_AVATAR_COLUMN))
        val userName = cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_ACCOUNT_COLUMN))
        val description = cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_REMARK_COLUMN))
        val userType = cursor.getInt(cursor.getColumnIndexOrThrow(ContactLoader.USER_SCORE_COLUMN))

        return SelectContact(
            userId, nickname, remarkName, avatar, description, userName, userType
        )
    }

    fun getSearchKey(): SearchKey? {
        return searchKey
    }

    override fun createViewHolder(v: View, viewType: Int): BaseViewHolder {
        return BaseViewHolder(v)
    }

    override fun convert(holder: BaseViewHolder, entity: SelectContact) {
        holder.setText(R.id.nameTv, entity.displayName)
        with(context) {
            AvatarImageLoader.loadCircleImage(
                this,
                entity.avatar,
                R.drawable.default_avatar,
                holder.getView<ImageView>(R.id.avatarIv)
            )
            // The flag icon is set or cleared on every bind, so a reused view never keeps the
            // previous row's flag.
            val isNonUser = FriendType.isNonUser(entity.userType)
            if (isNonUser) {
                holder.getView<CircleImageView>(R.id.avatarIv).setIconShown(R.drawable.icon_assistant_flag)
            } else {
                holder.getView<CircleImageView>(R.id.avatarIv).setIconShown(false)
            }

            // setGone(id, true) shows the view and false hides it, so the checkbox is visible only
            // when withSelector is set.
            holder.setGone(R.id.selectCb, withSelector)
            holder.getView<View>(R.id.selectCb).isSelected = selectedKeys.contains(entity.userId)

            // The catalog letter is shown only when getCatalogKey finds a different sort letter
            // from the item returned by readItemAtCursor().
            val catalog = if (withCatalog) getCatalogKey(entity, readItemAtCursor()) else null

            holder.setGone(R.id.catalogTv, !catalog.isNullOrEmpty())
            holder.setText(R.id.catalogTv, catalog)
            holder.setGone(R.id.sidebarPlaceView, withCatalog)
            // The description line is hidden and cleared first, so text from a reused row never
            // leaks into this one.
            holder.setGone(R.id.descTv, false)
            holder.setText(R.id.descTv, "")

            // 搜索关键字被高亮
            searchKey?.let { keyword ->
                val titleNick = getString(R.string.contact_nick)
                // The fields are tried in order: remark name, nickname, account, then description.
                // The first highlightMatch that returns true ends the bind.
                val titleSearch = getString(R.string.contact_im) + ":"
                val titleDescript = getString(R.string.contact_descript) + ":"
                // The name is reset before matching, so an earlier highlight does not stay on the
                // row.
                holder.setText(R.id.nameTv, entity.displayName)

                highlightMatch(keyword.matchRexKeys, entity.remarkName) { result ->
                    holder.setText(R.id.nameTv, result)
                    holder.setGone(R.id.descTv, true)
                    holder.setText(R.id.descTv, titleNick + entity.name)
                }.run {
                    // A remark-name match highlights the name line and shows the nickname under
                    // it.
                    if (this) return@convert
                }

                // A nickname with no remark name is the shown name, so it is highlighted in place.
                // Otherwise it is highlighted in the description line with the nick prefix.
                val name = if (!TextUtils.isEmpty(entity.remarkName)) titleNick + entity.name else null
                highlightMatch(keyword.matchRexKeys, entity.name, name) { result ->
                    if (name == null) {
                        holder.setText(R.id.nameTv, result)
                    } else {
                        holder.setText(R.id.descTv, result)
                        holder.setGone(R.id.descTv, true)
                    }
                }.run {
                    if (this) return@convert
                }

                // With an empty or null userName, the account falls back to "WY" plus the user id,
                // so userId "42" matches as "WY42".
                val imAccount = entity.userName?.takeIf { it.isNotEmpty() } ?: "WY" + entity.userId
                highlightMatch(
                    keyword.matchRexKeys,
                    imAccount,
                    "$titleSearch$imAccount"
                ) { result ->
                    holder.setText(R.id.descTv, result)
                    holder.setGone(R.id.descTv, true)
                }.run {
                    if (this) return@convert
                }

                // The last fallback is the description, and its result is not checked because no
                // later step follows.
                highlightMatch(
                    keyword.matchRexKeys,
                    entity.description,
                    "$titleDescript${entity.description}"
                ) { result ->
                    holder.setText(R.id.descTv, result)
                    holder.setGone(R.id.descTv, true)
                }
            }
        }
    }

    /**
     * Returns true only when the size is above filterCount. With the default of 500, a size of 501
     * passes and shows the toast, but 500 does not.
     */
    override val selectLimitChecker: ((Int) -> Boolean) get() = { selectedSize ->
        val pass = selectedSize > filterCount
        if (pass) {
            val error = String.format(
                context.getString(R.string.base_err_member_overlay),
                filterCount
            )
            ToastUtils.showText(error)
        }
        pass
    }


    fun setSearchKey(searchKey: SearchKey?) {
        this.searchKey = searchKey
    }


}
