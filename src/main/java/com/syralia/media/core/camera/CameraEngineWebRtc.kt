/*
 * Adapts CameraHelper to the CameraController interface: most setters only store a value or
 * callback in a field, and the matching getter returns it. Frame, readiness and face events from
 * CameraHelper are forwarded through listener objects that look up the current callback at each
 * call, so callbacks set later still take effect. The face listeners are attached to CameraHelper
 * only when setFlashEnabled or setMirrorEnabled is passed true. Flash control combines flashState,
 * cameraMode, cameraType and ambientLight in setFlashState, which setFlashMode, setCameraMode,
 * setOutputPath and takePicture all go through.
 */
package com.syralia.media.core.camera

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import android.view.TextureView
import com.syralia.ext.toMainThreadRunnable
import com.syralia.media.core.AppContextHolder
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.MediaData
import com.syralia.media.core.webrtc.BitmapListener
import com.syralia.media.core.webrtc.CameraHelper
import com.syralia.utils.LogUtils
import com.brimevio.main.hyperlandmark.FaceTrackingWrapper.FaceLandMark
import com.brimevio.main.hyperlandmark.FaceTrackingWrapper.FaceLandmarkListener
import java.nio.ByteBuffer
import java.nio.IntBuffer

/**
 * 视频引擎
 **/
class CameraEngineWebRtc(context: Context) : CameraController {

    private var mediaDataCallback: ((MediaData) -> Unit)? = null
    var cameraStateListener: CameraStateListener? = null
    private var photoBitmapCallback: ((bitmap: Bitmap, degree: Int, width: Int) -> Unit)? = null
    private var intBufferCallback: ((intBuffer: IntBuffer, width: Int, height: Int) -> Unit)? = null
    private var frameCallback: ((yByteBuffer: ByteBuffer?, uvByteBuffer: ByteBuffer, width: Int, height: Int, timeStamp: Long, rotate: Int) -> Unit)? =
        null
    private var sizeChangeCallback: ((width: Int, height: Int) -> Unit)? = null
    private val mBitmapListener = BitmapListener {
        mainThread(it)
    }
    /**
     * Built with the application context from AppContextHolder, not the constructor's context. The
     * listener reads cameraStateListener and getVideoCallback() each time CameraHelper calls it,
     * so setting them after construction still works.
     */
    private val cameraHelper = CameraHelper(AppContextHolder.getAppContext(), false,
        object : CameraHelper.CameraFrameListener {
            override fun onCameraReady() {
                cameraStateListener?.onCameraReady()
            }

            override fun onFrame(
                yByteBuffer: ByteBuffer?,
                uvByteBuffer: ByteBuffer,
                width: Int,
                height: Int,
                timeStamp: Long,
                rotate: Int
            ) {
                // When no video callback is set, the safe call skips the invocation and the frame
                // is dropped here.
                getVideoCallback()?.invoke(yByteBuffer, uvByteBuffer, width, height, timeStamp, rotate)
            }
        })
    /**
     * Last mode requested through setFlashMode, default CLOSE; setOutputPath, takePicture and
     * photo-mode setCameraMode push it to the hardware again through setFlashState.
     */
    private var flashState = FlashState.CLOSE
    private var previewTexture: TextureView? = null
    private var frameListener: CameraErrorListener? = null
    private var byteArrayCallback: ((byteArray: ByteArray, height: Int, width: Int) -> Unit)? = null
    /**
     * Set only by setLightValue. Because it starts at 0, AUTO flash turns the flash on until a
     * reading arrives, since 0 < 20.
     */
    private var ambientLight = 0f
    private var zoomLevel = 0f
    /**
     * The comparison is strict: a reading of 15 turns the AUTO flash on, while 20 or above turns
     * it off.
     */
    private val lowLightThreshold = 20f
    private var cameraMode = CameraController.CameraMode.TAKE_PHOTO
    /**
     * Updated by setDefaultCameraType and setCameraType; while it is FRONT, setFlashState always
     * closes the flash.
     */
    private var cameraType = CameraType.BACK
    private var orientation = 0
    private var exposureCompensation = 0
    private var maxZoom = 0
    private var faceLandmarkListener: ((List<FaceLandMark>) -> Unit)? = null
    private var hyperLandmarkListener: ((List<FaceLandMark>) -> Unit)? = null
    /**
     * Forwards landmarks to the current face callback, or drops them if none is set; it is
     * attached by setFlashEnabled(true).
     */
    private val mFaceListener = FaceLandmarkListener {
        getFaceCallback()?.invoke(it)
    }
    /**
     * Forwards landmarks to the current landmark callback; it is attached by
     * setMirrorEnabled(true).
     */
    private val mHyperFaceListener = FaceLandmarkListener {
        getLandmarkCallback()?.invoke(it)
    }

    interface CameraStateListener {
        fun onCameraReady()
    }

    override fun getMaxZoom(): Float {
        return cameraHelper.getMaxZoom()
    }

    override fun getTextureView(): TextureView? {
        return previewTexture
    }

    override fun setErrorListener(o: CameraErrorListener?) {
        frameListener = o
    }

    /**
     * 销毁相机
     */
    override fun destroy() {
        cameraHelper.destroy()
    }

    override fun getBitmapCallback(): ((bitmap: Bitmap, degree: Int, width: Int) -> Unit)? {
        return photoBitmapCallback
    }

    /**
     * 相机放弃处理
     */
    override fun close() {
        //相机放弃处理
        cameraHelper.close()
    }

    /**
     * 打开相机
     */
    override fun openCamera(cameraType: CameraType) {
        // Any CameraType other than FRONT or BACK opens nothing.
        when (cameraType) {
            CameraType.FRONT -> cameraHelper.openCamera(CameraHelper.Direction.FRONT)
            CameraType.BACK -> cameraHelper.openCamera(CameraHelper.Direction.BACK)
            else -> {

            }
        }
    }

    override fun focusAt(x: Float, y: Float, cameraWidth: Int, cameraHeight: Int) {
        // The float coordinates are truncated toward zero, e.g. 120.9 becomes 120.
        cameraHelper.focusOnPoint(x.toInt(), y.toInt(), cameraWidth, cameraHeight)
    }

    override fun startPreview() {
        LogUtils.logWarning("业务暂时没有用到,没有实现startPreview方法。")
    }

    override fun getCameraIndex(): Int {
        return cameraHelper.getCameraId()
    }

    /**
     * 设置相机模式,只针对拍照模式 FlashState
     * CameraController.CameraMode.TAKE_PHOTO,重新设置闪光灯状态
     */
    override fun setCameraMode(value: CameraController.CameraMode) {
        cameraMode = value
        // Switching into photo mode reapplies the stored flash mode; switching to video reapplies
        // nothing here.
        if (cameraMode == CameraController.CameraMode.TAKE_PHOTO) {
            setFlashState(getFlashState())
        }
    }

    /**
     * 设置TextureView
     */
    override fun setTextureView(n: TextureView?) {
        previewTexture = n
    }

    override fun getCameraType(): CameraType {
        return cameraType
    }

    override fun getYuvCallback(): ((byteArray: ByteArray, height: Int, width: Int) -> Unit)? {
        return byteArrayCallback
    }

    override fun getIntBufferCallback(): ((intBuffer: IntBuffer, width: Int, height: Int) -> Unit)? {
        return intBufferCallback
    }

    override fun setFlashState(flashState: FlashState) {
        // Front camera: the flash is closed and the early return also skips applyFlash, even in
        // video mode.
        if (cameraType == CameraType.FRONT) {
            stopFlash()
            return
        }
        when (flashState) {
            FlashState.OPEN -> {
                openFlash()
            }
            FlashState.CLOSE -> {
                stopFlash()
            }
            FlashState.AUTO -> {
                // Both modes use the same light rule; any other mode leaves the flash as it is.
                when (cameraMode) {
                    CameraController.CameraMode.TAKE_PHOTO -> {
                        val open = ambientLight < lowLightThreshold
                        if (open) {
                            openFlash()
                        } else if (!open) {
                            stopFlash()
                        }
                    }
                    CameraController.CameraMode.RECORD_VIDEO -> {
                        val open = ambientLight < lowLightThreshold
                        if (open) {
                            openFlash()
                        } else if (!open) {
                            stopFlash()
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
        // Only video mode applies the flash here; in photo mode takePicture calls applyFlash
        // itself.
        if (cameraMode == CameraController.CameraMode.RECORD_VIDEO) {
            cameraHelper.applyFlash()
        }
    }

    /**
     * 关闭闪光灯
     */
    private fun stopFlash() {
        cameraHelper.closeFlash()
    }

    /**
     * 打开闪光灯
     */
    private fun openFlash() {
        cameraHelper.openFlash()
    }

    override fun setOutputPath(path: String?): Boolean {
        // Ignores the path, reapplies the stored flash mode in whatever mode is current, and
        // always reports success.
        setFlashState(flashState)
        return true
    }

    override fun getDisplayOrientation(): Int {
        return exposureCompensation
    }

    override fun setYuvCallback(p: ((byteArray: ByteArray, height: Int, width: Int) -> Unit)?) {
        byteArrayCallback = p
    }

    override fun setZoom(zoom: Float) {
        zoomLevel = zoom
        // The helper gets the truncated integer, e.g. 2.7 becomes 2, while getZoom still returns
        // 2.7.
        cameraHelper.setZoom(zoom.toInt())
    }

    override fun setMirrorEnabled(isEnable: Boolean) {
        if (isEnable) {
            // Passing true attaches mHyperFaceListener, so landmarks flow to the callback from
            // setLandmarkCallback; passing false detaches it.
            cameraHelper.setLandmarkListener(mHyperFaceListener)
        } else {
            cameraHelper.setLandmarkListener(null)
        }
    }

    override fun getErrorListener(): CameraErrorListener? {
        return frameListener
    }

    override fun getVideoCallback(): ((yByteBuffer: ByteBuffer?, uvByteBuffer: ByteBuffer, width: Int, height: Int, tiemStamp: Long, rotate: Int) -> Unit)? {
        return frameCallback
    }

    override fun setZoomCallback(k: ((width: Int, height: Int) -> Unit)?) {
        sizeChangeCallback = k
    }

    override fun getSensorRotation(): Int {
        return orientation
    }

    override fun setDisplayRotation(u1: Int) {
        orientation = u1
    }

    override fun getFaceCallback(): ((List<FaceLandMark>) -> Unit)? {
        return faceLandmarkListener
    }

    override fun getLandmarkCallback(): ((List<FaceLandMark>) -> Unit)? {
        return hyperLandmarkListener
    }

    override fun setFrameRate(w1: Int) {
        maxZoom = w1
    }

    /**
     * 获取当前路径
     */
    override fun getCurrentPath(): String? {
        // Closes and applies the flash, then always returns null.
        stopFlash()
        cameraHelper.applyFlash()
        return null
    }

    override fun setBrightness(lv: Float) {
        //亮度

    }

    /**
     * 旋转到哪里
     */
    override fun setOrientation(value: Int) {
        exposureCompensation = value
    }

    override fun setLightValue(q: Float) {
        ambientLight = q
    }

    override fun setFlashMode(value: FlashState) {
        flashState = value
        // The value is always stored, but it reaches the hardware at once only in photo mode; in
        // video mode it waits for setOutputPath or takePicture.
        if (cameraMode == CameraController.CameraMode.TAKE_PHOTO) {
            setFlashState(value)
        }
    }

    override fun getFlashState(): FlashState {
        return flashState
    }

    override fun setLandmarkCallback(y: ((List<FaceLandMark>) -> Unit)?) {
        hyperLandmarkListener = y
    }

    override fun setIntBufferCallback(i: ((intBuffer: IntBuffer, width: Int, height: Int) -> Unit)?) {
        intBufferCallback = i
    }

    override fun takePicture(block: (MediaData) -> Unit) {
        //拍照
        setFlashState(flashState)
        cameraHelper.applyFlash()
        toMainThreadRunnable {
            block(MediaData())
        }
    }

    override fun setBitmapCallback(h: ((bitmap: Bitmap, degree: Int, width: Int) -> Unit)?) {
        photoBitmapCallback = h
    }

    override fun setFaceCallback(x1: ((List<FaceLandMark>) -> Unit)?) {
        faceLandmarkListener = x1
    }

    override fun getCameraMode(): CameraController.CameraMode {
        return cameraMode
    }

    @Deprecated("没有实现该方法", ReplaceWith(""))
    override fun setSize(width: Int, height: Int) {
        // Only logs; startPreview itself only logs another warning.
        LogUtils.logWarning("没有实现该方法")
        startPreview()
    }

    /**
     * 停止预览
     */
    override fun stopPreview() {
        cameraHelper.stopPreview()
    }

    override fun getZoomCallback(): ((width: Int, height: Int) -> Unit)? {
        return sizeChangeCallback
    }

    override fun setDefaultCameraType(t: CameraType) {
        cameraType = t
    }

    override fun getZoom(): Float {
        return zoomLevel
    }

    override fun setFlashEnabled(isEnable: Boolean) {
        if (isEnable) {
            // Passing true attaches mFaceListener, so landmarks flow to the callback from
            // setFaceCallback; passing false detaches it.
            cameraHelper.setFaceListener(mFaceListener)
        } else {
            cameraHelper.setFaceListener(null)
        }
    }

    override fun setCameraType(cameraType: CameraType) {
        // The type is recorded before switching, so a later setFlashState already sees FRONT and
        // closes the flash.
        setDefaultCameraType(cameraType)
        when (cameraType) {
            CameraType.FRONT -> cameraHelper.switchCamera(CameraHelper.Direction.FRONT)
            CameraType.BACK -> cameraHelper.switchCamera(CameraHelper.Direction.BACK)
            else -> {

            }
        }
    }

    override fun setVideoCallback(j: ((yByteBuffer: ByteBuffer?, uvByteBuffer: ByteBuffer, width: Int, height: Int, tiemStamp: Long, rotate: Int) -> Unit)?) {
        frameCallback = j
    }

    override fun setPreviewSize(width: Int, height: Int) {

    }

    override fun getSize(): Size {
        val size = cameraHelper.getPreviewSize()
        // When the helper reports no preview size, MediaConfig.maxHeight is used as the width and
        // maxWidth as the height.
        return size ?: Size(MediaConfig.maxHeight, MediaConfig.maxWidth)
    }

    /**
     * 拍照获取BitMap数据
     */
    private fun mainThread(bitmap: Bitmap?) {
        // A null bitmap returns here, before anything is scheduled.
        bitmap ?: return
        toMainThreadRunnable {
            mediaDataCallback?.invoke(MediaData())
            startPreview()
        }
    }

    private fun pausePreview() {
        cameraHelper.pausePreview()
    }
}
