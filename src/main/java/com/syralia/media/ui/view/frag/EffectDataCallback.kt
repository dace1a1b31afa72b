/*
 * Passes each delivered media path to the effect dialog's addThumb; the completion flag and frame
 * list are ignored.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.ui.view.dialog.VideoEditorEffectDialogFrag

internal class EffectDataCallback(private val dialog: VideoEditorEffectDialogFrag) : (Boolean, String?, List<String>) -> Unit {

    override fun invoke(isComplete: Boolean, media: String?, frames: List<String>) {
        dialog.addThumb(media)
    }
}
