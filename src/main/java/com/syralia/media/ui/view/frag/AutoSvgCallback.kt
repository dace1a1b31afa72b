/*
 * Stores the SVG view's current videoItemData in svgaCache under filePath, only when the reported
 * path equals filePath and the item is non-null.
 */
package com.syralia.media.ui.view.frag

internal class AutoSvgCallback(private val filePath: String, private val frag: VideoEditorFrag) : (String) -> Unit {

    override fun invoke(it: String) {
        if (it == filePath) {
            frag.getSvgViewOf().videoItemData?.let { videoItem ->
                frag.presenter.svgaCache[filePath] = videoItem
            }
        }
    }
}
