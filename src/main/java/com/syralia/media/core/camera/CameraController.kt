/*
 * Declares the contract that camera implementations fulfil. It covers opening and closing a device
 * by CameraType, preview, focus, zoom, flash, mirroring, sizes, the output path and photo capture.
 * It also defines nullable per-frame callbacks for IntBuffer, Bitmap, NV21 video and YUV data, and
 * face landmark lists. Most settings and callbacks come as set/get pairs, so other components can
 * install a handler and read back the current one. The interface itself fixes no call order or
 * threading.
 */
package com.syralia.media.core.camera

import android.graphics.Bitmap
import android.util.Size
import android.view.TextureView
import com.syralia.media.core.bean.MediaData
import com.brimevio.main.hyperlandmark.FaceTrackingWrapper.FaceLandMark
import java.nio.ByteBuffer
import java.nio.IntBuffer

/**
 * 相机
 *
 */
interface CameraController {

    /**
     * These display-rotation codes are passed to setDisplayRotation. They are indices 0, 1 and 2,
     * not degrees. OrientationController also passes the literal codes 0 and 3 alongside them.
     */
    companion object {
        const val ROTATION_0 = 0

        const val ROTATION_90 = 1

        const val ROTATION_180 = 2
    }

    /** Taking photos or recording video. */
    enum class CameraMode { TAKE_PHOTO, RECORD_VIDEO }

    /**
     * 打开相机
     */
    fun openCamera(cameraType: CameraType)

    /**
     * 关闭相机
     */
    fun close()

    /**
     * 用于设置相机的模式
     */
    fun setCameraMode(mode: CameraMode)

    /**
     * Read side of setCameraMode; its result is one of the two CameraMode values.
     */
    fun getCameraMode(): CameraMode


    /**
     * 开启预览
     */
    fun startPreview()

    /**
     * 停止预览
     */
    fun stopPreview()

    /**
     * 设置旋转角度，用于还原图片的方向
     */
    fun setOrientation(rotation: Int)

    /**
     * 设置对焦位置以及对焦区域的大小
     */
    fun focusAt(x: Float, y: Float, cameraWidth: Int, cameraHeight: Int)


    /**
     * 设置放大倍数
     */
    fun setZoom(zoom: Float)

    /**
     * 获取当前放大倍数
     */
    fun getZoom(): Float

    /**
     * 获取最大放大倍数
     */
    fun getMaxZoom(): Float

    /**
     * 跳转摄像头
     */
    fun setCameraType(cameraType: CameraType)

    /**
     * 获取相机类型
     */
    fun getCameraType(): CameraType

    /**
     * 用户设置状态的摄像头类型
     * @see [getCameraType]
     */
    fun setDefaultCameraType(type: CameraType)


    /**
     *获取相机的id
     */
    fun getCameraIndex(): Int

    /**
     * 获取设备方向
     */
    fun getSensorRotation(): Int

    /**
     * 设置闪光灯模式
     */
    fun setFlashMode(flashState: FlashState)

    /**
     * 设置镜像
     */
    fun setMirrorEnabled(isEnable: Boolean)

    /**
     * 设置闪光灯状态
     */
    fun setFlashState(flashState: FlashState)

    /**
     * 设置是否启用闪光灯
     * @param isEnable 是否启用
     */
    fun setFlashEnabled(isEnable: Boolean)

    /**
     * 获取闪光灯状态值
     */
    fun getFlashState(): FlashState

    /**
     * 获取预览等大小
     */
    fun getSize(): Size

    /**
     * 设置预览的大小
     */
    fun setSize(width: Int, height: Int)

    /**
     * 设置预览等大小
     */
    fun setPreviewSize(width: Int, height: Int)

    /**
     * 设置视频的保存路径
     */
    fun setOutputPath(path: String?): Boolean
    /**
     * Nullable, matching the nullable path that setOutputPath accepts.
     */
    fun getCurrentPath(): String?

    /**
     * 拍照
     */
    fun takePicture(block: (mediaData: MediaData) -> Unit)

    /**
     * Accepts null, so a caller can detach the view by passing null.
     */
    fun setTextureView(textureView: TextureView?)
    fun getTextureView(): TextureView?

    fun setErrorListener(listener: CameraErrorListener?)

    /**
     * Returns the listener whose onError receives an integer error code.
     */
    fun getErrorListener(): CameraErrorListener?


    fun setIntBufferCallback(intBufferCallback: ((intBuffer: IntBuffer, oldSurfaceWidth: Int, oldSurfaceHeight: Int) -> Unit)?)

    /**
     * The handler receives the pixel buffer together with two surface dimensions.
     */
    fun getIntBufferCallback(): ((intBuffer: IntBuffer, oldSurfaceWidth: Int, oldSurfaceHeight: Int) -> Unit)?


    fun setVideoCallback(videoCallback: ((nv21: ByteBuffer?, y: ByteBuffer, width: Int, height: Int, t: Long, frameID: Int) -> Unit)?)

    /**
     * Here nv21 may be null while y may not. The frame also carries its width, height, a Long
     * timestamp t and an integer frameID.
     */
    fun getVideoCallback(): ((nv21: ByteBuffer?, y: ByteBuffer, width: Int, height: Int, t: Long, frameID: Int) -> Unit)?



    fun setZoomCallback(zoomCallback: ((orientation: Int, rotation: Int) -> Unit)?)

    /**
     * OrientationController invokes a callback of this shape with its orientation in degrees and
     * its rotation. For example, it passes 90 and 180 when the device reading falls in 81..99.
     */
    fun getZoomCallback(): ((orientation: Int, rotation: Int) -> Unit)?

    fun setBrightness(lv: Float)

    /**
     * Takes a display-rotation code: a ROTATION_* constant or the literal 3 used by
     * OrientationController.
     */
    fun setDisplayRotation(rotation: Int)

    /**
     * 用于接受每帧的信息
     */
    fun setFaceCallback(faceCallback: ((faces: List<FaceLandMark>) -> Unit)?)

    /**
     * The face and landmark callbacks share the element type FaceLandMark.
     */
    fun getFaceCallback(): ((faces: List<FaceLandMark>) -> Unit)?

    /**
     * 用于人脸信息等
     */
    fun setLandmarkCallback(landmarkCallback: ((faces: List<FaceLandMark>) -> Unit)?)

    /**
     * 用于人脸信息等
     */
    fun getLandmarkCallback(): ((faces: List<FaceLandMark>) -> Unit)?


    fun setBitmapCallback(bitmapCallback: ((bitmap: Bitmap, oldSurfaceWidth: Int, oldSurfaceHeight: Int) -> Unit)?)

    /**
     * Same shape as the IntBuffer callback, with a Bitmap in place of the buffer.
     */
    fun getBitmapCallback(): ((bitmap: Bitmap, oldSurfaceWidth: Int, oldSurfaceHeight: Int) -> Unit)?

    fun setYuvCallback(yuvCallback: ((nv21: ByteArray, width: Int, height: Int) -> Unit)?)

    /**
     * The NV21 frame arrives as a ByteArray with its width and height.
     */
    fun getYuvCallback(): ((nv21: ByteArray, width: Int, height: Int) -> Unit)?

    fun setLightValue(lv: Float)

    /**
     * Getter for the display orientation as an integer.
     */
    fun getDisplayOrientation(): Int

    /**
     * 设置视频帧率
     * */
    fun setFrameRate(frameRate: Int)

    /**
     * 销毁
     */
    fun destroy()
}
