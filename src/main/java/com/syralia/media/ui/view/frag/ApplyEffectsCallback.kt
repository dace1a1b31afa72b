/*
 * When run, passes the effect dialog's current containerHeight to the fragment's
 * applyEffectsResult.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.ui.view.dialog.VideoEditorEffectDialogFrag

internal class ApplyEffectsCallback(
    private val frag: VideoEditorFrag,
    private val dialog: VideoEditorEffectDialogFrag,
) : () -> Unit {

    override fun invoke() {
        frag.applyEffectsResult(dialog.containerHeight)
    }
}
