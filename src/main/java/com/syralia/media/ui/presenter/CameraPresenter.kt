/*
 * Runs the camera screen's logic: permission requests, the photo countdown, choosing sticker files
 * for the camera's aspect ratio, and the work that turns recorded clips into one finished video.
 * After recording, concatVideos starts a chain of asynchronous VideoEditorManager steps, and each
 * step hands its output path to the next through a callback. The chain takes the dual-camera path
 * (processInStep) or the rotate-then-audio path (replaceAudioOnVideoFile), then speed and metadata
 * steps, and it always ends in checkCutVideoLength. Which branch runs depends on the shared fields
 * sourceMedia, cameraData and processMode. The outputPath used by replaceAudioTrack is filled in
 * by prepareAudioReplace, which has to finish first (replaceState 3).
 */
package com.syralia.media.ui.presenter

import android.Manifest
import android.annotation.SuppressLint
import com.google.gson.Gson
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.toFloatOrZero
import com.syralia.helper.VideoMetadataHelper
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.MediaPreferences
import com.syralia.media.core.bean.CameraData
import com.syralia.media.core.bean.Media
import com.syralia.media.core.bean.MediaMeta
import com.syralia.media.core.bean.StickerConfig
import com.syralia.media.core.camera.FlashState
import com.syralia.media.core.manager.ConfigPathResolver
import com.syralia.media.core.manager.VideoEditorManager
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.EffectConfig
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.view.dialog.LayoutDialogFrag
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.view.frag.CameraFrag
import com.syralia.utils.FileUtils2
import com.syralia.utils.ResourceLoader
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 相机Presenter
 */
class CameraPresenter(private val view: CameraFrag) : BasePresenter() {

    companion object {
        /**
         * These are the values processMode takes; the when in processInStep handles only these
         * two.
         */
        const val PROCESS_MODE_STEP = 0
        const val PROCESS_MODE_SPEED = 1

        /**
         * 根据实际比例获取贴纸ratio
         */
        fun resolveRatioPath(
            cameraRatio: Int,
            selectEffects: Frame?,
            isShowTip: Boolean
        ): String? {
            // A missing frame or path returns null and shows no message.
            val path = selectEffects?.path ?: return null
            // An unknown ratio index is treated like 0 and maps to the 16x9 marker.
            val newCameraRatioFlag = when (cameraRatio) {
                0 -> "_16x9"
                1 -> "_4x3"
                2 -> "_1x1"
                else -> "_16x9"
            }
            val ratioFlagArray = arrayOf("_16x9", "_4x3", "_1x1")
            var retValue = ""
            // 只替换第一个匹配到的比例标记
            for (flag in ratioFlagArray) {
                val lastPos = path.lastIndexOf(flag)
                if (lastPos == -1) {
                    continue
                }
                retValue = path.replaceRange(lastPos, lastPos + flag.length, newCameraRatioFlag)
                break
            }
            val file = File(retValue)
            // When the swapped file exists it is returned. Otherwise the original path is
            // returned, and the else branch only decides whether to show the tip.
            return if (file.exists()) {
                retValue
            } else {
                // The config is read from the directory that holds the sticker file.
                val configPath = ConfigPathResolver.getConfigPath(File(path).parentFile?.absolutePath)
                val configJson = FileUtils2.readFileContentByPath(configPath)
                val effectConfig =
                    configJson?.let { json -> Gson().fromJson(json, EffectConfig::class.java) }
                val fileName = effectConfig?.fileInfo?.fileName
                // If the config names a file, the tip is shown whenever isShowTip is true. If it
                // does not, the tip is shown only for a non-zero ratio index.
                val hasConfigFile = fileName?.isNotNullOrBlank() == true
                if (hasConfigFile) {
                    if (isShowTip) {
                        MediaConfig.messageHandler
                            ?.showMessage(ResourceLoader.getString(R.string.media_ui_camera_effect_ratio))
                    }
                } else if (isShowTip && cameraRatio != 0) {
                    MediaConfig.messageHandler
                        ?.showMessage(ResourceLoader.getString(R.string.media_ui_camera_effect_ratio))
                }
                path
            }
        }
    }

    /**
     * Its sourcePath, takeVideoAudio and author fields decide the audio branch and the metadata
     * written by the pipeline.
     */
    var sourceMedia: Media? = null

    /**
     * A type of TYPE_IN_STEP switches isDualCamera, isAudioSeparate and computeScaledSpeed to the
     * dual-camera path.
     */
    var cameraData: CameraData? = null

    val localMeta = MediaMeta("local", MediaConfig.mediaRootPath, MediaConfig.mediaFilePath)

    var effectFrame: Frame? = null

    var filterFrame: Frame? = null

    /**
     * 人脸贴纸
     */
    var stickerFrame: Frame? = null

    /**
     * 闪光灯状态
     */
    var flashState: FlashState = FlashState.CLOSE

    /**
     * A non-null value means a countdown is running, and startCountdown uses this as a guard. It
     * is cleared on finish and by resetCountdown, and disposed in onDestroy.
     */
    private var timerDisposable: Disposable? = null

    var clipCount = 0

    /**
     * 是否已打开倒计时
     */
    var countdownOn = false

    /**
     * Starts at 3 and drops by one on each tick. It goes back to 3 when the photo is taken and in
     * resetCountdown.
     */
    private var countdownSeconds = 3

    /**
     * Created lazily, so the view's hostActivity is read only on the first permission request.
     */
    private val rxPermissions by lazy {
        RxPermissions(view.hostActivity)
    }

    /**
     * These four fields are read from MediaPreferences once, when the presenter is built.
     * Preference changes made later do not update them.
     */
    var previewWidth = MediaPreferences.getBrightness()

    var previewHeight = MediaPreferences.getBuffing()

    var videoWidth = MediaPreferences.getBigEye()

    var videoHeight = MediaPreferences.getThinFace()

    /**
     * 当前处理模式（PROCESS_MODE_STEP / PROCESS_MODE_SPEED）
     */
    var processMode = PROCESS_MODE_STEP

    /**
     * Compared with MediaConfig.shortTimeoutMs in computeScaledSpeed and isDurationSupported.
     */
    var videoDuration = 0L

    /**
     * 音轨替换状态
     * 0，初始状态
     * 2，合并中
     * 3，合并完成
     */
    var replaceState = 0

    /**
     * 时间变速因子
     */
    var speedFactor = MediaConfig.timeoutMs.toFloat()

    /**
     * When true, a successful prepareAudioReplace calls view.processEditVideo right away.
     */
    var audioEnabled = false

    /**
     * 替换音轨生成的文件路径
     */
    var outputPath: String? = null

    var cacheFile: File? = null

    /** The split-screen layout of an in-step recording (a LayoutDialogFrag layout type). */
    var layoutState = LayoutDialogFrag.LAYOUT_TYPE_LEFT_RIGHT
        private set

    /** Whether the recorded clips are being made into the video. */
    private var editing = false

    /**
     * layoutState has a private setter, so other classes change it through this method.
     */
    fun setLayoutState(state: Int) {
        layoutState = state
    }

    fun isEditing() = editing

    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    /** The progress (ms) of the clips recorded so far, which stays as the record speed changes. */
    fun getRecordedProgress(recordSpeed: Float): Float =
        view.recordedClips.sumOf { VideoMetadataHelper(it).run { getDurationMs().also { release() } } }.toFloat()

    /**
     * Stops a running countdown so the interval no longer calls takePhoto on a destroyed view.
     */
    override fun onDestroy() {
        timerDisposable?.dispose()
    }

    /**
     * 返回图标的id
     */
    fun toggleCountdownIcon(): Int {
        // The icon is chosen from the state before the flip. While the countdown is on, this
        // returns the "off" icon and then turns countdownOn off.
        val iconRes = if (countdownOn) {
            R.drawable.media_ui_camera_ic_count_down_off
        } else {
            R.drawable.media_ui_camera_ic_count_down
        }
        countdownOn = !countdownOn
        return iconRes
    }

    fun getDefaultFrame(): Frame? {
        // Index 0 becomes classId, index 1 the first Frame argument, and index 2 the file path.
        val filterSetting = MediaPreferences.getFilterSetting()
        // The path is kept only if a file exists there; otherwise it becomes null.
        val filterPath = filterSetting[2].takeIf { File(it ?: "").exists() }
        val frameTimestamp = filterSetting[0].toLong()
        val finishTimestamp = filterSetting[1].toLong()
        // Any non-positive timestamp or a missing file means there is no default frame.
        if (frameTimestamp <= 0 || finishTimestamp <= 0 || filterPath?.isNotNullOrBlank() != true) {
            return null
        }
        return Frame(
            finishTimestamp,
            path = filterPath,
            classId = frameTimestamp,
            type = Frame.TYPE_FILTER
        )
    }

    /**
     * 重置倒计时数字
     */
    fun resetCountdown() {
        // Stops the timer and restores the start value, so the next startCountdown begins again at
        // 3. onMenuOpened calls this.
        countdownSeconds = 3
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * The subscription is not kept; the lambda runs when the user answers the system dialog.
     */
    @SuppressLint("CheckResult")
    fun requestRecordAudio(block: (() -> Unit)? = null) {
        // The block runs only if permission is granted. A denial shows a message instead.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
            .subscribe { granted ->
                if (granted) {
                    block?.invoke()
                } else {
                    MediaConfig.messageHandler
                        ?.showMessageRes(R.string.media_ui_permission_record_audio)
                }
            }
    }

    /**
     * 查询外部存储读写权限
     */
    @SuppressLint("CheckResult")
    fun requestStoragePermission(block: (() -> Unit)? = null) {
        // With several permissions, RxPermissions.request emits true only when all of them are
        // granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    block?.invoke()
                } else {
                    MediaConfig.messageHandler
                        ?.showMessageRes(R.string.media_ui_permission_storage)
                }
            }
    }

    /**
     * 处理合并分段
     */
    fun concatVideos(
        sourceFilePath: List<String>?,
        speed: String? = null,
        rotate: Int,
        onError: ((Int) -> Unit)? = null,
        onSuccessBlock: (String) -> Unit
    ) {
        // Wraps the caller's callback so that every branch passes through the length check before
        // onSuccessBlock.
        val block: (String) -> Unit = { path ->
            checkCutVideoLength(path, onSuccessBlock, onError)
        }
        // Concatenation comes first. Dual-camera recordings then go to processInStep; all others
        // are rotated and then have their audio handled.
        VideoEditorManager.concatVideos(sourceFilePath, onError) { path ->
            if (isDualCamera()) {
                processInStep(path, speed, onError, block)
            } else {
                // 90 and 270 swap with each other. Every other value, 180 included, becomes 0.
                val currentRotate = when (rotate) {
                    90 -> 270
                    270 -> 90
                    else -> 0
                }
                VideoEditorManager.rotateVideo(
                    view.hostActivity,
                    path,
                    currentRotate,
                    onError
                ) { rotatePath ->
                    replaceAudioOnVideoFile(rotatePath, speed, onError, block)
                }
            }
        }
    }

    private fun replaceAudioOnVideoFile(
        sourceFilePath: String,
        speed: String?,
        onError: ((Int) -> Unit)?,
        function: (String) -> Unit
    ) {
        // True only when the source has a path and the recording is not dual-camera.
        if (isAudioSeparate()) {
            val meta = MediaMeta(sourceMedia?.authorTag, sourceMedia?.authorId, sourceMedia?.authorName)
            // After the audio step, author metadata is written first, and only then is the speed
            // changed.
            val onAudioSuccess: (String) -> Unit = { path ->
                VideoEditorManager.addMetadata(view.hostActivity, path, meta, onError) { metaPath ->
                    processSpeed(metaPath, speed, onError, function)
                }
            }
            // true merges in the source's audio. false replaces the track using the outputPath
            // that prepareAudioReplace produced.
            if (sourceMedia?.takeVideoAudio == true) {
                // 只取视频的音轨
                VideoEditorManager.mergeVideoAudio(
                    view.hostActivity,
                    sourceFilePath,
                    sourceMedia?.sourcePath,
                    meta,
                    onError,
                    onAudioSuccess
                )
            } else if (sourceMedia?.takeVideoAudio == false) {
                // 完全替换音轨
                VideoEditorManager.replaceAudioTrack(
                    view.hostActivity,
                    File(sourceFilePath),
                    File(sourceMedia?.sourcePath ?: ""),
                    outputPath,
                    meta,
                    onError,
                    onAudioSuccess
                )
            }
        } else {
            // Without separate audio the order is reversed: speed first, then the local metadata.
            processSpeed(sourceFilePath, speed, onError) { path ->
                val meta = MediaMeta("local", MediaConfig.mediaRootPath, MediaConfig.mediaFilePath)
                VideoEditorManager.addMetadata(view.hostActivity, path, meta, onError, function)
            }
        }
    }

    /**
     * 处理变速
     */
    private fun processSpeed(
        sourceFilePath: String,
        speed: String?,
        onError: ((Int) -> Unit)?,
        function: (String) -> Unit
    ) {
        // A null speed becomes 0.
        val speedFactor = speed?.toFloatOrZero() ?: 0.0f
        // Zero, negative or 1.0 skip re-encoding and pass the path on unchanged. A speed of "2"
        // goes to changeSpeed as the original string.
        if (speedFactor <= 0 || speedFactor == 1.0f) {
            function.invoke(sourceFilePath)
        } else {
            VideoEditorManager.changeSpeed(sourceFilePath, speed, onError) {
                function.invoke(it)
            }
        }
    }

    /**
     * 判定是否音视频均独立编辑
     */
    fun isAudioSeparate(): Boolean {
        // Example: a source path with a non-dual camera gives true. With a dual camera it is false
        // even when a source path is set.
        return sourceMedia?.sourcePath?.isNotNullOrBlank() == true && cameraData?.type != CameraData.TYPE_IN_STEP
    }

    /**
     * 判定是否双摄
     */
    fun isDualCamera() = cameraData?.type == CameraData.TYPE_IN_STEP

    /**
     * Compares against the menu the view currently has selected.
     */
    fun isVideoMode() = view.selectedMenuId == Menu.ID_RECORD_VIDEO

    /** The stored brightness, as the preview got it (previewWidth). */
    fun getBrightness() = previewWidth

    /** A menu opened over the camera: a running countdown stops. */
    fun onMenuOpened() = resetCountdown()

    /**
     * 检查当前贴纸是否可以处理
     */
    fun checkFaceEffectSupport(cameraRatio: Int, isShowTip: Boolean): Boolean? {
        // Returns null for no sticker, a missing or non-"FacePng" config, or no usable faceFrame.
        // Otherwise it returns true or false for the ratio.
        val path = stickerFrame?.path ?: return null
        val configPath = ConfigPathResolver.getConfigPath(File(path).parentFile?.absolutePath)
        val configJson = FileUtils2.readFileContentByPath(configPath)
        val stickerConfig = if (configJson == null) null else Gson().fromJson(configJson, StickerConfig::class.java)
        if (stickerConfig == null || stickerConfig.fileType != "FacePng") {
            return null
        }
        // The match must already have a non-blank fileName, so ratio 0 always yields true once
        // this point is reached.
        val faceFrame = stickerConfig.fileInfo?.info?.find {
            val hasFile = it.fileName?.isNotNullOrBlank() == true
            it.type == "faceFrame" && hasFile
        } ?: return null
        // Only the name is checked here; whether the file exists is not. An unknown ratio gives
        // false and, if isShowTip is set, the tip.
        val isSupport = when (cameraRatio) {
            0 -> faceFrame.fileName?.isNotNullOrBlank() == true
            1 -> faceFrame.fileName_4x3?.isNotNullOrBlank() == true
            2 -> faceFrame.fileName_1x1?.isNotNullOrBlank() == true
            else -> false
        }
        if (!isSupport && isShowTip) {
            MediaConfig.messageHandler
                ?.showMessage(ResourceLoader.getString(R.string.media_ui_camera_effect_ratio))
        }
        return isSupport
    }

    /**
     * 根据实际比例获取贴纸ratio
     */
    fun getRatioEffectPath(cameraRatio: Int, isShowTip: Boolean): String? {
        // Applies the companion's path swap to the current face sticker.
        return resolveRatioPath(cameraRatio, stickerFrame, isShowTip)
    }

    /**
     * 根据当前比例获取人脸贴纸可用的比例，当前比例的文件不存在时按 16:9、4:3、1:1 的顺序回退
     */
    fun resolveFaceRatio(cameraRatio: Int): Int? {
        val path = stickerFrame?.path ?: return null
        val configPath = ConfigPathResolver.getConfigPath(File(path).parentFile?.absolutePath)
        val configJson = FileUtils2.readFileContentByPath(configPath)
        val stickerConfig =
            if (configJson == null) null else Gson().fromJson(configJson, StickerConfig::class.java)
        if (stickerConfig == null || stickerConfig.fileType != "FacePng") {
            return null
        }
        // Unlike checkFaceEffectSupport, this takes the first faceFrame entry even if its fileName
        // is blank.
        val faceFrame = stickerConfig.fileInfo?.info?.find { it.type == "faceFrame" }
            ?: return null
        val scaledFileName = when (cameraRatio) {
            0 -> faceFrame.fileName
            1 -> faceFrame.fileName_4x3
            2 -> faceFrame.fileName_1x1
            else -> null
        }
        // The name must be non-blank, and the file must exist in the sticker's directory.
        val isExist = scaledFileName?.takeIf { it.isNotBlank() }
            ?.let { File(File(path).parentFile, it).exists() } == true
        return if (isExist) {
            cameraRatio
        } else {
            // The fallback takes the first non-null name in 16:9, 4:3, 1:1 order, without checking
            // it exists. For example, ratio 2 with a missing 1x1 file and a fileName set returns
            // 0.
            when {
                faceFrame.fileName != null -> 0
                faceFrame.fileName_4x3 != null -> 1
                faceFrame.fileName_1x1 != null -> 2
                else -> null
            }
        }
    }

    /**
     * 启动倒计时
     */
    fun startCountdown() {
        // With the countdown off, the photo is taken immediately.
        if (!countdownOn) {
            view.takePhoto()
            return
        }
        // Calling this again while a countdown runs does nothing.
        if (timerDisposable != null) {
            return
        }
        // Ticks show 3, 2, 1 and then 0. The photo is taken on the tick that shows 0, about four
        // seconds after the start.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view.setCountDownNumber(countdownSeconds)
                if (countdownSeconds <= 0) {
                    timerDisposable?.dispose()
                    timerDisposable = null
                    countdownSeconds = 3
                    view.takePhoto()
                    return@subscribe
                }
                countdownSeconds--
            }
    }

    /**
     * 速度倍率
     * @param speed 当前速度倍率
     */
    fun getSpeedOptions(speed: Float = 1.0f): List<Float> {
        // Only the speed argument decides fast or slow here. computeScaledSpeed is called with its
        // default of 1.0.
        val isFastSpeed = speed >= 1.0f
        return mutableListOf<Float>().apply {
            val timeout = computeScaledSpeed()
            // For example, non-dual with speedFactor 60000 and speed 1 gives 15, 30 and 60. Speed
            // 0.5 multiplies each, giving 7.5, 15 and 30.
            listOf(4.0f, 2.0f, 1.0f).forEach { stepSpeed ->
                var timeSpeed = timeout / stepSpeed
                if (isDualCamera() || !isFastSpeed) {
                    timeSpeed *= speed
                }
                add(timeSpeed / 1000)
            }
        }
    }

    /**
     * 计算实际使用的变速因子：会因取 timeout 和 档次变化而变化
     */
    fun computeScaledSpeed(speed: Float = 1.0f): Float {
        val isFastSpeed = speed >= 1.0f
        // Dual-camera uses the video duration capped at shortTimeoutMs, multiplied by speed.
        val timeout = if (isDualCamera()) {
            if (videoDuration > MediaConfig.shortTimeoutMs) {
                MediaConfig.shortTimeoutMs.toFloat()
            } else {
                videoDuration.toFloat()
            }
        } else {
            // Non-dual returns speedFactor unchanged when speed is at least 1. Below 1 it returns
            // speedFactor multiplied by speed, for example 60000 × 0.5 = 30000.
            if (isFastSpeed) {
                return speedFactor
            }
            speedFactor
        }
        return timeout * speed
    }

    /**
     * onNoSupport runs before false is returned. A duration exactly equal to shortTimeoutMs is
     * supported.
     */
    fun isDurationSupported(onNoSupport: () -> Unit): Boolean {
        return if (videoDuration > MediaConfig.shortTimeoutMs) {
            onNoSupport()
            false
        } else {
            true
        }
    }

    fun prepareAudioReplace() {
        // Without a source path everything resets. Dual-camera speed mode never swaps audio.
        if (sourceMedia?.sourcePath == null
            || (isDualCamera() && processMode == PROCESS_MODE_SPEED)) {
            outputPath = null
            replaceState = 0
        } else if (replaceState != 2 && replaceState != 3) {
            if (isDualCamera()) {
                // 检测是否有视频，若无，抛弃音轨
                if (VideoEditorManager.readVideoInfo(sourceMedia?.sourcePath)?.hasVideo != true) {
                    replaceState = 0
                    return
                }
            }
            // Set before the async call so that calls made while it is running are skipped.
            // onError returns the state to 0, and onSuccess stores outputPath and sets 3.
            replaceState = 2
            VideoEditorManager.prepareReplaceAudioCacheFile(
                view.hostActivity,
                File(sourceMedia?.sourcePath ?: ""),
                onError = {
                    replaceState = 0
                },
                onSuccess = { path ->
                    outputPath = path
                    replaceState = 3
                    if (audioEnabled) {
                        view.processEditVideo()
                    }
                }
            )
        }
    }

    private fun checkCutVideoLength(path: String, onSuccessBlock: (String) -> Unit, onError: ((Int) -> Unit)?) {
        // The helper is released straight after the duration is read.
        val helper = VideoMetadataHelper()
        helper.setSourcePath(path)
        val duration = helper.getDurationMs()
        helper.release()

        // 超过 61s 的视频裁剪为前 60s
        if (duration < 61000L) {
            // Durations below 61000 pass through. Exactly 61000 or more are cut with the arguments
            // 0 and 60.
            onSuccessBlock(path)
        } else {
            VideoEditorManager.cutVideo(path, 0, 60, true, onError) {
                onSuccessBlock(it)
            }
        }
    }

    /**
     * 分步处理：变速、处理音轨并写入作者信息
     */
    private fun processInStep(sourceFilePath: String, speed: String?, onError: ((Int) -> Unit)?, function: (String) -> Unit) {
        // Two metadata writes follow in order: the source author first, then the local meta marked
        // AUTHOR_TYPE_IN_STEP. Only after both does the result reach function.
        val meta = MediaMeta(sourceMedia?.authorTag, sourceMedia?.authorId, sourceMedia?.authorName)
        val addAuthorMeta: (String) -> Unit = { path ->
            VideoEditorManager.addMetadata(view.hostActivity, path, meta, onError) { metaPath ->
                val localMeta = MediaMeta(
                    authorId = MediaConfig.mediaRootPath,
                    authorName = MediaConfig.mediaFilePath,
                    authorType = MediaMeta.AUTHOR_TYPE_IN_STEP
                )
                VideoEditorManager.addMetadata(view.hostActivity, metaPath, localMeta, onError, function)
            }
        }
        when (processMode) {
            PROCESS_MODE_STEP -> {
                // Step mode: the speed changes first. The source's audio then replaces the track
                // if the source has video; otherwise the audio track is deleted.
                processSpeed(sourceFilePath, speed, onError) { path ->
                    if (VideoEditorManager.readVideoInfo(sourceMedia?.sourcePath)?.hasVideo == true) {
                        // 如果源视频有视频轨，则替换视频文件进行处理
                        VideoEditorManager.replaceAudioTrack(
                            view.hostActivity,
                            File(path),
                            File(sourceMedia?.sourcePath ?: ""),
                            outputPath,
                            meta,
                            onError,
                            addAuthorMeta
                        )
                    } else {
                        VideoEditorManager.deleteAudioTrack(view.hostActivity,
                            path,
                            meta,
                            onError,
                            addAuthorMeta
                        )
                    }
                }
            }
            PROCESS_MODE_SPEED -> {
                // Speed mode does no audio step; prepareAudioReplace also keeps outputPath null in
                // this mode.
                processSpeed(sourceFilePath, speed, onError, addAuthorMeta)
            }
        }
    }

}
