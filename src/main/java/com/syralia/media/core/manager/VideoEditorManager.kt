package com.syralia.media.core.manager

import android.content.Context
import com.syralia.ext.toBackgroundRunnable
import com.syralia.ext.toFloatOrZero
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.CommentCodec
import com.syralia.ffmpeg.ConvertTask
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.ffmpeg.LTPasterManager
import com.syralia.ffmpeg.MediaChecker
import com.syralia.ffmpeg.MediaTask
import com.syralia.ffmpeg.TaskScheduler
import com.syralia.ffmpeg.VideoCutTask
import com.syralia.ffmpeg.VideoSpeedEditor
import com.syralia.ffmpeg.model.UserLayerUiParam
import com.syralia.ffmpeg.paster.BasePaster
import com.syralia.ffmpeg.paster.DynamicPaster
import com.syralia.ffmpeg.paster.LTGifPaster
import com.syralia.ffmpeg.paster.PngPaster
import com.syralia.ffmpeg.paster.SvgaPaster
import com.syralia.ffmpeg.util.VideoInfoReader
import com.syralia.helper.ExecTimeHelper
import com.syralia.helper.VideoMetadataHelper
import com.syralia.media.core.AppContextHolder
import com.syralia.media.core.bean.MediaMeta
import com.syralia.media.core.bean.SitckerInfo
import com.syralia.media.core.camera.CameraView
import com.syralia.media.core.opengl.TimedFilterEntry
import com.syralia.media.core.opengl.VideoBlendProcessor
import com.syralia.utils.MediaFileUtils
import app.selmera.lib.base.util.Md5Utils
import java.io.File

/**
 * 视频编辑工具类
 */
object VideoEditorManager {
    /**
     * Subdirectory names relative to baseDir. Each ends with a slash, so a plain concatenation
     * such as baseDir + cutsDir gives a directory path that can take a file name directly.
     */
    private const val videoEditorDir = "videoEditor/"
    private const val framesDir = "Frames/"
    private const val cutsDir = "Cuts/"
    private const val concatDir = "Concat/"
    private const val stickerDir = "sticker/"
    private const val svgDir = "Svg/"
    private const val speedDir = "Speed/"
    private const val covertDir = "Covert/"
    /**
     * Shared output folder for rotation, volume, effects, metadata, audio replacement, audio
     * mixing and watermarking. Those outputs are told apart only by their millisecond timestamp
     * names, or by the fixed cache names used further down.
     */
    private const val videoDir = "video/"

    /**
     * 跟目录
     */
    private val baseDir = FilePaths.getRootDir() + videoEditorDir

    /**
     * 所有正在工作的任务
     */
    internal val workTasks: MutableList<String> = ArrayList()

    /**
     * 所有工作子目录
     */
    private val subDirs = arrayOf(framesDir, cutsDir, concatDir, stickerDir, svgDir, speedDir, covertDir, videoDir)

    /**
     * 创建所有工作目录
     */
    fun createAllWorkDirs() {
        // The root is ensured before the eight subdirectories in subDirs are ensured beneath it.
        // This gives every later baseDir + subdir path an existing parent.
        MediaFileUtils.ensureDirExists(baseDir)

        subDirs.forEach {
            MediaFileUtils.ensureDirExists(baseDir + it)
        }
    }

    /**
     * Prepares the root, an ffmpeg folder in the app cache and a matching folder under the
     * secondary root. The external cache directory is preferred, and the internal cacheDir is used
     * when the external one is unavailable.
     */
    fun createWorkDirectories() {
        MediaFileUtils.ensureDirExists(baseDir)
        val cachePath = AppContextHolder.getAppContext().externalCacheDir?.absolutePath
                ?: AppContextHolder.getAppContext().cacheDir?.absolutePath
        MediaFileUtils.ensureDirExists("$cachePath/ffmpeg/")
        MediaFileUtils.ensureDirExists(FilePaths.getSecondaryRootDir() + videoEditorDir)
    }

    /**
     * Each source path maps to its own frame folder named by the MD5 of the path. getVideoFrames
     * passes the path with its time-range key appended, so different ranges of one video get
     * separate folders. A null path is hashed as an empty string.
     */
    private fun getFrameCacheDir(sourceFilePath: String?): String {
        val md5 = Md5Utils.md5String(sourceFilePath ?: "")
        return baseDir + framesDir + md5 + "/"
    }

    /**
     * Returns only regular files, sorted by absolute path so frames come back in file-name order.
     * A missing or unreadable directory makes listFiles return null, and the result is then an
     * empty list.
     */
    private fun listCachedFrames(outputDir: String): List<String> {
        val frameFiles = mutableListOf<String>()
        File(outputDir).listFiles()?.forEach { file ->
            if (file?.isFile == true) {
                frameFiles.add(file.absolutePath)
            }
        }
        frameFiles.sort()
        return frameFiles
    }

    /**
     * Treats the cache as complete only when the folder holds exactly requiredFrames entries, 10
     * by default. For example, 9 leftover frames from an interrupted run count as no cache.
     * listFiles counts subdirectories too, and a plain file in place of the folder passes only
     * when exactly one frame is required.
     */
    private fun hasCachedFrames(sourceFilePath: String, requiredFrames: Int = 10): Boolean {
        if (requiredFrames <= 0) {
            return false
        }
        val dir = File(getFrameCacheDir(sourceFilePath))
        if (!dir.exists()) {
            return false
        }
        if (dir.isFile) {
            return requiredFrames == 1
        }
        val files = dir.listFiles() ?: return false
        return files.size == requiredFrames
    }

    /**
     * 按需删除源文件
     */
    internal fun deleteSourceIfNeeded(sourceFile: File, isDeleteSource: Boolean) {
        // Deleting is opt-in, so callers that pass false keep their source file untouched.
        if (!isDeleteSource) {
            return
        }
        MediaFileUtils.deleteFiles(sourceFile)
    }

    fun validateFileExists(file: File?, onError: ((Int) -> Unit)?): Boolean {
        // A null file and a file that does not exist are both reported with code 90001. The path,
        // or "null", is included in the message, and false tells the caller to stop.
        if (file == null || !file.exists()) {
            notifyError(90001, "文件不存在：${file?.absolutePath}", onError)
            return false
        }
        return true
    }

    fun notifyError(code: Int, message: String, onError: ((Int) -> Unit)?) {
        // Errors are not delivered inline: a ProcessErrorTask carrying the code, message and
        // callback is handed to toMainThreadRunnable.
        toMainThreadRunnable(ProcessErrorTask(onError, code, message))
    }

    private fun validateFilePath(filePath: String?, onError: ((Int) -> Unit)?): Boolean {
        // A null path is replaced with an empty path so that validateFileExists always receives a
        // File, and any failure is reported there with code 90001.
        return validateFileExists(File(filePath ?: ""), onError)
    }

    /**
     * 压缩视频
     * @param sourceFilePath 源文件地址
     * @param useCache 是否开启缓存
     * @param onError 错误信息
     * @param onSuccess 转码之后的地址
     */
    fun compressVideoIfNeeded(
        sourceFilePath: String?,
        useCache: Boolean = false,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // Stops with 90001 if the source is missing; the later non-null assertion on
        // sourceFilePath relies on this check.
        if (!validateFilePath(sourceFilePath, onError)) {
            return
        }

        // The target size comes from CameraView.computeSize, using the fitted width, height and
        // rotation read here. The helper is released once the three values are taken.
        val metaHelper = VideoMetadataHelper(sourceFilePath)
        val size = CameraView.computeSize(
            metaHelper.getFitWidth(),
            metaHelper.getFitHeight(),
            metaHelper.getRotation()
        )
        val width = size.width
        val height = size.height
        metaHelper.release()

        val videoInfo = VideoInfoReader.getInstance().readVideoInfo(sourceFilePath)
        // Transcoding is triggered by pixel area, not by each side separately. For example, a
        // 1920x1080 source has 2,073,600 pixels, so against a 1280x720 target of 921,600 it is
        // re-encoded.
        val isOverSize = videoInfo.width * videoInfo.height > width * height
        // The second trigger is a video bitrate above 3,000,000 bits per second, even when the
        // resolution already fits the target.
        val isOverBitRate = videoInfo.videoBitrate > 3000000L

        if (isOverSize || isOverBitRate) {
            // Oversized input goes through the hardware path (type 1) at the computed size, with
            // duplicate checking on, so a second request for the same source gets 90007 while the
            // first one runs.
            convertVideo(File(sourceFilePath!!), null, useCache, true, 1, width, height, onError, onSuccess)
            return
        }

        // Input within both limits is returned as its own path, with no copy.
        onSuccess(sourceFilePath ?: "")
    }

    /**
     * ##转码工具
     * 对视频进行转码。
     *
     * @param sourceFile 待转码的视频文件。
     * @param saveFile 转码后保存的文件，为空时保存到缓存目录。
     */
    fun convertToDefaultFormat(
        sourceFile: File?,
        saveFile: File? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // Software conversion with no size override, no cache reuse and no duplicate check. A null
        // saveFile sends the output to the Covert folder under a hashed name.
        convertVideo(sourceFile, saveFile, false, false, 0, 0, 0, onError, onSuccess)
    }

    /**
     * 同步转码
     * @return 转码结果码，90001：文件不存在，90002：不支持转码
     */
    fun convertVideoSync(sourceFile: File?, saveFile: File?): Int {
        // Runs on the calling thread and returns the scheduler's execute result directly. 90001
        // covers both a missing source and a null saveFile. 90002 means MediaChecker rejected the
        // source.
        if (sourceFile != null && sourceFile.exists() && saveFile != null) {
            if (!isSupportedFormat(sourceFile.absolutePath)) {
                return 90002
            }
            return TaskScheduler.getInstance().execute(ConvertTask(sourceFile.absolutePath, saveFile.absolutePath))
        }
        return 90001
    }

    /**
     * 转码
     * @param type 转码的类型(0-软转码，1-硬编码)
     * @param onError 错误信息
     * @param onSuccess 转码之后的保存地址
     */
    fun convertVideo(
        sourceFile: File?,
        saveFile: File? = null,
        useCache: Boolean = false,
        checkWorkTask: Boolean = false,
        type: Int = 0,
        width: Int = 0,
        height: Int = 0,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // Checks run in this order: existence (90001), then format support (90002). Only then is
        // an output path chosen.
        if (!validateFileExists(sourceFile, onError)) return

        val sourcePath = sourceFile?.absolutePath ?: ""

        if (!isSupportedFormat(sourcePath)) {
            notifyError(90002, "不支持转码", onError)
            return
        }

        //目标地址
        val distReal =
            saveFile ?: File(baseDir + covertDir + Md5Utils.md5String("$width$height${sourceFile?.absolutePath}") + ".mp4")
                .also {
                    MediaFileUtils.ensureDirExists(baseDir + covertDir)
                }


        val finalPath = distReal.absolutePath

        // This hash identifies the source inside workTasks, independent of the output size.
        val sourcePathMd5 = Md5Utils.md5String(sourceFile?.absolutePath)

        // The duplicate check comes before the cache check. A pending conversion of this source is
        // reported as 90007 even when a cached output already exists.
        if (checkWorkTask && workTasks.contains(sourcePathMd5)) {
            //同一个源文件已在转码中
            notifyError(90007, "已添加转码任务", onError)
            return
        }

        // A cache hit returns before the source is registered in workTasks, so nothing is left to
        // remove later.
        if (useCache && distReal.exists()) {
            onSuccess(finalPath)
            return
        }

        // The source is registered before submit, so a second call made while this task is queued
        // or running sees it. The listener removes it on both success and failure.
        if (checkWorkTask) {
            workTasks.add(sourcePathMd5)
        }

        val convertTask = ConvertTask(sourceFile?.absolutePath ?: "", finalPath).apply {
            // A size is applied only when both sides are positive. The default 0 x 0 keeps the
            // encoder's own choice.
            if (width > 0 && height > 0) {
                setSize(width, height)
            }
            if (type == 1) {
                setHardwareEncode(true)
            }
            setTaskListener(object : MediaTask.TaskListener {
                override fun onTaskDone() {
                    workTasks.remove(sourcePathMd5)
                    onSuccess(finalPath)
                }

                // The task's own error value is not forwarded; every failure reaches the caller as
                // 90002.
                override fun onTaskError(err: Int) {
                    workTasks.remove(sourcePathMd5)
                    notifyError(90002, "转码失败", onError)
                }
            })
        }

        TaskScheduler.getInstance().submit(convertTask)
    }

    /**
     * ##视频帧数获取工具
     * 从视频文件中获取帧的预览图。
     *
     * @param onCache 已有缓存时的回调，返回缓存的帧文件列表
     * @param onError 错误回调函数
     * @param onSuccess 成功回调函数，返回导出的帧文件列表
     */
    fun getVideoFrames(
        sourceFilePath: String?,
        outHeight: Int,
        startTimeMs: Long = -1,
        endTimeMs: Long = -1,
        onCache: ((List<String>) -> Unit)? = null,
        onFrameCount: ((Int) -> Unit)? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (Boolean, String, List<String>) -> Unit,
    ) {
        val sourceFile = File(sourceFilePath ?: "")
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        // A negative start, including the default of -1, is treated as 0 ms.
        val dynamicStartTimeMs = startTimeMs.takeIf { it >= 0 } ?: 0

        //根据文件地址+开始、剪切结束时间生成MD5
        val cacheKey = if (endTimeMs > 0) { "$dynamicStartTimeMs${endTimeMs}" } else { "" }

        //帧数据缓存文件夹
        val coverFramesDir = sourceFilePath.plus(cacheKey).let { path ->
            getFrameCacheDir(path)
        }

        //读取是否已有缓存
        if (onCache != null && hasCachedFrames(sourceFilePath.plus(cacheKey))) {
            val frameFiles = listCachedFrames(coverFramesDir)
            // A folder that has the right entry count but no regular files falls through to a
            // fresh extraction, instead of reporting an empty cache.
            if (frameFiles.isNotEmpty()) {
                // onFrameCount fires before onCache, so callers can size their list before the
                // frames arrive.
                onFrameCount?.invoke(frameFiles.size)
                onCache.invoke(frameFiles)
                return
            }
        }

        // Extraction needs the source file, the target folder, the output height and the
        // normalized time range; results are reported through onSuccess, onFrameCount and onError.
        toBackgroundRunnable(
            GetVideoFrameTask(
                coverFramesDir,
                outHeight,
                endTimeMs,
                dynamicStartTimeMs,
                sourceFile,
                onSuccess,
                onFrameCount,
                onError
            )
        )
    }

    /**
     * 提取视频封面: [onVideoWidth] gets the width of one frame [dstHeight] high, then
     * [onSingleFrameBitmapUpdated] each frame file as it is written.
     */
    fun createVideoThumbnail(
        sourceFilePath: String?,
        dstHeight: Int,
        onVideoWidth: (Int) -> Unit,
        onSingleFrameBitmapUpdated: (Boolean, String?, List<String>) -> Unit,
    ) {
        // Scales the width in proportion with integer arithmetic. For example, 1920x1080 at
        // dstHeight 100 gives 1920*100/1080 = 177. A missing file or zero height skips
        // onVideoWidth and avoids division by zero, but frame extraction still runs.
        readVideoInfo(sourceFilePath)?.takeIf { it.height > 0 }?.let { onVideoWidth(it.width * dstHeight / it.height) }
        // No onCache is passed, so this path always extracts frames again, even when a cached set
        // exists.
        getVideoFrames(sourceFilePath, dstHeight, onSuccess = onSingleFrameBitmapUpdated)
    }

    /**
     * 切换视频播放速度
     */
    fun changeSpeed(
        sourceFilePath: String?,
        speed: String? = "1.0",
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // The speed change runs on the calling thread. Only the result callback is handed to
        // toMainThreadRunnable, through SpeedVideoResult.
        val sourceFile = File(sourceFilePath ?: "")
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        val dir = (baseDir + speedDir).also {
            MediaFileUtils.ensureDirExists(it)
        }

        val et = ExecTimeHelper().record("videoSpeed")

        val distFile = File(dir, "${System.currentTimeMillis()}.mp4")

        // A null speed falls back to 1.0f. Any other string goes through toFloatOrZero before it
        // reaches VideoSpeedEditor.
        val code = VideoSpeedEditor().changeSpeed(sourceFile, distFile, speed?.toFloatOrZero() ?: 1.0f)

        // Records the elapsed time for the "videoSpeed" label; the returned string is discarded.
        et.record("videoSpeed").toString()

        toMainThreadRunnable(
            SpeedVideoResult(code, onError, onSuccess, distFile)
        )
    }

    /**
     * 拼接视频
     */
    fun concatVideos(
        sourceFilePath: List<String>?,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // A null or empty list is reported as 90001 before any file is touched.
        if (sourceFilePath.isNullOrEmpty()) {
            notifyError(90001, "拼接视频资源为空", onError)
            return
        }

        // A single clip is passed back as its own path; nothing is concatenated or copied.
        if (sourceFilePath.size == 1) {
            onSuccess(sourceFilePath[0])
            return
        }

        val files = mutableListOf<File>()

        var totalDuration = 0L

        val videoMetadataHelper = VideoMetadataHelper()

        // forEach is inline, so the return in the existence check exits concatVideos itself. The
        // first missing clip reports 90001, and no task is started.
        sourceFilePath.forEach {
            val file = File(it)
            //校验文件
            if (!validateFileExists(file, onError)) {
                return
            }
            // One metadata helper is repointed at each clip in turn, and the clip durations in ms
            // are added into totalDuration. The same helper instance is then passed on to the
            // task.
            videoMetadataHelper.setSourcePath(it)
            totalDuration += videoMetadataHelper.getDurationMs()
            files.add(file)
        }

        toBackgroundRunnable(
            ConcatVideosTask(
                baseDir + concatDir, files, videoMetadataHelper, totalDuration, onError, onSuccess
            )
        )
    }

    /**
     * 根据贴纸信息创建贴纸管理器，没有贴纸时返回null
     */
    private fun createPasterManager(
        context: Context,
        onError: ((Int) -> Unit)?,
        stickerData: List<SitckerInfo>?
    ): LTPasterManager? {
        // Null tells callers to skip setting a paster manager, so an empty sticker list adds no
        // manager at all.
        if (stickerData.isNullOrEmpty()) {
            return null
        }

        val pasterManager = LTPasterManager(context)

        // All static stickers share one listener, and all GIF stickers share another. Each
        // forwards the paster's error code through notifyError with a fixed label.
        val normalStickerErrorListener = BasePaster.ErrorListener {
            notifyError(it, "添加静态贴图", onError)
        }

        val gifStickerErrorListener = DynamicPaster.ErrorListener {
            notifyError(it, "添加gif贴图", onError)
        }

        stickerData.forEach {
            val userLayerUiParam = UserLayerUiParam()

            // Sticker positions are in parent-view coordinates, and the player is assumed centered
            // in its parent. Subtracting half the size difference makes them player-relative. For
            // example, with parent width 1080 and player width 720, xWidth is 180, and a sticker
            // at x 300 becomes 120.
            val xWidth = (it.parentWidth - it.videoPlayerWidth) / 2
            val yWidth = (it.parentHeight - it.videoPlayerHeight) / 2
            //设置视频贴纸布局显示坐标、旋转角度、宽高、屏幕宽高
            userLayerUiParam.videoPlayerPasterLayerX = it.x - xWidth
            userLayerUiParam.videoPlayerPasterLayerY = it.y - yWidth
            userLayerUiParam.pasterLayerRotate = it.rotate
            userLayerUiParam.pasterLayerWidth = it.scaleWidth
            userLayerUiParam.pasterLayerHeight = it.scaleHeight
            userLayerUiParam.videoPlayerWidth = it.videoPlayerWidth
            userLayerUiParam.videoPlayerHeight = it.videoPlayerHeight

            //贴图出现的时间
            userLayerUiParam.pasterLayerStartTime = it.startTime
            //贴图消失的时间
            userLayerUiParam.pasterLayerEndTime = it.endTime

            //贴图是否左右翻转
            userLayerUiParam.hFlip = it.isFlip

            val source = File(it.source)
            // Type 2 becomes an animated GIF paster, and types 0 and 1 become static PNG pasters.
            // Any other type is skipped without an error.
            when (it.type) {
                //GIF
                2 -> {
                    pasterManager.addGifPaster(
                        LTGifPaster(source).apply {
                            uiParam = userLayerUiParam
                            setErrorListener(gifStickerErrorListener)
                        }
                    )
                }
                //静态贴图
                0, 1 -> {
                    pasterManager.addPaster(
                        PngPaster(source).apply {
                            uiParam = userLayerUiParam
                            setErrorListener(normalStickerErrorListener)
                        }
                    )
                }
                else -> {}
            }
        }

        return pasterManager
    }

    /**
     * 给视频添加特效和贴纸，完成后合回原视频的音频
     */
    fun addVideoEffect(
        context: Context,
        sourceFilePath: String?,
        effectData: List<TimedFilterEntry>?,
        meta: MediaMeta? = null,
        stickerData: List<SitckerInfo>? = null,
        startTime: Int? = null,
        endTime: Int? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        //没有特效也没有贴纸，直接返回源文件
        if (effectData != null && effectData.isEmpty() && stickerData.isNullOrEmpty()) {
            onSuccess(sourceFilePath!!)
            return
        }

        val outputDir = baseDir + videoDir
        MediaFileUtils.ensureDirExists(outputDir)
        // The blended video gets a timestamped name in the video folder. The audio merge later
        // writes a second timestamped file beside it.
        val outputFile = File(outputDir, "${System.currentTimeMillis()}.mp4")

        val processor = VideoBlendProcessor(sourceFile.absolutePath, outputFile.absolutePath, effectData)
        // A time range is applied only when both ends are given; otherwise the processor keeps its
        // own range.
        if (startTime != null && endTime != null) {
            processor.setTimeRange(startTime, endTime)
        }
        // The callback must be registered before start(). It frees the filters first, then merges
        // the source file's audio into the processed video, which becomes the final result.
        processor.setCallback {
            processor.releaseFilters()
            //把源文件的音频合入处理后的视频
            val ffmpegEditor = FfmpegEditor(context)
            val audioVideoFile = File(outputDir, "${System.currentTimeMillis()}.mp4")
            val code = ffmpegEditor.replaceAudioWithReferenceDefault(
                outputFile,
                File(sourceFilePath!!),
                audioVideoFile,
                meta?.tag,
                meta?.authorId,
                meta?.authorName
            )
            // A non-negative code is success. On failure the blended intermediate is deleted, and
            // the editor's code is passed through.
            if (code >= 0) {
                onSuccess(audioVideoFile.absolutePath)
            } else {
                MediaFileUtils.deleteFiles(outputFile)
                notifyError(code, "替换音频失败", onError)
            }
        }

        // Stickers are attached only when createPasterManager returns a manager, so effect-only
        // edits run without one.
        val pasterManager = createPasterManager(context, onError, stickerData)
        if (pasterManager != null) {
            processor.setPasterManager(pasterManager)
        }
        processor.start()
    }

    /**
     * 添加视频贴纸（动态贴纸和静态贴纸：SVGA动画，PNG图片）
     * @param sourceFilePath 源文件路径
     * @param onError 错误信息的回调
     * @param onSuccess 成功的回调（添加贴纸之后的视频地址）
     */
    fun setVideoSpecialEffect(
        sourceFilePath: String?,
        stickerData: List<SitckerInfo>,
        svgaPaster: SvgaPaster? = null,
        startTime: Int? = null,
        endTime: Int? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        //判断是否需要编辑
        if (stickerData.isEmpty() && svgaPaster == null) {
            onSuccess(sourceFilePath ?: "")
            return
        }

        //特效
        val specialEffectDir = (baseDir + stickerDir).also { MediaFileUtils.ensureDirExists(it) }
        val outputFile = File(specialEffectDir, "${System.currentTimeMillis()}.mp4")

        //初始化任务
        val mediaTask = VideoCutTask(
            AppContextHolder.getAppContext(),
            sourceFile.absolutePath,
            outputFile.absolutePath
        ).apply {
            //截片区间
            if (startTime != null && endTime != null) {
                setRange(startTime, endTime)
            }
            // SpecialEffectListener receives the output file and the caller's callbacks, and
            // reports how the task ends.
            setTaskListener(SpecialEffectListener(
                onError,
                onSuccess,
                outputFile
            ))
        }

        //初始化贴纸任务
        val pasterManager = LTPasterManager(AppContextHolder.getAppContext())

        val normalStickerErrorListener = BasePaster.ErrorListener {
            notifyError(it, "添加静态贴图", onError)
        }

        val gifStickerErrorListener = DynamicPaster.ErrorListener {
            notifyError(it, "添加gif贴图", onError)
        }

        //添加SVG到视频
        if (svgaPaster != null)
            mediaTask.setSvgaPaster(svgaPaster)

        stickerData.forEach {
            val userLayerUiParam = UserLayerUiParam()

            // Same centering offset as createPasterManager: half the difference between the parent
            // and player sizes is subtracted from x and y.
            val xWidth = (it.parentWidth - it.videoPlayerWidth) / 2
            val yWidth = (it.parentHeight - it.videoPlayerHeight) / 2
            //设置视频贴纸布局显示坐标、旋转角度、宽高、屏幕宽高
            userLayerUiParam.videoPlayerPasterLayerX = it.x - xWidth
            userLayerUiParam.videoPlayerPasterLayerY = it.y - yWidth
            userLayerUiParam.pasterLayerRotate = it.rotate
            userLayerUiParam.pasterLayerWidth = it.scaleWidth
            userLayerUiParam.pasterLayerHeight = it.scaleHeight
            userLayerUiParam.videoPlayerWidth = it.videoPlayerWidth
            userLayerUiParam.videoPlayerHeight = it.videoPlayerHeight

            //贴图出现的时间
            userLayerUiParam.pasterLayerStartTime = it.startTime
            //贴图消失的时间
            userLayerUiParam.pasterLayerEndTime = it.endTime

            //贴图是否左右翻转
            userLayerUiParam.hFlip = it.isFlip

            val source = File(it.source)
            // Type 2 is GIF, types 0 and 1 are PNG, and other types are silently ignored, matching
            // createPasterManager.
            when (it.type) {
                //GIF
                2 -> {
                    pasterManager.addGifPaster(
                        LTGifPaster(source).apply {
                            uiParam = userLayerUiParam
                            setErrorListener(gifStickerErrorListener)
                        }
                    )
                }
                //静态贴图
                0, 1 -> {
                    pasterManager.addPaster(
                        PngPaster(source).apply {
                            uiParam = userLayerUiParam
                            setErrorListener(normalStickerErrorListener)
                        }
                    )
                }
                else -> {}
            }
        }

        mediaTask.setPasterManager(pasterManager)

        // The task runs through TaskScheduler, so this method returns before encoding finishes;
        // the result arrives through the listener.
        TaskScheduler.getInstance().submit(mediaTask)
    }

    /**
     * 旋转视频
     * @param rotate 角度
     */
    fun rotateVideo(
        context: Context,
        sourceFilePath: String?,
        rotate: Int = 90,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // Rotation runs on the calling thread through FfmpegEditor, and the callbacks are invoked
        // directly, not posted. The default angle is 90.
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        val rotateDir = (baseDir + videoDir).also {
            MediaFileUtils.ensureDirExists(it)
        }

        val rotateFile = File(rotateDir, "${System.currentTimeMillis()}.mp4")

        val et = ExecTimeHelper().record("rotateVideo")
        val rotateResult = FfmpegEditor(context).rotateVideoFile(
            sourceFilePath,
            rotate,
            rotateFile.absolutePath
        )
        et.record("rotateVideo").toString()

        // A negative editor result counts as failure and is forwarded as the error code. Zero and
        // positive values count as success.
        if (rotateResult < 0) {
            notifyError(
                rotateResult,
                "旋转视频",
                onError
            )
            return
        }

        onSuccess(rotateFile.absolutePath)
    }

    /**
     * 截取音频
     * @param sourceFilePath 原始音频地址
     * @param startTime 开始时间
     * @param duration 时长
     */
    fun cutAudio(
        sourceFilePath: String?,
        startTime: Int,
        duration: Int = 0,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        // The output folder for the cut is passed to CutAudioTask along with the start time and
        // duration, which defaults to 0.
        val cutDir = baseDir + cutsDir

        toBackgroundRunnable(CutAudioTask(cutDir, sourceFile, startTime, duration, onError, onSuccess))
    }

    /**
     * 视频转音频
     * @param sourceFilePath 原视频地址
     */
    fun extractAudioTracks(
        context: Context,
        sourceFilePath: String?,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        //输出文件夹
        val audioBaseDir = baseDir + videoDir
        MediaFileUtils.ensureDirExists(audioBaseDir)

        // The extracted track is written as .aac with an "extractTracks_" prefix, so it stands
        // apart from the .mp4 outputs in the same folder.
        val outputFile = File(audioBaseDir, "extractTracks_${System.currentTimeMillis()}.aac")

        toBackgroundRunnable(ExtractTracksTask(context, sourceFile, outputFile, onError, onSuccess))
    }

    /**
     * 调节视频音量
     */
    fun adjustVolume(
        context: Context,
        sourceFilePath: String?,
        volume: Int = 100,
        meta: MediaMeta? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // The volume change, like rotation, runs on the calling thread, and the callbacks are
        // invoked directly.
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        //视频输出文件夹
        val videoBaseDir = baseDir + videoDir
        MediaFileUtils.ensureDirExists(videoBaseDir)

        val outputFile = File(videoBaseDir, "${System.currentTimeMillis()}.mp4")

        var needNotifyError = false

        // Clamps the volume into 0..100 before the editor sees it. For example, 150 becomes 100
        // and -5 becomes 0.
        val limitVolume = when {
            volume < 0 -> {
                0
            }
            volume > 100 -> {
                100
            }
            else -> {
                volume
            }
        }

        val code = FfmpegEditor(context).modifyVideoVolume(
            sourceFile, limitVolume, outputFile,
            meta?.tag,
            meta?.authorId,
            meta?.authorName
            )

        // Only a negative editor code counts as failure; that code is what onError receives.
        if (code < 0) {
            needNotifyError = true
        }

        //错误
        if (needNotifyError) {
            notifyError(code, "调节音量", onError)
            return
        }

        //转换成功
        if (!needNotifyError) {
            onSuccess(outputFile.absolutePath)
        }
    }

    /**
     * 剪切视频
     * @param sourceFilePath 源视频地址
     * @param isDeleteSource 是否删除源文件
     */
    fun cutVideo(
        sourceFilePath: String?,
        startTime: Int,
        endTime: Int,
        isDeleteSource: Boolean = false,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        // CutVideoTask gets Int start and end times; cutVideoMs below is the Long-millisecond
        // variant, handled by CutVideoMsTask.
        val cutDir = baseDir + cutsDir

        toBackgroundRunnable(CutVideoTask(cutDir, sourceFile, startTime, endTime, isDeleteSource, onError, onSuccess))
    }

    /**
     * 剪切视频（毫秒）
     * @param sourceFilePath 源视频地址
     * @param isDeleteSource 是否删除源文件
     */
    fun cutVideoMs(
        sourceFilePath: String?,
        startTime: Long,
        endTime: Long,
        isDeleteSource: Boolean = false,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // Same checks and folder as cutVideo, but the Long millisecond bounds go to
        // CutVideoMsTask.
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        val cutDir = baseDir + cutsDir

        toBackgroundRunnable(CutVideoMsTask(cutDir, sourceFile, startTime, endTime, isDeleteSource,  onError, onSuccess))
    }

    /**
     * 加速减速音频
     * @param sourceFilePath 原文件
     * @param speed 加速（1.1f） 减速（0.5f）
     */
    fun speedAudio(
        context: Context,
        sourceFilePath: String?,
        speed: Float = 1f,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // The speed is a multiplier, 1f by default. The audio output is written as .aac in the
        // Speed folder, next to the video outputs of changeSpeed.
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        val speedAudioDir = baseDir + speedDir

        MediaFileUtils.ensureDirExists(speedAudioDir)

        val distFile = File(speedAudioDir, "${System.currentTimeMillis()}.aac")

        // The non-null assertion is backed by the existence check above, which fails for a null
        // path.
        toBackgroundRunnable(SpeedAudioTask(context, sourceFilePath!!, speed, distFile, onError, onSuccess))
    }


    /**
     * 合并视频和音频
     */
    fun mergeVideoAudio(
        context: Context,
        sourceFilePath: String?,
        refFilePath: String?,
        meta: MediaMeta? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // Both inputs must exist, video first and then audio. Each failed check reports 90001
        // separately.
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }
        //校验音频文件
        val audioFile = File(refFilePath ?: "")
        if (!validateFileExists(audioFile, onError)) {
            return
        }

        val videoBaseDir = baseDir + videoDir

        val trunkDir = videoBaseDir.also {
            MediaFileUtils.ensureDirExists(it)
        }

        val trunkFile = File(trunkDir, "${System.currentTimeMillis()}.mp4")

        // Both raw paths and their File objects go to the task, together with the timestamped
        // output file and the optional metadata.
        toBackgroundRunnable(
            MergeVideoAudioTask(
                sourceFilePath!!,
                refFilePath!!,
                onError,
                context,
                sourceFile,
                audioFile,
                trunkFile,
                meta,
                onSuccess
            )
        )
    }

    /**
     * 删除音轨
     */
    fun deleteAudioTrack(
        context: Context,
        sourceFilePath: String?,
        meta: MediaMeta? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        // DeleteAudioTrackTask gets the video folder, the context, the source and the callbacks;
        // meta is accepted here but not passed on.
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        val videoBaseDir = baseDir + videoDir

        toBackgroundRunnable(DeleteAudioTrackTask(videoBaseDir, context, sourceFile, onError, onSuccess))
    }

    /**
     * 检测输入文件是否支持转码
     * @param sourceFilePath 检查文件地址
     * true : 支持转码，false : 不支持转码或文件不存在
     */
    fun isSupportedFormat(
        sourceFilePath: String?,
    ): Boolean {
        // Null and missing paths return false before MediaChecker is consulted, so the checker
        // only ever sees an existing file.
        sourceFilePath ?: return false
        if (!File(sourceFilePath).exists()) {
            return false
        }

        return MediaChecker.getInstance().isValidMedia(sourceFilePath)
    }

    /**
     * 读取信息
     * @param sourceFilePath 文件地址
     */
    fun readVideoInfo(sourceFilePath: String?): VideoInfoReader.VideoInfo2? {
        // A null callback is passed, so a missing file gives a null result instead of reaching any
        // caller callback.
        if (!validateFilePath(sourceFilePath, null)) {
            return null
        }

        return VideoInfoReader.getInstance().readVideoInfo(sourceFilePath)
    }

    /**
     * 读取视频信息中的标记，文件不存在或读取失败时返回false
     */
    fun isVideoSupported(sourceFilePath: String?): Boolean {
        // Returns the hasMetadata flag read from the file. A missing file or any exception while
        // reading gives false.
        val sourceFile = File(sourceFilePath ?: "")
        if (!sourceFile.exists()) {
            return false
        }
        var supported = false
        try {
            supported = VideoInfoReader.getInstance().readVideoInfoFromFile(sourceFile).hasMetadata
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return supported
    }

    /**
     * 读取文件中的作者信息
     */
    fun readAuthorInfo(
        sourceFilePath: String?,
        onError: ((Int) -> Unit)? = null
    ): MediaMeta? {
        val sourceFile = File(sourceFilePath ?: "")
        if (!validateFileExists(sourceFile, onError)) {
            return null
        }
        // Builds a MediaMeta from the decoded author id and name with a null tag. Any exception
        // while decoding is printed and turned into null.
        return try {
            val codec = CommentCodec()
            codec.decodeAuthor(sourceFile)
            MediaMeta(null, codec.authorId, codec.authorName, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 读取文件中的metadata信息，没有标签时返回null
     */
    fun readMetaInfo(
        sourceFilePath: String?,
        onError: ((Int) -> Unit)? = null
    ): MediaMeta? {
        val sourceFile = File(sourceFilePath ?: "")
        if (!validateFileExists(sourceFile, onError)) {
            return null
        }
        return try {
            val codec = CommentCodec()
            codec.decodeTag(sourceFile)
            val tag = codec.tag
            // A missing tag, or the literal text "null" in any letter case, means the file carries
            // no tag, and null is returned.
            if (tag != null && !tag.equals("null", true)) {
                MediaMeta(codec.tag, codec.tagAuthorId, codec.tagAuthorName)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 添加metadata信息！
     */
    fun addMetadata(
        context: Context,
        sourceFilePath: String?,
        meta: MediaMeta?,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit
    ) {
        //校验源文件
        if (!validateFileExists(File(sourceFilePath ?: ""), onError)) {
            return
        }

        //作者信息不能为空
        if (meta == null) {
            // Metadata is required; without it the call fails with 90003 before any output file is
            // chosen.
            notifyError(90003, "作者信息不能为空", onError)
            return
        }

        //视频输出地址
        val outputDir = (baseDir + videoDir).also {
            MediaFileUtils.ensureDirExists(it)
        }

        val outputFile = File(outputDir, "${System.currentTimeMillis()}.mp4")

        // sourceFilePath is non-null here because the existence check above fails for null.
        toBackgroundRunnable(AddMetadataTask(context, meta, sourceFilePath!!, outputFile, onError, onSuccess))
    }

    /**
     * 替换音频
     * @param sourceVideoFile 源视频
     * @param sourceAudioFile 音频文件
     * @param prepareAudioFile 预加载的音频缓存文件地址
     * @param onError 失败的回调
     * @param onSuccess 输出文件地址
     */
    fun replaceAudioTrack(
        context: Context,
        sourceVideoFile: File?,
        sourceAudioFile: File?,
        prepareAudioFile: String? = null,
        meta: MediaMeta? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit
    ) {
        // Video and audio are checked in that order, and each failure reports 90001 and stops the
        // call.
        if (!validateFileExists(sourceVideoFile, onError)) return
        if (!validateFileExists(sourceAudioFile, onError)) return

        //视频输出地址
        val videoBaseDir = baseDir + videoDir
        MediaFileUtils.ensureDirExists(videoBaseDir)

        val outputFile = File(videoBaseDir, "${System.currentTimeMillis()}.mp4")


        //使用预加载的临时缓存音频
        var useChachePrepareAudio = false
        // The default cache path is the same file name in the same folder that
        // prepareReplaceAudioCacheFile writes to. The flag below stays false unless the caller's
        // own prepared file exists.
        var prepareAudioFileReal = File(videoBaseDir, "prepare_audio_tem_cache.aac")

        // A prepared file is reused only if the given path exists. Otherwise the task is told to
        // build the audio itself, using the default path.
        if (prepareAudioFile != null) {
            val alreadyFile = File(prepareAudioFile)
            if (alreadyFile.exists()) {
                useChachePrepareAudio = true
                prepareAudioFileReal = alreadyFile
            }
        }

        val replaceAudioRunnable = ReplaceAudioOnVideoTask(
            context,
            useChachePrepareAudio,
            sourceAudioFile!!,
            prepareAudioFileReal,
            sourceVideoFile!!,
            outputFile,
            meta,
            onError,
            onSuccess
        )
        toBackgroundRunnable(
            replaceAudioRunnable
        )
    }

    /**
     * 预先生成替换音频用的缓存文件
     * @param videoDuration 视频时长
     */
    fun prepareReplaceAudioCacheFile(
        context: Context,
        sourceAudioFile: File?,
        videoDuration: Int = 60,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit
    ) {
        // Every call targets one fixed cache name in the video folder, the same default that
        // replaceAudioTrack falls back to.
        if (!validateFileExists(sourceAudioFile, onError)) return

        val videoBaseDir = baseDir + videoDir
        MediaFileUtils.ensureDirExists(videoBaseDir)

        val cacheFile = File(videoBaseDir, "prepare_audio_tem_cache.aac")

        val ffmpegEditor = FfmpegEditor(context)

        // The editor, the source audio, the cache target and videoDuration (60 by default) go to
        // PrepareReplaceAudioCache.
        toBackgroundRunnable(
            PrepareReplaceAudioCache(ffmpegEditor, sourceAudioFile!!, cacheFile, videoDuration, onError, onSuccess)
        )
    }

    fun replacePrepareAudio(
        context: Context,
        sourceVideoFile: File?,
        sourceAudioFile: File?,
        meta: MediaMeta? = null,
        onError: ((Int) -> Unit)? = null, onSuccess: (String) -> Unit
    ) {
        // The inputs are checked inline instead of through validateFileExists, so a missing file
        // is still 90001, but the message omits the path.
        if (sourceVideoFile == null || !sourceVideoFile.exists()) {
            notifyError(90001, "文件资源不存在", onError)
            return
        }

        if (sourceAudioFile == null || !sourceAudioFile.exists()) {
            notifyError(90001, "文件资源不存在", onError)
            return
        }

        //视频输出地址
        val outputDir = baseDir + videoDir

        MediaFileUtils.ensureDirExists(outputDir)

        val distFile = File(outputDir, "${System.currentTimeMillis()}.mp4")

        val ffmpegEditor = FfmpegEditor(context)

        toBackgroundRunnable(ReplacePrepareAudioTask(ffmpegEditor, sourceVideoFile, sourceAudioFile, distFile, meta, onError, onSuccess))
    }

    @Deprecated(message = "")
    fun mergeSvgVideo(
        sourceFilePath: String?,
        svgaPaster: SvgaPaster?,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) {
        val sourceFile = File(sourceFilePath ?: "")
        //校验源文件
        if (!validateFileExists(sourceFile, onError)) {
            return
        }

        val cutDir = baseDir + svgDir
        MediaFileUtils.ensureDirExists(cutDir)

        val outputFile = File(cutDir, "${System.currentTimeMillis()}.mp4")

        //初始化任务
        val mediaTask = VideoCutTask(
            AppContextHolder.getAppContext(),
            sourceFile.absolutePath,
            outputFile.absolutePath
        ).apply {
            // MergeSvgVideoListener receives the output file and callbacks. Unlike
            // setVideoSpecialEffect, no time range is applied, so the whole video is processed.
            setTaskListener(MergeSvgVideoListener(
                onError,
                onSuccess,
                outputFile
            ))
        }

        //初始化贴纸任务
        val pasterManager = LTPasterManager(AppContextHolder.getAppContext())

        //添加SVG到视频
        mediaTask.setSvgaPaster(svgaPaster)

        mediaTask.setPasterManager(pasterManager)

        TaskScheduler.getInstance().submit(mediaTask)
    }

    /**
     * 视频混入音频
     * @param context 上下文
     * @param sourceVideoFile 视频源文件
     * @param sourceAudioFile 音频源文件
     * @param videoVolPer 视频音量
     * @param audioVolPer 添加音频音量
     * @param videoDuration 视频时长
     */
    fun addAudioMix(
        context: Context,
        sourceVideoFile: File?,
        sourceAudioFile: File?,
        videoVolPer: Int = 100,
        audioVolPer: Int = 100,
        videoDuration: Int = 60,
        meta: MediaMeta? = null,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit
    ) {
        // Both the video and the audio must exist before any output path is chosen; each failure
        // reports 90001.
        if (!validateFileExists(sourceVideoFile, onError)) return
        if (!validateFileExists(sourceAudioFile, onError)) return

        //视频输出地址
        val videoBaseDir = baseDir + videoDir

        val outputDir = videoBaseDir.also { MediaFileUtils.ensureDirExists(it) }
        val outputFile = File(outputDir, "${System.currentTimeMillis()}.mp4")

        // The intermediate mixed audio uses the fixed name tmp.aac in the video folder, so every
        // call targets the same cache file.
        val cacheFile = File(outputDir, "tmp.aac")

        val ffmpegEditor = FfmpegEditor(context)

        // The video and added-audio volumes (100 each by default) and the duration go to
        // AudioMixOnVideoTask together with both inputs and the output.
        toBackgroundRunnable(
            AudioMixOnVideoTask(ffmpegEditor, sourceAudioFile!!, cacheFile, videoDuration, videoVolPer, audioVolPer, sourceVideoFile!!, outputFile, meta, onError, onSuccess)
        )
    }

    fun addWaterMaskToCache(
        context: Context,
        sourceFile: File?,
        waterMaskFile: File?,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit
    ) {
        //缓存文件
        val waterMaskCacheDir =
            (baseDir + videoDir).also { MediaFileUtils.ensureDirExists(it) }

        // Picks a timestamped .mp4 in the video folder and then applies the same checks and steps
        // as addWaterMask.
        val outputFile = File(waterMaskCacheDir, "${System.currentTimeMillis()}.mp4")

        addWaterMask(context, sourceFile, waterMaskFile, outputFile, onError, onSuccess)
    }

    fun addWaterMask(
        context: Context,
        sourceFile: File?,
        waterMaskFile: File?,
        outputFile: File?,
        onError: ((Int) -> Unit)? = null,
        onSuccess: (String) -> Unit
    ) {
        // A null output target is rejected first with 90001, before the inputs are examined.
        if (outputFile == null) {
            notifyError(90001, "文件不存在", onError)
            return
        }

        //校验源文件
        if (!validateFileExists(sourceFile, onError)) return
        //校验水印文件
        if (!validateFileExists(waterMaskFile, onError)) return
        //不支持转码,直接返回
        if (!isSupportedFormat(sourceFile?.absolutePath)) {
            notifyError(90002, "不支持转码", onError)
            return
        }

        //创建目录
        outputFile.parentFile?.mkdirs()

        // The watermark image is laid over the whole frame for the whole video.
        val metaHelper = VideoMetadataHelper(sourceFile?.absolutePath)
        val uiParam = UserLayerUiParam().apply {
            videoPlayerWidth = metaHelper.getFitWidth()
            videoPlayerHeight = metaHelper.getFitHeight()
            pasterLayerWidth = videoPlayerWidth
            pasterLayerHeight = videoPlayerHeight
            // The end time is in seconds, converted from the duration in milliseconds. For
            // example, 12,500 ms becomes 12.5. The start time keeps the default of
            // UserLayerUiParam.
            pasterLayerEndTime = metaHelper.getDurationMs() / 1000f
        }
        // The metadata helper is released once size and duration are read, before the task is
        // built.
        metaHelper.release()
        val task = VideoCutTask(context, sourceFile!!.absolutePath, outputFile.absolutePath)
        task.setPasterManager(LTPasterManager(context).apply {
            addPaster(PngPaster(waterMaskFile).apply { this.uiParam = uiParam })
        })
        task.setTaskListener(WaterMaskTaskListener(
            onError,
            onSuccess,
            outputFile
        ))

        // The task is queued on TaskScheduler, and WaterMaskTaskListener reports the outcome with
        // outputFile; this method returns before encoding finishes.
        TaskScheduler.getInstance().submit(task)
    }

    /**
     * 文件是否含有视频轨道，文件不存在或读取失败时返回false
     */
    fun hasVideoTrack(sourceFilePath: String?): Boolean = readVideoInfo(sourceFilePath)?.hasVideo == true
}
