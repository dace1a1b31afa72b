/*
 * Bottom dialog hosting an EmojiView at full window height, set up through its public fields and
 * callbacks before it opens. initContent copies those settings into the view once, so later
 * changes only show through setDataAndSelect or direct view calls.
 */
package com.syralia.media.ui.view.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.syralia.ext.bindClick
import com.syralia.media.ui.R
import com.syralia.media.ui.widget.emoji.EmojiData
import com.syralia.media.ui.widget.emoji.EmojiView

class EmojiDialogFrag(fragActivity: FragmentActivity) : BaseBottomDialogFrag(fragActivity) {
    /**
     * Read only by initContent and setDataAndSelect; when it is null at setup, the view gets no
     * data.
     */
    var emojiList: MutableList<EmojiData>? = null
    var currentItem = 0
    var onAddEmojiClick: (() -> Unit)? = null
    var onDeleteClick: ((EmojiData) -> Unit)? = null
    var onEmojiClick: ((EmojiData) -> Unit)? = null
    var errorPlaceholder: Int? = null
    var loadingPlaceholder: Int? = null
    private val emojiView by lazy {
        findView<EmojiView>(R.id.media_ui_emoji)
    }

    private val containerView by lazy {
        findView<View>(R.id.media_ui_emoji_container)
    }

    var showDelete: Boolean = true

    override fun initContent(savedInstanceState: Bundle?) {
        // Tapping the surrounding container closes the dialog.
        containerView.bindClick {
            dismiss()
        }

        emojiView.setErrorPlaceholder(errorPlaceholder)
        emojiView.loadingPlaceholder = loadingPlaceholder
        // dismiss is called before the chosen emoji is passed on to onEmojiClick.
        emojiView.onClickEmoji = {
            dismiss()
            onEmojiClick?.invoke(it)
        }

        // The delete and add callbacks go to the view unwrapped, so these handlers do not call
        // dismiss.
        emojiView.onClickDelete = onDeleteClick
        emojiView.onClickAddEmoji = onAddEmojiClick

        emojiList?.let {
            // hostActivity must be non-null here, or the !! throws.
            emojiView.setData(hostActivity!!, it)
        }

        emojiView.setShowDelete(showDelete)
        emojiView.setCurrentItem(currentItem)
    }

    override fun getLayoutRes() = R.layout.media_ui_emoji_frag_emoji

    /**
     * Uses emojiView, which is found lazily on first access. Only the view's selection changes;
     * the currentItem field keeps its old value.
     */
    fun setDataAndSelect(data: MutableList<EmojiData>, currentItem: Int) {
        // Copies into the existing list, creating it first if emojiList is null.
        val list = this.emojiList ?: mutableListOf<EmojiData>().also { this.emojiList = it }
        list.clear()
        list.addAll(data)
        list.let {
            emojiView.setData(hostActivity!!, it)
        }
        emojiView.setCurrentItem(currentItem)
    }

    override fun getDialogHeight() = WindowManager.LayoutParams.MATCH_PARENT

    override fun onDismissHook() {
    }
}
