/*
 * Uses an already prepared audio file to replace the audio of sourceVideoFile, writing the result
 * to dstVideo. It reports the outcome through a lambda passed to toMainThreadRunnable.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.media.core.bean.MediaMeta
import java.io.File

internal class ReplacePrepareAudioTask(private val mobileFFmpegModel: FfmpegEditor, private val sourceVideoFile: File, private val prepareReplaceAudioCacheFile: File, private val dstVideo: File, private val meta: MediaMeta?, private val onError: ((errCode: Int) -> Unit)?, private val onSuccess: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        // When meta is null, the tag and author arguments are null. The semicolon keeps the
        // following lambda from becoming a trailing argument of this call.
        val err = mobileFFmpegModel.replaceAudioOnVideo(sourceVideoFile, prepareReplaceAudioCacheFile, dstVideo, meta?.tag, meta?.authorId, meta?.authorName, false);
        {
            // A negative err is a failure; otherwise onSuccess receives dstVideo's path.
            if (err < 0) {
                VideoEditorManager.notifyError(err, "使用预处理音频替换音轨", onError)
            } else {
                onSuccess(dstVideo.absolutePath)
            }
        }.toMainThreadRunnable()
    }

}
