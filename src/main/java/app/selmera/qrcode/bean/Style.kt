package app.selmera.qrcode.bean

import android.graphics.drawable.Drawable

/**
 * How one QR code card looks: the code's size and top margin in pixels, the card background,
 * the code's dot and background colors, and the key under which the choice is saved.
 */
class Style(
    var key: String = "",
    var width: Float = 0f,
    var height: Float = 0f,
    var marginTop: Float = 0f,
    var backImage: Drawable? = null,
    var foreColor: Int = 0,
    var backColor: Int = 0
)
