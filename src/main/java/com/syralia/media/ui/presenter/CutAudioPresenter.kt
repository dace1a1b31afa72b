/*
 * Cuts audio from a media item through VideoEditorManager, starting at the item's start time. On
 * success it stores the result path on the item and hands it back wrapped in an Intent under
 * "callback_media".
 */
package com.syralia.media.ui.presenter

import android.content.Intent

import com.syralia.media.core.bean.Media
import com.syralia.media.core.manager.VideoEditorManager
import com.syralia.media.ui.view.frag.CutAudioFrag

/**
 * 截取音频
 */
class CutAudioPresenter(private val view: CutAudioFrag) : BasePresenter() {

    fun cutAudio(media: Media?, onError: ((code: Int) -> Unit)? = null, onSuccess: (intent: Intent) -> Unit) {
        if (media == null) {
            // A null media reports error code 90003 and skips the editor call.
            onError?.invoke(90003)
            return
        }

        // The start time is truncated to an Int before the cut, and editor errors are passed
        // straight to onError.
        VideoEditorManager.cutAudio(media.path, media.startTime.toInt(), onError = onError) {

            media.cutPath = it
            val intent = Intent()
            intent.putExtra("callback_media", media)
            onSuccess.invoke(intent)
        }
    }
}
