/*
 * Adapts a MediaTask.TaskListener to plain callbacks. On success it posts the output path to
 * onSuccess through toMainThreadRunnable. On error it calls notifyError directly on the reporting
 * thread.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.MediaTask
import java.io.File

class MergeSvgVideoListener(
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit,
    private val outputFile: File) : MediaTask.TaskListener {

    override fun onTaskDone() {
        toMainThreadRunnable {
            onSuccess.invoke(outputFile.absolutePath)
        }
    }

    override fun onTaskError(err: Int) {
        VideoEditorManager.notifyError(err, "svg合并到视频", onError)
    }

}
