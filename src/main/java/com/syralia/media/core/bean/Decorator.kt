/*
 * Holds the settings for one item placed on a picture: its kind, its content, its size and
 * placement, and how its source is loaded. The companion object gives the codes used for type and
 * loadSourceType.
 */
package com.syralia.media.core.bean

/**
 * Every field has a default, so a caller can set only some fields. Type defaults to 1, the value
 * of TYP_TEXT.
 */
data class Decorator(
    var type: Int = 1,//类型-0 贴纸-1 文字
    var format: String = ".png",
    var text: String? = "",
    var textHint: String? = "",
    var color: Int? = null,
    var width: Int? = 0,
    var height: Int? = 0,
    var source: Any? = null,//数据源 (如贴纸的图片地址url|本地地址...)
    var initViewWidth: Int = 0,//如果是贴纸，这里是贴纸的图片宽度
    var intViewHeight: Int = 0,//如果是贴纸，这里是贴纸的图片高度
    var gravity: Int = 1,//0-none   1-center_vertical   2-center
    var isFlip: Boolean = false,
    var loadSourceType: Int = LOAD_SOURCE_TYPE_DEFAULT
) {

    /**
     * Type codes run from 0 to 4. TYP_IMAGE_TEXT is TYP_IMAGE_EMOJI plus one, so it is 3 + 1 = 4.
     */
    companion object {
        /**
         * Values for loadSourceType. The constructor default is 0.
         */
        const val LOAD_SOURCE_TYPE_DEFAULT = 0
        const val LOAD_SOURCE_TYPE_SET_IMAGE_BITMAP = 1

        /**
         * 贴纸
         */
        const val TYP_IMAGE = 0

        /**
         * 文字
         */
        @Deprecated("改成[Decorator.TYP_IMAGE_TEXT]")
        const val TYP_TEXT = 1

        /**
         * 表情
         */
        @Deprecated("改成[Decorator.TYP_IMAGE_EMOJI]")
        const val TYP_TEXT_EMOJI = 2

        /**
         * 表情
         */
        const val TYP_IMAGE_EMOJI = 3

        /**
         *图片类型的文字，如表情
         */
        const val TYP_IMAGE_TEXT = TYP_IMAGE_EMOJI + 1
    }
}
