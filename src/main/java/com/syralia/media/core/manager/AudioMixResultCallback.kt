/*
 * Posted after the mix step. It reads status.element when it runs: a negative value goes to
 * notifyError, and anything else sends dstVideo's absolute path to onSuccess.
 */
package com.syralia.media.core.manager

import java.io.File
import kotlin.jvm.internal.Ref

class AudioMixResultCallback(
    private val status: Ref.IntRef,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit,
    private val dstVideo: File
) : Function0<Unit> {
    override fun invoke() {
        if (status.element < 0) {
            VideoEditorManager.notifyError(status.element, "（混音）添加背景音频到视频", onError)
        } else {
            onSuccess(dstVideo.absolutePath)
        }
    }
}
