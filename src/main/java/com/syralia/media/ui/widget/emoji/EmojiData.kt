/*
 * Holds one emoji or a container of them. id doubles as a flag for special entries, type separates
 * default items from system items, and data holds a tab's children. The factory methods build the
 * add and delete buttons, and resolveIconSource picks the image source.
 */
package com.syralia.media.ui.widget.emoji

class EmojiData(
    var id: Long = 0,
    var type: Int = EMOJI_DATA_TYPE_DEFAULT,
    var name: String? = "",
    var content: String? = "",
    var iconUrl: String? = null,
    var iconPath: String? = null,
    var iconResId: Int? = null,
    var confirmResId: Int? = null,
    var selected: Boolean = false,
    var canDelete: Boolean = true,
    var data: List<EmojiData>? = null
) {

    companion object {
        const val EMOJI_DATA_TYPE_DEFAULT = 0
        const val EMOJI_DATA_TYPE_SYSTEM = 1

        /**
         * Negative ids mark tab kinds and button flags; CollectAdapter and CollectEmojiFrag match
         * item ids against these.
         */
        const val EMOJI_TYPE_BIG_EMOJI = -1L
        const val EMOJI_TYPE_COLLECT = -2L
        const val EMOJI_TYPE_SYSTEM = -3L

        const val EMOJI_FLAG_DELETE = -4L
        const val EMOJI_FLAG_ADD = -5L
        const val EMOJI_FLAG_CONFIRM = -6L

        fun createAddButton(iconResId: Int): EmojiData {
            return EmojiData(
                id = EMOJI_FLAG_ADD,
                type = EMOJI_DATA_TYPE_SYSTEM,
                iconResId = iconResId,
            )
        }

        /**
         * The result carries the delete flag id and both icons; CollectAdapter shows confirmResId
         * while it is selected.
         */
        fun createConfirmButton(iconResId: Int, confirmResId: Int): EmojiData {
            return EmojiData(
                id = EMOJI_FLAG_DELETE,
                type = EMOJI_DATA_TYPE_SYSTEM,
                iconResId = iconResId,
                confirmResId = confirmResId,
            )
        }

        fun resolveIconSource(data: EmojiData?): Any {
            // A resource id wins over a path, then a URL; with none of them set, an empty string
            // is returned.
            return data?.iconResId ?: data?.iconPath ?: data?.iconUrl ?: ""
        }
    }
}
