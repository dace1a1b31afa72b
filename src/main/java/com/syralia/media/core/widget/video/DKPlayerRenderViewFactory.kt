/*
 * Builds a DKPlayerRenderView for each request and keeps the latest in renderView for later
 * access; a null context throws.
 */
package com.syralia.media.core.widget.video

import android.content.Context
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory

class DKPlayerRenderViewFactory : RenderViewFactory() {

    var renderView: DKPlayerRenderView? = null
        private set

    override fun createRenderView(context: Context?): IRenderView {
        return DKPlayerRenderView(context!!).also {
            renderView = it
        }
    }
}
