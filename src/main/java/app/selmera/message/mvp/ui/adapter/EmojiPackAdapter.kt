/*
 * Binds one row per emoji package with its name, a status button and up to six preview images. The
 * status comes from emojiCatalogs, read from the database for the saved language. In isMe mode
 * every row offers delete. Otherwise a package whose id matches a stored catalogId shows added,
 * and the rest show download. The same status string is set as a tag on optionsIv, whose clicks go
 * to the adapter's child-click listener.
 */
package app.selmera.message.mvp.ui.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.database.beanextra.EmojiExt
import app.selmera.database.DatabaseManager
import app.selmera.base.manager.LocaleManager
import app.selmera.message.R
import app.selmera.message.bean.response.EmojiPackage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EmojiPackAdapter(context: Context?, val isMe: Boolean = false) :
    BaseQuickAdapter<EmojiPackage.Category, BaseViewHolder>(R.layout.message_item_emoji_package) {

    /**
     * Six square slots share the width left after 82dp; for example, a 1080px screen at density 3
     * gives (1080 - 246) / 6 = 139px.
     */
    private val itemSize =
        (ScreenUtil2.getSystemScreenWidthWithContext(context) - ScreenUtil2.dpToPxWithContext(context, 82f)) / 6
    private val itemLayoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize)

    /**
     * Rows read this list on each bind, so a new list takes effect only when rows are rebound.
     */
    var emojiCatalogs: List<EmojiExt> = DatabaseManager.getMessageRepository().getEmojiCatalogs(LocaleManager.getSavedLanguage())
    private val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_icon_emoji_placeholder)


    override fun convert(holder: BaseViewHolder, item: EmojiPackage.Category) {
        var unjoined = true
        emojiCatalogs.forEach {
            if (it.catalogId == item.id) {
                unjoined = false
                return@forEach
            }
        }

        holder.setText(R.id.packNameTv, item.name)
        holder.setImageResource(
            R.id.optionsIv,
            if (isMe) R.drawable.icon_emoji_pack_delete
            else if (unjoined) R.drawable.icon_emoji_pack_download
            else R.drawable.icon_emoji_pack_added
        )
        holder.setTag(
            R.id.optionsIv,
            R.id.message_emoji_pack_status,
            if (isMe) "delete" else if (unjoined) "download" else "done"
        )
        val viewIds = arrayOf(
            R.id.item1,
            R.id.item2,
            R.id.item3,
            R.id.item4,
            R.id.item5,
            R.id.item6
        )
        holder.getView<ImageView>(viewIds[0]).layoutParams = itemLayoutParams
        // Number of items beyond the six previews; for example, total 10 gives 4, and the mask
        // reads 5+.
        val countMaskTv = item.total - 6

        // All six preview slots are updated so recycled views beyond the total get hidden
        for (index in 0..5) {
            val visible = index < item.total
            holder.setVisible(viewIds[index], visible)
            if (visible) {
                Glide.with(mContext)
                    .load(item.resources?.get(index)?.url)
                    .apply(requestOptions)
                    .into(holder.getView<ImageView>(viewIds[index]))
            }
        }
        // The mask is shown only when total exceeds 6; its text is set even when it is hidden.
        holder.setGone(R.id.countMaskTv, countMaskTv > 0)
        holder.setText(R.id.countMaskTv, "${countMaskTv + 1}+")
        holder.addOnClickListener(R.id.optionsIv)
    }
}
