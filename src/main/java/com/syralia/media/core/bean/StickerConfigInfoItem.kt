/*
 * Holds one sticker's config entry as nullable strings, with its widgets as StickerConfigWidget
 * items; the helpers below read type trimmed and mirror as a flag.
 */
package com.syralia.media.core.bean

data class StickerConfigInfoItem(

        var type: String? = null,

        var fileName: String? = null,

        var fileName_4x3: String ?= null,

        var fileName_1x1: String ?= null,

        var name: String? = null,

        var number: String?= "-1",

        var mirror: String? = "false",

        var widgets: List<StickerConfigWidget>? = null,

        @Deprecated("已废弃， 不再使用")
        var offsetY: String? = "0",

        @Deprecated("已废弃， 不再使用")
        var offsetX: String? = "0"

) {

    fun formatType(): String? {
        // 去掉两头的空白
        return type?.trim()
    }

    fun isMirror(): Boolean {
        // Only two exact, case-sensitive strings count as mirrored; null, "True" or any other text
        // gives false.
        return mirror == "true" || mirror == "ture"
    }
}
