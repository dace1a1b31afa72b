/*
 * Draws face-tracked stickers and screen-anchored widget stickers over a GL frame. setFaceData
 * takes landmark lists on the calling thread. It builds each sticker's quad and
 * model-view-projection matrix through the shared matrixStack, and passes render and release work
 * for PAG-based stickers to runOnDraw. r then blends, in order, the face-frame entry (key -1), the
 * widget group (key -2) and every non-negative key. stickerRenderMap and mirror are shared by both
 * paths, and the convolutionMatrix uniform location found in onInit must be set before any draw
 * uploads a matrix.
 */
package com.syralia.media.core.filter

import android.content.res.Resources
import android.graphics.PointF
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.Log
import com.syralia.media.core.MediaSdk
import com.syralia.media.core.objFilter.ObjFilter
import com.brimevio.main.hyperlandmark.FaceTrackingWrapper
import java.io.InputStream
import java.nio.FloatBuffer
import java.util.concurrent.ConcurrentHashMap
import jp.co.cyberagent.android.gpuimage.filter.c0_2

/**
 * 人脸贴纸
 */
class GPUImageFaceStickerFilter2 : c0_2() {

    companion object {
        val TAG = GPUImageFaceStickerFilter2::class.java.simpleName
    }

    /**
     * frameFilter, overlayFilter and pagFilter are declared but never assigned.
     */
    private var frameFilter: ObjFilter? = null
    private var overlayFilter: ObjFilter? = null
    private var pagFilter: ObjFilter? = null

    /**
     * Location of the convolutionMatrix uniform; it stays 0 until onInit looks it up.
     */
    private var convolutionMatrixLocation = 0

    /**
     * 是否为镜头翻转
     */
    private var mirror = true

    private val vertexShaderPath = "shaders/face_model1.vert"
    private val fragmentShaderPath = "shaders/face_model1.frag"

    /**
     * Set to identity in init and uploaded by onDrawArraysPre; the local vals named mvpMatrix in
     * the compute methods shadow it and leave it unchanged.
     */
    private val mvpMatrix = FloatArray(16)

    /**
     * Scratch stack shared by computeFaceMatrix and computeScreenMatrix; each of them pushes
     * before building and pops after reading, so the stack stays balanced between calls.
     */
    private val matrixStack = MatrixStack()

    /**
     * Keys: -1 is the face frame, -2 the widget group, and keys 0 and up are per-face stickers;
     * keys below -2 are never drawn by r.
     */
    private var stickerRenderMap = ConcurrentHashMap<Int, BaseFilter>()

    /**
     * r draws nothing while this is false; setFaceData sets it from whether both the face list and
     * the sticker map are non-empty.
     */
    private var hasFaces = false

    /**
     * frameCount counts frames with faces since lastFpsTime; updateFps resets both about once per
     * second.
     */
    var frameCount = 0L
    var lastFpsTime = 0L

    init {
        Log.d(TAG, "++ init: ")
        val res = MediaSdk.getAppContext().resources

        val vs = readShaderAsset(vertexShaderPath, res)
        val fs = readShaderAsset(fragmentShaderPath, res)
        // The shader sources read from assets are handed to R and K; readShaderAsset returns null
        // when the asset cannot be read.
        R(vs)
        K(fs)
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    /**
     * 获取人脸landmarks点X轴坐标
     *
     * @param data 坐标数据
     * @param facePointIndex 人脸对应的第几个坐标点
     */

    fun getLandmarkX(data: FloatArray, facePointIndex: Int): Float {
        // Points are stored as interleaved x,y pairs, so point 11 reads x from index 22.
        return getLandmarkCoordinate(data, facePointIndex)
    }

    /**
     * 获取人脸landmarks点Y轴坐标
     *
     * @param data 坐标数据
     * @param facePointIndex 人脸对应的第几个坐标点
     */

    fun getLandmarkY(data: FloatArray, facePointIndex: Int): Float {
        // Point 11 reads y from index 23.
        return getLandmarkCoordinate(data, facePointIndex, false)
    }

    /**
     * 获取人脸landmarks点坐标
     *
     * @param data 坐标数据
     * @param facePointIndex 人脸对应的第几个坐标点
     */
    private fun getLandmarkCoordinate(data: FloatArray, facePointIndex: Int,
                                      isConvertX: Boolean = true): Float {
        val startIndex = when (isConvertX) {
            true -> 0
            false -> 1
        }
        // An index past the array's end throws ArrayIndexOutOfBoundsException; there is no bounds
        // check.
        return data[facePointIndex * 2 + startIndex]
    }

    /**
     * [0, width] ==> [-1, 1]
     */
    fun normalizeX(x: Float, width: Int): Float {
        val half = width.toFloat() / 2
        // Example: width 720, x 180 gives half 360 and (180 - 360) / 360 = -0.5.
        return (x - half) / half
    }

    /**
     * [0, height] ==> [1, -1]
     */
    fun normalizeY(y: Float, height: Int): Float {
        val half = height.toFloat() / 2
        // The sign is flipped so screen-down becomes GL-up; for example, height 1280 and y 320
        // give (640 - 320) / 640 = 0.5.
        return (half - y) / half
    }

    /**
     * A mutable holder whose offsets computeFaceMatrix overwrites in place with face-scaled
     * values.
     */
    private class UiOffsetConfig(
        var number: Int,
        var uiOffsetX: Int,
        var uiOffsetY: Int,
        var uiOffsetZ: Int,
    )

    /**
     * Measures the face span between landmarks 11 and 13, using the y coordinates for angles 0 and
     * 180 and x otherwise. Angles 180 and 270 return end minus start, while 0, 90 and any other
     * angle return start minus end.
     */
    private fun computeFaceWidth(face: FaceTrackingWrapper.FaceLandMark): Float {
        var startX: Float
        var endX: Float
        when (face.angle) {
            0 -> {
                startX = getLandmarkY(face.points, 11)
                endX = getLandmarkY(face.points, 13)
            }
            90 -> {
                startX = getLandmarkX(face.points, 11)
                endX = getLandmarkX(face.points, 13)
            }
            180 -> {
                startX = getLandmarkY(face.points, 11)
                endX = getLandmarkY(face.points, 13)
                return endX - startX
            }
            270 -> {
                startX = getLandmarkX(face.points, 11)
                endX = getLandmarkX(face.points, 13)
                return endX - startX
            }
            else -> {
                startX = getLandmarkX(face.points, 11)
                endX = getLandmarkX(face.points, 13)
            }
        }
        return startX - endX
    }

    private fun applyFaceOrientation(offsetX: Int, offsetY: Int, screenWidth: Int, face: FaceTrackingWrapper.FaceLandMark) {
        var angle: Float
        var x: Int
        var y: Int
        // Rotates the UI offset into the face's orientation and picks a matching in-plane turn.
        // For example, at angle 0 an offset (36, 0) becomes (0, 36) with a 90° rotation; unknown
        // angles behave like 90.
        when (face.angle) {
            0 -> {
                x = -offsetY
                y = offsetX
                angle = 90f
            }
            90 -> {
                x = offsetX
                y = offsetY
                angle = 0f
            }
            180 -> {
                x = offsetY
                y = -offsetX
                angle = -90f
            }
            270 -> {
                x = -offsetX
                y = -offsetY
                angle = 180f
            }
            else -> {
                x = offsetX
                y = offsetY
                angle = 0f
            }
        }
        // Both axes are divided by half the width, so the callers' 720 turns 36 px into 0.1 units.
        matrixStack.translate(x.toFloat() / (screenWidth / 2f), y.toFloat() / (screenWidth / 2f), 0f)
        matrixStack.rotate(angle, 0f, 0f, 1f)
    }

    private fun computeFaceTranslation(face: FaceTrackingWrapper.FaceLandMark, facePoint: Int, eyeZ: Float, uiOffsetZ: Int, uiOffsetW: Int): Float {
        val screenWidth = outputWidth
        val screenHeight = outputHeight

        // cx and cy are in the face frame's pixel space (face.width by face.height).
        val cx = getLandmarkX(face.points, facePoint)
        val cy = getLandmarkY(face.points, facePoint)

        // 对齐坐标
        val scale = screenWidth.toFloat() / face.width
        // blank is the vertical margin that is cut when the face frame is fitted to the screen
        // width. Example: a 720x1600 frame on a 720x1280 screen gives scale 1 and blank (1600 -
        // 1280) / 2 = 160.
        val blank = (face.height - (face.width * screenHeight).toFloat() / screenWidth) / 2
        val x = cx * scale
        val y = (cy - blank) * scale

        // 处理Z方向偏移
        val normalZ = screenWidth / 2f
        // Reduces to 2 * uiOffsetZ / uiOffsetW, so a depth of 72 against 720 gives 0.2.
        val ratioZ = (screenWidth * uiOffsetZ).toFloat() / uiOffsetW / normalZ
        val offsetZ = ratioZ * eyeZ
        // With eyeZ 2, offsetZ is 0.4 and scaleZ is 1.2. The sticker moves 0.4 farther from the
        // eye (2.4 vs 2), so x and y are scaled by 1.2 to keep its projected screen position.
        val scaleZ = 1 + offsetZ / eyeZ

        val translateX = (x - normalZ) / normalZ * scaleZ
        // y is divided by half the width too, so the vertical range spans plus and minus the
        // aspect ratio rather than ±1.
        val translateY = (y - screenHeight / 2f) / normalZ * scaleZ

        matrixStack.translate(translateX, translateY, -offsetZ)

        // The caller in computeFaceMatrix ignores this return value.
        return ratioZ
    }

    /**
     * 旋转
     */
    private fun rotateByFaceAngle(angle: Int, pitch: Float, yaw: Float, roll: Float) {
        // Takes the mirror field, not a parameter, and negates pitch and yaw for it. The four
        // angle cases swap and sign the axes differently; any other angle adds no rotation.
        var x = pitch
        var y = yaw
        var z = roll
        var isFrontCamera = mirror
        if (isFrontCamera) {
            x = -x
            y = -y
        }
        when (angle) {
            0 -> {
                // 角度调整
                matrixStack.rotate(-x, 0f, 1f, 0f)
                matrixStack.rotate(-y, 1f, 0f, 0f)
                matrixStack.rotate(-z, 0f, 0f, 1f)
            }
            90 -> {
                matrixStack.rotate(-x, 1f, 0f, 0f)
                matrixStack.rotate(y, 0f, 1f, 0f)
                matrixStack.rotate(-z, 0f, 0f, 1f)
            }
            180 -> {
                matrixStack.rotate(x, 0f, 1f, 0f)
                matrixStack.rotate(y, 1f, 0f, 0f)
                matrixStack.rotate(-z, 0f, 0f, 1f)

            }
            270 -> {
                // 角度调整
                matrixStack.rotate(x, 1f, 0f, 0f)
                matrixStack.rotate(-y, 0f, 1f, 0f)
                matrixStack.rotate(-z, 0f, 0f, 1f)
            }
        }
    }

    /**
     * 缩放
     */
    private fun applyScale(translateScaleFix: Float, scale: Float) {
        // The callers pass 0 for translateScaleFix, so the face scale alone is applied on all
        // three axes.
        var scale = translateScaleFix + scale
        matrixStack.scale(scale, scale, scale)
    }

    /**
     * 计算人脸
     */
    private fun computeFaceMatrix(facePoint: Int, face: FaceTrackingWrapper.FaceLandMark, uiOffsetConfig: UiOffsetConfig, isFrontCamera: Boolean): FloatArray {
        val screenWidth = outputWidth
        val screenHeight = outputHeight

        // ratio is the long side over the short side, so it is at least 1 in either orientation.
        val ratio = if (screenWidth > screenHeight) {
            screenWidth.toFloat() / screenHeight
        } else {
            screenHeight.toFloat() / screenWidth
        }

        // The frustum is 1 wide and ratio tall at the near plane 1. With the eye at z 2, the z 0
        // plane spans about ±1 horizontally and ±ratio vertically, which matches the quads from
        // computeStickerQuad.
        val top = -ratio / 2f
        val bottom = ratio / 2f
        val near = 1f
        val far = 20f

        val eyeZ = 2f

        // Sticker offsets and sizes are treated as authored for a 720-wide layout.
        val originalWidth = 720

        val faceWidth = computeFaceWidth(face)
        // Example: a frame 720 wide with faceWidth 190.5 gives 190.5 * 720 / 720 / 381 = 0.5,
        // which halves the offsets and the model scale.
        val scale = faceWidth * originalWidth / face.width / 381f

        // These writes mutate the caller's config; each value is truncated to Int after scaling.
        uiOffsetConfig.uiOffsetX = (uiOffsetConfig.uiOffsetX * scale).toInt()
        uiOffsetConfig.uiOffsetY = (uiOffsetConfig.uiOffsetY * scale).toInt()
        uiOffsetConfig.uiOffsetZ = (uiOffsetConfig.uiOffsetZ * scale).toInt()

        // Order matters: projection and view first, then the face position, head pose, orientation
        // and UI offset, then scale, then the optional Y flip. Moving a step changes which frame
        // the later steps act in.
        matrixStack.push()
        matrixStack.frustum(-0.5f, 0.5f, top, bottom, near, far)
        matrixStack.lookAt(0f, 0f, eyeZ, 0f, 0f, 0f, 0f, 1f, 0f)

        computeFaceTranslation(face, facePoint, eyeZ, uiOffsetConfig.uiOffsetZ, originalWidth)

        rotateByFaceAngle(face.angle, face.pitch, face.yaw, face.roll)

        applyFaceOrientation(uiOffsetConfig.uiOffsetX, uiOffsetConfig.uiOffsetY, originalWidth, face)

        applyScale(0f, scale)

        // When set, the model is turned 180° about Y after scaling.
        if (isFrontCamera) {
            matrixStack.rotate(180f, 0f, 1f, 0f)
        }

        // The matrix is read before pop, so the popped state does not touch the returned array.
        val mvpMatrix: FloatArray = matrixStack.mvpMatrix
        matrixStack.pop()

        return mvpMatrix
    }

    /**
     * 以屏幕左上角为（0, 0）转换成OpenGL标准坐标
     */
    private fun computeScreenMatrix(screenWidth: Int, screenHeight: Int, x: Float, y: Float): FloatArray {

        // Uses the same projection and view as computeFaceMatrix, so screen-placed widgets and
        // face stickers share one coordinate space.
        val ratio = if (screenWidth > screenHeight) {
            screenWidth.toFloat() / screenHeight
        } else {
            screenHeight.toFloat() / screenWidth
        }

        val top = -ratio / 2f
        val bottom = ratio / 2f
        val near = 1f
        val far = 20f

        val eyeZ = 2f

        matrixStack.push()
        matrixStack.frustum(-0.5f, 0.5f, top, bottom, near, far)
        matrixStack.lookAt(0f, 0f, eyeZ, 0f, 0f, 0f, 0f, 1f, 0f)

        val screenHalfWidth = screenWidth.toFloat() / 2
        // x and y are pixels from the top-left. On a 720x1280 screen, (360, 640) maps to (0, 0),
        // and y 0 maps to -640 / 360 ≈ -1.78, which is -ratio.
        val translateX = (x - screenHalfWidth) / screenHalfWidth
        val translateY = (y - screenHeight.toFloat() / 2) / screenHalfWidth

        matrixStack.translate(translateX, translateY, 0f)

        val mvpMatrix: FloatArray = matrixStack.mvpMatrix
        matrixStack.pop()

        return mvpMatrix
    }

    private fun computeAnchorPoint(cs: String, x: Float, y: Float, screenWidth: Int, screenHeight: Int): PointF {
        var x = x
        var y = y
        // Turns an anchor-relative offset into a top-left-based point. For example, "rb" with (20,
        // 30) on 720x1280 gives (740, 1250); unknown codes return the input unchanged.
        when (cs) {
            "lt" -> {
                y = -y
            }
            "rt" -> {
                x += screenWidth
                y = -y
            }
            "lb" -> {
                y = screenHeight - y
            }
            "rb" -> {
                x += screenWidth
                y = screenHeight - y
            }
            "lr" -> {
                // "lr" is handled exactly like "rt".
                x += screenWidth
                y = -y
            }
            else -> {
            }
        }
        return PointF(x, y)
    }

    private fun computeStickerQuad(stickerWidth: Int, stickerHeight: Int, screenWidth: Int, screenHeight: Int): FloatArray {
        val ratio = if (screenWidth > screenHeight) {
            screenWidth.toFloat() / screenHeight
        } else {
            screenHeight.toFloat() / screenWidth
        }

        // The vertex order is top-left, top-right, bottom-left, bottom-right, as GL_TRIANGLE_STRIP
        // needs to draw two triangles.
        val quad = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
        )
        // Centres the sticker. For a 360x360 sticker on 720x1280: sx 180, sy 460, ex 540, ey 820,
        // giving x ±0.5 and y ±0.28125 × 1.78 ≈ ±0.5, a square in the frustum space.
        val sx = (screenWidth - stickerWidth) / 2f
        val sy = (screenHeight - stickerHeight) / 2f
        val ex = sx + stickerWidth
        val ey = sy + stickerHeight
        quad[0] = normalizeX(sx, screenWidth)
        quad[1] = normalizeY(sy, screenHeight) * ratio
        quad[2] = normalizeX(ex, screenWidth)
        quad[3] = normalizeY(sy, screenHeight) * ratio
        quad[4] = normalizeX(sx, screenWidth)
        quad[5] = normalizeY(ey, screenHeight) * ratio
        quad[6] = normalizeX(ex, screenWidth)
        quad[7] = normalizeY(ey, screenHeight) * ratio

        return quad
    }

    private fun drawFaceFrame(faceFrame: BaseFilter, textureBuffer: FloatBuffer?) {
        // Skips any face frame whose texture is -1, which includes textures that releaseTexture
        // has deleted.
        if (faceFrame.textureId == -1) {
            return
        }

        val matrix = FloatArray(16)
        Matrix.setIdentityM(matrix, 0)
        // Turns the texture 180° about Z when mirrored and about X otherwise.
        if (mirror) {
            Matrix.rotateM(matrix, 0, 180f, 0f, 0f, 1f)
        } else {
            Matrix.rotateM(matrix, 0, 180f, 1f, 0f, 0f)
        }
        GLES20.glUniformMatrix4fv(convolutionMatrixLocation, 1, false, matrix, 0)

        // Only texture coordinates are bound here; no position attribute is set for the face
        // frame.
        textureBuffer?.run {
            position(0)
            GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, this)
            GLES20.glEnableVertexAttribArray(attribTextureCoordinate)
        }

        if (faceFrame.textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceFrame.textureId)
            GLES20.glUniform1i(uniformTexture, 0)
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun drawWidgets(widgets: BaseFilter, textureBuffer: FloatBuffer?) {
        if (widgets is StickerGroup) {
            widgets.stickers?.forEach {
                // The clone keeps the mirror flip out of the stored transformMatrix, so repeated
                // draws don't build up flips.
                var mvp = it.render?.transformMatrix?.clone()
                if (mvp != null && mirror) {
                    val flipTransformMatrix = FloatArray(16)
                    Matrix.setIdentityM(flipTransformMatrix, 0)
                    Matrix.rotateM(flipTransformMatrix, 0, 180f, 0f, 1f, 0f)
                    // The Y flip is multiplied on the right, so it acts in the sticker's model
                    // space before its screen transform.
                    Matrix.multiplyMM(mvp, 0, mvp, 0, flipTransformMatrix, 0)
                }
                // A null mvp leaves the uniform as it was, but drawStickerRender skips a render
                // with no transformMatrix anyway.
                drawStickerRender(it.render, textureBuffer, mvp)
            }
        }
    }

    private fun updateWidgetMatrices(widgets: StickerGroup) {
        // Inside apply, width, height, vertexBuffer and transformMatrix belong to the render,
        // while it is the group's sticker entry.
        widgets.stickers?.forEach {
            it.render?.apply {
                // The horizontal offset comes from offsetY2 and the vertical one from offsetZ.
                val offsetX = it.offsetY2
                val offsetY = it.offsetZ
                val originSizeMode = it.sizeMode
                val originWidth = it.canvasWidth
                val originHeight = it.canvasHeight

                // Scales from the sticker's canvas width to the output width, for example 720 /
                // 360 = 2.
                val scale = outputWidth.toFloat() / originWidth

                val quad = computeStickerQuad(width.times(scale).toInt(), height.times(scale).toInt(), outputWidth, outputHeight)
                vertexBuffer = jp.co.cyberagent.android.gpuimage.util.a_2.a.a(quad)

                val screenWidth = outputWidth
                val screenHeight = outputHeight

                // The canvas height after scaling to the output width, for example 720 * 720 / 360
                // = 1440.
                val ratio = outputWidth * originHeight / originWidth.toFloat()
                val screenOffsetX = screenWidth.toFloat()
                val screenOffsetY = ratio.toFloat()

                var x: Float
                var y: Float
                // "auto" maps y proportionally from canvas height to screen height. For a top
                // anchor, y 144 becomes 144 / 1440 * 1280 = 128; bottom anchors are mapped the
                // same way from the bottom.
                if (originSizeMode == "auto") {
                    val point = computeAnchorPoint(it.anchor, offsetX * scale, offsetY * scale, screenWidth, ratio.toInt())
                    x = point.x
                    y = point.y
                    if (it.anchor == "lb" || it.anchor == "rb") {
                        y = screenHeight - (screenOffsetY - y) / screenOffsetY * screenHeight
                    } else {
                        y = y / screenOffsetY * screenHeight
                    }
                } else {
                    val point = computeAnchorPoint(it.anchor, offsetX * scale, offsetY * scale, screenWidth, ratio.toInt())
                    x = point.x
                    y = point.y
                    // Other modes keep bottom anchors at the same pixel distance from the screen
                    // bottom and leave top-anchored y unscaled.
                    if (it.anchor == "lb" || it.anchor == "rb") {
                        y = screenHeight - (screenOffsetY - y)
                    }
                }
                // Mirroring reflects x across the screen width before the matrix is built.
                if (mirror) {
                    x = screenOffsetX - x
                }

                transformMatrix = computeScreenMatrix(screenWidth, screenHeight, x, y)
            }
        }
    }

    private fun applyFaceSticker(stickerRender: BaseFilter, landMark: FaceTrackingWrapper.FaceLandMark) {
        // location chooses which landmark point the sticker follows.
        val number = stickerRender.location
        val width = stickerRender.width
        val height = stickerRender.height

        // Sizes are treated as 720-wide units, so on a 1080-wide output a 200 px sticker becomes
        // 300 px.
        val scale = outputWidth / 720f

        val quad = computeStickerQuad(width.times(scale).toInt(), height.times(scale).toInt(), outputWidth, outputHeight)
        stickerRender.vertexBuffer = jp.co.cyberagent.android.gpuimage.util.a_2.a.a(quad)

        val uiOffsetX = stickerRender.offsetX
        val uiOffsetY = stickerRender.offsetY
        val uiOffsetZ = stickerRender.depth

        val config = UiOffsetConfig(number, uiOffsetX, uiOffsetY, uiOffsetZ)

        // The value passed as isFrontCamera is the face's mirror flag. When it is true, the
        // model is turned 180° about Y.
        stickerRender.transformMatrix = computeFaceMatrix(number, landMark, config, landMark.mirror)
    }

    private fun handleFaceFrameImage(faceFrameImage: AspectBitmapSticker, landMark: FaceTrackingWrapper.FaceLandMark) {

    }

    private fun handleFacePag(faceFramePag: AspectPagSticker, landMark: FaceTrackingWrapper.FaceLandMark) {

    }

    private fun drawStickerRender(stickerRender: BaseFilter?, textureBuffer: FloatBuffer?, mvp: FloatArray?) {
        if (stickerRender == null) {
            return
        }
        // Draws nothing if there is no render, no texture or no matrix. A null mvp keeps whatever
        // matrix is already in the uniform.
        if (stickerRender.textureId == -1 || stickerRender.transformMatrix == null) {
            return
        }
        if (mvp != null) {
            GLES20.glUniformMatrix4fv(convolutionMatrixLocation, 1, false, mvp, 0)
        }
        stickerRender.vertexBuffer?.run {
            position(0)
            GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, this)
            GLES20.glEnableVertexAttribArray(attribPosition)
        }

        textureBuffer?.run {
            position(0)
            GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, this)
            GLES20.glEnableVertexAttribArray(attribTextureCoordinate)
        }

        // Always binds texture unit 0, matching the sampler value of 0.
        if (stickerRender.textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, stickerRender.textureId)
            GLES20.glUniform1i(uniformTexture, 0)
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun releaseTexture(stickerRender: BaseFilter?) {
        stickerRender?.run {
            // Deletes the GL texture and then marks it -1 so that the draw methods skip this
            // render.
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
            textureId = -1
        }
    }

    /**
     * init常量
     */
    override fun onInit() {
        Log.d(TAG, "onInit: ")
        super.onInit()
        // program is read only after super.onInit() has run.
        convolutionMatrixLocation = GLES20.glGetUniformLocation(program, "convolutionMatrix");
    }

    override fun onDrawArraysPre() {
        GLES20.glUniformMatrix4fv(convolutionMatrixLocation, 1, false, mvpMatrix, 0)
    }

    override fun r(textureId: Int, textureBuffer: FloatBuffer?) {
        // Without faces, the method returns before enabling blending or drawing.
        if (!hasFaces) {
            return
        }

        GLES20.glEnable(GLES20.GL_BLEND)
        // A source factor of ONE with ONE_MINUS_SRC_ALPHA blends colours that are already
        // multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // The face frame draws first and widgets second, so the per-face stickers end up on top.
        stickerRenderMap[-1]?.let {
            drawFaceFrame(it, textureBuffer)
        }

        stickerRenderMap[-2]?.let {
            drawWidgets(it, textureBuffer)
        }

        stickerRenderMap.forEach {
            // Negative keys were drawn above or are skipped; each remaining sticker uses its
            // stored transformMatrix.
            if (it.key >= 0) {
                drawStickerRender(it.value, textureBuffer, it.value.transformMatrix)
            }
        }
    }

    fun setFaceData(faceData: List<FaceTrackingWrapper.FaceLandMark>) {
        // FPS counting runs only for frames that contain faces.
        if (faceData.isNotEmpty()) {
            updateFps()
        }

        val isEmpty = stickerRenderMap.isEmpty()
        // If either the face list or the sticker map is empty, hasFaces is cleared and no matrices
        // are updated.
        if (isEmpty || faceData.isEmpty()) {
            hasFaces = false
            return
        }
        hasFaces = true

        // Every sticker is handled once per face, so with several faces the last face's matrices
        // win. The render and release block is also handed to runOnDraw once per face per sticker.
        faceData.forEach { landMark ->
            stickerRenderMap.forEach {
                val stickerRender = it.value
                // The closure captures this face's sticker; the matrix updates below run right
                // away on the calling thread.
                runOnDraw {
                    stickerRender.render()
                    when (stickerRender) {
                        is PagFilter -> {
                            stickerRender.release()
                        }
                        is AspectPagSticker -> {
                            stickerRender.release()
                        }
                        is StickerGroup -> {
                            stickerRender.stickers?.forEach {
                                val render = it.render
                                if (render is PagFilter) {
                                    render.render()
                                    render.release()
                                }
                            }
                        }
                    }
                }
                // AspectPagSticker and AspectBitmapSticker go to their own handlers, StickerGroup
                // is placed on the screen, and everything else is placed on the face.
                when (stickerRender) {
                    is AspectPagSticker -> {
                        handleFacePag(stickerRender, landMark)
                    }
                    is AspectBitmapSticker -> {
                        handleFaceFrameImage(stickerRender, landMark)
                    }
                    is StickerGroup -> {
                        updateWidgetMatrices(stickerRender)
                    }
                    else -> {
                        applyFaceSticker(stickerRender, landMark)
                    }
                }
            }
            // mirror is set only after this face's stickers are processed, so matrices built in
            // this pass read the value left by the previous face or the previous call.
            mirror = landMark.mirror
        }
    }

    fun setStickerRenderMap(map: ConcurrentHashMap<Int, BaseFilter>) {
        Log.d(TAG, String.format("-- setStickerRenderMap: %d", map.size))
        // Release and swap run together inside the runOnDraw block, so the old textures are
        // deleted before the new map is stored.
        runOnDraw {
            releaseAllRenders()

            // The map is stored by reference; a later swap or onDestroy clears this same map
            // object.
            stickerRenderMap = map
        }
    }

    fun setAspectFit(aspectFit: AspectFit) {
        Log.d(TAG, String.format("-- aspectFit: %d", stickerRenderMap.size))
        // This runs at once on the calling thread, not through runOnDraw; PagFilter and other
        // entries are left untouched.
        stickerRenderMap.forEach {
            when (val renderer = it.value) {
                is AspectPagSticker -> {
                    renderer.applyAspectFit(aspectFit)
                }
                is AspectBitmapSticker -> {
                    renderer.applyAspectFit(aspectFit)
                }
                is StickerGroup -> {
                    renderer.stickers?.forEach {
                        it.detachRender(aspectFit)
                    }
                }
            }
        }
    }

    private fun releaseAllRenders() {
        // Only PagFilter, AspectPagSticker and PagFilter renders nested in a group get play() and
        // texture release; other entries are simply removed by clear().
        stickerRenderMap.forEach {
            val render = it.value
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
                    render.stickers?.forEach {
                        val nestRender = it.render
                        if (nestRender is PagFilter) {
                            nestRender.play()
                            releaseTexture(nestRender)
                        }
                    }
                }
            }
        }
        stickerRenderMap.clear()
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy: ")
        super.onDestroy()

        // super.onDestroy() runs first, then the sticker textures are released and the map is
        // cleared.
        releaseAllRenders()
    }

    fun readShaderAsset(fname: String?, res: Resources): String? {
        // A null name, or any exception while opening or reading, yields null instead of throwing.
        if (fname == null) {
            return null
        }
        val body = StringBuilder()
        try {
            res.assets.open(fname).use { stream: InputStream ->
                val buf = ByteArray(1024)
                var ch: Int? = null
                // ch is assigned before the comparison, so the !! below only runs with the byte
                // count just read.
                while (stream.read(buf).also({ ch = it }) != -1) {
                    body.append(String(buf, 0, ch!!, Charsets.UTF_8))
                }
            }
        } catch (e: Exception) {
            return null
        }
        // The regex matches CR LF pairs, so the returned source has only LF line endings.
        return body.toString().replace("\\r\\n".toRegex(), "\n")
    }

    private fun updateFps() {
        frameCount++
        val currentTime = System.currentTimeMillis()
        val deltaTime = currentTime - lastFpsTime
        // lastFpsTime starts at 0, so the first call logs at once with a count of 1 and starts the
        // timing window.
        if (deltaTime > 1000) {
            Log.d(TAG, String.format("GPUImageFaceStickerFilter: fps = %d", frameCount))
            frameCount = 0
            lastFpsTime = currentTime
        }
    }
}
