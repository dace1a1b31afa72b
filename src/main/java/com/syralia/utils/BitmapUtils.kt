/*
 * Stateless helpers for Android bitmaps: fitting sizes, decode sample sizes, compositing,
 * cropping, scaling, flipping, rotating, reading EXIF rotation and rebuilding a bitmap from a raw
 * pixel dump. Most methods accept a nullable bitmap and return null or the other input when it is
 * missing. None alter their input, but a result can be the input object itself, so callers should
 * compare identities before recycling. overlay calls scaleToFit to shrink an oversized foreground,
 * and loadCachedBitmap reads the size from an index file before passing the bytes to
 * createBitmapFromBytes.
 */
package com.syralia.utils

import app.selmera.lib.base.util.Md5Utils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.media.ExifInterface
import android.util.Size
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer

object BitmapUtils {
    /**
     * 按最大边长计算缩放后的宽高
     * @param maxSize 最大边长
     * @return 返回一个新的宽高值
     */
    fun calculateFitSize(width: Int, height: Int, maxSize: Int = 4096): Size {
        var newWidth = width
        var newHeight = height
        // Only the longer side is checked against maxSize, and a square goes to the height branch.
        // Multiplying before dividing keeps precision: 5000x3000 with 4096 gives 3000*4096/5000 =
        // 2457, so the result is 4096x2457.
        if (newWidth > newHeight) {
            if (newWidth > maxSize) {
                newHeight = newHeight * maxSize / newWidth
                newWidth = maxSize
            }
        } else {
            if (newHeight > maxSize) {
                newWidth = newWidth * maxSize / newHeight
                newHeight = maxSize
            }
        }
        return Size(newWidth, newHeight)
    }

    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // Expects outWidth and outHeight to be filled already, as a bounds-only decode does. For
        // example, 4000x3000 with a request of 1000x750 halves to 2000x1500. Sample size 1 and
        // then 2 both still fit the request, so it doubles to 4. At 4 the width test fails because
        // 500 < 1000, so the method returns 4 and the decode yields 1000x750.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than or equal to the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun overlay(background: Bitmap?, foreground: Bitmap?, resizeForeground: Boolean = true): Bitmap? {
        if (background == null) {
            return foreground
        }
        if (foreground == null) {
            return background
        }
        val width = background.width
        val height = background.height

        // A foreground that is too big on either axis is scaled by scaleToFit, which fits only one
        // axis. The other axis can still overflow and is then clipped by the negative offsets
        // below. If scaling yields null, the background is returned unchanged.
        val foreground = if (foreground.width > width || foreground.height > height) {
            scaleToFit(foreground, width, height)
        } else {
            foreground
        } ?: return background

        // Centres the foreground. For a 100x100 background and a foreground scaled to 100x33, it
        // is drawn at y = 33.5.
        val x2 = (width - foreground.width) / 2f
        val y2 = (height - foreground.height) / 2f
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(background, 0f, 0f, null)
        canvas.drawBitmap(foreground, x2, y2, null)
        return bitmap
    }

    fun centerCrop(bitmap: Bitmap?, newSize: RectF): Bitmap? {
        if (bitmap == null) {
            return null
        }

        val newWidth = newSize.width().toInt()
        val newHeight = newSize.height().toInt()
        if (newWidth == bitmap.width && newHeight == bitmap.height) {
            return bitmap
        }
        // Centred crop. On an axis where the request is larger than the bitmap, the offset clamps
        // to 0 and the size to the bitmap's. So 400x300 cropped to 200x400 gives x=100, y=0 and a
        // 200x300 result.
        val x = (bitmap.width - newWidth) / 2
        val y = (bitmap.height - newHeight) / 2
        return Bitmap.createBitmap(bitmap,
                if (x < 0) 0 else x,
                if (y < 0) 0 else y,
                if (newWidth > bitmap.width) bitmap.width else newWidth,
                if (newHeight > bitmap.height) bitmap.height else newHeight,
                null,
                false
        )
    }

    fun scaleAndCrop(bitmap: Bitmap?, newSize: RectF, maxWidth: Int = 720): Bitmap? {
        if (bitmap == null) {
            return null
        }

        var newWidth = newSize.width().toInt()
        var newHeight = newSize.height().toInt()
        if (newWidth == bitmap.width && newHeight == bitmap.height) {
            return bitmap
        }

        // Caps the target width while keeping its aspect. A target of 1080x1920 with maxWidth 720
        // becomes 720x1280.
        if (newWidth > maxWidth) {
            newHeight = newHeight * maxWidth / newWidth
            newWidth = maxWidth
        }
        // Despite its name, this is a height: the source height scaled to the new width. A
        // 1000x2000 source gives 2000*720/1000 = 1440. That size is then cropped centrally to
        // 720x1280 with y = 80.
        var scaleRatio = bitmap.getHeight() * newWidth / bitmap.getWidth()

        if (newWidth == bitmap.width && newHeight == bitmap.height) {
            return bitmap
        }

        var tmpBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, scaleRatio, false);

        val x = (tmpBitmap.width - newWidth) / 2
        val y = (tmpBitmap.height - newHeight) / 2
        val cropBitmap = Bitmap.createBitmap(tmpBitmap,
                if (x < 0) 0 else x,
                if (y < 0) 0 else y,
                if (newWidth > tmpBitmap.width) tmpBitmap.width else newWidth,
                if (newHeight > tmpBitmap.height) tmpBitmap.height else newHeight,
                null,
                false
        )
        // The intermediate is recycled only if it is neither the input nor the returned crop,
        // because the scaling and cropping calls can hand back the same object.
        if (tmpBitmap !== bitmap && tmpBitmap !== cropBitmap) {
            tmpBitmap.recycle()
        }
        return cropBitmap
    }

    fun getExifRotation(path: String?): Int {
        if (path == null) return 0
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            // Only the three pure rotations map to degrees. Flipped or transposed orientations, a
            // missing tag and an IOException all yield 0.
            when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    /**
     * 按照原高宽比等比例缩放图片
     * @param setWidth 目标宽度。参考宽度，实际缩放的宽度不一定等于它
     * @param setHeight 目标高度。参考高度。实际缩放的高度不一定等于它
     */
    fun scaleToFit(bitmap: Bitmap?, setWidth: Int, setHeight: Int): Bitmap? {
        if (bitmap == null) {
            return null
        } else {
            val scaleWidth: Float
            val scaleHeight: Float
            // A landscape image fits the width exactly, and a portrait or square one fits the
            // height. The other axis follows the aspect ratio and is not checked: 800x600 into
            // 400x400 gives 400x300.
            if (bitmap!!.width > bitmap!!.height) {
                scaleWidth = setWidth.toFloat()
                scaleHeight = (bitmap!!.height * setWidth).toFloat() / bitmap!!.width
            } else {
                scaleHeight = setHeight.toFloat()
                scaleWidth = (bitmap!!.width * setHeight).toFloat() / bitmap!!.height
            }

            return Bitmap.createScaledBitmap(bitmap, scaleWidth.toInt(), scaleHeight.toInt(), false)
        }
    }

    fun flip(bitmap: Bitmap?, horizontal: Boolean = false, vertical: Boolean = false): Bitmap? {
        if (bitmap == null) {
            return bitmap
        }

        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        if (horizontal) {
            matrix.postScale(-1f, 1f)
        }

        // Setting both flags equals a 180° rotation. With neither flag the call returns an
        // unflipped copy.
        if (vertical) {
            matrix.postScale(1f, -1f)
        }

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    fun rotate(bitmap: Bitmap?, angle: Int): Bitmap? {
        if (bitmap == null) {
            return null
        }

        val matrix = Matrix()
        // createBitmap places the rotated bounds at the origin, so a 90° turn of 400x300 produces
        // 300x400.
        matrix.postRotate(angle.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
    }

    /**
     * 从原始像素数据文件读取图片，宽高保存在同目录的索引文件中（格式：宽x高）
     */
    @Throws(IOException::class)
    fun loadCachedBitmap(byteArrayDataFilePath: String?): Bitmap? {
        val file = File(byteArrayDataFilePath)
        // The index file sits beside the data file and is named by the MD5 of the data file's
        // absolute path.
        var indexFile = File(file.parent, Md5Utils.md5String(file.absolutePath))
        // The two files are kept as a pair: if either is missing, the other is deleted and null is
        // returned.
        if (!file.exists()) {
            indexFile.delete()
            return null
        } else
            if (!indexFile.exists()) {
                file.delete()
                return null
            }

        val bos = ByteArrayOutputStream(file.length().toInt())
        return BufferedInputStream(FileInputStream(file)).use { input ->
            val b = ByteArray(1024)
            var readCount: Int = 0
            readCount = input.read(b, 0, b.size)
            while (-1 != readCount) {
                bos.write(b, 0, readCount)
                readCount = input.read(b, 0, b.size)
            }

            val bytes = bos.toByteArray()

            // The index holds width, then height, joined by "x". For example, "640x480" splits
            // into 640 and 480.
            var indexText = FileUtils2.readFileContent(indexFile)
            if (indexText == null) return null
            val indexes = indexText.split("x")

            createBitmapFromBytes(bytes, indexes[0].toInt(), indexes[1].toInt())
        }
    }

    fun createBitmapFromBytes(byteArray: ByteArray?, width: Int, height: Int): Bitmap? {
        if (byteArray == null) return null
        // The bytes must be raw ARGB_8888 pixels in row order, 4 per pixel. A 640x480 image needs
        // 1,228,800 bytes, and copyPixelsFromBuffer throws if the buffer is shorter.
        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(byteArray))
        return bitmap
    }
}
