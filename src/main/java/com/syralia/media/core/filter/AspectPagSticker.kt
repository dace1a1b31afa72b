/*
 * Holds a PAG sticker with up to three ratio-specific sources and reloads the matching one on
 * request. The asset constructor sets assetSource, so later reloads go through loadPagFromAssets
 * instead of loadPagFromPath. Both constructors pass location -1.
 */
package com.syralia.media.core.filter

import android.content.res.AssetManager

class AspectPagSticker : PagFilter {
    var assetSource = false
    var path16x9: String? = null
    var path4x3: String? = null
    var path1x1: String? = null

    constructor(pagPath: String, refTextureId: Int) : super(pagPath, -1, refTextureId)

    constructor(assetManager: AssetManager, pagName: String, refTextureId: Int) : super(assetManager, pagName, -1, refTextureId) {
        assetSource = true
    }

    /**
     * If the requested ratio's path is null, nothing is reloaded and the current animation stays.
     */
    fun applyAspectFit(aspectFit: AspectFit) {
        when (aspectFit) {
            AspectFit.Aspect16x9 -> {
                path16x9?.let {
                    if (assetSource) loadPagFromAssets(it) else loadPagFromPath(it)
                }
            }

            AspectFit.Aspect4x3 -> {
                path4x3?.let {
                    if (assetSource) loadPagFromAssets(it) else loadPagFromPath(it)
                }
            }

            AspectFit.Aspect1x1 -> {
                path1x1?.let {
                    if (assetSource) loadPagFromAssets(it) else loadPagFromPath(it)
                }
            }
        }
    }
}
