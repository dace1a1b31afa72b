package com.syralia.media.core.widget.video

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import jp.co.cyberagent.android.gpuimage.util.a_2
import java.nio.ByteBuffer
import javax.microedition.khronos.opengles.GL10

abstract class BaseGLRenderView(val context: Context) : GLSurfaceView.Renderer {
    interface PixelReadListener {
        fun onPixelsRead(data: ByteBuffer, width: Int, height: Int)
    }

    var renderListener: PixelReadListener? = null
    var readRequested = false

    protected var outputId = 0
    protected var surfaceWidth = 0
    protected var surfaceHeight = 0

    /**
     * One read per request: the flag is cleared first, and the call must run on the GL thread.
     */
    protected fun readPixels(x: Int = 0, y: Int = 0, width: Int = surfaceWidth, height: Int = surfaceHeight) {
        if (!readRequested) return
        readRequested = false
        val buffer = ByteBuffer.allocate(width * height * a_2.a.c())
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        renderListener!!.onPixelsRead(buffer, width, height)
    }

    open fun onFrameAvailable() {

    }

    protected fun readBitmap(w: Int = surfaceWidth, h: Int = surfaceHeight): Bitmap {
        // 4 bytes per RGBA pixel, matching ARGB_8888.
        val buffer = ByteBuffer.allocate(w * h * 4)
        // Rows come bottom-up, so bitmap row 0 is the surface's bottom row.
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)
        return bitmap
    }

    /**
     * Subclasses overriding this must call super, or reads default to 0×0.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
    }

}
