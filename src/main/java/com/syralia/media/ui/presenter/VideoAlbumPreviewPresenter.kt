/*
 * Decodes preview bitmaps for a list of albums and keeps them until release. decodePreviews
 * resolves each album's uri to a file path and reads only its bounds. It decodes in RGB_565, at a
 * reduced size when the image exceeds 720x1280, and applies EXIF rotation. Collection stops once
 * svgaImageCount bitmaps are gathered. loadPreviews replaces the held list, and release recycles
 * every held bitmap.
 */
package com.syralia.media.ui.presenter

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.syralia.media.core.bean.Album
import com.syralia.utils.BitmapUtils
import com.syralia.utils.LogUtils
import com.syralia.utils.MediaFileUtils
import com.syralia.utils.ResourceLoader

class VideoAlbumPreviewPresenter(private val owner: LifecycleOwner) : BasePresenter() {
    val previews: MutableList<Bitmap> = mutableListOf()
    var previewCount = 0


    /**
     * Recycled bitmaps cannot be drawn again, so views must stop using these previews before
     * release.
     */
    override fun release() {
        super.release()
        previews.forEach {
            it.recycle()
        }
        previews.clear()
    }

    fun loadPreviews(data: ArrayList<Album>?, svgaImageCount: Int) {
        // A null list keeps the current previews; otherwise the list is rebuilt from freshly
        // decoded bitmaps.
        data ?: return
        previews.clear()
        previews.addAll(decodePreviews(data, svgaImageCount))
    }

    companion object {

        fun decodePreviews(data: ArrayList<Album>?, svgaImageCount: Int): List<Bitmap> {
            val previews = arrayListOf<Bitmap>()
            data ?: return previews
            data.forEach { bean ->
                val fileName = MediaFileUtils.getFilePath(bean.uri) ?: return@forEach
                val options = ResourceLoader.readFileBounds(fileName)
                // Both stay 0 when the image is within the bounds check below.
                var targetWidth = 0
                var targetHeight = 0
                // Only images larger than 720x1280 are decoded at a reduced size
                if ((options.outWidth > 720 || options.outHeight > 1280)) {
                    val sourceWidth = options.outWidth
                    val sourceHeight = options.outHeight
                    // Portrait images are limited by 1280 and the others by 720; for example,
                    // 1080x1920 has width < height, so 1280 is passed.
                    val size = BitmapUtils.calculateFitSize(sourceWidth, sourceHeight, if (sourceWidth < sourceHeight) 1280 else 720)
                    targetWidth = size.width
                    targetHeight = size.height
                }
                // Albums whose decode returns null add nothing.
                ResourceLoader.decodeFileBitmap(fileName, targetWidth, targetHeight, Bitmap.Config.RGB_565)
                        ?.let { scaleBitmap ->
                            LogUtils.logInfo("source width:" + options.outWidth + "x" + options.outHeight + " scale:" + scaleBitmap.width + "x" + scaleBitmap.height)
                            // A non-zero EXIF rotation is applied with BitmapUtils.rotate, and a
                            // null rotation result is not added.
                            val bitmap = BitmapUtils.getExifRotation(fileName).let {
                                if (it != 0) {
                                    BitmapUtils.rotate(scaleBitmap, it)
                                } else scaleBitmap
                            }
                            bitmap?.run { previews.add(this) }
                            // Checked after each decode; a count of 0 or less never matches, so
                            // every album is decoded.
                            if (previews.size == svgaImageCount) return previews
                        }
            }
            return previews
        }

    }
}
