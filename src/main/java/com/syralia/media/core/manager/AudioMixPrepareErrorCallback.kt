/*
 * Posted when cutting the background audio fails; forwards the failing status and its step label
 * to notifyError.
 */
package com.syralia.media.core.manager

import kotlin.jvm.internal.Ref

class AudioMixPrepareErrorCallback(
    private val status: Ref.IntRef,
    private val onError: ((Int) -> Unit)?
) : Function0<Unit> {
    override fun invoke() {
        VideoEditorManager.notifyError(status.element, "预处理背景音频到视频", onError)
    }
}
