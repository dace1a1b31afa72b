/*
 * Processes a still bitmap in two passes. First, a native beauty pass writes into a reused output
 * bitmap sized like the input. Then GPUImage renders that output through a filter chain of an
 * optional lookup image followed by the brightness filter. processBitmap fixes the order:
 * applyBeauty must fill beautyBitmap before it becomes the GPUImage image, and applyLookupFilter
 * rebuilds the chain on every call. The decoded lookup bitmap and its path are cached between
 * calls.
 */
package com.syralia.media.core.manager

import android.content.Context
import android.graphics.Bitmap

import com.syralia.ext.isNotNullOrBlank
import com.syralia.ffmpeg.BeautyProcessor
import com.syralia.media.core.R
import com.syralia.media.core.camera.BrightnessFilter
import com.syralia.utils.ResourceLoader

import java.io.File

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.d0_2
import jp.co.cyberagent.android.gpuimage.filter.w0_2
import jp.co.cyberagent.android.gpuimage.util.b_2

class BeautyManager(private val context: Context) {

    companion object {
        fun getLookupOriginBitmap(): Bitmap? {
            return ResourceLoader.decodeResourceBitmap(R.drawable.media_core_ic_lookup_origin)
        }
    }

    private var lastFilterPath: String? = null

    private var lookupBitmap: Bitmap? = null
    private var beautyBitmap: Bitmap? = null

    private val beautyProcessor = BeautyProcessor()

    private val cameraFilter = BrightnessFilter()
    private val lookupFilter by lazy {
        w0_2()
    }
    private val filterGroup = d0_2()
    private val gpuImage by lazy {
        GPUImage(context)
    }


    private fun applyLookupFilter(brightnessValue: Int, filterFilePath: String?): Bitmap? {
        val filterPath = filterFilePath ?: ""
        filterGroup.clearFilters()
        // A null, blank or missing path leaves the lookup step out, so only the brightness filter
        // is added to the chain.
        if (filterPath.isNotNullOrBlank() && File(filterPath).exists()) {
            // The file is decoded again only when nothing is cached or the path differs, ignoring
            // case. For example, calling twice with the same path reuses lookupBitmap.
            if (lookupBitmap == null || !filterPath.equals(lastFilterPath, true)) {
                lookupBitmap = ResourceLoader.decodeFileBitmap(filterPath)
            }
            lastFilterPath = filterPath
            lookupFilter.c0(lookupBitmap)
            filterGroup.addFilter(lookupFilter)
        }
        filterGroup.addFilter(cameraFilter)
        gpuImage.setFilter(filterGroup)
        cameraFilter.setBrightnessValue(b_2.a(brightnessValue, 1.0f, 5.0f))
        return gpuImage.getBitmapWithFilterApplied()
    }

    private fun applyBeauty(bitmap: Bitmap, buffingValue: Int) {
        // Reused across calls; recreated when the input size differs from the buffer's size.
        if (beautyBitmap == null || beautyBitmap?.width != bitmap.width || beautyBitmap?.height != bitmap.height) {
            beautyBitmap =
                    Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        }
        // Negative buffing values become 0 before mapping. A null value was already turned into 0
        // by processBitmap.
        val intensity = b_2.a(if (buffingValue < 0) 0 else buffingValue, 0.0f, 350.0f)
        beautyProcessor.process(bitmap, beautyBitmap, intensity)
    }

    fun release() {
        filterGroup.c()
        lookupFilter.c()
        cameraFilter.c()
        beautyBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                beautyBitmap = null
            }
        }
    }

    fun processBitmap(bitmap: Bitmap?, buffingValue: Int?, brightnessValue: Int?, filterFilePath: String?): Bitmap? {
        // A null input returns null and leaves all cached state untouched.
        if (bitmap == null) return bitmap

        applyBeauty(bitmap, buffingValue ?: 0)

        gpuImage.setImage(beautyBitmap)

        // If GPUImage yields no bitmap, the original input is returned, without the beauty pass
        // applied.
        return applyLookupFilter(brightnessValue ?: 0, filterFilePath) ?: bitmap
    }

}
