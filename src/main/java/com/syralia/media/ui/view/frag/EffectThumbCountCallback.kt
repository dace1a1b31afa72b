/*
 * Passes the thumbnail count reported by the presenter straight to the effect dialog's
 * setThumbCount.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.ui.view.dialog.VideoEditorEffectDialogFrag

internal class EffectThumbCountCallback(private val dialog: VideoEditorEffectDialogFrag) : (Int) -> Unit {

    override fun invoke(count: Int) {
        dialog.setThumbCount(count)
    }
}
