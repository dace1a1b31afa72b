/*
 * Adapts a MediaTask.TaskListener for a sticker job into the caller's onSuccess and onError
 * lambdas.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.MediaTask
import java.io.File

class SpecialEffectListener(private val onError: ((errCode: Int) -> Unit)?, private val onSuccess: (String) -> Unit, private val outputFile: File) : MediaTask.TaskListener {
    /**
     * Success passes outputFile's absolute path inside a toMainThreadRunnable wrapper.
     */
    override fun onTaskDone() {
        { onSuccess(outputFile.absolutePath) }.toMainThreadRunnable()
    }

    /**
     * The error goes straight to notifyError, without the toMainThreadRunnable wrapper that
     * onTaskDone uses.
     */
    override fun onTaskError(err: Int) {
        VideoEditorManager.notifyError(err, "处理贴图任务", onError)
    }
}
