/*
 * Stand-in for a buffer helper of the GPUImage fork the tree was written against (the served
 * GPUImage 2.1.0 has no such class): float arrays into direct buffers for GL, and the byte size
 * of an RGBA pixel. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.util

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class a_2 {
    companion object a {
        /** A direct, native-order buffer holding [values], positioned at 0. */
        fun a(values: FloatArray): FloatBuffer {
            val buffer = ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
            buffer.put(values).position(0)
            return buffer
        }

        /** Bytes in one RGBA pixel read back with glReadPixels. */
        fun c(): Int = 4
    }
}
