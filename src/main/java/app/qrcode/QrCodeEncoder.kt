package app.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Draws text as a QR code bitmap with ZXing.
 */
object QrCodeEncoder {

    /**
     * A [width] x [height] bitmap of [content] in [foreColor] dots on [backColor]; [logo], when
     * given, is drawn in the middle fifth. Null when the text cannot be encoded.
     */
    @JvmStatic
    fun encode(content: String, width: Int, height: Int, foreColor: Int, backColor: Int, logo: Bitmap?): Bitmap? {
        val matrix = try {
            QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE, width, height,
                mapOf(
                    EncodeHintType.CHARACTER_SET to "UTF-8",
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                    EncodeHintType.MARGIN to 1
                )
            )
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) foreColor else backColor
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        if (logo != null) {
            val left = width * 2 / 5
            val top = height * 2 / 5
            Canvas(bitmap).drawBitmap(logo, null, Rect(left, top, width - left, height - top), null)
        }
        return bitmap
    }
}
