/*
 * Stand-in for the "svgaplayerext" fork of SVGAPlayer (com.opensource.svgaplayerext), a private
 * fork that is not served anywhere. SVGA playback is a renderer, so this is a plain stand-in with
 * the members the code calls: the switch for the fork's logging and the logger that
 * utils.log.LogUtils writes to; the code sets none.
 */
package com.opensource.svgaplayerext.utils.log

interface ILogger {
    fun verbose(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun error(tag: String, msg: String)
    fun error(tag: String, msg: String, error: Throwable)
    fun error(tag: String, error: Throwable)
}

object SVGALogger {
    private var logger: ILogger? = null
    private var enabled = false

    fun setLogEnabled(isEnabled: Boolean): SVGALogger {
        enabled = isEnabled
        return this
    }

    fun isLogEnabled() = enabled

    fun getSVGALogger() = logger
}
