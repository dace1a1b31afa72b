/*
 * Extends the Exo-based player so callers can supply a ready-built MediaSource, stored in the
 * inherited mMediaSource field.
 */
package com.syralia.media.core.widget.video

import android.content.Context
import com.google.android.exoplayer2.source.MediaSource
import xyz.doikki.videoplayer.exo.ExoMediaPlayer

class ExoPlayer2 : ExoMediaPlayer {

    constructor(context: Context?) : super(context) {

    }

    fun setMediaSource(dataSource: MediaSource) {
        this.mMediaSource = dataSource
    }


}
