/*
 * Builds bitmap and PAG sticker filters from bitmaps, files or assets, returning null when a
 * source is missing or fails to load. Added stickers are kept in renderMap, keyed by their
 * location. Aspect variants pick one source for the requested ratio, load it, and store all three
 * paths so the sticker can later switch ratio through applyAspectFit. setOffset copies offsets
 * onto the filter, with the z value becoming depth.
 */
package com.syralia.media.core.filter

import android.content.res.AssetManager
import android.graphics.Bitmap
import com.syralia.utils.ResourceLoader
import java.util.concurrent.ConcurrentHashMap

class StickerFactory {
    companion object {
        public val tag: String = StickerFactory::class.java.simpleName
    }

    /**
     * Keyed by location, so stickers sharing one, such as the -1 given by the default and aspect
     * factories, replace each other in addRender.
     */
    var renderMap: ConcurrentHashMap<Int, BaseFilter> = ConcurrentHashMap()



    fun createAspectBitmapSticker(
        imgPath16x9: String?,
        imgPath4x3: String?,
        imgPath1x1: String?,
        aspectFit: AspectFit = AspectFit.Aspect16x9
    ): BaseFilter? {
        // Ratios other than 16x9 fall back to the 16x9 path when their own is null; e.g. Aspect1x1
        // with imgPath1x1 null decodes imgPath16x9.
        val targetPath: String? = when (aspectFit) {
            AspectFit.Aspect4x3 -> imgPath4x3 ?: imgPath16x9
            AspectFit.Aspect1x1 -> imgPath1x1 ?: imgPath16x9
            else -> imgPath16x9
        }
        targetPath ?: return null
        // A failed decode returns null instead of a sticker without an image.
        val loadingImg = ResourceLoader.decodeFileBitmap(targetPath) ?: return null
        val rawImg = AspectBitmapSticker(loadingImg, -1)
        rawImg.path16x9 = imgPath16x9
        rawImg.path4x3 = imgPath4x3
        rawImg.path1x1 = imgPath1x1
        return rawImg
    }

    /**
     * number becomes the sticker's location and therefore its renderMap key.
     */
    fun createBitmapSticker(img: Bitmap?, number: Int): BaseFilter? {
        img ?: return null
        return BitmapSticker(number, img, -1)
    }

    fun createBitmapStickerFromFile(imagePath: String, number: Int): BaseFilter? {
        return createBitmapSticker(ResourceLoader.decodeFileBitmap(imagePath), number)
    }

    fun createDefaultBitmapSticker(img: Bitmap?): BaseFilter? {
        img ?: return null
        return BitmapSticker(-1, img, -1)
    }

    fun createDefaultBitmapStickerFromFile(imagePath: String): BaseFilter? {
        return createDefaultBitmapSticker(ResourceLoader.decodeFileBitmap(imagePath))
    }

    fun createAspectPagStickerFromAssets(
        assetManager: AssetManager,
        pagName16x9: String?,
        pagName4x3: String?,
        pagName1x1: String?,
        aspectFit: AspectFit = AspectFit.Aspect16x9
    ): BaseFilter? {
        // Same fallback as the bitmap variant: a missing 4x3 or 1x1 name uses the 16x9 one.
        var targetPath: String? = null
        if (aspectFit == AspectFit.Aspect4x3) {
            targetPath =  if (pagName4x3 != null) pagName4x3 else pagName16x9
        } else if (aspectFit == AspectFit.Aspect1x1) {
            targetPath =  if (pagName1x1 != null) pagName1x1 else pagName16x9
        } else {
            targetPath = pagName16x9
        }
        targetPath ?: return null
        val pag = AspectPagSticker(assetManager, targetPath, -1)
        pag.path16x9 = pagName16x9
        pag.path4x3 = pagName4x3
        pag.path1x1 = pagName1x1
        // The sticker is dropped when the chosen animation did not load, so null means the
        // selected source failed.
        if (!pag.isLoaded) return null
        return pag
    }

    fun createAspectPagStickerFromFile(
        pagPath16x9: String?,
        pagPath4x3: String?,
        pagPath1x1: String?,
        aspectFit: AspectFit = AspectFit.Aspect16x9
    ): BaseFilter? {
        var targetPath: String? = null
        if (aspectFit == AspectFit.Aspect4x3) {
            targetPath =  if (pagPath4x3 != null) pagPath4x3 else pagPath16x9
        } else if (aspectFit == AspectFit.Aspect1x1) {
            targetPath =  if (pagPath1x1 != null) pagPath1x1 else pagPath16x9
        } else {
            targetPath = pagPath16x9
        }
        targetPath ?: return null
        // Path-based counterpart of the asset variant; later ratio switches reload from files
        // because assetSource stays false.
        val pag = AspectPagSticker(targetPath, -1)
        pag.path16x9 = pagPath16x9
        pag.path4x3 = pagPath4x3
        pag.path1x1 = pagPath1x1
        if (!pag.isLoaded) return null
        return pag
    }

    /**
     * Readiness here is checked with isPagReady, unlike the aspect variants' isLoaded.
     */
    fun createNumberedPagStickerFromAssets(assetManager: AssetManager, pagName: String, number: Int): BaseFilter? {
        val pag = PagFilter(assetManager, pagName, number, -1)
        if (!pag.isPagReady()) return null
        return pag
    }

    fun createNumberedPagStickerFromFile(pagPath: String, number: Int): BaseFilter? {
        val pag = PagFilter(pagPath, number, -1)
        if (!pag.isPagReady()) return null
        return pag
    }

    fun createPagStickerFromAssets(assetManager: AssetManager, pagName: String): BaseFilter? {
        // Both plain PAG factories return the filter as built, with no readiness check and
        // location -1.
        return PagFilter(assetManager, pagName, -1, -1)
    }

    fun createPagStickerFromFile(pagPath: String): BaseFilter? {
        return PagFilter(pagPath, -1, -1)
    }

    fun addRender(stickerRender: BaseFilter) {
        renderMap[stickerRender.location] = stickerRender
    }

    fun setMirror(stickerRender: BaseFilter, isMirror: Boolean) {
        stickerRender.isEnabled = isMirror
    }

    fun setOffset(stickerRender: BaseFilter, offsetX: Int, offsetY: Int, offsetZ: Int) {
        stickerRender.offsetX = offsetX
        stickerRender.offsetY = offsetY
        stickerRender.depth = offsetZ
    }
}
