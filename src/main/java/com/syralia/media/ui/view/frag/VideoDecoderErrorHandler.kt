/*
 * Ignores the error code and shows the operation-failed message if a message handler is set.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R

/**
 * 视频解码出错时提示操作失败
 */
private object VideoDecoderErrorHandler : (Int) -> Unit {
    override fun invoke(code: Int) {
        MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_operation_failed)
    }

}
