/*
 * Bridges an asynchronous transcode task to the caller; on success it posts
 * ConvertVideoDoneCallback.
 */
package com.syralia.media.core.manager

import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.MediaTask

/**
 * 为了监听异步任务
 */
class ConvertVideoTaskListener(
    private val onError: ((Int) -> Unit)?,
    private val taskKey: String,
    private val onSuccess: (String) -> Unit,
    private val saveFilePath: String
) : MediaTask.TaskListener {
    override fun onTaskDone() {
        toMainThreadRunnable(ConvertVideoDoneCallback(taskKey, onSuccess, saveFilePath))
    }

    override fun onTaskError(err: Int) {
        // Errors are not posted: notifyError runs on the listener's calling thread, and only then
        // does the key leave workTasks.
        VideoEditorManager.notifyError(err, "异步视频转码", onError)
        VideoEditorManager.workTasks.remove(taskKey)
    }
}
