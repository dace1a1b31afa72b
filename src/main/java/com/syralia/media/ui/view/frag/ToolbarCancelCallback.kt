/*
 * When invoked, opens the fragment's audio editor dialog.
 */
package com.syralia.media.ui.view.frag

internal class ToolbarCancelCallback(private val frag: VideoEditorFrag) : () -> Unit {

    override fun invoke() {
        frag.showAudioEditorDialog()
    }
}
