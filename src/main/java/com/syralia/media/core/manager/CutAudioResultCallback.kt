/*
 * Posted by CutAudioTask: a negative status goes to notifyError with the cut-audio label, and
 * otherwise the AAC file's absolute path goes to onSuccess.
 */
package com.syralia.media.core.manager

import java.io.File

class CutAudioResultCallback(
    private val status: Int,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit,
    private val outputFile: File
) : Function0<Unit> {
    override fun invoke() {
        if (status < 0) {
            VideoEditorManager.notifyError(status, "裁剪音频", onError)
        } else {
            onSuccess(outputFile.absolutePath)
        }
    }
}
