/*
 * Passes the text, colour, gravity and rendered bitmap unchanged to the fragment's
 * addTextDecorator.
 */
package com.syralia.media.ui.view.frag

import android.graphics.Bitmap

internal class ToolbarTextCallback(private val frag: VideoEditorFrag) : (String, Int, Int, Bitmap?) -> Unit {
    override fun invoke(text: String, color: Int, gravity: Int, bitmap: Bitmap?) {
        frag.addTextDecorator(text, color, gravity, bitmap)
    }
}
