/*
 * Final step of ConcatVideosTask. It reads the shared status when run and reports a negative value
 * through notifyError; otherwise it hands the joined file's absolute path to onSuccess.
 */
package com.syralia.media.core.manager

import java.io.File
import kotlin.jvm.internal.Ref

class ConcatVideosResultCallback(
    private val status: Ref.IntRef,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit,
    private val outputFile: File
) : Function0<Unit> {
    override fun invoke() {
        if (status.element < 0) {
            VideoEditorManager.notifyError(status.element, "拼接视频", onError)
        } else {
            onSuccess(outputFile.absolutePath)
        }
    }
}
