/*
 * Copies the cropped region of a three-plane YUV Image into one byte array: first the full Y
 * plane, then chroma interleaved VUVU (NV21 order). Each plane is read row by row, honoring its
 * rowStride and pixelStride, and chroma planes are half size in both directions.
 */
package com.syralia.ext

import android.graphics.ImageFormat
import android.media.Image
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Image.imageToByteArray(): ByteArray {
    val crop = cropRect
    val format = format

    val width: Int = crop.width()
    val height: Int = crop.height()

    val planes: Array<Image.Plane> = planes

    // Sized from the format's bits per pixel; for a 4x2 crop at 12 bits that is 4*2*12/8 = 12
    // bytes.
    val outPutByteArray = ByteArray(width * height * ImageFormat.getBitsPerPixel(format) / 8)

    val rowBuffer = ByteArray(planes[0].rowStride)
    var channelOffset = 0

    var outputStride = 0

    for (i in planes.indices) {
        when (i) {
            0 -> {
                channelOffset = 0
                outputStride = 1
            }
            // U bytes go to odd slots and V bytes to even slots after Y, so for a 4x2 crop V lands
            // at 8 and 10 and U at 9 and 11.
            1 -> {
                channelOffset = width * height + 1
                outputStride = 2
            }
            2 -> {
                channelOffset = width * height
                outputStride = 2
            }
        }

        val buffer = planes[i].buffer

        val rowStride = planes[i].rowStride
        val pixelStride = planes[i].pixelStride

        val shift = if (i == 0) 0 else 1
        val w = width shr shift
        val h = height shr shift

        // Starts at the crop's top-left, with coordinates halved for chroma planes.
        buffer.position(rowStride * (crop.top shr shift) + pixelStride * (crop.left shr shift))

        for (row in 0 until h) {
            var length: Int
            // Tightly packed rows are bulk-copied; otherwise bytes are picked every pixelStride.
            if (pixelStride == 1 && outputStride == 1) {
                length = w
                buffer.get(outPutByteArray, channelOffset, length)
                channelOffset += length
            } else {
                // Reads only up to the last needed byte, so the buffer's final row is not overrun.
                length = (w - 1) * pixelStride + 1
                buffer.get(rowBuffer, 0, length)
                for (col in 0 until w) {
                    outPutByteArray[channelOffset] = rowBuffer[col * pixelStride]
                    channelOffset += outputStride
                }
            }
            // Skips the row padding, except after the last row, where the buffer may end early.
            if (row < h - 1) {
                buffer.position(buffer.position() + rowStride - length)
            }
        }
    }

    return outPutByteArray
}
