/*
 * The common contract for effect animation playback: load a source, control playback, read its
 * size and frame count, receive the prepare, error and frame callbacks, and attach playView to
 * show it.
 */
package com.syralia.media.core.widget.effectPlayer

import android.graphics.Bitmap
import android.view.View

interface EffectPlayer {
    fun load(filePathOrUrl: String?)

    fun setSize(width: Int, height: Int)

    // 播放器状态
    val imageDataCount: Int

    val videoWidth: Int
    val videoHeight: Int

    fun isPlaying(): Boolean

    fun start()

    fun pause()

    fun resume()

    fun stop()

    fun destroy()


    // 回调设置
    var onPrepare: ((String) -> Unit)?

    var onError: ((String?) -> Unit)?

    var onFrame: ((Int, Bitmap?) -> Unit)?

    // 播放用的 View
    val playView: View
}
