/*
 * Draws face-tracked stickers over each frame with OpenGL ES 2.0, using a vertex and fragment
 * shader pair read from assets. Callers supply a map of renderers keyed by an integer location.
 * For each tracked face, setFaceData rebuilds every renderer's quad vertices and 4x4 transform
 * from the landmarks, and queues per-frame renderer work with runOnDraw. At draw time, key -1 is
 * drawn as a face frame, key -2 as a screen-space widget group, and keys of zero or more as
 * face-anchored stickers. The map, the hasFaces flag and the matrix stack are shared by the update
 * and draw paths, so nothing is drawn until setFaceData has seen faces.
 */
package com.syralia.media.core.filter

import android.content.res.Resources
import android.graphics.PointF
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.Log
import com.syralia.media.core.MediaSdk
import com.brimevio.main.hyperlandmark.FaceTrackingWrapper.FaceLandMark
import jp.co.cyberagent.android.gpuimage.filter.c0_2
import jp.co.cyberagent.android.gpuimage.util.a_2
import java.nio.FloatBuffer
import java.util.concurrent.ConcurrentHashMap

class FaceStickerFilter : c0_2() {

    /**
     * Asset paths, relative to the assets root, of the shader pair read in init.
     */
    private val vertexShaderPath = "shaders/face_model1.vert"
    private val fragmentShaderPath = "shaders/face_model1.frag"

    // Matrix used for attribute (matrix 4 * 4)
    private val identityMatrix = FloatArray(16)
    /**
     * Scratch stack shared by both matrix builders; each builder pairs push with pop around its
     * own work.
     */
    private val mvpHelper = MatrixStack()

    // 各个物体渲染器的Map（by location）
    private var stickerRenderMap = ConcurrentHashMap<Int, BaseFilter>()
    // 旋转矩阵的位置标识
    private var convolutionMatrixLocation = 0

    // 当前是否有人脸且有贴纸需要绘制
    private var hasFaces = false

    /**
     * Counts frames that had faces since the last fps log line; reset every time a line is
     * written.
     */
    var frameCount: Long = 0L
    var lastFpsTime: Long = 0L


    /**
     * If an asset can't be read, readShaderAsset yields null, and that null is what gets passed on
     * to R and K.
     */
    init {
        Log.d(TAG, "++ init: ")
        val res = com.syralia.media.core.appContext.resources
        // 读取顶点着色器代码
        val vertexShaderCode = readShaderAsset(vertexShaderPath, res)
        // 读取片段着色器代码
        val fragmentShaderCode = readShaderAsset(fragmentShaderPath, res)
        // 设置新的顶点着色器
        R(vertexShaderCode)
        // 设置新的片段着色器
        K(fragmentShaderCode)
        // This identity matrix is uploaded in onDrawArraysPre and cloned by drawFaceFrame; nothing
        // writes to it after this line.
        Matrix.setIdentityM(identityMatrix, 0)
    }

    /**
     * The release and the swap are queued together with runOnDraw, so they run with the other
     * queued draw work. The map is kept by reference, so later changes the caller makes to it are
     * seen here.
     */
    fun setStickerRenderMap(map: ConcurrentHashMap<Int, BaseFilter>) {
        Log.d(TAG, java.lang.String.format("-- setStickerRenderMap: %d", map.size))
        runOnDraw {
            releaseAllRenders()
            stickerRenderMap = map
        }
    }

    /**
     * Unlike setStickerRenderMap, this walks the current map straight away instead of queuing the
     * work. Each child of a group gets detachRender with the fit, and renderers of other types are
     * left as they are.
     */
    fun setAspectFit(aspectFit: AspectFit) {
        Log.d(TAG, java.lang.String.format("-- aspectFit: %d", stickerRenderMap.size))
        for ((_, render) in stickerRenderMap) {
            when (render) {
                is AspectPagSticker -> render.applyAspectFit(aspectFit)
                is AspectBitmapSticker -> render.applyAspectFit(aspectFit)
                is StickerGroup -> {
                    val stickers = render.stickers ?: continue
                    for (sticker in stickers) {
                        sticker.detachRender(aspectFit)
                    }
                }
            }
        }
    }

    override fun onInit() {
        Log.d(TAG, "onInit: ")
        super.onInit()
        // Queried once after the base init; every later matrix upload in the draw methods reuses
        // this location.
        convolutionMatrixLocation = GLES20.glGetUniformLocation(program, "convolutionMatrix")
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy: ")
        super.onDestroy()
        // The base teardown runs first; after it, PAG textures are deleted and the map is emptied.
        releaseAllRenders()
    }

    /**
     * With F faces and R renderers, this queues F×R draw tasks (2 faces and 3 renderers make 6)
     * and recomputes transforms right away. Each renderer holds only one vertex buffer and one
     * matrix, so with several faces the values from the last face in the list are the ones drawn.
     */
    fun setFaceData(faceData: List<FaceLandMark>) {
        // Fps is counted only for calls that carry at least one face.
        if (faceData.isNotEmpty()) updateFps()
        if (!stickerRenderMap.isEmpty() && faceData.isNotEmpty()) {
            hasFaces = true
            for (landMark in faceData) {
                for ((key, render) in stickerRenderMap) {
                    // Each queued task captures the renderer from this iteration.
                    runOnDraw {
                        // 每帧刷新渲染器
                        render.render()
                        when (render) {
                            is PagFilter -> render.release()
                            is AspectPagSticker -> render.release()
                            is StickerGroup -> {
                                // 组合挂件组，则更新子挂件
                                val subRender = render.stickers ?: return@runOnDraw
                                for (item in subRender) {
                                    val subItemRender = item.render
                                    if (subItemRender is PagFilter) {
                                        subItemRender.render()
                                        subItemRender.release()
                                    }
                                }
                            }
                        }
                    }

                    // 根据人脸数据，动态更新Filter的变换矩阵
                    when (render) {
                        is AspectPagSticker -> updatePagFrame(render, landMark)
                        is AspectBitmapSticker -> updateImageFrame(render, landMark)
                        is StickerGroup -> updateWidgetGroup(render)
                        else -> updateStickerRender(render, landMark)
                    }
                }
            }
        } else {
            // An empty map or an empty face list makes r skip all overlay drawing.
            hasFaces = false
        }
    }

    override fun onDrawArraysPre() {
        // Stickers upload their own matrices into this same uniform, so resetting it to identity
        // keeps the base frame quad untransformed.
        GLES20.glUniformMatrix4fv(convolutionMatrixLocation, 1, false, identityMatrix, 0)
    }

    /**
     * Overlays are blended with GL_ONE and GL_ONE_MINUS_SRC_ALPHA, which composites
     * premultiplied-alpha textures over the frame. The face frame is drawn first, then the widget
     * group, then the keyed stickers. Negative keys other than -1 and -2 are never drawn.
     */
    override fun r(textureId: Int, textureBuffer: FloatBuffer?) {
        if (!hasFaces) return
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // 人脸框
        val faceFrameRender = stickerRenderMap[-1]
        if (faceFrameRender != null) {
            drawFaceFrame(faceFrameRender, textureBuffer)
        }

        val widgetRender = stickerRenderMap[-2]
        if (widgetRender != null) {
            drawWidgetGroup(widgetRender)
        }

        // ConcurrentHashMap iteration is not ordered by key, so overlapping stickers have no set
        // draw order.
        for ((key, render) in stickerRenderMap) {
            if (key >= 0) {
                drawSticker(render)
            }
        }
    }

    /**
     * lastFpsTime starts at 0, so the first call logs at once with a count of 1; after that, a
     * line is logged about once per second.
     */
    private fun updateFps() {
        frameCount++
        // 首先获取系统当前时间
        val currentTime: Long = System.currentTimeMillis()
        // 距上次打印超过1000ms则打印帧数
        if (currentTime - lastFpsTime > 1000L) {
            Log.d(TAG, java.lang.String.format("GPUImageFaceStickerFilter: fps = %d", frameCount))
            frameCount = 0L
            lastFpsTime = currentTime // 记录这次打印的时间
        }
    }

    /**
     * Maps a pixel x to the range -1..1: with a width of 720, x=0 gives -1, 360 gives 0 and 720
     * gives 1.
     */
    fun normalizeX(x: Float, backBufferWidth: Int): Float {
        val offset = backBufferWidth / 2.0f
        return (x - offset) / offset
    }

    /**
     * Maps a pixel y to -1..1 and flips it so that up is positive: with a height of 1280, y=0
     * gives 1 and 1280 gives -1.
     */
    fun normalizeY(y: Float, backBufferHeight: Int): Float {
        val offset = backBufferHeight / 2.0f
        return (offset - y) / offset
    }

    /**
     * Top anchors negate y. "lr" and "rt" add the width to x and negate y. "lb" and "rb" replace y
     * with height minus y, and "rb" also adds the width. Any other anchor returns the point
     * unchanged. For example, "rb" with (10, 20), width 720 and height 1280 gives (730, 1260).
     */
    private fun computeAnchorPoint(
        anchor: String, x: Float, y: Float,
        originWidth: Int, originHeight: Int
    ): PointF {
        var point = PointF(x, y)
        when (anchor) {
            "lt" -> { // 左上角，利用笛卡尔坐标系第一象限坐标
                point.y = -point.y
            }
            "lr" -> {
                point.x += originWidth
                point.y = -point.y
            }
            "rt" -> { // 右上角，利用笛卡尔坐标系第二象限坐标
                point.x += originWidth
                point.y = -point.y
            }
            "lb" -> {
                point.y = originHeight - point.y
            }
            "rb" -> {
                point.x += originWidth
                point.y = originHeight - point.y
            }
        }
        return point
    }

    /**
     * A sticker is skipped when it is null, when its texture id is -1 or when it has no matrix.
     * The four vertices come from computeStickerQuad in triangle-strip order.
     */
    private fun drawSticker(render: BaseFilter?) {
        if (render == null) return
        val transformMatrix = render.transformMatrix
        if (render.textureId == -1 || transformMatrix == null) return

        // 矩阵赋值
        GLES20.glUniformMatrix4fv(convolutionMatrixLocation, 1, false, transformMatrix, 0)
        // 设置变换后的顶点坐标值
        val vertexBuffer = render.vertexBuffer
        if (vertexBuffer != null) {
            // glVertexAttribPointer reads from the buffer's current position, so the buffer is
            // rewound first. If the buffer is null, the attribute pointer bound earlier stays in
            // use.
            vertexBuffer.position(0)
            GLES20.glVertexAttribPointer(
                attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer
            )
            GLES20.glEnableVertexAttribArray(attribPosition)
        }
        // 绘制纹理
        if (render.textureId != -1) {
            // 绑定了需要被绘制的纹理单元为GLES20.GL_TEXTURE0，并且分配我们的纹理资源到了纹理单元GL_TEXTURE0从而被绑定
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, render.textureId)
            val mGLUniformTexture = uniformTexture
            // 这里的mGLUniformTexture就是纹理资源占据的纹理单元，即GL_TEXTURE0
            GLES20.glUniform1i(mGLUniformTexture, 0)
        }
        // 绘制物体的每一个2D 三角形面片
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * Children are drawn in list order; drawSticker skips any child whose renderer is null.
     */
    private fun drawWidgetGroup(render: BaseFilter) {
        if (render !is StickerGroup) return

        val stickers = render.stickers ?: return
        for (sticker in stickers) {
            drawSticker(sticker.render)
        }
    }


    private fun updatePagFrame(faceFramePag: AspectPagSticker, landMark: FaceLandMark) {
    }

    private fun updateImageFrame(faceFrameImage: AspectBitmapSticker, landMark: FaceLandMark) {
    }

    /**
     * Sticker sizes are set for a 720-pixel-wide design. An output width of 1080 gives a scale of
     * 1.5, so a 200×100 sticker becomes a 300×150 pixel quad centred on the screen. The matrix
     * then moves that quad to the landmark at index render.location.
     */
    private fun updateStickerRender(render: BaseFilter, landMark: FaceLandMark) {
        val location = render.location
        val stickerWidth = render.width
        val stickerHeight = render.height
        // 贴纸尺寸比例缩放，主要是为了适配不同的分辨率，从设计宽度720转换到即时分辨率的大小
        val scale = outputWidth / 720.0f

        // 1. 更新顶点坐标
        var vertexPoints = computeStickerQuad(
            (stickerWidth * scale).toInt(), (stickerHeight * scale).toInt(),
            outputWidth, outputHeight
        )
        render.vertexBuffer = a_2.a.a(vertexPoints)
        // 2. 更新变换矩阵
        val uiOffsetModel = UiOffsetConfig(
            render.location, render.offsetX,
            render.offsetY, render.depth,
        )
        render.transformMatrix =
            computeFaceMvpMatrix(location, landMark, uiOffsetModel, render.isEnabled)
    }

    /**
     * The matrix starts from a perspective frustum and a camera at z=2 looking at the origin.
     * Steps are then applied in this order: translate to the landmark, rotate by the face pose,
     * shift the offset in the face's orientation, scale by face size, and optionally turn 180°
     * about Y.
     */
    private fun computeFaceMvpMatrix(
        facePoint: Int,
        face: FaceLandMark,
        uiOffsetModel: UiOffsetConfig,
        mirror: Boolean
    ): FloatArray {
        val backBufferWidth = outputWidth
        val backBufferHeight = outputHeight
        // This is the long side over the short side, so it is never below 1: for 1080×1920 it is
        // about 1.78.
        var ratio = if (backBufferWidth > backBufferHeight) {
            backBufferWidth / backBufferHeight.toFloat()
        } else {
            backBufferHeight / backBufferWidth.toFloat()
        }
        var fvDegrees = 90f
        val translateZ = 2.0f
        val scaleZeroFix = 0.0f

        // 将“设计复杂度”的偏移量进行尺寸缩放，转换到即时分辨率最终尺寸
        val designHeight = 720
        // “实时复杂度”的尺寸 = （当前人脸宽度 / 人脸包围盒的宽度） * 设计复杂度（固定缩放比例）

        val ratioReal = computeFaceWidth(face) * 720 / face.width / 381.0f
        // ratioReal = faceWidth*720/face.width/381. For example, a landmark span of 190.5 with
        // face.width 720 gives 0.5, which halves the offsets and truncates them toward zero. The
        // config is a new object built for each call, so the renderer's own offsets are not
        // changed.
        uiOffsetModel.uiOffsetX = (uiOffsetModel.uiOffsetX * ratioReal).toInt()
        uiOffsetModel.uiOffsetY = (uiOffsetModel.uiOffsetY * ratioReal).toInt()
        uiOffsetModel.uiOffsetZ = (uiOffsetModel.uiOffsetZ * ratioReal).toInt()

        mvpHelper.push()
        // At the near plane 1, x spans ±0.5; at the face plane, which is 2 from the camera, that
        // widens to ±1. So x in -1..1 fills the width and y spans ±ratio, matching the units of
        // the translations below.
        mvpHelper.frustum(-0.5f, 0.5f, -ratio / 2.0f, ratio / 2.0f, 1f, 20f)
        mvpHelper.lookAt(0f, 0f, translateZ, 0f, 0f, 0f, 0f, 1.0f, 0f)

        ratio = applyFaceProjection(face, facePoint, translateZ,
            uiOffsetModel.uiOffsetZ, designHeight)
        applyFaceRotation(face.angle, face.pitch, face.yaw, face.roll)

        applyFaceOrientation(uiOffsetModel.uiOffsetX, uiOffsetModel.uiOffsetY,
            designHeight, face)
        applyFaceScale(scaleZeroFix, ratioReal)

        // fvDegrees * 2 is a 180° turn about Y.
        if (mirror) {
            mvpHelper.rotate(fvDegrees * 2, 0f, 1f, 0f)
        }
        // The matrix is read before pop so that it includes every step applied since push.
        val mvpMatrix = mvpHelper.mvpMatrix
        mvpHelper.pop()
        return mvpMatrix
    }

    // 计算2D贴纸正投影的平移的MVP矩阵
    private fun computeScreenMvpMatrix(
        backBufferWidth: Int,
        backBufferHeight: Int,
        x: Float,
        y: Float
    ): FloatArray {
        // The long side goes to width and the short side to height, whatever the orientation,
        // which matches the frustum in computeFaceMvpMatrix.
        val width: Float
        var height: Float
        if (backBufferWidth > backBufferHeight) {
            width = backBufferWidth.toFloat()
            height = backBufferHeight.toFloat()
        } else {
            width = backBufferHeight.toFloat()
            height = backBufferWidth.toFloat()
        }
        val ratio = width / height
        mvpHelper.push()
        mvpHelper.frustum(-0.5f, 0.5f, -ratio / 2f, ratio / 2f, 1f, 20f)
        // 放置观察点，实质上是沿着其逆方向平移
        mvpHelper.lookAt(0f, 0f, 2f, 0f, 0f, 0f, 0f, 1.0f, 0f)
        // Both x and y are divided by half the width, so a step of one unit equals half the screen
        // width on either axis. For 1080×1920, (540, 960) maps to (0, 0) and x=1080 maps to 1. Y
        // is not flipped here.
        val offset = backBufferWidth / 2.toFloat()
        // 转换到正投影坐标系
        mvpHelper.translate((x - offset) / offset, (y - backBufferHeight / 2.toFloat()) / offset, 0f)
        val mvpMatrix = mvpHelper.mvpMatrix
        mvpHelper.pop()
        return mvpMatrix
    }

    /**
     * Each child is placed in screen space from offsets set on a design canvas, not from
     * landmarks.
     */
    private fun updateWidgetGroup(render: BaseFilter) {
        if (render !is StickerGroup) return

        val stickers = render.stickers ?: return
        for (sticker in stickers) {
            val subItemRender = sticker.render ?: continue
            
            val offsetX = sticker.offsetY2
            val offsetY = sticker.offsetZ
            val sizeMode = sticker.sizeMode
            val canvasWidth = sticker.canvasWidth
            // The scale below turns canvas pixels into output pixels: a 720-wide canvas on a
            // 1080-wide output gives 1.5.
            val canvasHeight = sticker.canvasHeight
            // 贴纸尺寸比例缩放，主要是为了适配不同的分辨率，从画布宽度转换到即时分辨率的大小
            val scale = outputWidth / canvasWidth.toFloat()

            // 1. 更新顶点坐标
            var vertexPoints = computeStickerQuad(
                (subItemRender.width * scale).toInt(), (subItemRender.height * scale).toInt(),
                outputWidth, outputHeight
            )
            subItemRender.vertexBuffer = a_2.a.a(vertexPoints)
            // 2. 更新变换矩阵
            // 画布按当前宽度等比缩放后的高度
            val canvasAdaptHeight = outputWidth * canvasHeight / canvasWidth.toFloat()
            // 将偏移的X， Y坐标转换到实际分辨率的数值，然后根据对齐锚点计算最终坐标点
            val point = computeAnchorPoint(
                sticker.anchor, offsetX * scale, offsetY * scale,
                outputWidth, canvasAdaptHeight.toInt()
            )
            // canvasAdaptHeight is the canvas height after scaling to the output width: a 720×1280
            // canvas at 1080 wide gives 1920.
            var y = point.y
            // In "auto" mode, y is treated as a fraction of canvasAdaptHeight and mapped onto the
            // real output height, so positions stretch with the screen.
            if (sizeMode == "auto") {
                // 根据配置表算出来的offsetY，相当于以画布适配高度为基数的位置，需要用百分比来算出偏移距离
                when (sticker.anchor) {
                    "lb", "rb" -> {
                        // part1: 底部偏移量，part2：转换到百分比
                        val offsetPart = point.y
                        // Example: an offset of 100 scaled to 150 gives an "lb" point.y of
                        // 1920-150=1770, so relativeOffset is 150 and the percent is 0.078125. At
                        // an output height of 1600, y = 1600-125 = 1475, still 125 pixels up from
                        // the bottom.
                        val height = outputHeight.toFloat()
                        val relativeOffset = canvasAdaptHeight - offsetPart
                        val relativePercent = relativeOffset / canvasAdaptHeight
                        y = height - relativePercent * height
                    }
                    else -> {
                        // Top anchors negated y in computeAnchorPoint, so the percent and the
                        // resulting y are negative here.
                        val percent = point.y / canvasAdaptHeight
                        val height = outputHeight
                        y = percent * height
                    }
                }
            } else {
                // 根据对齐锚点算出来的offsetY，以画布适配高度为基数的位置
                if ("lb" == sticker.anchor || "rb" == sticker.anchor) {
                    // In fixed mode, a bottom-anchored sticker keeps its exact pixel distance from
                    // the bottom: in the example above, y = 1600-150 = 1450.
                    y = outputHeight - (canvasAdaptHeight - y)
                }
            }
            subItemRender.transformMatrix = computeScreenMvpMatrix(
                outputWidth,
                outputHeight, point.x, y
            )
        }
    }

    /**
     * Uploads a 180° rotation about X, which flips y, and draws the quad. No vertex attribute is
     * set here, so the position pointer bound at that moment is used.
     */
    private fun drawFaceFrame(faceFrame: BaseFilter, textureBuffer: FloatBuffer?) {
        if (faceFrame.textureId == -1) {
            return
        }

        val mvpMatrix = identityMatrix.clone()
        val rotationTmp = FloatArray(16)
        Matrix.setIdentityM(rotationTmp, 0)
        Matrix.rotateM(rotationTmp, 0, 180.0f, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(mvpMatrix, 0, mvpMatrix, 0, rotationTmp, 0)

        // 矩阵赋值
        GLES20.glUniformMatrix4fv(convolutionMatrixLocation, 1, false, rotationTmp, 0)
        // 绘制人脸框
        if (faceFrame.textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceFrame.textureId)
            GLES20.glUniform1i(uniformTexture, 0)
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * Builds a quad of the given pixel size, centred in the output, in triangle-strip order:
     * start/start, end/start, start/end, end/end. Y is multiplied by the long-over-short ratio to
     * match the ±ratio y range of the frustum. For example, on 1080×1920 a 540×960 sticker gets x
     * from -0.5 to 0.5 and y from about 0.889 to -0.889.
     */
    private fun computeStickerQuad(stickerWidth: Int, stickerHeight: Int,
                                   backBufferWidth: Int, backBufferHeight: Int): FloatArray {
        val width: Float
        val height: Float
        if (backBufferWidth > backBufferHeight) {
            width = backBufferWidth.toFloat()
            height = backBufferHeight.toFloat()
        } else {
            width = backBufferHeight.toFloat()
            height = backBufferWidth.toFloat()
        }
        val scale = width / height

        // 背景纹理缓冲区顶点坐标系（default view）
        val entityCoordinate = floatArrayOf(
            -1.0f, -1.0f,  //
            1.0f, -1.0f,  //
            -1.0f, 1.0f,  //
            1.0f, 1.0f
        )
        // 计算真实的网格坐标（当前画面分辨率）
        val offsetX = (backBufferWidth - stickerWidth) / 2.0f
        val offsetY = (backBufferHeight - stickerHeight) / 2.0f
        val startX = offsetX
        val endX = stickerWidth + startX
        val startY = offsetY
        val endY = stickerHeight + startY
        // 坐标系转换复杂度，转换到归一化坐标系（正投影投影坐标系）
        entityCoordinate[0] = normalizeX(startX, backBufferWidth)
        entityCoordinate[1] = normalizeY(startY, backBufferHeight) * scale
        entityCoordinate[2] = normalizeX(endX, backBufferWidth)
        entityCoordinate[3] = normalizeY(startY, backBufferHeight) * scale
        entityCoordinate[4] = normalizeX(startX, backBufferWidth)
        entityCoordinate[5] = normalizeY(endY, backBufferHeight) * scale
        entityCoordinate[6] = normalizeX(endX, backBufferWidth)
        entityCoordinate[7] = normalizeY(endY, backBufferHeight) * scale
        return entityCoordinate
    }

    /**
     * Measures the distance between landmarks 11 and 13. Angles 0 and 180 use y and swap the
     * subtraction order between them; 270 and every other angle use x, also with the order
     * swapped.
     */
    private fun computeFaceWidth(faces: FaceLandMark): Float {
        val point = faces.points
        val result: Float = when (faces.angle) {
            0 -> getLandmarkY(point, 11) - getLandmarkY(point, 13)
            180 -> getLandmarkY(point, 13) - getLandmarkY(point, 11)
            270 -> getLandmarkX(point, 13) - getLandmarkX(point, 11)
            else -> getLandmarkX(point, 11) - getLandmarkX(point, 13)
        }
        return result
    }

    /**
     * Converts the landmark into output pixels by outputWidth/face.width and drops half of the
     * image height that lies beyond the output's aspect. For example, with face.width 720,
     * face.height 1280 and an output of 1080×1440, areaHeight is 1280-960=320, so y loses 160
     * before being scaled by 1.5. With a 1080×1920 output, areaHeight is 0.
     */
    private fun applyFaceProjection(
        face: FaceLandMark, facePoint: Int, translateZ: Float,
        uiOffsetZ: Int, designHeight: Int
    ): Float {
        val backBufferWidth = outputWidth
        val backBufferHeight = outputHeight
        var x = getLandmarkX(face.points, facePoint)
        var y = getLandmarkY(face.points, facePoint)
        val ratio = outputWidth.toFloat() / face.width
        // 计算偏移量，减去Y方向orientation需要调整的
        val areaHeight = face.height - (face.width * outputHeight).toFloat() / outputWidth
        y = (y - areaHeight / 2) * ratio
        x *= ratio
        val halfScreenWidth = backBufferWidth / 2f

        // 将配置表的距离转换到真实距离，除以的是设计分辨率宽度
        val uiOffsetZFix = (uiOffsetZ * backBufferWidth).toFloat() / designHeight
        val moveScaleZ = uiOffsetZFix / halfScreenWidth


        // 根据百分比计算需要偏移的Z方向缩放距离（因为相机需要在Z轴偏移作为参考点，所以转换的偏移距离要乘上相机的偏移距离）
        val moveZ = translateZ * moveScaleZ

        // 计算投影缩放系数
        val scale = 1 + moveZ / translateZ

        // Translating by -moveZ puts the sticker at distance 2+moveZ from the camera, which
        // shrinks its screen offset by 2/(2+moveZ). Multiplying by scale = (2+moveZ)/2 cancels
        // that, keeping it over the landmark.
        val moveX = (x - halfScreenWidth) / halfScreenWidth * scale
        val moveY = (y - backBufferHeight / 2f) / halfScreenWidth * scale
        mvpHelper.translate(moveX, moveY, -moveZ)

        return moveScaleZ
    }

    /**
     * Scales all three axes by the same factor, so the sticker keeps its proportions and depth.
     */
    private fun applyFaceScale(translateScaleFix: Float, ratio: Float) {
        mvpHelper.scale(ratio + translateScaleFix, ratio + translateScaleFix, ratio + translateScaleFix)
    }

    /**
     * Which axis takes pitch and which takes yaw, and their signs, depend on the device angle.
     * Roll is always negated about Z. An angle other than 0, 90, 180 or 270 adds no rotation.
     */
    private fun applyFaceRotation(angle: Int, pitch: Float, yaw: Float, roll: Float) {
        when (angle) {
            0 -> {
                mvpHelper.rotate(-pitch, 0f, 1f, 0f)
                mvpHelper.rotate(-yaw, 1f, 0f, 0f)
                mvpHelper.rotate(-roll, 0f, 0f, 1f)
            }
            270 -> {
                mvpHelper.rotate(pitch, 1f, 0f, 0f)
                mvpHelper.rotate(-yaw, 0f, 1f, 0f)
                mvpHelper.rotate(-roll, 0f, 0f, 1f)
            }
            90 -> {
                mvpHelper.rotate(-pitch, 1f, 0f, 0f)
                mvpHelper.rotate(yaw, 0f, 1f, 0f)
                mvpHelper.rotate(-roll, 0f, 0f, 1f)
            }
            180 -> {
                mvpHelper.rotate(pitch, 0f, 1f, 0f)
                mvpHelper.rotate(yaw, 1f, 0f, 0f)
                mvpHelper.rotate(-roll, 0f, 0f, 1f)
            }
        }
    }

    /**
     * Turns the configured offset to match the face's angle before translating. For example, at
     * angle 0, (10, 20) becomes (10, -20) and then is swapped to (-20, 10) with a 90° turn;
     * dividing by 360 gives about (-0.056, 0.028). Angle 90 falls into the else branch and is
     * unchanged.
     */
    private fun applyFaceOrientation(offsetX: Int, offsetY: Int, designHeight: Int, faces: FaceLandMark) {
        var offsetXValue = offsetX
        var offsetYValue = offsetY
        val rotateCoordinateAngle: Float
        // 旋转逻辑是用笛卡尔坐标系，右手螺旋法则逆时针(+)，顺时针(-)
        // 与Android的屏幕坐标系有所出入，在第一象限上下颠倒，需要特殊处理旋转方向？和offsetY方向？
        when (faces.angle) {
            0 -> {
                offsetYValue = -offsetYValue
                // y轴逆时针旋转90度 [0*x + (-1*y), 1*x + 0*y] = [-y, x]
                rotateCoordinateAngle = 90f
                val temp = offsetYValue
                offsetYValue = offsetXValue
                offsetXValue = temp
            }
            180 -> {
                offsetXValue = -offsetXValue
                // y轴逆时针旋转-90度 [0*x + (1*y), -1*x + 0*y] = [y, -x]
                rotateCoordinateAngle = -90f
                val temp = offsetYValue
                offsetYValue = offsetXValue
                offsetXValue = temp
            }
            270 -> {
                offsetXValue = -offsetXValue
                offsetYValue = -offsetYValue
                rotateCoordinateAngle = 180f
            }
            else -> rotateCoordinateAngle = 0f
        }
        // 算出配置表坐标在进行规范化的坐标后与即时规范化的放大倍数
        // 先决条件是锚点固定在左上角，并且锚点的y轴刚好与屏幕坐标系中y轴引力方向相反
        val halfDesignHeight = designHeight / 2.0f
        val orientationScaleX = (offsetXValue / halfDesignHeight)
        val orientationScaleY = (offsetYValue / halfDesignHeight)
        // 计算具体推移量
        mvpHelper.translate(orientationScaleX, orientationScaleY, 0.0f)
        // The rotation comes after the translation, so it turns the sticker's own axes and leaves
        // the offset just applied unchanged.
        mvpHelper.rotate(rotateCoordinateAngle, 0f, 0f, 1f)
    }

    /**
     * PagFilter and AspectPagSticker renderers, and PagFilter children of groups, get play() and
     * have their textures deleted. Any other renderer only drops out when the map is cleared.
     */
    private fun releaseAllRenders() {
        for ((key, render) in stickerRenderMap) {
            when (render) {
                is PagFilter -> {
                    render.play()
                    releaseTexture(render)
                }
                is AspectPagSticker -> {
                    render.play()
                    releaseTexture(render)
                }
                is StickerGroup -> {
                    val subRender = render.stickers ?: continue
                    for (item in subRender) {
                        val subItemRender = item.render
                        if (subItemRender is PagFilter) {
                            subItemRender.play()
                            releaseTexture(subItemRender)
                        }
                    }
                }
            }
        }
        // This clears whatever map is held right now, which after setStickerRenderMap is the
        // caller's own instance.
        stickerRenderMap.clear()
    }

    /**
     * Setting the id to -1 makes drawSticker and drawFaceFrame skip this renderer from then on.
     */
    private fun releaseTexture(render: BaseFilter?) {
        if (render != null) {
            GLES20.glDeleteTextures(1, intArrayOf(render.textureId), 0)
            render.textureId = -1
        }
    }

    /**
     * Points are stored as interleaved x,y pairs, so landmark 11 reads data[22], and its y reads
     * data[23].
     */
    fun getLandmarkX(data: FloatArray, facePointIndex: Int): Float {
        return getLandmarkValue(data, facePointIndex, true)
    }

    fun getLandmarkY(data: FloatArray, facePointIndex: Int): Float {
        return getLandmarkValue(data, facePointIndex, false)
    }

    private fun getLandmarkValue(data: FloatArray, index: Int, isConvertX: Boolean): Float {
        val offset = if (isConvertX) 0 else 1
        return data[index * 2 + offset]
    }

    /**
     * Returns null for a null name or on any exception while reading. The stream is closed by use,
     * each 1024-byte chunk is decoded with the default charset, and CRLF line endings are turned
     * into LF.
     */
    fun readShaderAsset(name: String?, res: Resources): String? {
        return if (name == null) null else try {
            val sb = StringBuilder()
            res.assets.open(name).use { input ->
                val buffer = ByteArray(1024)
                var len: Int
                while (-1 != input.read(buffer).also { len = it }) {
                    sb.append(String(buffer, 0, len))
                }
            }
            sb.toString().replace("\\r\\n".toRegex(), "\n")
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * The offsets are var so that computeFaceMvpMatrix can rescale them in place.
     */
    private class UiOffsetConfig(
        var number: Int,
        var uiOffsetX: Int, var uiOffsetY: Int,
        var uiOffsetZ: Int
    )

    /**
     * TAG is the simple class name; tag exposes it outside the class.
     */
    companion object {
        private val TAG: String = FaceStickerFilter::class.java.simpleName

        val tag: String
            get() = TAG
    }
}
