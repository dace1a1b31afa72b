package com.syralia.media.ui.view.frag

import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.syralia.ext.bindClick
import com.syralia.ext.drawToBitmap
import com.syralia.ext.saveBitmapToFile
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.core.MediaPreferences
import com.syralia.media.core.bean.MediaData
import com.syralia.media.core.camera.CameraController
import com.syralia.media.core.camera.CameraType
import com.syralia.media.core.camera.CameraView
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.manager.VideoDecoder
import com.syralia.media.core.widget.RecordProgressView
import com.syralia.media.core.widget.video.VideoPlayerView
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.presenter.CameraPresenter
import com.syralia.media.ui.util.EffectConfigLoader
import com.syralia.media.ui.view.dialog.EffectDialogFrag
import com.syralia.media.ui.view.dialog.FilterDialogFrag
import com.syralia.media.ui.view.dialog.LayoutDialogFrag
import com.syralia.media.ui.view.popupwindow.SpeedPopup
import java.io.File

/**
 * 相机页面：由 [CameraPresenter] 驱动（倒计时、拍照、处理录制分段）。
 * The camera engine is a device: the photo is the preview area as drawn on screen, written to
 * the presenter's cacheFile. The mode menu offers taking a photo and recording a video
 * ([menuStyle] 0 both, 1 photo only, 2 video only); the shutter takes the photo (after the
 * countdown when it is on) or starts and stops a recording.
 */
open class CameraFrag : BaseFrag() {

    val presenter by lazy { CameraPresenter(this) }

    /**
     * 已录制的分段文件，processEditVideo 把它们合并成一个视频
     */
    val recordedClips = mutableListOf<String>()

    /**
     * 拍照完成：照片路径在 MediaData.photoFilePath
     */
    var onPhotoTaken: ((MediaData?) -> Unit)? = null

    /**
     * 视频处理完成：文件路径、是否使用背景音、音乐名
     */
    var onEffectSelected: ((String, Boolean?, String?) -> Unit)? = null

    /** The recording reached its longest allowed duration ("isComplete"). */
    var onMusicPath: ((String) -> Unit)? = null
    var onEditError: (() -> Unit)? = null
    var onRecordTooShort: (() -> Unit)? = null
    var onPreviewStart: (() -> Unit)? = null
    var onRecordReset: (() -> Unit)? = null

    /** Confirms a finished recording; without it the clips are merged at once. */
    var onRecordConfirm: (() -> Unit)? = null

    var cameraType2: CameraType = CameraType.BACK
        set(value) {
            field = value
            if (view != null) cameraView.setCameraType(value)
        }
    var entryType = 0
    var menuStyle = 0
        set(value) {
            field = value
            if (view != null) updateMenus()
        }
    var toolContainerVisible = true
        set(value) {
            field = value
            if (view != null) toolContainer.setVisibleOrGone(value)
        }
    var horizontalMenuVisible = true
        set(value) {
            field = value
            if (view != null) menuContainer.setVisibleOrGone(value)
        }
    var speedValue: Float? = null

    /** Tool menus that this screen hides. */
    open val hiddenMenuIds: List<Int>? get() = null

    open fun isPhotoMenuAllowed(): Boolean = true

    private var recordMaxDuration = 60_000
    private var recordMinDuration = 1_000
    private var recordStartMs = -1L
    var selectedMenuId = Menu.ID_TAKE_PHOTO
        private set

    private val previewView by lazy { findView<View>(R.id.media_ui_camera_root) }
    val cameraView by lazy { findView<CameraView>(R.id.media_ui_camera) }
    private val countDownView by lazy { findView<TextView>(R.id.media_ui_tv_count_down) }
    private val shutterView by lazy { findView<TextView>(R.id.media_ui_camera_shutter) }
    private val switchView by lazy { findView<View>(R.id.media_ui_camera_switch) }
    private val countdownSwitchView by lazy { findView<TextView>(R.id.media_ui_camera_countdown) }
    private val toolContainer by lazy { findView<View>(R.id.media_ui_camera_tools) }
    private val menuContainer by lazy { findView<View>(R.id.media_ui_camera_menu) }
    private val photoMenuView by lazy { findView<TextView>(R.id.media_ui_camera_menu_photo) }
    private val videoMenuView by lazy { findView<TextView>(R.id.media_ui_camera_menu_video) }
    private val filterMenuView by lazy { findView<View>(R.id.media_ui_camera_filter) }
    private val effectsMenuView by lazy { findView<View>(R.id.media_ui_camera_effects) }
    private val speedMenuView by lazy { findView<View>(R.id.media_ui_camera_speed) }

    /** Opens the split-screen layouts of an in-step recording beside a source video. */
    val toggleLayoutView by lazy { findView<View>(R.id.media_ui_camera_layout) }
    val recordProgress by lazy { findView<RecordProgressView>(R.id.media_ui_camera_record_progress) }

    /** The record speeds of a video; picking one rescales the progress. */
    val speedPopupWindow: SpeedPopup
        get() = speedPopup ?: SpeedPopup(hostActivity).also {
            it.onSpeedSelect = SpeedChangeCallback(this)
            speedPopup = it
        }
    private var speedPopup: SpeedPopup? = null

    /** Plays the source video of an in-step recording beside the camera; none without one. */
    var videoDecoder: VideoDecoder? = null

    /** Plays the chosen background music (cameraData.bgMusicPath) with the preview; none without one. */
    var previewPlayer: VideoPlayerView? = null

    /** The shutter as a record button. */
    val recordButton = RecordButton()
    private var filterDialog: FilterDialogFrag? = null
    private var effectDialog: EffectDialogFrag? = null
    private val stopRecordRunnable = Runnable {
        onMusicPath?.invoke("isComplete")
        stopRecording()
    }

    override fun getLayoutId(): Int = R.layout.media_ui_frag_camera

    override fun onContentCreated(savedInstanceState: Bundle?) {
        setCountDownNumber(0)
        cameraView.setCameraType(cameraType2)
        cameraView.setOnViewPrepared { w, h -> onCameraSizeChanged(w, h) }
        toolContainer.setVisibleOrGone(toolContainerVisible)
        menuContainer.setVisibleOrGone(horizontalMenuVisible)
        photoMenuView.bindClick { selectMenu(Menu.ID_TAKE_PHOTO) }
        videoMenuView.bindClick { selectMenu(Menu.ID_RECORD_VIDEO) }
        switchView.bindClick {
            cameraType2 = if (cameraType2 == CameraType.FRONT) CameraType.BACK else CameraType.FRONT
        }
        countdownSwitchView.bindClick {
            countdownSwitchView.setCompoundDrawablesWithIntrinsicBounds(0, presenter.toggleCountdownIcon(), 0, 0)
            countdownSwitchView.isSelected = presenter.countdownOn
        }
        shutterView.bindClick { onShutterClick() }
        presenter.filterFrame = presenter.getDefaultFrame()
        cameraView.setFilterPath(presenter.filterFrame?.path)
        filterMenuView.bindClick { showFilterDialog() }
        effectsMenuView.bindClick { showEffectDialog() }
        speedMenuView.bindClick {
            if (speedPopupWindow.isShowing) speedPopupWindow.dismiss() else speedPopupWindow.showAsDropDown(speedMenuView)
        }
        recordProgress.maxProgress = recordMaxDuration.toFloat()
        if (presenter.isDualCamera()) {
            videoDecoder = VideoDecoder().apply { openFile(presenter.sourceMedia?.sourcePath) }
        }
        toggleLayoutView.setVisibleOrGone(presenter.isDualCamera())
        toggleLayoutView.bindClick { showLayoutDialog() }
        // The preview's ratio content fills the height above the shutter.
        shutterView.post(ContentHeightTask(shutterView, this))
        updateMenus()
        // The camera page is created: its state is restored once the host has set it up.
        shutterView.post { OnCreatedCallback(this).invoke() }
    }

    override fun onDestroyView() {
        view?.removeCallbacks(stopRecordRunnable)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog(filterDialog)
        dismissDialog(effectDialog)
        speedPopup?.dismiss()
        videoDecoder?.release()
        previewPlayer?.release()
        presenter.onDestroy()
    }

    private fun showLayoutDialog() {
        LayoutDialogFrag(hostActivity).apply {
            layoutType = presenter.layoutState
            itemSelectedListener = LayoutMenuSelectAction(this@CameraFrag)
            showInHostActivity()
        }
    }

    /** The filter menu: the filter picked goes to the preview and stays the camera's default filter. */
    private fun showFilterDialog() {
        dismissDialog(filterDialog)
        filterDialog = FilterDialogFrag(hostActivity, this).apply {
            selectedFrame = presenter.filterFrame
            onFrameSelected = { frame, _, _ ->
                presenter.filterFrame = frame
                cameraView.setFilterPath(frame?.path)
                MediaPreferences.setFilterSetting(frame?.classId, frame?.id, frame?.path)
            }
            showInHostActivity()
        }
    }

    /** The props menu: a face sticker (FacePng) goes on the faces, any other prop plays over the preview. */
    private fun showEffectDialog() {
        dismissDialog(effectDialog)
        effectDialog = EffectDialogFrag(hostActivity, this).apply {
            selectedFrame = presenter.stickerFrame
            onFrameSelected = { frame, _, _ ->
                presenter.stickerFrame = frame
                val faceSticker = EffectConfigLoader.loadEffectConfig(frame?.srcUrl)?.fileType == "FacePng"
                cameraView.setStickerSource(frame?.srcUrl?.takeIf { faceSticker })
                if (faceSticker) cameraView.setEffectPath(null) else selectEffectSvga(true)
            }
            showInHostActivity()
        }
    }

    /**
     * 倒计时数字，0 时隐藏
     */
    fun setCountDownNumber(number: Int) {
        countDownView.text = number.toString()
        countDownView.setVisibleOrGone(number > 0)
    }

    fun takePhoto() {
        val bitmap = previewView.drawToBitmap() ?: return
        val file = File(FilePaths.createFilePath(Bitmap.CompressFormat.JPEG))
        if (bitmap.saveBitmapToFile(file, Bitmap.CompressFormat.JPEG)) {
            presenter.cacheFile = file
            onPhotoTaken?.invoke(MediaData(file.absolutePath))
        }
    }

    /**
     * 合并已录制的分段并交给 onEffectSelected
     */
    fun processEditVideo() {
        if (recordedClips.isEmpty()) {
            onEditError?.invoke()
            return
        }
        if (presenter.isEditing()) return
        presenter.setEditing(true)
        startLoading(false)
        presenter.concatVideos(recordedClips.toList(), null, 0, onError = {
            stopLoading()
            presenter.setEditing(false)
            onEditError?.invoke()
        }, onSuccessBlock = ProcessEditCallback(this))
    }

    /** Selects the mode at a position of the mode menu shown. */
    fun scrollMenuTo(position: Int) {
        val ids = shownMenuIds()
        selectMenu(ids[position.coerceIn(0, ids.size - 1)])
    }

    fun setRecordMaxDuration(durationMs: Int) {
        recordMaxDuration = durationMs
    }

    /** Pushes the stored beauty values (brightness, buffing, big eyes, thin face) to the preview. */
    fun applyBeautyParams() {
        cameraView.setBrightnessValue(presenter.previewWidth)
        cameraView.setBuffingValue(presenter.previewHeight)
        cameraView.setBigEyeValue(presenter.videoWidth)
        cameraView.setThinFaceValue(presenter.videoHeight)
    }

    /** Leaves a running recording and starts over in record mode. */
    fun switchRecordMode() {
        if (recordStartMs >= 0) {
            view?.removeCallbacks(stopRecordRunnable)
            recordStartMs = -1
            recordedClips.clear()
            recordProgress.resetProgress()
            updateShutter()
            onRecordReset?.invoke()
        }
    }

    /** Plays the chosen sticker effect over the preview. */
    open fun selectEffectSvga(isShowTip: Boolean) {
        cameraView.setEffectPath(presenter.getRatioEffectPath(cameraView.getCameraRatio(), isShowTip))
    }

    /** A bitmap drawn over the preview (null clears it). */
    fun setPreviewBitmap(bitmap: Bitmap?) {
        cameraView.setBitmap(bitmap)
    }

    /** The loading shows while the source video seeks to its first preview frame; none without one. */
    fun showLoading() {
        videoDecoder?.let {
            startLoading(false)
            it.previewCallback = { stopLoading() }
        }
    }

    /** Readies the chosen background music for the preview; nothing without one. */
    fun preparePreviewMusic() {
        val path = presenter.cameraData?.bgMusicPath ?: return
        previewPlayer = (previewPlayer ?: VideoPlayerView(hostActivity)).apply { setVideoUrl(path) }
    }

    fun pausePreviewPlayer() {
        previewPlayer?.pausePlayback()
    }

    /** The camera engine's mode, by its position in CameraController.CameraMode. */
    fun applyCameraModel(model: Int) {
        cameraView.setCameraMode(CameraController.CameraMode.values()[model])
    }

    fun resetTitleState() = titleView.reset()

    inner class RecordButton {
        /** No recording shows: the shutter offers the selected mode's action. */
        fun enterPreviewMode() = updateShutter()
    }

    /** The preview has been laid out at w x h. */
    open fun onCameraSizeChanged(w: Int, h: Int) = Unit

    private fun shownMenuIds(): List<Int> = when (menuStyle) {
        1 -> listOf(Menu.ID_TAKE_PHOTO)
        2 -> listOf(Menu.ID_RECORD_VIDEO)
        else -> listOf(Menu.ID_TAKE_PHOTO, Menu.ID_RECORD_VIDEO)
    }

    private fun updateMenus() {
        val ids = shownMenuIds()
        photoMenuView.setVisibleOrGone(Menu.ID_TAKE_PHOTO in ids)
        videoMenuView.setVisibleOrGone(Menu.ID_RECORD_VIDEO in ids)
        if (selectedMenuId !in ids) selectMenu(ids[0]) else updateShutter()
    }

    private fun selectMenu(id: Int) {
        if (recordStartMs >= 0) return
        selectedMenuId = id
        photoMenuView.isSelected = id == Menu.ID_TAKE_PHOTO
        videoMenuView.isSelected = id == Menu.ID_RECORD_VIDEO
        speedMenuView.setVisibleOrGone(id == Menu.ID_RECORD_VIDEO)
        recordProgress.setVisibleOrGone(id == Menu.ID_RECORD_VIDEO)
        updateShutter()
    }

    private fun updateShutter() {
        shutterView.setText(
            when {
                recordStartMs >= 0 -> R.string.media_ui_camera_stop_record
                selectedMenuId == Menu.ID_RECORD_VIDEO -> R.string.media_ui_camera_record
                else -> R.string.media_ui_camera_take_photo
            }
        )
    }

    private fun onShutterClick() {
        when {
            selectedMenuId == Menu.ID_TAKE_PHOTO -> presenter.startCountdown()
            recordStartMs < 0 -> presenter.requestRecordAudio { startRecording() }
            else -> stopRecording()
        }
    }

    private fun startRecording() {
        recordedClips.clear()
        recordStartMs = SystemClock.uptimeMillis()
        recordProgress.startTicker()
        updateShutter()
        onPreviewStart?.invoke()
        view?.postDelayed(stopRecordRunnable, recordMaxDuration.toLong())
    }

    private fun stopRecording() {
        if (recordStartMs < 0) return
        view?.removeCallbacks(stopRecordRunnable)
        val duration = SystemClock.uptimeMillis() - recordStartMs
        recordStartMs = -1
        recordProgress.stopTicker()
        updateShutter()
        if (duration < recordMinDuration) {
            recordedClips.clear()
            recordProgress.resetProgress()
            onRecordTooShort?.invoke()
            onRecordReset?.invoke()
            return
        }
        onRecordConfirm?.invoke() ?: processEditVideo()
    }
}
