/*
 * Shows one emoji enlarged in a fixed-size popup: init sets the size and inflates the layout, and
 * showEmoji loads the icon through the configured image loader.
 */
package com.syralia.media.ui.widget.emoji

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R
import com.syralia.media.ui.view.popupwindow.BasePopupWindow

class BigImagePopup(context: Context) : BasePopupWindow(context) {

    private val popupContext: Context = context

    /**
     * Resolved lazily so the lookup runs only after init has assigned contentView.
     */
    protected val imageView: ImageView by lazy {
        contentView.findViewById<ImageView>(R.id.emoji_big_image)
    }

    val popupHeight = 160.toAdaptedIntCompact()
    val popupWidth = 170.toAdaptedIntCompact()

    init {
        height = popupHeight
        width = popupWidth
        contentView = LayoutInflater.from(context).inflate(R.layout.media_ui_emoji_pop_big_image, null, false)
    }

    /**
     * Source priority is resource id, then file path, then URL.
     */
    fun showEmoji(item: EmojiData?) =
        MediaConfig.imageLoader?.loadSimple(imageView, item?.iconResId ?: item?.iconPath ?: item?.iconUrl)
}
