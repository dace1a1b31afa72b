/*
 * Writes a copy of sourceFile without its audio track into outputDir, using the current time as
 * the file name. FfmpegEditor.disableAudioTrack does the work, and a negative code means failure.
 * The outcome goes to onSuccess or onError inside toMainThreadRunnable. This task neither times
 * the run nor deletes the source.
 */
package com.syralia.media.core.manager

import android.content.Context
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.utils.MediaFileUtils
import java.io.File

/**
 * 删除音轨下任务
 * @property context 上下文
 * @property sourceFile 源视频文件
 * @property onError 不定结果码
 * @property onSuccess 删除音轨成功回调 返回新视频文件路径
 */
internal class DeleteAudioTrackTask(
    private val outputDir: String,
    private val context: Context,
    private val sourceFile: File,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit
    ): ()->Unit{
    override fun invoke() {
        MediaFileUtils.ensureDirExists(outputDir)
        val outputFile = File(outputDir, System.currentTimeMillis().toString() + ".mp4")
        // The context given at construction is used here, not AppContextHolder.
        val r = FfmpegEditor(context).disableAudioTrack(sourceFile, outputFile)
        toMainThreadRunnable {
            if (r < 0) {
                VideoEditorManager.notifyError(r, "删除音轨", onError)
            } else {
                onSuccess.invoke(outputFile.absolutePath)
            }
        }
    }
}
