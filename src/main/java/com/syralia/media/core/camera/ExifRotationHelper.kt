/*
 * Turns a rotation index and a sensor orientation into an angle in degrees. The index is mapped
 * through a four-entry table, then sensorOrientation and 270 are added and the sum is taken modulo
 * 360. The orientation property returns this angle, and saveExifOrientation writes it into a JPEG
 * file's EXIF orientation tag. Both fields are set from outside before reading.
 */
package com.syralia.media.core.camera

import android.media.ExifInterface
import android.util.SparseIntArray
import java.io.IOException

/**
 * 计算Exif信息旋转角度
 */
class ExifRotationHelper {

    private val rotationMap = SparseIntArray()

    var rotation: Int = 0
    var sensorOrientation: Int = 0

    init {
        // SparseIntArray returns 0 for a key not in the table, so an index outside 0 to 3 adds
        // nothing.
        rotationMap.append(0, 90)
        rotationMap.append(1, 0)
        rotationMap.append(2, 270)
        rotationMap.append(3, 180)
    }

    private fun mapRotation(rotation: Int): Int {
        // For example, index 0 with a sensor orientation of 90 gives (90 + 90 + 270) % 360 = 90,
        // and index 1 gives 360 % 360 = 0.
        return (rotationMap[rotation] + sensorOrientation + 270) % 360
    }

    val orientation : Int
        get() {
            return mapRotation(rotation)
        }

    fun saveExifOrientation(fileName: String) {
        try {
            val exifInterface = ExifInterface(fileName)
            // Only 0, 90, 180 and 270 set the tag; any other result, such as a sensor orientation
            // that is not a multiple of 90, leaves the tag unchanged, but the attributes are still
            // saved.
            when (mapRotation(rotation)) {
                0 -> {
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_NORMAL}")
                }
                90 -> {
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}")
                }
                180 -> {
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_180}")
                }
                270 -> {
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_270}")
                }
            }
            exifInterface.saveAttributes()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
