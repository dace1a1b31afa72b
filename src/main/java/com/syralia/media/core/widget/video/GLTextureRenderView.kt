/*
 * Renders a video stream through OpenGL. onSurfaceCreated builds an external OES texture and wraps
 * it in a SurfaceTexture and Surface, which the subclass hands to a producer. Each onDrawFrame
 * latches the newest image, passes the texture transform to filter, and lets filter draw the
 * texture onto a full-screen quad. Setting videoInfo marks the quad's vertices as stale, and the
 * next frame on the GL thread rebuilds vertexBuffer before it draws. With no filter assigned,
 * frames are still latched but nothing is drawn.
 */
package com.syralia.media.core.widget.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.AttributeSet
import android.view.Surface
import com.syralia.ext.toMainThreadRunnable
import com.syralia.media.core.bean.VideoInfo
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import jp.co.cyberagent.android.gpuimage.filter.q2_2
import jp.co.cyberagent.android.gpuimage.util.Rotation
import jp.co.cyberagent.android.gpuimage.util.a_2
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil

abstract class GLTextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseGLRenderView(context, attrs), SurfaceTexture.OnFrameAvailableListener {

    protected var surfaceTexture: SurfaceTexture? = null

    /**
     * 需要更新顶点
     */
    private var needsVertexUpdate = false

    protected var surface: Surface? = null

    private var textureId = 0

    /** 采集模式：1 开启，0 关闭 */
    private var captureMode = 0
    /**
     * Starts as identity and is overwritten from surfaceTexture on every frame.
     */
    private val transformMatrix = FloatArray(16)
    private var vertexBuffer: FloatBuffer = a_2.a(cubeVertices)

    init {
        TextureRotationUtil.getRotation(Rotation.NORMAL, false, true)
    }

    private val textureBuffer: FloatBuffer =
        a_2.a(textureCoords)
    var filter: q2_2? = null

    var videoInfo: VideoInfo? = null
        set(value) {
            field = value
            needsVertexUpdate = true
        }

    init {
        Matrix.setIdentityM(transformMatrix, 0)
    }

    abstract fun onSurfaceAvailable(surface: Surface?)

    abstract fun getVideoDegrees(): Int

    @SuppressLint("Recycle")
    private fun initTexture() {
        val texture = IntArray(1)
        GLES20.glGenTextures(1, texture, 0)
        // Zero is never a valid texture name. On that value textureId and the current surface stay
        // as they were.
        if (texture[0] == GLES20.GL_FALSE) {
            return
        }
        textureId = texture[0]
        // bind the texture and set parameters
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0])
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR
        )
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR
        )
        // External OES textures only allow CLAMP_TO_EDGE wrapping.
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE
        )
        // The previous pair is kept alive until the new surface has been handed over, because this
        // runs again each time the GL surface is recreated.
        val oldSurfaceTexture = surfaceTexture
        val oldSurface = surface
        surfaceTexture = SurfaceTexture(texture[0])
        surfaceTexture?.setOnFrameAvailableListener(this)
        surface = Surface(surfaceTexture)
        onSurfaceAvailable(surface)
        // The old pair is freed on the main thread, after the player was handed the new surface.
        toMainThreadRunnable {
            oldSurface?.release()
            oldSurfaceTexture?.release()
        }
    }

    fun enableCapture() {
        captureMode = 1
    }

    fun disableCapture() {
        captureMode = 0
    }

    override fun onDrawFrame(gl: GL10?) {
        // updateTexImage latches the newest frame into textureId and must run on the GL thread.
        // The transform matrix read next belongs to that frame.
        surfaceTexture?.updateTexImage()
        surfaceTexture?.getTransformMatrix(transformMatrix)
        filter?.V(transformMatrix)
        // isVertical is always true from here, so the rebuilt quad is the flipped one traced in
        // updateVertex.
        if (needsVertexUpdate) {
            updateVertex(true)
            needsVertexUpdate = false
        }
        filter?.ifNeedInit()
        filter?.onDraw(textureId, vertexBuffer, textureBuffer)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        initTexture()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        super.onSurfaceChanged(gl, width, height)
        outputWidth = width
        outputHeight = height
        filter?.onOutputSizeChanged(width, height)
        // The viewport follows the surface size so the quad fills the whole view.
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onRelease() {

    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
    }

    private fun updateVertex(isVertical: Boolean = false) {
        // Rotates by the video's degrees, flips vertically, then rotates again. With cubeVertices
        // and 90: the first rotation gives [-1,1, 1,1, 1,-1, -1,-1], the flip gives [1,1, -1,1,
        // -1,-1, 1,-1], and the second rotation gives [-1,1, -1,-1, 1,-1, 1,1]. Tracing 0, 180 and
        // 270 ends in that same array.
        val degrees = videoInfo?.degrees ?: 0
        val modifyVertex = VertexRotationUtil.rotateVerticesByDegrees(cubeVertices, degrees)
        val flipVertex = VertexRotationUtil.flipVertices(modifyVertex, isVertical)
        val newRotateVertex = VertexRotationUtil.rotateVerticesByDegrees(flipVertex, degrees)
        vertexBuffer = a_2.a(newRotateVertex)
    }

    companion object {
        /**
         * 顶点四个位置
         */
        val cubeVertices = floatArrayOf(
            -1f, -1f,  // 0 bottom left
            -1f, 1f,  // 1 top left
            1f, 1f,  // 2 top right
            1f, -1f // 3 bottom right
        )

        /**
         * 四个位置的纹理坐标
         */
        private val textureCoords = floatArrayOf(
            0f, 1f,  // 0 bottom left
            0f, 0f,  // 1 top left
            1f, 0f,  // 2 top right
            1f, 1f // 3 bottom right
        )
    }
}
