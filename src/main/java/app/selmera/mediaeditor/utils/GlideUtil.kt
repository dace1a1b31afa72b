/*
 * Loads an image URL as a bitmap through Glide on a background thread and delivers it to the
 * callback on the main thread. When isOptimizeSize is set, both the requested decode size and the
 * decoded bitmap are limited to 4096 pixels per side. If loading throws, the callback receives
 * null.
 */
package app.selmera.mediaeditor.utils

import android.graphics.Bitmap

import app.selmera.base.BaseApplication

import com.bumptech.glide.Glide
import com.syralia.ext.runInBackground
import com.syralia.ext.toMainThreadRunnable

object GlideUtil {
    fun loadBitmap(
        url: String?,
        width: Int = 200,
        height: Int = 200,
        isCircle: Boolean = false,
        isOptimizeSize: Boolean = false,
        block: (bitmap: Bitmap?) -> Unit
    ) {
        // A null or empty URL calls block at once on the caller's thread and never reaches Glide.
        if (url.isNullOrEmpty()) {
            block(null)
            return
        }

        val request = Glide.with(BaseApplication.getContext())
            .asBitmap()
            .load(url).apply {
                if (isCircle) {
                    circleCrop()
                }
            }

        var finalWidth = width
        var finalHeight = height

        // This cap applies only with isOptimizeSize and is not proportional: a 5000x300 request
        // becomes 4096x4096.
        if ((finalWidth > 4096 || finalHeight > 4096) && isOptimizeSize) {
            finalWidth = 4096
            finalHeight = 4096
        }

        runInBackground {
            try {
                // submit().get() blocks until decoding finishes, which is why it runs inside
                // runInBackground.
                val bitmap =
                    request.submit(finalWidth, finalHeight).get()

                if (bitmap != null) {
                    var finalBitmap = bitmap
                    // The decoded bitmap is checked again, because its real size can still exceed
                    // 4096 on a side.
                    if (isOptimizeSize && (bitmap.width > 4096 || bitmap.height > 4096)) {
                        val maxBitmapSize = 4096

                        val originalWidth = bitmap.width
                        val originalHeight = bitmap.height

                        var scaledWidth = originalWidth
                        var scaledHeight = originalHeight

                        // Scale the longer side down to the max size, keeping the aspect ratio
                        if (originalWidth > originalHeight) {
                            if (originalWidth > maxBitmapSize) {
                                scaledWidth = maxBitmapSize
                                // For 8000x2000, scaledWidth is 4096 and scaledHeight is
                                // 4096*2000/8000 = 1024. Multiplying before dividing keeps
                                // precision, and integer division truncates any remainder.
                                scaledHeight = maxBitmapSize * originalHeight / originalWidth
                            } else {
                                scaledWidth = originalWidth
                            }
                        } else {
                            if (originalHeight > maxBitmapSize) {
                                scaledHeight = maxBitmapSize
                                scaledWidth = maxBitmapSize * originalWidth / originalHeight
                            } else {
                                scaledHeight = originalHeight
                            }
                        }

                        // When no dimension changed, the original decoded bitmap is passed on
                        // unscaled.
                        if (originalWidth != scaledWidth || originalHeight != scaledHeight) {
                            finalBitmap = Bitmap.createScaledBitmap(
                                bitmap,
                                scaledWidth,
                                scaledHeight,
                                true
                            )
                        }

                    }

                    toMainThreadRunnable {
                        block(finalBitmap)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toMainThreadRunnable {
                    block(null)
                }
            }
        }
    }
}
