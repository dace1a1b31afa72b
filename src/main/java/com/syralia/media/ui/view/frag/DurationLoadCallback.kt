/*
 * Passes the loaded path, which may be null, to the duration dialog's loadVideo; the completion
 * flag and frame list are ignored.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.ui.view.dialog.DecoratorDurationDialogFrag

internal class DurationLoadCallback(private val dialog: DecoratorDurationDialogFrag) : (Boolean, String?, List<String>) -> Unit {

    override fun invoke(isComplete: Boolean, path: String?, frames: List<String>) {
        dialog.loadVideo(path)
    }
}
