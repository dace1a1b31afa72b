/*
 * Serializable holder for a video effect's progress range, color, frame and indexed SVG frame
 * strings, with a copy that gives the copy its own containers.
 */
package com.syralia.media.ui.bean

import android.graphics.Color
import java.io.Serializable

data class VideoEffect(
    var startProgress: Long = 0L,
    var stopProgress: Long = 0L,
    var color: Int = Color.WHITE,
    var data: Frame? = null,
    var svgFrames: MutableMap<Int, String>? = null,
    var svgWidth: Int = 0,
    var svgHeight: Int = 0,
    var svgFps: Int = 0
) : Serializable {

    fun copyDeep(): VideoEffect {
        val dst = this.copy()
        dst.data = this.data?.copy()
        // Builds a new map with the same entries, so adding or removing frames on the copy leaves
        // this map unchanged.
        dst.svgFrames = this.svgFrames?.mapValues { it.value }?.toMutableMap()
        return dst
    }
}
