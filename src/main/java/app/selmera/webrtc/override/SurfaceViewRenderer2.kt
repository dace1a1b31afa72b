package app.selmera.webrtc.override

import android.content.Context
import android.util.AttributeSet
import org.webrtc.SurfaceViewRenderer

/**
 * The local video renderer whose picture can be captured: a capture is as large as the renderer
 * is laid out.
 */
class SurfaceViewRenderer2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceViewRenderer(context, attrs) {

    val bitmapWidth: Int
        get() = width

    val bitmapHeight: Int
        get() = height
}
