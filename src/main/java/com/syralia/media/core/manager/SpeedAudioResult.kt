/*
 * Turns an audio speed-change status into a callback: a negative status goes to notifyError, and
 * anything else gives outputFile's path to onSuccess.
 */
package com.syralia.media.core.manager

import java.io.File

internal class SpeedAudioResult(private val status: Int, private val onError: ((errCode: Int) -> Unit)?, private val onSuccess: (String) -> Unit, private val outputFile: File) : () -> Unit {
    override fun invoke() {
        when {
            // Example: a status of -1 calls notifyError(-1, …), while 0 counts as success.
            status < 0 -> {
                VideoEditorManager.notifyError(status, "音频变速", onError)
            }
            else -> {
                onSuccess(outputFile.absolutePath)
            }
        }
    }
}
