/*
 * Passes the received string, with the loading flag, to processFinishEditVideo, the same call
 * ProcessEditVideoCallback makes.
 */
package com.syralia.media.ui.view.frag

internal class ProcessEditVideoErrorCallback(
    private val frag: VideoEditorFrag,
    private val isAutoShowLoading: Boolean,
) : (String) -> Unit {

    override fun invoke(it: String) {
        frag.processFinishEditVideo(it, isAutoShowLoading)
    }
}
