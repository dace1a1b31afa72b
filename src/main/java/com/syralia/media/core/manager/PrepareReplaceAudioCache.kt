/*
 * Extracts an audio track from sourceAudioFile into cacheAudio, passing videoDuration as the
 * length. It then reports either the error code or cacheAudio's path through a lambda given to
 * toMainThreadRunnable.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import java.io.File

internal class PrepareReplaceAudioCache(private val mobileFFmpegModel: FfmpegEditor, private val sourceAudioFile: File, private val cacheAudio: File, private val videoDuration: Int, private val onError: ((errCode: Int) -> Unit)?, private val onSuccess: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        //从原音轨裁剪
        val err = mobileFFmpegModel.extractAudioTrack(sourceAudioFile, cacheAudio, videoDuration);
        {
            // The semicolon after the extractAudioTrack call stops this lambda from being read as
            // its trailing argument; a negative err means failure.
            when {
                err < 0 -> {
                    VideoEditorManager.notifyError(err, "预处理替换音频文件", onError)
                }
                else -> {
                    onSuccess(cacheAudio.absolutePath)
                }
            }
        }.toMainThreadRunnable()

    }
}
