/*
 * Cuts a clip out of sourceFile using start and end times in milliseconds, and runs the whole job
 * when the object is invoked as a no-argument function. It first makes sure outputDir exists and
 * names the output file by the current time. It then calls FfmpegEditor.cutVideo and treats a
 * negative return code as failure. The result is sent to onSuccess or onError inside a
 * toMainThreadRunnable block. Last, it passes a delete flag for the source that is true only when
 * deletion was asked for and the cut succeeded.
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
 * @property startTime  开始剪辑时间 单位 毫秒
 * @property endTime    结束剪辑时间 单位 毫秒
 * @property isDeleteSource 是否删除源文件
 * @property onError    数字错误码 不定事件
 * @property onSuccess  剪辑成功回调
 */
internal class CutVideoMsTask(
    private val outputDir: String,
    private val sourceFile: File,
    private val startTime: Long,
    private val endTime: Long,
    private val isDeleteSource: Boolean,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit
): ()-> Unit{
    override fun invoke() {
        MediaFileUtils
            .ensureDirExists(outputDir)
        // The file name is only the current time in milliseconds plus .mp4, so it is unique only
        // per millisecond within outputDir.
        val outputFile = File(outputDir, System.currentTimeMillis().toString() + ".mp4")

        val execTimeHelper = ExecTimeHelper().record("cutVideo")
        // The Long millisecond times are narrowed with toInt(), which keeps only the low 32 bits,
        // so values above Int.MAX_VALUE (about 24.8 days) wrap around.
        val r = FfmpegEditor(AppContextHolder.getAppContext()).cutVideo(
            sourceFile,
            startTime.toInt(),
            endTime.toInt(),
            outputFile
        )
        // A second record call with the same tag closes the timing, and its string result is
        // discarded.
        execTimeHelper.record("cutVideo").toString()

        toMainThreadRunnable {
            if (r < 0) {
                VideoEditorManager.notifyError(r, "裁剪视频", onError)
            } else {
                onSuccess.invoke(outputFile.absolutePath)
            }
        }

        // This runs here, outside the posted block, whether or not the callback has run yet.
        VideoEditorManager.deleteSourceIfNeeded(sourceFile, isDeleteSource && r >= 0)
    }
}
