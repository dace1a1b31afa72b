/*
 * Binds each recent emoji's content text into its row, skipping null items and leaving that row's
 * text unchanged.
 */
package com.syralia.media.ui.widget.emoji

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.media.ui.R

class RecentAdapter : BaseQuickAdapter<EmojiData, BaseViewHolder>(R.layout.media_ui_emoji_item_recent) {

    override fun convert(viewHolder: BaseViewHolder, item: EmojiData?) {
        if (item == null) return
        viewHolder.getView<TextView>(R.id.emoji_tv_content).text = item.content
    }

}
