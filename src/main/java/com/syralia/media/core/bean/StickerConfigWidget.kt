/*
 * Holds one widget of a sticker config: nullable text fields, plus design width and height that
 * default to 0.
 */
package com.syralia.media.core.bean

data class StickerConfigWidget(

        var id: String? = null,

        var mode: String? = null,

        var designW: Int? = 0,

        var designH: Int? = 0,

        var cs: String? = null,

        var x: String? = null,

        var y: String? = null,

        var fileName: String? = null

)
