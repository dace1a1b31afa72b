/*
 * Stand-in for the "svgaplayerext" fork of SVGAPlayer (com.opensource.svgaplayerext), a private
 * fork that is not served anywhere. SVGA playback is a renderer, so this is a plain stand-in with
 * the members the code calls: a rectangle in the animation's pixels.
 */
package com.opensource.svgaplayerext.utils

data class SVGARect(val x: Double, val y: Double, val width: Double, val height: Double)
