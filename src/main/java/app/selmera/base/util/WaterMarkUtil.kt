package app.selmera.base.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.selmera.base.R
import app.selmera.lib.base.BaseApp
import java.io.File

/**
 * The watermark laid over saved videos: the app's name drawn in white on a transparent PNG, written
 * once to the cache.
 */
object WaterMarkUtil {

    @JvmStatic
    fun getWaterMarkFile(): File {
        val file = CachePathUtil.getCacheFile("water_mark.png")
        if (file.exists()) return file
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 36f
            setShadowLayer(2f, 1f, 1f, Color.BLACK)
        }
        val text = BaseApp.appContext.getString(R.string.app_name)
        val bitmap = Bitmap.createBitmap(paint.measureText(text).toInt() + 8, 48, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(text, 4f, 38f, paint)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
