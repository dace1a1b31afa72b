/*
 * Keeps the aspect ratio when one side changes, truncating by integer division: 400x300 resized to
 * width 200 gives height 150.
 */
package com.syralia.utils

/**用来尺寸计算*/
object ImageSizeUtils {

    fun computeResizedHeight(originWidth: Int, originHeight: Int, resizeWidth: Int): Int {
        return originHeight * resizeWidth / originWidth
    }

    fun computeResizedWidth(originWidth: Int, originHeight: Int, resizeHeight: Int): Int {
        return originWidth * resizeHeight / originHeight
    }
}
