/*
 * Passes each new duration to the duration dialog's refreshThumbs, so the thumbnails follow that
 * length.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.ui.view.dialog.DecoratorDurationDialogFrag

internal class DurationChangedCallback(private val dialog: DecoratorDurationDialogFrag) : (Int) -> Unit {

    override fun invoke(duration: Int) {
        dialog.refreshThumbs(duration)
    }
}
