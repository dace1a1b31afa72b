/*
 * Replaces the audio of sourceVideoFile with the track in cacheAudio and writes the result to
 * dstVideo. When hasPrepareAudio is false, it first extracts that track from sourceAudioFile into
 * cacheAudio. Both steps are timed with ExecTimeHelper.
 */
package com.syralia.media.core.manager

import android.content.Context
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.helper.ExecTimeHelper
import com.syralia.media.core.bean.MediaMeta
import java.io.File

internal class ReplaceAudioOnVideoTask(private val context: Context, private val hasPrepareAudio: Boolean, private val sourceAudioFile: File, private val cacheAudio: File, private val sourceVideoFile: File, private val dstVideo: File, private val meta: MediaMeta?, private val onError: ((errCode: Int) -> Unit)?, private val onSuccess: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        val execHelper = ExecTimeHelper()
        val mobileFFmpegModel = FfmpegEditor(context)
        if (!hasPrepareAudio) {
            //预先保存音轨
            execHelper.record("audioReplaceInitOnVideoFile")
            val err = mobileFFmpegModel.extractAudioTrack(sourceAudioFile, cacheAudio, 60)
            execHelper.record("audioReplaceInitOnVideoFile")
            // Returning here means the replacement never runs without a cached track; the error is
            // reported through toMainThreadRunnable.
            if (err < 0) {
                { VideoEditorManager.notifyError(err, "预处理视频音轨到视频", onError) }.toMainThreadRunnable()
                return
            }
        }

        // When hasPrepareAudio is true, cacheAudio must already hold the extracted track.
        execHelper.record("audioReplaceOnVideoFile")
        //使用预处理好的音轨文件进行合成
        val err = mobileFFmpegModel.replaceAudioOnVideo(sourceVideoFile, cacheAudio, dstVideo, meta?.tag, meta?.authorId, meta?.authorName, false)
        // The semicolon stops the following lambda from being taken as a trailing-lambda argument
        // to toString().
        execHelper.record("audioReplaceOnVideoFile").toString();
        {
            when {
                err < 0 -> {
                    VideoEditorManager.notifyError(err, "替换音轨到视频", onError)
                }
                else -> {
                    onSuccess(dstVideo.absolutePath)
                }
            }
        }.toMainThreadRunnable()

    }
}
