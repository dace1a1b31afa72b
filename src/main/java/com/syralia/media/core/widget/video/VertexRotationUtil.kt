/*
 * Reorders the four (x, y) corners of a quad to rotate it in 90-degree steps or to flip it, which
 * gives the GL views new vertex arrays.
 */
package com.syralia.media.core.widget.video

object VertexRotationUtil {
    enum class Rotation {
        NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
    }

    fun degreesToRotation(rotation: Int): Rotation {
        // Any other value, such as -90 or 360, falls back to NORMAL.
        return when (rotation) {
            0 -> Rotation.NORMAL
            90 -> Rotation.ROTATION_90
            180 -> Rotation.ROTATION_180
            270 -> Rotation.ROTATION_270
            else -> Rotation.NORMAL
        }
    }

    /**
     * 垂直和水平翻转
     * [isVertical] 垂直翻转
     * [isHorizontal] 水平翻转
     */
    fun flipVertices(
        srcArray: FloatArray,
        isVertical: Boolean = false,
        isHorizontal: Boolean = false
    ): FloatArray {
        // Only the first eight floats are copied, so the caller's array is not modified and any
        // longer input is cut short.
        var array = floatArrayOf(
            srcArray[0], srcArray[1], srcArray[2], srcArray[3],
            srcArray[4], srcArray[5], srcArray[6], srcArray[7]
        )
        // Vertical swaps slot 0 with slot 1 and slot 2 with slot 3. Horizontal reverses all four
        // slots. With both set, vertical runs first.
        if (isVertical) {
            array = array.copyOf()
            array = floatArrayOf(
                array[2], array[3], array[0], array[1], array[6], array[7], array[4], array[5]
            )
        }
        if (isHorizontal) {
            array = array.copyOf()
            array = floatArrayOf(
                array[6], array[7], array[4], array[5], array[2], array[3], array[0], array[1]
            )
        }
        return array
    }

    fun rotateVerticesByDegrees(srcArray: FloatArray, rotation: Int): FloatArray {
        return rotateVertices(degreesToRotation(rotation), srcArray)
    }

    fun rotateVertices(rotation: Rotation, srcArray: FloatArray): FloatArray {
        return when (rotation) {
            // Each case shifts the corner pairs in a cycle. For 90, slot i takes the pair from
            // slot i+1, so [a,b,c,d] becomes [b,c,d,a].
            Rotation.ROTATION_90 -> floatArrayOf(
                srcArray[2], srcArray[3], srcArray[4], srcArray[5], srcArray[6], srcArray[7], srcArray[0], srcArray[1]
            )
            Rotation.ROTATION_270 -> floatArrayOf(
                srcArray[6], srcArray[7], srcArray[0], srcArray[1], srcArray[2], srcArray[3], srcArray[4], srcArray[5]
            )
            Rotation.ROTATION_180 -> floatArrayOf(
                srcArray[4], srcArray[5], srcArray[6], srcArray[7], srcArray[0], srcArray[1], srcArray[2], srcArray[3]
            )
            // Returns the input array itself, not a copy.
            Rotation.NORMAL -> srcArray
        }
    }
}
