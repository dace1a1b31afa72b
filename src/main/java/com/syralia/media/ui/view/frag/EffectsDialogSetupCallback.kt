/*
 * Prepares the effect dialog in three steps. It loads a copy of the presenter's effects with its
 * colour map, schedules ApplyEffectsCallback on the main thread with a 200L delay, and asks the
 * presenter for 36.px thumbnails between the video view's start and end times.
 */
package com.syralia.media.ui.view.frag

import com.syralia.ext.px
import com.syralia.ext.runOnMainThread
import com.syralia.media.ui.view.dialog.VideoEditorEffectDialogFrag

internal class EffectsDialogSetupCallback(private val dialog: VideoEditorEffectDialogFrag, private val frag: VideoEditorFrag) : () -> Unit {

    override fun invoke() {
        dialog.setEffectData(frag.presenter.copyEffects(), frag.presenter.colorMap)
        runOnMainThread(200L, frag, ApplyEffectsCallback(frag, dialog))
        // The thumbnail count goes to EffectThumbCountCallback and each thumbnail goes to
        // EffectDataCallback.
        frag.presenter.getDecoratorVideoThumb(
            frag.sourcePath,
            frag.getVideoViewOf().startTime,
            frag.getVideoViewOf().endTime,
            36.px,
            EffectThumbCountCallback(dialog),
            EffectDataCallback(dialog)
        )
    }
}
