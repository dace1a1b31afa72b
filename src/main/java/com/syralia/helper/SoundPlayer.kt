/*
 * Wraps a one-stream SoundPool. load registers a raw resource and returns its sound id. play
 * starts that sound and remembers the stream id. stop and release end that stream, and release
 * also discards the pool.
 */
package com.syralia.helper

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import androidx.annotation.RawRes

class SoundPlayer(private val context: Context) {
    private var soundPool: SoundPool?
    private var streamId = 0

    init {
        soundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val attrs = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
            // With only one stream, starting a new sound may take over the one already playing.
            SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(attrs)
                .build()
        } else {
            SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        }
    }

    fun getContext(): Context {
        return context
    }

    // 将资源文件加载到内存
    fun load(@RawRes resId: Int): Int {
        return soundPool!!.load(context, resId, 1)
    }

    fun play(soundId: Int) {
        // Plays at full volume on both channels, priority 1, no loop and normal rate. 0 is stored
        // when the pool is gone or play fails.
        streamId = soundPool?.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f) ?:0
    }

    fun release() {
        soundPool?.stop(streamId)
        // Setting the id to zero here makes a later stop() skip the pool, which is null once this
        // method finishes.
        streamId = 0
        soundPool?.release()
        soundPool = null
    }

    fun stop() {
        if (streamId != 0) {
            soundPool!!.stop(streamId)
            streamId = 0
        }
    }

}
