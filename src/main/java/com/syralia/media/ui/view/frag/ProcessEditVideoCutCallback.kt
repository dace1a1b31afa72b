/*
 * Second stage after a cut. The cut file goes to applySpeedAndAudio with the fragment's speed and
 * the given duration; errors go to onErrorBlock and the result goes to ProcessEditVideoCallback.
 */
package com.syralia.media.ui.view.frag

internal class ProcessEditVideoCutCallback(
    private val frag: VideoEditorFrag,
    private val videoDuration: Int,
    private val onErrorBlock: (Int) -> Unit,
    private val isAutoShowLoading: Boolean,
) : (String) -> Unit {

    override fun invoke(cutPath: String) {
        frag.presenter.applySpeedAndAudio(
            cutPath,
            frag.speed,
            videoDuration,
            onErrorBlock,
            ProcessEditVideoCallback(frag, isAutoShowLoading)
        )
    }
}
