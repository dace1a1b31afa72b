/*
 * Connects the editor fragment to VideoEditorManager. It turns the user's edits into chained
 * export steps, caches filter objects, and holds the effect groups, colors and author metadata.
 * processStickers passes its output to applySpeedAndAudio. That method then chooses among a speed
 * change with background mix, a volume adjustment, a metadata-only pass or audio-track removal,
 * based on the source path, record mode and useBgAudioState. processEffectFilter is a separate
 * step that may rotate its result. mediaMeta is shared state: applyMediaData and applyLocalAuthor
 * fill it and the export calls pass it along, so author data should be set before exporting.
 */
package com.syralia.media.ui.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.saveBitmapToFile
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.helper.VideoMetadataHelper
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Media
import com.syralia.media.core.bean.MediaMeta
import com.syralia.media.core.bean.SitckerInfo
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.manager.VideoEditorManager
import com.syralia.media.core.opengl.BlendSequence
import com.syralia.media.core.opengl.TimedFilterEntry
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.VideoEffect
import com.syralia.media.ui.model.VideoEditorModel
import com.syralia.media.ui.view.frag.VideoEditorFrag
import com.syralia.utils.ScreenUtil
import com.syralia.utils.TextMeasure
import com.opensource.svgaplayerext.SVGAVideoEntity
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import jp.co.cyberagent.android.gpuimage.filter.b2_2
import jp.co.cyberagent.android.gpuimage.filter.c2_2
import jp.co.cyberagent.android.gpuimage.filter.JitterFilter
import jp.co.cyberagent.android.gpuimage.filter.VertigoFilter
import jp.co.cyberagent.android.gpuimage.filter.p1_2
import jp.co.cyberagent.android.gpuimage.filter.q2_2
import jp.co.cyberagent.android.gpuimage.filter.s1_2
import jp.co.cyberagent.android.gpuimage.filter.u1_2

/**
 * The fragment supplies the host activity used for permissions and export calls, and receives menu
 * data from updateFilterView.
 */
class VideoEditorPresenter(private val editorFrag: VideoEditorFrag) : BasePresenter() {

    companion object ThumbnailFiles {
        const val STATE_IDLE = 0

        const val STATE_PROCESSING = 1

        const val STATE_DONE = 2

        const val STATE_ERROR = 3

        const val STATE_CANCELLED = 4

        const val STATE_PAUSED = 5

        /**
         * 根据Bitmap从缓存中读取文件
         */
        fun getOrSaveImageFile(path: String?, it: Bitmap?, hint: String? = null): File {
            // A null or blank path falls back to hint, so the cache name comes from the hint only
            // when no path is given.
            val filename = if (path.isNullOrBlank()) {
                hint
            } else {
                path
            }
            val imageFile = File(FilePaths.getFilePath(filename, 1))
                // The bitmap is written only when the file is missing and a bitmap is given, so an
                // existing file is reused and never overwritten; with a null bitmap and no file,
                // the returned File does not exist.
                if (!imageFile.exists() && it != null) {
                    it.saveBitmapToFile(imageFile, Bitmap.CompressFormat.PNG)
                }
            return imageFile
        }
    }

    var selectedFrame: Frame? = null
    var currentMedia: Media? = null
    var editingFrame: Frame? = null
    /**
     * Turning record mode on forces syncOffset to 100; turning it off leaves syncOffset at its
     * current value.
     */
    var isRecordMode: Boolean = false
        set(value) {
            field = value
            if (value) {
                syncOffset = 100
            }
        }
    /**
     * Created on first use; the "0" filter receives it through c0.
     */
    private val defaultBitmap: Bitmap by lazy {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
    /**
     * Lazy, so hostActivity is read at the first permission request rather than when the presenter
     * is built.
     */
    private val rxPermissions: RxPermissions by lazy {
        RxPermissions(editorFrag.hostActivity)
    }
    private val filterModel: VideoEditorModel = VideoEditorModel()
    /**
     * Passed to addAudioMix as the sync value; it stays -1 until record mode is switched on.
     */
    var syncOffset = -1

    /**
     * The getter hides the stored value only in record mode with useBgAudioState == 2: a stored 80
     * then reads as 0, and reads as 80 again once either condition changes.
     */
    var volume = 100
        get() = if (isRecordMode) {
            if (currentMedia?.useBgAudioState == 2) {
                0
            } else {
                field
            }
        } else {
            field
        }

    var mediaMeta = MediaMeta()

    /**
     * Each inner list is one group of effects; the last group is treated as the current one by
     * getLastEffectGroup and everything built on it.
     */
    val effectGroups: MutableList<MutableList<VideoEffect>> = mutableListOf()

    /**
     * Keyed by type string plus the flag, so "3true" and "3false" are separate instances.
     */
    private val filterCache: MutableMap<String, q2_2> = mutableMapOf()

    // 颜色缓存
    val colorMap: LinkedHashMap<String, Int> = LinkedHashMap()

    val svgaCache: MutableMap<String, SVGAVideoEntity> = mutableMapOf()

    /**
     * A null type is not caught by the first check; it builds the key "nulltrue" or "nullfalse",
     * falls to the else branch and returns null, just like a blank type.
     */
    fun createFilter(effectFilterType: String?, isVideoFilter: Boolean = true): q2_2? {
        if (effectFilterType?.isNullOrBlank() == true) return null
        val key = effectFilterType + isVideoFilter
        // A cache hit returns the same instance to every caller, and the Y call below runs only
        // when the filter is first created.
        if (filterCache.containsKey(key)) {
            return filterCache[key]
        }
        val effectFilterObj = when (effectFilterType) {
            "0" -> {
                c2_2(isVideoFilter).also { filter ->
                    // 配置数据
                    filter.c0(defaultBitmap)
                }
            }

            "1" -> {
                p1_2(isVideoFilter)
            }

            "2" -> {
                b2_2(isVideoFilter)
            }

            "3" -> {
                s1_2(isVideoFilter)
            }

            "4" -> {
                u1_2(isVideoFilter)
            }

            "5" -> {
                JitterFilter(isVideoFilter)
            }

            "6" -> {
                VertigoFilter(isVideoFilter)
            }

            else -> null
        }
        // Unknown types are not cached, so each call for them runs the when again and returns
        // null.
        if (effectFilterObj != null) {
            filterCache[key] = effectFilterObj
        }
        // Y receives 0 for the video variant and 1 otherwise, once per cached instance.
        if (effectFilterObj is p1_2) {
            effectFilterObj.Y(if (isVideoFilter) 0 else 1)
        }
        return effectFilterObj
    }

    /**
     * Returns a filter only while pressed and only for a Filter item with a non-blank type; it
     * always asks for the video variant, so it shares the cache entry keyed type + "true".
     */
    fun createPressFilter(isPress: Boolean, item: Frame?): q2_2? {
        return when {
            isPress && item != null && "Filter" == item.effectType && item.effectFilterType?.isNullOrBlank() != true -> {
                createFilter(item.effectFilterType);
            }
            else -> null
        }
    }

    /**
     * A non-zero start returns true without opening the file; otherwise the end must match the
     * duration exactly, e.g. end 9999 with duration 10000 gives true.
     */
    fun isTrimmed(sourceFilePath: String, startTime: Long, endTime: Long) : Boolean {
        if (startTime != 0L) {
            return true
        }
        val videoMetadataHelper = VideoMetadataHelper(sourceFilePath)
        val durationMs = videoMetadataHelper.getDurationMs();
        videoMetadataHelper.release()
        return endTime != durationMs
    }

    private fun hasValidSourcePath() = currentMedia?.sourcePath?.isNotNullOrBlank() == true

    /**
     * Always false in record mode; otherwise true only when volume is below 100.
     */
    private fun canAdjustVolume() = !isRecordMode && volume < 100

    fun hasEffects() = getLastEffectGroup() != null

    fun applySpeedAndAudio(
        it: String,
        speed: Float?,
        videoDuration: Int,
        onError: ((progress: Int) -> Unit)?,
        onSuccess: (filePath: String) -> Unit
    ) {
        if (hasValidSourcePath()) {
            // A state of 1 skips the mix and only adjusts the source's volume; any other state
            // mixes the source audio into the output.
            if(currentMedia?.useBgAudioState != 1) {
                // Speed null, zero or negative, or exactly 1.0 skips speedAudio; with 1.5 the
                // source audio is sped up first, and that new path becomes the mixed-in audio.
                if (speed != null && speed > 0.0f && speed != 1.0f) {
                    VideoEditorManager.speedAudio(
                        editorFrag.hostActivity,
                        currentMedia?.sourcePath,
                        speed,
                        onError
                    ) { speedPath ->
                        mixBackgroundAudio(it, speedPath, videoDuration, onError, onSuccess)
                    }
                } else {
                    mixBackgroundAudio(
                        it,
                        currentMedia?.sourcePath,
                        videoDuration,
                        onError,
                        onSuccess
                    )
                }
            } else {
                processSource(it, volume, onError, onSuccess)
            }
        } else {
            // With no source path, record mode removes the audio track. Otherwise the local author
            // is set when the volume was lowered, and the file is then processed.
            if (isRecordMode) {
                exportWithMeta(it, onError, onSuccess)
            } else {
                if (canAdjustVolume()) {
                    applyLocalAuthor(currentMedia)
                }
                processSource(it, volume, onError, onSuccess)
            }
        }
    }

    private fun processSource(
        sourceFilePath: String,
        volume: Int,
        onError: ((progress: Int) -> Unit)? = null,
        onSuccess: (filePath: String) -> Unit
    ) {
        // Files with a video track get the volume change together with mediaMeta; other files only
        // get mediaMeta written.
        if (VideoEditorManager.hasVideoTrack(sourceFilePath)) {
            // 调节音量
            VideoEditorManager.adjustVolume(
                editorFrag.hostActivity,
                sourceFilePath,
                volume,
                mediaMeta,
                onError,
                onSuccess
            )
        } else {
            // 直接添加metadata
            VideoEditorManager.addMetadata(
                editorFrag.hostActivity,
                sourceFilePath,
                mediaMeta,
                onError,
                onSuccess
            )
        }
    }

    private fun mixBackgroundAudio(
        sourceFilePath: String?,
        bgAudioFilePath: String?,
        videoDuration: Int,
        onError: ((progress: Int) -> Unit)? = null,
        onSuccess: (filePath: String) -> Unit
    ) {
        // A null path becomes File(""). Record mode mixes at volume 0, whatever the stored volume.
        VideoEditorManager.addAudioMix(
            editorFrag.hostActivity,
            File(sourceFilePath ?: ""),
            File(bgAudioFilePath ?: ""),
            if (isRecordMode) 0 else volume,
            syncOffset,
            videoDuration,
            mediaMeta, onError, onSuccess
        )
    }

    private fun exportWithMeta(
        sourceFilePath: String,
        onError: ((progress: Int) -> Unit)? = null,
        onSuccess: (String) -> Unit
    ) {
        VideoEditorManager.deleteAudioTrack(
            editorFrag.hostActivity,
            sourceFilePath,
            mediaMeta, onError, onSuccess
        )
    }

    fun processEffectFilter(
        sourceFilePath: String,
        filterConfigData: List<TimedFilterEntry>,
        stickerData: List<SitckerInfo>?,
        startTime: Int? = null,
        endTime: Int? = null,
        onError: (progress: Int) -> Unit,
        onSuccess: (path: String) -> Unit
    ) {
        // An empty filter list with no stickers returns the input path unchanged, so mediaMeta is
        // not applied and no rotation happens on this path.
        if (filterConfigData.isEmpty() && stickerData.isNullOrEmpty()) {
            onSuccess.invoke(sourceFilePath)
            return
        } else {
            // After the effect pass, rotation is read from the source file, not the output: 90
            // maps to 270, 180 stays 180, 270 maps to 90, and anything else gives 0 and no
            // rotation.
            VideoEditorManager.addVideoEffect(editorFrag.hostActivity, sourceFilePath, filterConfigData, mediaMeta, stickerData, startTime, endTime, onError) {
                val videoMetadataHelper = VideoMetadataHelper(sourceFilePath)
                val rotation: Int
                rotation = when (videoMetadataHelper.getRotation()) {
                    90 -> {
                        180 + 90
                    }
                    180 -> {
                        180
                    }
                    270 -> {
                        90
                    }
                    else -> 0;
                }
                // The helper is released before any rotation starts, so it is not held while the
                // rotation runs.
                videoMetadataHelper.release()
                if (rotation > 0) {
                    VideoEditorManager.rotateVideo(editorFrag.hostActivity, it, rotation, onError, onSuccess)
                } else {
                    onSuccess.invoke(it)
                }
            }
        }
    }

    fun updateFilterView(filterId: List<Int>? = null) {
        filterModel.let {
            editorFrag.setMenuData(it.getMenus(filterId))
        }
    }


    fun clearEffects() {
        effectGroups.clear()
        colorMap.clear()
    }

    /**
     * Calls U on each cached filter when resuming and T otherwise; uncached filters are not
     * touched.
     */
    fun updateFiltersState(isResume: Boolean) {
        filterCache.forEach {
            if (isResume) {
                it.value.U()
            } else if (!isResume) {
                it.value.T()
            }
        }
    }

    /**
     * Replaces the contents in place, so references to effectGroups and colorMap held elsewhere
     * remain valid; the inner lists added are the caller's own objects, not copies.
     */
    fun setEffects(data: MutableList<MutableList<VideoEffect>>,
        color: LinkedHashMap<String, Int>
    ) {
        effectGroups.clear()
        effectGroups.addAll(data)
        colorMap.clear()
        colorMap.putAll(color)
    }

    /**
     * In record mode, dataType 1 takes the author from the media's id and title, while dataType 0
     * or null data uses the local author. Any other dataType changes nothing, so mediaMeta keeps
     * its previous values. Outside record mode the local author is always applied.
     */
    fun applyMediaData(data: Media?) {
        if (isRecordMode) {
            if (data != null) {
                when (data.dataType) {
                    // 是推荐音频
                    1 -> {
                        data.authorTag = "recommend"
                        data.authorId = data.id.toString();
                        data.authorName = data.title;

                        mediaMeta.tag = data.authorTag
                        mediaMeta.authorId = data.authorId
                        mediaMeta.authorName = data.authorName
                    }
                    // 是本地音频
                    0 -> {
                        applyLocalAuthor(data)
                    }
                }
            } else {
                applyLocalAuthor(data)
            }
        } else {
            applyLocalAuthor(data)
        }
    }

    /**
     * The media fields are written only when media is not null; mediaMeta is updated either way.
     */
    fun applyLocalAuthor(media: Media?) {
        // 本地音频标签设置
        media?.authorTag = "local"
        media?.authorId = MediaConfig.mediaRootPath
        media?.authorName = MediaConfig.mediaFilePath

        mediaMeta.tag = "local"
        mediaMeta.authorId = MediaConfig.mediaRootPath
        mediaMeta.authorName = MediaConfig.mediaFilePath
    }

    /**
     * Width is the measured width clamped to between the minimum and half the screen width. For
     * example, with a screen 1080 wide the cap is 540, so a measured 700 becomes 540. Blank text
     * is measured as "textHint".
     */
    fun measureTextRect(textData: String?, textSize: Float): Rect {
        val minWidth = 100.toAdaptedIntCompact()
        val textDataHint = if (textData?.isNotNullOrBlank() == true) textData else "textHint"
        val maxWidth = ScreenUtil.width/2
        var textWidth = TextMeasure.measureTextWidth(textDataHint, textSize).toInt()
        if (textWidth >= minWidth) {
            if (textWidth > maxWidth) {
                textWidth = maxWidth
            }
        } else {
            textWidth = minWidth
        }
        // Height is twice the wrapped height at the chosen width, then clamped between the minimum
        // height and the same half-screen cap used for the width.
        var textHeight = TextMeasure.getWrappedTextHeight(textDataHint, textWidth, textSize)*2
        val minHeight = 50.toAdaptedIntCompact()
        if (textHeight < minHeight) {
            textHeight = minHeight
        }
        if (textHeight>maxWidth) {
            textHeight = maxWidth
        }
        return Rect(0, 0, textWidth, textHeight)
    }

    fun getLastEffectGroup(): MutableList<VideoEffect>? {
        return if (effectGroups.isEmpty()) {
            null
        } else {
            effectGroups[effectGroups.size - 1]
        }
    }

    /**
     * Forwards the frame count and the result to the caller; a null onSuccess just drops the
     * result.
     */
    fun getDecoratorVideoThumb(source: String?, startTime: Long, endTime: Long, outHeight: Int = 55.toAdaptedIntCompact(), onFrameCount: (Int) -> Unit, onSuccess: ((status: Boolean, path: String?, paths: List<String>) -> Unit)?) {
        VideoEditorManager.getVideoFrames(source, outHeight, startTime, endTime,
            onFrameCount = { onFrameCount(it) },
            onSuccess = { status: Boolean, path: String?, data: List<String> ->
                onSuccess?.invoke(status, path, data)
            })
    }

    /**
     * Builds new outer and inner lists and deep-copies each effect, so edits to the copy leave
     * effectGroups untouched.
     */
    fun copyEffects(): MutableList<MutableList<VideoEffect>> {
        val data = mutableListOf<MutableList<VideoEffect>>()
        (effectGroups).forEach { list ->
            val item = mutableListOf<VideoEffect>()
            data.add(item)
            list.forEach { effect ->
                item.add(effect.copyDeep())
            }
        }
        return data
    }


    fun cutVideo(sourceFilePath: String?, startTime: Long, endTime: Long, onError: ((progress: Int) -> Unit)? = null, onSuccess: (filePath: String?) -> Unit) {
        VideoEditorManager.cutVideoMs(sourceFilePath, startTime, endTime, onError = onError, onSuccess = onSuccess)
    }

    /**
     * 处理贴纸
     */
    fun processStickers(
        sourceFilePath: String?,
        stickerData: MutableList<SitckerInfo>,
        startTime: Int? = null,
        endTime: Int? = null,
        videoDuration: Int,
        speed: Float?,
        onError: ((progress: Int) -> Unit)? = null,
        onSuccess: (filePath: String) -> Unit
    ) {
        // The sticker step's output path becomes the source for applySpeedAndAudio, so stickers
        // are applied before any speed or audio work.
        VideoEditorManager.setVideoSpecialEffect(sourceFilePath, stickerData, startTime = startTime, endTime = endTime, onError = onError) {
            applySpeedAndAudio(it, speed, videoDuration, onError, onSuccess);
        }
    }

    @SuppressLint("CheckResult")
    fun requestStoragePermission(block: (() -> Unit)? = null) {
        // RxPermissions emits a single Boolean that is true only when both permissions are
        // granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {
                onStoragePermissionResult(block, it)
            }
    }

    fun calculateSvgProgress(svgaVideoEntity: SVGAVideoEntity? = null, progress: Long, effectStartProgress: Long): Double {
        if (svgaVideoEntity == null) {
            return 0.0;
        }
        val totalTime = svgaVideoEntity.frames / svgaVideoEntity.FPS.toDouble();
        // Total time is frames / FPS, e.g. 48 frames at 24 fps gives 2.0. Elapsed 5 gives 5 % 2.0
        // = 1.0, so the result is 0.5. A negative elapsed value gives a negative result, since %
        // keeps the sign of the dividend.
        val current = (progress - effectStartProgress) % totalTime;
        return current / totalTime;
    }

    /**
     * On denial a message is shown only if a message handler is set; block is not called.
     */
    private fun onStoragePermissionResult(block: (() -> Unit)?, granted: Boolean) {
        if (granted) {
            block?.invoke()
        } else {
            MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_permission_storage)
        }
    }

    /**
     * Effects are deduplicated by "classId_id" with nulls read as 0, keeping the first match. For
     * example, two effects with class 3 and id 7 give one record call.
     */
    fun recordFrames() {
        val frames = mutableMapOf<String, Frame>()
        getLastEffectGroup()?.forEach {
            val frame = it.data
            if (frame != null) {
                val key = (frame.classId ?: 0L).toString() + "_" + (frame.id ?: 0L)
                if (!frames.containsKey(key)) {
                    frames[key] = frame
                }
            }
        }
        frames.forEach {
            val frame = it.value
            MediaUiRegistry.pageController?.record(frame.classId ?: 0L, frame.id ?: 0L)
        }
    }

    /**
     * Consecutive Filter effects of the same non-blank type are merged by moving the earlier
     * entry's end to the later stopProgress. For example, Filter "2" from 0 to 100, Filter "2"
     * from 100 to 300 and then an SVGA give two entries: the filter from 0 to 300, then the SVGA.
     */
    fun buildFilterConfigs() : List<TimedFilterEntry> {
        val filterConfigData = mutableListOf<TimedFilterEntry>();
        val effectGroup = getLastEffectGroup()
        if (effectGroup.isNullOrEmpty()) {
            return filterConfigData
        }
        var last: TimedFilterEntry? = null
        var lastType: String? = null
        effectGroup.forEach { effect ->
            if (null != last && lastType?.isNotNullOrBlank() == true && effect.data?.effectType == "Filter" && effect.data?.effectFilterType == lastType) {
                last?.endTimeNs = effect.stopProgress;
            } else {
                val instance =  toEffectConfig(effect)
                filterConfigData.add(instance)
                if (effect.data?.effectType == "Filter") {
                    last = instance;
                    lastType = effect.data?.effectFilterType
                } else {
                    last = null
                    lastType = null
                }
            }
        }
        return filterConfigData
    }

    /**
     * Times are copied from the effect's progress values. The filter always uses the non-video
     * variant, and an SVGA effect additionally carries its frames, size and fps in a
     * BlendSequence.
     */
    private fun toEffectConfig(it: VideoEffect): TimedFilterEntry {
        val config = TimedFilterEntry()
        config.startTimeNs = it.startProgress
        config.endTimeNs = it.stopProgress

        config.filter = createFilter(it.data?.effectFilterType, false)
        if (it.data?.effectType == "SVGA") {
            val sequence = BlendSequence()
            sequence.svgFrames = it.svgFrames
            sequence.svgWidth = it.svgWidth
            sequence.svgHeight = it.svgHeight
            sequence.svgFps = it.svgFps
            config.effect = sequence
        }
        return config
    }

}
