/*
 * Bridges an asynchronous watermark task to the caller. Completion and error are both posted
 * through toMainThreadRunnable, unlike the transcode listener, which reports errors directly.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.MediaTask
import java.io.File

/**
 * 为了监听异步任务
 */
class WaterMaskTaskListener(
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit,
    private val outputFile: File?
) : MediaTask.TaskListener {
    override fun onTaskDone() {
        toMainThreadRunnable(WaterMaskDoneCallback(onSuccess, outputFile))
    }

    override fun onTaskError(err: Int) {
        toMainThreadRunnable(WaterMaskErrorCallback(err, onError))
    }
}
