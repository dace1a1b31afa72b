package app.qrcode.style

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.selmera.qrcode.bean.Style

/**
 * The QR code card styles that the user flips through; each one fills its [style] when a
 * [StyleApplier] applies it. The key is the class's name, as the saved choice records it.
 */
abstract class QrCodeStyle {
    val style = Style()

    abstract fun fill(style: Style)

    protected fun dp(value: Int) = value * Resources.getSystem().displayMetrics.density

    protected fun card(color: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dp(10)
    }
}

class StyleApplier {
    fun applyStyle(qrCodeStyle: QrCodeStyle) {
        qrCodeStyle.style.key = qrCodeStyle.javaClass.simpleName
        qrCodeStyle.fill(qrCodeStyle.style)
    }
}

class WhiteBlackStyle : QrCodeStyle() {
    override fun fill(style: Style) {
        style.width = dp(155)
        style.height = dp(155)
        style.marginTop = dp(24)
        style.backImage = card(Color.WHITE)
        style.foreColor = Color.BLACK
        style.backColor = Color.WHITE
    }
}

class BlackTransparentImage1Style : QrCodeStyle() {
    override fun fill(style: Style) {
        style.width = dp(155)
        style.height = dp(155)
        style.marginTop = dp(40)
        style.backImage = card(Color.rgb(0xC8, 0xE6, 0xFF))
        style.foreColor = Color.BLACK
        style.backColor = Color.TRANSPARENT
    }
}

class RedTransparentImageStyle : QrCodeStyle() {
    override fun fill(style: Style) {
        style.width = dp(155)
        style.height = dp(155)
        style.marginTop = dp(40)
        style.backImage = card(Color.rgb(0xFF, 0xE4, 0xEC))
        style.foreColor = Color.rgb(0xF4, 0x35, 0x79)
        style.backColor = Color.TRANSPARENT
    }
}

class BlackTransparentImage3Style : QrCodeStyle() {
    override fun fill(style: Style) {
        style.width = dp(140)
        style.height = dp(140)
        style.marginTop = dp(56)
        style.backImage = card(Color.rgb(0xFF, 0xF3, 0xC4))
        style.foreColor = Color.BLACK
        style.backColor = Color.TRANSPARENT
    }
}
