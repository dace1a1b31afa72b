/*
 * Joins the source videos into one timestamp-named MP4 in outputDir and checks its duration
 * against totalDuration. If the result is too long or unreadable, each source is remuxed by stream
 * copy into its own file, and the join is rebuilt from those copies into the same outputFile. The
 * shared status holder then goes to ConcatVideosResultCallback, unless a remux or the recheck
 * fails first.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.helper.ExecTimeHelper
import com.syralia.helper.VideoMetadataHelper
import com.syralia.media.core.AppContextHolder
import com.syralia.utils.LogUtils
import com.syralia.utils.MediaFileUtils
import java.io.File
import kotlin.jvm.internal.Ref

class ConcatVideosTask(
    private val outputDir: String,
    private val sourceFileData: MutableList<File>,
    private val videoHelper: VideoMetadataHelper,
    private val totalDuration: Long,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // 拼接视频
        MediaFileUtils.ensureDirExists(outputDir)

        val outputFile = File(outputDir, "${System.currentTimeMillis()}.mp4")
        val startTime = ExecTimeHelper().record("concatVideos")
        val mobileFFmpegModel = FfmpegEditor(AppContextHolder.appContext)
        var status = Ref.IntRef()
        status.element = mobileFFmpegModel.concatVideoFiles(sourceFileData.toTypedArray(), outputFile)
        startTime.record("concatVideos").toString()
        // The helper is read and released here, then reused for the recheck.
        videoHelper.setSourcePath(outputFile.absolutePath)
        var concatDuration = videoHelper.getDurationMs()
        videoHelper.release()
        // 拼接后，多余2秒就处理
        if (concatDuration - totalDuration >= 2000 || totalDuration > 0 && concatDuration <= 0) {
            val errorText = "拼接视频兼容处理 concatDuration:$concatDuration totalDuration:${totalDuration} diff:${(concatDuration - totalDuration)}"
            LogUtils.logWarning(errorText)
            startTime.record("remuxerVideoOnCopy")
            // 拼接的视频多2秒，重新处理下视频。
            val files = ArrayList<File>()
            var toFilePath = outputDir + File.separator
            sourceFileData.forEach {
                // files.size serves as an index, since each file is added right after its name is
                // built.
                val path = toFilePath + System.currentTimeMillis() + "_" + files.size + ".mp4"
                files.add(File(path))
                val status = mobileFFmpegModel.remuxVideoOnCopy(it.absolutePath, path)
                if (status < 0) {
                    VideoEditorManager.notifyError(status, "remuxerVideoOnCopy", onError)
                    return
                }
            }

            // Deleted so the rebuilt join writes a fresh outputFile.
            MediaFileUtils.deleteFiles(outputFile)

            status.element = mobileFFmpegModel.concatVideoFiles(files.toTypedArray(), outputFile)
            startTime.record("remuxerVideoOnCopy").toString()
            // With no redo output, setSourcePath keeps the retriever released above, so that
            // counts as 0.
            concatDuration = if (videoHelper.setSourcePath(outputFile.absolutePath)) videoHelper.getDurationMs() else 0L
            videoHelper.release()
            // Only a positive status with a known total and no readable duration is reported here;
            // other outcomes reach the result callback.
            if (status.element > 0 && totalDuration > 0 && concatDuration <= 0) {
                // 拼接异常
                VideoEditorManager.notifyError(status.element, "拼接视频时长异常", onError)
                return
            }
        }
        toMainThreadRunnable(ConcatVideosResultCallback(status, onError, onSuccess, outputFile))
    }

}
