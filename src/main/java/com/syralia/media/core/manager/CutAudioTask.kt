/*
 * Cuts a section from an audio file into a timestamp-named AAC file in outputDir, then posts
 * CutAudioResultCallback with the FfmpegEditor status.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.media.core.AppContextHolder
import com.syralia.utils.MediaFileUtils
import java.io.File

class CutAudioTask(
    private val outputDir: String,
    private val sourceFile: File,
    private val startTime: Int,
    private val duration: Int,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // 单位秒，1:00:123 省略毫秒
        MediaFileUtils.ensureDirExists(outputDir)
        val outputFile = File(outputDir, "${System.currentTimeMillis()}.aac")
        val status = FfmpegEditor(AppContextHolder.appContext).let {
            // startTime and duration are integer-divided by 1000, so 65500 becomes 65 and 1999
            // becomes 1, and the remainder is dropped.
            it.cutAudio(sourceFile, startTime/1000, duration/1000, outputFile)
        }
        toMainThreadRunnable(CutAudioResultCallback(status, onError, onSuccess, outputFile))
    }
}
