/*
 * Posted on watermark failure; forwards the task's error code and label to notifyError.
 */
package com.syralia.media.core.manager

class WaterMaskErrorCallback(
    private val err: Int,
    private val onError: ((Int) -> Unit)?
) : Function0<Unit> {
    override fun invoke() {
        VideoEditorManager.notifyError(err, "添加水印", onError)
    }
}
