/*
 * Declares the image loading and fetching operations the media code needs, leaving the library to
 * whichever implementation is set in MediaConfig.imageLoader.
 */
package com.syralia.media.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import java.io.File

interface ImageLoader {
    fun loadImage(context: Context, width: Int, height: Int, placeholder: Int, imageView: ImageView, source: Any?)

    fun loadImageWithLoading(context: Context, width: Int, height: Int, placeholder: Int, imageView: ImageView, source: Any?, loading: View?)

    fun loadImageRounded(context: Context, width: Int, height: Int, placeholder: Int, imageView: ImageView, source: Any?)

    fun loadImageCrop(context: Context, width: Int, height: Int, placeholder: Int, imageView: ImageView, source: Any?)

    fun loadSimple(imageView: ImageView, source: Any?)

    /**
     * Loading and error placeholders are separate and nullable here, unlike the single placeholder
     * of the methods above.
     */
    fun loadWithPlaceholders(imageView: ImageView, source: Any?, loadingPlaceholder: Int?, errorPlaceholder: Int?)

    fun loadImageNoCache(context: Context, width: Int, height: Int, placeholder: Int, imageView: ImageView, source: Any?)

    /**
     * The download and bitmap methods return nothing; the file or bitmap reaches the caller only
     * through block.
     */
    fun downloadFile(sourceUrl: String?, block: (File) -> Unit)

    fun downloadBitmap(sourceUrl: String?, block: (Bitmap) -> Unit)

    fun loadBitmap(context: Context, source: Any?, block: (Bitmap) -> Unit)

    fun loadBitmapOptimized(source: Any?, isOptimizeSize: Boolean, block: (Bitmap) -> Unit)

    fun isAnimatedDrawable(drawable: Drawable): Boolean
}
