/*
 * Mixes background audio onto a video in two FfmpegEditor steps: the source audio is cut to
 * videoDuration into cacheAudio, then mixed over the video into dstVideo. Each outcome is posted
 * as a callback that holds the status holder, and the task does not change that holder after
 * posting it.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.media.core.bean.MediaMeta
import java.io.File
import kotlin.jvm.internal.Ref

class AudioMixOnVideoTask(
    private val mobileFFmpegModel: FfmpegEditor,
    private val sourceAudioFile: File,
    private val cacheAudio: File,
    private val videoDuration: Int,
    private val videoVolPer: Int,
    private val audioVolPer: Int,
    private val sourceVideoFile: File,
    private val dstVideo: File,
    private val meta: MediaMeta?,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        var status = Ref.IntRef()
        // 预处理背景音乐
        status.element = mobileFFmpegModel.extractAudioSegment(
            sourceAudioFile,
            cacheAudio,
            videoDuration
        )
        // A negative cut status ends the task before mixing starts.
        if (status.element < 0) {
            toMainThreadRunnable(AudioMixPrepareErrorCallback(status, onError))
            return
        }
        var videoVolumePer = videoVolPer
        var audioVolumePer = audioVolPer
        // Both percentages are clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        if (videoVolumePer <= 0) {
            videoVolumePer = 0
        } else if (videoVolumePer > 100) {
            videoVolumePer = 100
        }
        if (audioVolumePer <= 0) {
            audioVolumePer = 0
        } else if (audioVolumePer > 100) {
            audioVolumePer = 100
        }
        status.element = mobileFFmpegModel.mixAudioOnVideo(
            sourceVideoFile,
            videoVolumePer,
            cacheAudio,
            audioVolumePer,
            dstVideo,
            meta?.tag,
            meta?.authorId,
            meta?.authorName
        )
        toMainThreadRunnable(AudioMixResultCallback(status, onError, onSuccess, dstVideo))
    }
}
