/*
 * Cuts a clip out of sourceFile using whole-second start and end times, and runs the job when the
 * object is invoked as a function. It ensures outputDir exists and writes to a file named by the
 * current time. It calls FfmpegEditor.cutVideoSeconds, where a negative code means failure. It
 * reports onSuccess with the output path, or notifyError with onError, inside
 * toMainThreadRunnable. The source is handed to deleteSourceIfNeeded only after a successful cut.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.helper.ExecTimeHelper
import com.syralia.media.core.AppContextHolder
import com.syralia.utils.MediaFileUtils
import java.io.File

/**
 * 裁剪视频任务
 * @property outputDir  输出文件夹
 * @property sourceFile 源视频文件
 * @property startTime  开始剪辑时间 单位秒
 * @property endTime    结束剪辑时间 单位秒
 * @property isDeleteSource 是否删除源文件
 * @property onError    数字错误码 不定事件
 * @property onSuccess  剪辑成功回调
 */
internal class CutVideoTask(
    private val outputDir: String,
    private val sourceFile: File,
    private val startTime: Int,
    private val endTime: Int,
    private val isDeleteSource: Boolean,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit
): ()-> Unit{
    override fun invoke() {
        MediaFileUtils
            .ensureDirExists(outputDir)
        // Output is named by current milliseconds plus .mp4, so two runs in the same millisecond
        // would target the same path.
        val outputFile = File(outputDir, System.currentTimeMillis().toString() + ".mp4")

        val execTimeHelper = ExecTimeHelper().record("cutVideo")
        // The Int seconds go through unchanged, with no narrowing step.
        val r = FfmpegEditor(AppContextHolder.getAppContext()).cutVideoSeconds(
            sourceFile,
            startTime,
            endTime,
            outputFile
        )
        execTimeHelper.record("cutVideo").toString()

        toMainThreadRunnable {
            if (r < 0) {
                VideoEditorManager.notifyError(r, "裁剪视频", onError)
            } else {
                onSuccess.invoke(outputFile.absolutePath)
            }
        }

        // On failure deleteSourceIfNeeded is not called at all, so the source stays in place.
        if (r >= 0) VideoEditorManager.deleteSourceIfNeeded(sourceFile, isDeleteSource)
    }
}
