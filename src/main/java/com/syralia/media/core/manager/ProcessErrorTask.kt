/*
 * Delivers a failure: it passes the code to onError if one is set, and always logs "code: …
 * msg:…".
 */
package com.syralia.media.core.manager

import com.syralia.media.core.MediaConfig
import com.syralia.media.core.MediaSdk
import com.syralia.utils.LogUtils

internal class ProcessErrorTask(private val onError: ((errCode: Int) -> Unit)?, private val code: Int, private val message: String) : () -> Unit {
    override fun invoke() {
        onError?.invoke(code)
        ("code: $code  msg:$message").also {
            // The message is shown to the user only in debug mode and only when a messageHandler
            // is set.
            if (MediaSdk.isDebug()) {
                MediaConfig.messageHandler?.showMessage(it)
            }
            LogUtils.logError(it)
        }
    }
}
