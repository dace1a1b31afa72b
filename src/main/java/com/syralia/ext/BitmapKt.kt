package com.syralia.ext

import android.graphics.Bitmap
import android.util.Size
import java.io.File
import java.io.FileOutputStream

/**
 * The bytes the bitmap's pixels take.
 */
fun Bitmap.byteCount(): Int = rowBytes * height

/**
 * A mutable copy of the bitmap in its own config, or null when it is recycled or cannot be copied.
 */
fun Bitmap.copyBitmap(): Bitmap? =
    if (isRecycled) null else copy(config ?: Bitmap.Config.ARGB_8888, true)

/**
 * Writes the bitmap to [file] (its folder is made); true when it was written.
 */
fun Bitmap.saveBitmapToFile(file: File, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): Boolean {
    if (isRecycled) return false
    file.parentFile?.mkdirs()
    return try {
        FileOutputStream(file).use { compress(format, quality, it) }
    } catch (e: Exception) {
        false
    }
}

fun Bitmap.saveBitmap(file: File, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): Boolean =
    saveBitmapToFile(file, format, quality)

fun Bitmap.saveBitmap(path: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): Boolean =
    saveBitmapToFile(File(path), format, quality)

/**
 * Writes the bitmap as a PNG to [path]; true when it was written.
 */
fun Bitmap.saveTo(path: String): Boolean = saveBitmapToFile(File(path))

/**
 * The bitmap scaled to [width] x [height]; itself when it already has that size or a size is not positive.
 */
fun Bitmap.scaleBitmap(width: Int, height: Int): Bitmap =
    if (width <= 0 || height <= 0 || (width == this.width && height == this.height)) this
    else Bitmap.createScaledBitmap(this, width, height, true)

/**
 * [bitmap] in RGB_565 (itself when it already is), or null when there is none or it cannot be converted.
 */
fun convertToRgb565(bitmap: Bitmap?): Bitmap? {
    if (bitmap == null || bitmap.isRecycled) return null
    if (bitmap.config == Bitmap.Config.RGB_565) return bitmap
    return bitmap.copy(Bitmap.Config.RGB_565, false)
}

/**
 * The bitmap scaled to [size] (see [scaleBitmap]).
 */
fun Bitmap.fitToSize(size: Size): Bitmap = scaleBitmap(size.width, size.height)
