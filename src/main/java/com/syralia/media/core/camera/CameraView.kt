package com.syralia.media.core.camera

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * 相机预览控件
 * The camera device and its GL renderer are not rebuilt here: the view keeps the settings the
 * screens give it (lens, zoom, beauty values, filter, effect and sticker), shows the effect
 * frames it is handed over the preview and reports its size once laid out.
 */
class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private const val LONG_SIDE = 1280
        private const val SHORT_SIDE = 720

        /**
         * The size a video of width x height is recorded or compressed to: it keeps its
         * orientation and aspect ratio and fits within 720x1280, never growing, with even sides.
         * width and height are the displayed ones, with rotation already applied to them.
         */
        fun computeSize(width: Int, height: Int, rotation: Int): Size {
            if (width <= 0 || height <= 0) {
                return Size(SHORT_SIDE, LONG_SIDE)
            }
            val portrait = height >= width
            val boxWidth = if (portrait) SHORT_SIDE else LONG_SIDE
            val boxHeight = if (portrait) LONG_SIDE else SHORT_SIDE
            val scale = minOf(1f, boxWidth.toFloat() / width, boxHeight.toFloat() / height)
            val outWidth = (width * scale).toInt() / 2 * 2
            val outHeight = (height * scale).toInt() / 2 * 2
            return Size(outWidth, outHeight)
        }
    }

    var cameraType: CameraType = CameraType.BACK
        private set
    var zoom = 0
        private set
    var brightnessValue = 50
        private set
    var buffingValue = 50
        private set
    var bigEyeValue = 0
        private set
    var thinFaceValue = 0
        private set
    var filterPath: String? = null
        private set
    var effectFilterType: String? = null
        private set
    var stickerSource: String? = null
        private set
    private var effectPath: String? = null
    var cameraMode = CameraController.CameraMode.TAKE_PHOTO
        private set
    var splitScreenTouchEnabled = true
        private set
    private var onPreviewClose: (() -> Unit)? = null
    private var isPaused = false
    private var onPrepared: (() -> Unit)? = null
    private var onViewPrepared: ((Int, Int) -> Unit)? = null
    private var errorListener: CameraErrorListener? = null
    private val zoomHandler = ZoomGestureHandler(null)
    private val effectView = ImageView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private val focusView = ImageView(context).also {
        it.visibility = GONE
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            onViewPrepared?.invoke(w, h)
            onPrepared?.invoke()
        }
    }

    fun setCameraType(type: CameraType) {
        cameraType = type
    }

    fun setZoom(progress: Int) {
        zoom = progress
        zoomHandler.setScale(progress.toFloat())
    }

    /** The preview's ratio: 0 for 16:9 (also until laid out), 1 for 4:3, 2 for 1:1. */
    fun getCameraRatio(): Int {
        if (width <= 0 || height <= 0) return 0
        val ratio = maxOf(width, height).toFloat() / minOf(width, height)
        return when {
            ratio < 7f / 6f -> 2
            ratio < 3f / 2f -> 1
            else -> 0
        }
    }

    /** One frame of an effect drawn over the preview; null clears it. */
    fun setBitmap(bitmap: Bitmap?) {
        effectView.setImageBitmap(bitmap)
    }

    fun setEffectPath(path: String?) {
        effectPath = path
        if (path == null) setBitmap(null)
    }

    fun getEffectPath(): String? = effectPath

    fun setOnPrepared(block: () -> Unit) {
        onPrepared = block
    }

    fun setOnViewPrepared(block: (Int, Int) -> Unit) {
        onViewPrepared = block
    }

    fun setOnCameraErrorLister(listener: CameraErrorListener?) {
        errorListener = listener
    }

    fun setFocusResource(resId: Int) {
        focusView.setImageResource(resId)
    }

    fun setOnScaleCameraListener(listener: ZoomListener?) {
        zoomHandler.setZoomListener(listener)
    }

    fun setFilterPath(path: String?) {
        filterPath = path
    }

    fun setBuffingValue(value: Int) {
        buffingValue = value
    }

    fun setBrightnessValue(value: Int) {
        brightnessValue = value
    }

    fun setBigEyeValue(value: Int) {
        bigEyeValue = value
    }

    fun setThinFaceValue(value: Int) {
        thinFaceValue = value
    }

    fun setEffectFilterType(type: String?) {
        effectFilterType = type
    }

    fun setStickerSource(source: String?) {
        stickerSource = source
    }

    /** The height that the preview's 4:3 and 1:1 content fills, from the top. */
    var ratioContentHeight = 0
        private set

    /** The split-screen layout of an in-step recording (a LayoutDialogFrag layout type). */
    var inStepLayout = 0
        private set

    fun setRatioContentHeight(height: Int) {
        ratioContentHeight = height
    }

    fun setInStepLayout(layout: Int) {
        inStepLayout = layout
    }

    fun setCameraMode(mode: CameraController.CameraMode) {
        cameraMode = mode
    }

    fun setEnableSplitScreenTouch(enable: Boolean) {
        splitScreenTouchEnabled = enable
    }

    /** The preview runs again; [onClose] runs once when it is next paused. */
    fun startPreview(onClose: () -> Unit) {
        isPaused = false
        onPreviewClose = onClose
    }

    /** The preview resumes after a pause. */
    fun restore() {
        isPaused = false
    }

    fun pauseCamera() {
        isPaused = true
        onPreviewClose?.invoke()
        onPreviewClose = null
    }

    fun stopRecording() {
        isPaused = true
    }

    fun destroy() {
        setBitmap(null)
        onPrepared = null
        onViewPrepared = null
        errorListener = null
    }

    fun onSplitScreenTouch(event: MotionEvent) = Unit

    private val focusAnimation by lazy { FocusAnimation(focusView).apply { duration = 300 } }

    fun showFocusAt(x: Int, y: Int) {
        focusView.visibility = VISIBLE
        focusAnimation.startFocus(x, y)
        focusView.startAnimation(focusAnimation)
    }

    fun onCameraTouchMove(event: MotionEvent) {
        zoomHandler.onScaleBegin(event)
    }

    fun onCameraTouch(event: MotionEvent) {
        zoomHandler.onScale(event)
    }

    fun onCameraTouchUp(event: MotionEvent) {
        zoomHandler.onScaleEnd(event)
    }
}
