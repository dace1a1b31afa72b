/*
 * Posted by AddMetadataTask: a negative status becomes an error, while zero or more hands the
 * output file's absolute path to onSuccess.
 */
package com.syralia.media.core.manager

import java.io.File

class AddMetadataResultCallback(
    private val status: Int,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit,
    private val outputFile: File
) : Function0<Unit> {
    override fun invoke() {
        if (status < 0) {
            // Reports the fixed code 90003 rather than the status itself.
            VideoEditorManager.notifyError(90003, "添加作者信息", onError)
        } else {
            onSuccess(outputFile.absolutePath)
        }
    }
}
