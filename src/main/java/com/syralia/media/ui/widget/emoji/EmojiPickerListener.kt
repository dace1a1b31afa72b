/*
 * Callback contract for an emoji picker: one emoji chosen, or delete pressed.
 */
package com.syralia.media.ui.widget.emoji

interface EmojiPickerListener {

    /**
     * 点击表情
     */
    fun onClick(content: String)


    /**
     * 点击删除
     */
    fun onDeleteClick()
}
