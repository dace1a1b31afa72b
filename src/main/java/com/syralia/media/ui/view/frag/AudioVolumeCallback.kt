/*
 * Applies a new volume. Only while the audio dialog is locked does it also become the presenter
 * volume and trigger updateVolume; syncOffset and the player volume are set in every case.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.ui.view.dialog.AudioEditorDialogFrag

internal class AudioVolumeCallback(
    private val dialog: AudioEditorDialogFrag,
    private val frag: VideoEditorFrag
) : (Int) -> Unit {

    override fun invoke(volume: Int) {
        if (dialog.isLocked) {
            frag.presenter.volume = volume
            frag.updateVolume()
        }
        frag.presenter.syncOffset = volume
        frag.getPlayerViewOf().setVolume(volume)
    }
}
