/*
 * Picks one preview size from the camera's supported list for a requested width and height. It
 * tries tiers in order: an exact match, then the same aspect ratio with the closest height, then
 * the same height with the closest ratio, then the closest ratio overall, then the closest height
 * overall. The private helpers each scan a list once and return its closest element, keeping the
 * earlier one on ties. Whenever the list is non-empty, the closest-ratio tier returns a size.
 */
package com.syralia.media.core.camera

import android.hardware.Camera
import kotlin.math.abs

object CameraSizeChooser {
    /**
     * 相机原始尺寸,需要计算一下图片比例.然后根据机制,进行预览区域显示.
     */
    fun chooseSize(choices: List<Camera.Size>, width: Int, height: Int): Camera.Size {
        // Compared by exact float equality below. 1280x720 and 1920x1080 both divide to the same
        // float, 16/9, so they match, while 854x480 does not.
        val ratio = width.toFloat() / height.toFloat()
        val sameRatioList = ArrayList<Camera.Size>() //匹配比率
        val nearHeightList = ArrayList<Camera.Size>() //匹配高度
        for (size in choices) {
            logSize(size, "support size")
            if (size.width.toFloat() / size.height == ratio) {
                sameRatioList.add(size)
            }
            // Only sizes whose height equals the request go into this list; nearby heights do not.
            if (size.height == height) {
                nearHeightList.add(size)
            }
        }

        //如果有对应的,直接使用.
        for (size in choices) {
            // An exact width and height match wins over every other tier, even though the lists
            // were filled first.
            if (size.width == width && size.height == height) {
                logSize(size, "perfect size")
                return size
            }
        }
        // 找宽高比相同，高度宽度最接近的size
        val targetSize = findNearestHeightSize(height, sameRatioList)
        //找高度一样,宽高比最接近的Size
        val targetSizeX = findNearestRatioSize(ratio, nearHeightList)
        //宽高比最接近的size
        val targetSizeY = findNearestRatioSize(ratio, choices)
        //高度最接近的size
        val targetSizeZ = findNearestHeightSize(height, choices)
        when {
            targetSize != null -> {
                logSize(targetSize, "same ratio")
                return targetSize
            }
            targetSizeX != null -> {
                logSize(targetSizeX, "near height ratio")
                return targetSizeX
            }
            targetSizeY != null -> {
                logSize(targetSizeY, "near ratio")
                return targetSizeY
            }
            targetSizeZ != null -> {
                logSize(targetSizeZ, "near height")
                return targetSizeZ
            }
            else -> {
                // Reached only when every tier returned null, which happens only for an empty
                // list; this loop then finds nothing.
                for (size in choices) {
                    if (size.height >= height) {
                        logSize(size, "max height")
                        return size
                    }
                }
            }
        }
        // For an empty list the index is -1, and the lookup throws.
        val last = choices[choices.size - 1]
        logSize(last, "last height")
        return last
    }

    /**
     * 寻找最近的数值
     */
    private fun findNearestValue(nearNum: Int, numberData: MutableList<Int>): Int {
        // An empty list yields -1; otherwise ties keep the earliest number, because the comparison
        // is strict.
        if (numberData.isEmpty()) {
            return -1
        }
        var minValue = abs(numberData[0] - nearNum)
        var minNumber = numberData[0]
        for (number in numberData) {
            abs(number - nearNum).also {
                if (it < minValue) {
                    minValue = it
                    minNumber = number
                }
            }
        }
        return minNumber
    }

    /**
     * 寻找高度最近的数值
     */
    private fun findNearestHeightSize(nearNum: Int, numberData: List<Camera.Size>): Camera.Size? {
        if (numberData.isEmpty()) {
            return null
        }
        // Ties keep the first size: for a target of 720 with heights 700 then 740, both distances
        // are 20, so 700 is returned.
        var minValue = abs(numberData[0].height - nearNum)
        var minNumber = numberData[0]
        for (number in numberData) {
            abs(number.height - nearNum).also {
                if (it < minValue) {
                    minValue = it
                    minNumber = number
                }
            }
        }
        return minNumber
    }

    /**
     * 在所有选择项里面选择宽高比最接近的
     */
    private fun findNearestRatioSize(nearNum: Float, numberData: List<Camera.Size>): Camera.Size? {
        if (numberData.isEmpty()) {
            return null
        }
        var target = numberData[0]
        // Distance is measured in ratio units, e.g. 4:3 against a target of 16:9 gives about
        // 0.444.
        var minimum = abs((target.width.toFloat() / target.height.toFloat()) - nearNum)
        for (any in numberData) {
            abs((any.width.toFloat() / any.height.toFloat()) - nearNum).also {
                if (it < minimum) {
                    minimum = it
                    target = any
                }
            }
        }
        return target
    }

    private fun logSize(size: Camera.Size, flag: String) {
    }
}
