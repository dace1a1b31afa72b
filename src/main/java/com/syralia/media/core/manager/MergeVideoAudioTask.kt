/*
 * Reads the durations of the source video and the reference file, then picks one of two paths. If
 * the video is at least as long, the reference audio is merged in directly; otherwise the
 * reference is first cut to the video's length through VideoEditorManager.cutVideo, with a
 * MergeVideoAudioCallback. The companion mergeAudioIntoVideo runs the FFmpeg replacement and
 * reports the result through a lambda passed to toMainThreadRunnable.
 */
package com.syralia.media.core.manager

import android.content.Context
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.helper.ExecTimeHelper
import com.syralia.helper.VideoMetadataHelper
import com.syralia.media.core.bean.MediaMeta
import java.io.File

internal class MergeVideoAudioTask(private val sourceFilePath: String, private val refFilePath: String, private val onError: ((errCode: Int) -> Unit)?, private val context: Context, private val sourceFile: File, private val refFile: File, private val outputFile: File, private val meta: MediaMeta?, private val onSuccess: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        val metadataHelper = VideoMetadataHelper(sourceFilePath)
        // Both durations are divided by 1000 so they are compared in the same unit; the same
        // helper is then pointed at refFilePath for the second reading.
        var videoLength = metadataHelper.run {
            getDurationMs().also { release() }
        } / 1000
        val refAudioLength = metadataHelper.run {
            setSourcePath(refFilePath)
            getDurationMs().also { release() }
        } / 1000

        val execHelper = ExecTimeHelper().record("mergeVideoAudio")

        when {
            // Example: a 30 video with a 45 reference takes the else branch and cuts the reference
            // from 0 to 30, while a 45 video with a 30 reference merges directly.
            videoLength >= refAudioLength -> {
                //参考音轨时长小于或等于视频时长直接合成
                mergeAudioIntoVideo(context, sourceFile, refFile, outputFile, meta, execHelper, onError, onSuccess)
            }
            else -> {
                //把refFilePath视频的音轨提取出来 根据sourceFilePath的视频时长裁剪
                VideoEditorManager.cutVideo(refFilePath, 0, videoLength.toInt(), false, onError, MergeVideoAudioCallback(context, sourceFile, refFile, outputFile, meta, execHelper, onError, onSuccess))
            }
        }
    }

    companion object {
        fun mergeAudioIntoVideo(context: Context, sourceFile: File, refFile: File, outputFile: File, meta: MediaMeta?, execHelper: ExecTimeHelper, onError: ((errCode: Int) -> Unit)?, onSuccess: (String) -> Unit) {
            val err = FfmpegEditor(context).replaceAudioWithReferenceDefault(sourceFile, refFile, outputFile, meta?.tag, meta?.authorId, meta?.authorName)
            // This call closes the timing opened under the same key in invoke. The semicolon keeps
            // the next lambda from being parsed as a trailing-lambda argument to toString().
            execHelper.record("mergeVideoAudio").toString();
            {
                when {
                    // Only a negative code is a failure; zero or above yields outputFile's
                    // absolute path.
                    err < 0 -> {
                        VideoEditorManager.notifyError(err, "抽离refFilePath中的音轨，然后合并到视频", onError)
                    }
                    else -> {
                        onSuccess(outputFile.absolutePath)
                    }
                }
            }.toMainThreadRunnable()
        }

    }
}
