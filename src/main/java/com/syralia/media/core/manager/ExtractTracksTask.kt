/*
 * Extracts the audio of sourceFile into an outputFile the caller chooses, by calling
 * FfmpegEditor.disableVideoTrack and timing it under the tag extractTracks. A negative code goes
 * to notifyError, and any other result goes to onSuccess with the output path.
 */
package com.syralia.media.core.manager

import android.content.Context
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.helper.ExecTimeHelper
import java.io.File

/**
 * 视频音轨提取任务
 * @property context  上下文
 * @property sourceFile 源视频
 * @property outputFile 抽取音轨输出文件
 * @property onError 数字错误码 不定事件
 * @property onSuccess  抽取音轨成功回调
 */
internal class ExtractTracksTask(private val context: Context,
                        private val sourceFile: File,
                        private val outputFile: File,
                        private val onError: ((Int) -> Unit)?,
                        private val onSuccess: (String) -> Unit
): ()-> Unit{
    override fun invoke() {
        val execTimeHelper = ExecTimeHelper().record("extractTracks")
        val r = FfmpegEditor(context).disableVideoTrack(sourceFile, outputFile)
        execTimeHelper.record("extractTracks").toString()
        // The callbacks are called directly here, not through toMainThreadRunnable, so they run on
        // whatever thread invoked the task. The output folder is not created first either.
        if (r < 0) {
            VideoEditorManager.notifyError(r, "抽取音频", onError)
        } else {
            onSuccess.invoke(outputFile.absolutePath)
        }
    }
}
