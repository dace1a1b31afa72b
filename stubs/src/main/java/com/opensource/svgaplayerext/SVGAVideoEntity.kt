/*
 * Stand-in for the "svgaplayerext" fork of SVGAPlayer (com.opensource.svgaplayerext), a private
 * fork that is not served anywhere. SVGA playback is a renderer, so this is a plain stand-in with
 * the members the code calls: a parsed animation. Nothing is decoded, so it has no
 * frames, images or audio, and a zero size.
 */
package com.opensource.svgaplayerext

import android.graphics.Bitmap
import com.opensource.svgaplayerext.utils.SVGARect
import java.io.File

class SVGAVideoEntity internal constructor(val source: String?) {

    val videoSize = SVGARect(0.0, 0.0, 0.0, 0.0)
    val frames: Int = 0
    val FPS: Int = 0
    private var audioEnabled = true

    fun getAudioFileMap(): HashMap<String, File> = HashMap()

    fun disableAudioPlay() {
        audioEnabled = false
    }

    fun pauseAudio() {
        audioEnabled = false
    }

    fun resumeAudio() {
        audioEnabled = true
    }

    fun onGetCustomImagesCount(): Int = 0

    fun getImagesKeysList(): List<String> = emptyList()

    fun getImagesHashMap(): HashMap<String, Bitmap> = HashMap()
}
