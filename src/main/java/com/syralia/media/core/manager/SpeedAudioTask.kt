/*
 * When invoked, changes an audio file's speed with FfmpegEditor on the calling thread, then posts
 * a SpeedAudioResult with the return code and both callbacks to the main thread.
 */
package com.syralia.media.core.manager

import android.content.Context
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import java.io.File

/**
 * 音频加速任务
 */
internal class SpeedAudioTask(val context: Context, val sourceFilePath: String, val speed: Float, val outputFile: File, val onError: ((err: Int) -> Unit)?, val onSuccess: (outputPath:String) -> Unit) : () -> Unit{
    /*显示调用*/
    override fun invoke() {
        process()
    }

    private fun process() {
        val ret = FfmpegEditor(context).modifyAudioSpeed(sourceFilePath, speed, outputFile.absolutePath)
        toMainThreadRunnable(SpeedAudioResult(ret, onError, onSuccess, outputFile))
    }
}
