/*
 * Takes the processed video path and passes it, with the loading flag, to processFinishEditVideo.
 */
package com.syralia.media.ui.view.frag

internal class ProcessEditVideoCallback(
    private val frag: VideoEditorFrag,
    private val isAutoShowLoading: Boolean
) : (String) -> Unit {

    override fun invoke(it: String) {
        frag.processFinishEditVideo(it, isAutoShowLoading)
    }
}
