/*
 * Inspects images behind content URIs: reads their type and pixel size, compares them with the
 * screen size from ScreenUtil, and derives zoom scales for display. Most size-based methods go
 * through getImageSize. It tries a bounds-only decode, then the EXIF width and length tags, then a
 * full decode, and finally swaps width and height when EXIF marks the image as rotated 90 or 270
 * degrees. The type checks accept either the decoded MIME subtype or the URL's ending. Many
 * methods take a context they never read; getImageSize uses AppContextHolder.appContext instead.
 */
package com.syralia.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import java.io.InputStream

object ImageUtils {

    /**
     * 根据uri的url获取图片类型,例如:png,bmp,jpeg
     */
    fun getImageType(context: Context?, uri: Uri?): String {
        var imageType = ""
        if (uri == null) {
            return ""
        }
        // If openUriStream returns null, the block is skipped and an empty type is returned.
        ResourceLoader.openUriStream(context?.contentResolver, uri)?.use {
            val options = BitmapFactory.Options()
            //仅解码图片边界（宽度、高度），不会为位图分配内存，使用它可以获取其类型的图像
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(it, null, options)
            val mimeType = options.outMimeType//image/png
            if (!TextUtils.isEmpty(mimeType)) {
                // Drops the six-character "image/" prefix, so "image/jpeg" becomes "jpeg". An
                // empty MIME type leaves the result empty.
                imageType = mimeType.substring(6)
            }
        }
        return imageType
    }

    /**
     * The type is decoded once and shared by all three checks, so the stream is opened only once
     * here.
     */
    fun isJpegPngOrBmp(context: Context?, url: String?, uri: Uri?): Boolean {
        val imageType = getImageType(context, uri)
        return isJpeg(context, url, uri, imageType)
                || isPng(context, url, uri, imageType)
                || isBmp(context, url, uri, imageType)
    }

    fun isBmp(context: Context?, url: String?, uri: Uri?, type: String): Boolean {
        // Matches by suffix only, so a URL ending in "bmp" without a dot also counts; a null url
        // is treated as empty.
        return "bmp".equals(type, true) || (url ?: "").lowercase().endsWith("bmp")
    }

    //是否不超出屏幕
    fun isWiderThanScreen(context: Context?, imagePath: Uri?): Boolean {
        val imageSize = getImageSize(imagePath)
        // Returns true when the image width, after EXIF rotation, is strictly below
        // ScreenUtil.width. A width of 0 from an unreadable image also gives true.
        return imageSize[0] < ScreenUtil.width// 图片的宽度小于屏幕的宽度
    }

    //是否长图片
    fun isLongImage(context: Context?, uri: Uri?): Boolean {
        val imageSize = getImageSize(uri)
        val w = imageSize[0].toFloat()
        val h = imageSize[1].toFloat()

        val limitAspectRatio = ScreenUtil.aspectRatio + 0.1f//限定屏幕宽高再适度加一点
        // Long means taller than wide, with height/width at least twice the screen ratio plus 0.1.
        // With an aspectRatio of 2.0 the threshold is 4.2, so 1000x4200 qualifies and 1000x4000
        // does not.
        return w > 0f && h > 0f && h > w && h / w >= limitAspectRatio * 2
    }

    fun isLongImageSize(context: Context?, width: Int, height: Int): Boolean {
        val w = width.toFloat()
        val h = height.toFloat()
        val limitAspectRatio = ScreenUtil.aspectRatio + 0.1f//限定屏幕宽高再适度加一点
        // Same test as isLongImage, but on sizes the caller supplies, with no decoding and no EXIF
        // rotation.
        return w > 0f && h > 0f && h > w && h / w >= limitAspectRatio * 2
    }

    //是否宽图片
    fun isWideImage(context: Context?, imagePath: Uri?): Boolean {
        val imageSize = getImageSize(imagePath)
        val w = imageSize[0].toFloat()
        val h = imageSize[1].toFloat()
        // Wide needs the width to be at least twice the height, a fixed ratio that does not depend
        // on the screen. Zero sizes from unreadable images give false.
        return w > 0f && h > 0f && w > h && w / h >= 2
    }

    /**
     * 宽度铺满屏幕的缩放比例
     */
    fun getScaleForWidth(context: Context?, imageWidth: Int): Float {
        // This is float division, so a zero imageWidth does not throw but yields a non-finite
        // result.
        return ScreenUtil.width.toFloat() / imageWidth.toFloat()
    }

    fun getScaleForUri(context: Context?, uri: Uri?): Float {
        val imageSize = getImageSize(uri)
        val w = imageSize[0].toFloat()
        // The width comes from getImageSize, so it is the rotated width. An unreadable image gives
        // a width of 0 and a non-finite scale.
        return ScreenUtil.width / w
    }

    /**
     * 根据图片宽度计算2倍屏幕的缩放比
     */
    fun getScaleByWidth(context: Context?, imageWidth: Int): Float {
        // A screen width of 1080 and an image width of 540 give 2.0, doubled to 4.0.
        return getScaleForWidth(context, imageWidth) * 2.0f
    }

    /**
     * 根据图片宽度计算2倍屏幕的缩放比
     */
    fun getScaleByUri(context: Context?, imagePath: Uri?): Float {
        return getScaleForUri(context, imagePath) * 2.0f
    }

    /**
     * 根据图片宽度对屏幕适应的缩放比
     */
    fun getScreenScaleForUri(context: Context?, imagePath: Uri?): Float {
        val imageSize = getImageSize(imagePath)
        val w = imageSize[0].toFloat()
        return ScreenUtil.width / w
    }

    /**
     * 根据图片高度对屏幕适应的缩放比
     */
    fun getScreenHeightScale(context: Context?, imagePath: Uri?): Float {
        val imageSize = getImageSize(imagePath)
        val h = imageSize[1].toFloat()
        // Uses the rotated height, so a portrait photo stored sideways is scaled by its displayed
        // height.
        return ScreenUtil.height / h
    }

    /**
     *图片的双倍屏幕适应的缩放比
     */
    fun getDoubleScreenScale(context: Context?, imagePath: Uri?): Float {
        val imageSize = getImageSize(imagePath)
        val w = imageSize[0].toFloat()
        return (ScreenUtil.width.toFloat() * 2) / w
    }


    /**
     * 获取图片的宽高
     */
    fun getImageSize(imagePath: Uri?): IntArray {
        // A null URI short-circuits to 0x0 without any EXIF lookup.
        if (imagePath == null) {
            return intArrayOf(0, 0)
        }
        val options: BitmapFactory.Options? = ResourceLoader.getUriBounds(imagePath)
        // -1 marks a missing bounds result. BitmapFactory also reports -1 when decoding fails, so
        // either case triggers the EXIF fallback.
        var w: Int = options?.outWidth ?: -1
        var h: Int = options?.outHeight ?: -1
        if (h == -1 || w == -1) {
            try {
                // Below API 24, ExifInterface needs a file path resolved by MediaFileUtils; from
                // 24 on it can read the content stream directly. Missing tags default to 1, which
                // is positive, so the full decode below is then skipped.
                if (Build.VERSION.SDK_INT < 24) {
                    val path = MediaFileUtils.getFilePath(imagePath) ?: ""
                    val exifInterface = ExifInterface(path)
                    h = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                    w = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
                } else {
                    val inputStream: InputStream? =
                        AppContextHolder.appContext.contentResolver.openInputStream(imagePath)
                    inputStream?.use {
                        val exifInterface = ExifInterface(it)
                        h = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                        w = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Last resort: decodes the full bitmap just to read its size, then recycles it at once to
        // free the pixel memory.
        if (w <= 0 || h <= 0) {
            val inputStream: InputStream? =
                ResourceLoader.openUriStream(AppContextHolder.appContext.contentResolver, imagePath)
            inputStream?.use {
                val bitmap = BitmapFactory.decodeStream(it)
                if (bitmap != null) {
                    w = bitmap.width
                    h = bitmap.height
                    try {
                        if (bitmap.isRecycled.not()) {
                            bitmap.recycle()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        //获取可能由exif旋转信息的大小
        val rotation = getExifRotation(imagePath)
        // Rotation is applied even when the size came from the bounds decode, because
        // BitmapFactory reports stored, not displayed, dimensions. A 4000x3000 photo tagged 90
        // degrees returns 3000x4000.
        return if (rotation == 90 || rotation == 270) {
            intArrayOf(h, w)
        } else intArrayOf(w, h)
    }

    fun getImageSizeFast(context: Context?, imagePath: Uri?): IntArray {
        if (imagePath == null) {
            return intArrayOf(0, 0)
        }
        val options: BitmapFactory.Options? =
            ResourceLoader.getUriBoundsWithContext(context, imagePath)
        // Unlike getImageSize, there is no fallback and no EXIF rotation: failures give 0, and a
        // rotated photo keeps its stored width and height.
        val w: Int = options?.outWidth ?: 0
        val h: Int = options?.outHeight ?: 0
        return intArrayOf(w, h)
    }

    /**
     * 获取图片的方向
     */
    fun getExifRotation(imagePath: Uri?): Int {
        if (imagePath == null) {
            return 0
        }
        try {
            if (Build.VERSION.SDK_INT < 24) {
                val path = MediaFileUtils.getFilePath(imagePath) ?: ""
                return getRotationFromExif(ExifInterface(path))
            } else {
                val inputStream: InputStream? =
                    AppContextHolder.appContext.contentResolver.openInputStream(imagePath)
                inputStream?.use {
                    // Returns from inside use, so the stream is closed after the EXIF read; a null
                    // stream falls through to 0.
                    return getRotationFromExif(ExifInterface(it))
                }
            }
        } catch (e: Exception) {
            // Any failure, such as an unreadable path, is printed and treated as no rotation.
            e.printStackTrace()
        }
        return 0
    }

    private fun getRotationFromExif(exifInterface: ExifInterface): Int {
        var rotation = 0
        val orientation =
            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Only the three pure rotations map to degrees; mirrored and transposed orientations fall
        // through and count as 0.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                rotation = 90
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                rotation = 180
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                rotation = 270
            }

            ExifInterface.ORIENTATION_NORMAL -> {
            }
        }
        return rotation
    }

    fun isJpeg(context: Context?, url: String?, uri: Uri?, type: String): Boolean {
        // Accepts both the jpeg and jpg spellings, from either the decoded type or the URL ending.
        return "jpeg".equals(type, true) || "jpg".equals(type, true) || (url ?: "").lowercase()
            .endsWith("jpeg") || (url ?: "").lowercase().endsWith("jpg")
    }

    fun isPng(context: Context?, url: String?, uri: Uri?, type: String): Boolean {
        return "png".equals(type, ignoreCase = true) || (url ?: "").lowercase().endsWith("png")
    }
}
