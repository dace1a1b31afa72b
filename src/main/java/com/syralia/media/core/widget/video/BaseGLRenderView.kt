/*
 * An OpenGL ES 2.0 GLSurfaceView that acts as its own renderer and draws continuously. Subclasses
 * supply the drawing, and onSurfaceChanged records the surface size for them. Frame capture is
 * opt-in and one-shot: setReadCurrentFrame(true) arms onReadPixel and readPixel, while
 * readRequested arms readPixels, which passes the pixels to renderListener. Every read calls
 * glReadPixels, so it must run on the GL thread while a frame is current, for example from
 * onDrawFrame.
 */
package com.syralia.media.core.widget.video

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import com.syralia.utils.LogUtils
import java.nio.ByteBuffer
import javax.microedition.khronos.opengles.GL10
import jp.co.cyberagent.android.gpuimage.util.a_2

abstract class BaseGLRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs), GLSurfaceView.Renderer {

    interface PixelReadListener {
        fun onPixelsRead(data: ByteBuffer, width: Int, height: Int)
    }

    var renderListener: PixelReadListener? = null
    var readRequested = false

    protected var outputId = 0
    protected var surfaceWidth = 0
    protected var surfaceHeight = 0

    /** 渲染的宽*/
    protected var outputWidth = 0

    /** 渲染的高*/
    protected var outputHeight = 0

    /** 是否读取当前帧*/
    private var readCurrentFrame = false

    init {
        initRenderer()
    }

    private fun initRenderer() {
        // The client version has to be set before setRenderer, and setRenderer has to come before
        // renderMode, or GLSurfaceView fails.
        setEGLContextClientVersion(2)
        setRenderer(this)
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        outputWidth = width
        outputHeight = height
        surfaceWidth = width
        surfaceHeight = height
    }

    /**
     * 是否读取当前帧
     */
    fun isReadCurrentFrame(): Boolean = readCurrentFrame

    /**
     * 需要读取当前帧
     */
    fun setReadCurrentFrame(value: Boolean) {
        readCurrentFrame = value
    }

    /**
     * 读取当前帧
     */
    fun onReadPixel(
        x: Int = 0,
        y: Int = 0,
        width: Int = outputWidth,
        height: Int = outputHeight
    ): ByteBuffer? {
        // The flag is cleared before the read, so a second call returns null until
        // setReadCurrentFrame(true) is called again.
        if (!readCurrentFrame) return null
        readCurrentFrame = false
        val buffer =
            ByteBuffer.allocate(width * height * a_2.c())
        // GL rows start at the bottom of the frame, so the first row in the buffer is the bottom
        // row of the image.
        GLES20.glReadPixels(
            x,
            y,
            width,
            height,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            buffer
        )
        return buffer
    }

    fun readPixel(w: Int = outputWidth, h: Int = outputHeight): Bitmap {
        val time = System.currentTimeMillis()
        val buffer = onReadPixel(width = w, height = h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // When no read was armed the buffer is null, and the bitmap is returned with nothing
        // copied into it.
        buffer?.let { bitmap.copyPixelsFromBuffer(it) }
        LogUtils.logInfo("readPixel time:${System.currentTimeMillis() - time}")
        return bitmap
    }

    open fun onRelease() {
    }

    protected fun readPixels(x: Int = 0, y: Int = 0, width: Int = surfaceWidth, height: Int = surfaceHeight) {
        if (!readRequested) return
        readRequested = false
        val buffer = ByteBuffer.allocate(width * height * a_2.a.c())
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        // renderListener must be set whenever readRequested is true, or the !! throws on the GL
        // thread.
        renderListener!!.onPixelsRead(buffer, width, height)
    }

    open fun onFrameAvailable() {

    }

    protected fun readBitmap(w: Int = surfaceWidth, h: Int = surfaceHeight): Bitmap {
        // Four bytes per pixel to match ARGB_8888, so a 1080 by 1920 read needs 8,294,400 bytes.
        // copyPixelsFromBuffer throws if the buffer holds fewer bytes than the bitmap.
        val buffer = ByteBuffer.allocate(w * h * 4)
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)
        return bitmap
    }

}
