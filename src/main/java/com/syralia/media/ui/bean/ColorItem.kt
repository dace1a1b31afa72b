/*
 * Mutable style state for a selectable swatch: fill color, stroke, corner radius and selection
 * flag, with type holding one of the companion constants.
 */
package com.syralia.media.ui.bean

import android.graphics.Color

class ColorItem {

        var color: Int = 0

        var strokeColor: Int = Color.WHITE

        var strokeRadius: Int = 0

        var strokeWidth: Int = 0

        var radius: Int = 0

        var select: Boolean = false

        var type: Int = 0

        companion object {

                const val DOODLE_COLOR = 0

                const val TEXT_COLOR = 1

                const val MOSAIC_SIZE = 2
        }
}
