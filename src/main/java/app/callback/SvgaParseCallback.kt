/*
 * Adapts SVGA parse completion to lambdas: success passes the entity plus the stored tag to
 * onSuccess, and failure calls onError only when one was supplied.
 */
package app.callback

import com.opensource.svgaplayerext.SVGAParser
import com.opensource.svgaplayerext.SVGAVideoEntity

/**
 * SVGA 解析回调：成功时携带 [tag] 调用 [onSuccess]，失败时调用 [onError]。
 */
class SvgaParseCallback(
    val tag: Any? = null,
    val onError: (() -> Unit)? = null,
    val onSuccess: (SVGAVideoEntity, Any?) -> Unit,
) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        onSuccess(videoItem, tag)
    }

    override fun onError() {
        onError?.invoke()
    }
}
