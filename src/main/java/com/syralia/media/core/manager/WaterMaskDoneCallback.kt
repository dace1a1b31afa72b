/*
 * Posted when watermarking finishes; a null outputFile reaches onSuccess as an empty string.
 */
package com.syralia.media.core.manager

import java.io.File

class WaterMaskDoneCallback(
    private val onSuccess: (String) -> Unit,
    private val outputFile: File?
) : Function0<Unit> {
    override fun invoke() {
        onSuccess(outputFile?.absolutePath ?: "")
    }
}
