/*
 * Posted on task completion; it drops taskKey from workTasks before onSuccess receives the saved
 * file path.
 */
package com.syralia.media.core.manager

class ConvertVideoDoneCallback(
    private val taskKey: String,
    private val onSuccess: (String) -> Unit,
    private val saveFilePath: String
) : Function0<Unit> {
    override fun invoke() {
        VideoEditorManager.workTasks.remove(taskKey)
        onSuccess(saveFilePath)
    }
}
