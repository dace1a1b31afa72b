/*
 * A thin facade over SVGALogger. Each method returns at once when logging is disabled. Otherwise
 * it forwards the tag, the message and any throwable to the current logger at the matching level,
 * and does nothing if getSVGALogger returns null.
 */
package com.opensource.svgaplayerext.utils.log

object LogUtils {
    /**
     * The default tag for every overload except error(tag, error), where the caller must supply
     * the tag.
     */
    private const val TAG = "SVGALog"

    fun debug(tag: String = TAG, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.debug(tag, msg)
    }

    /**
     * Info级别
     */
    fun info(tag: String = TAG, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.info(tag, msg)
    }

    /**
     * warning级别
     */
    fun warn(tag: String = TAG, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.warn(tag, msg)
    }

    /**
     * error级别
     */
    fun error(tag: String = TAG, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.error(tag, msg)
    }

    /**
     * error级别
     */
    fun error(tag: String = TAG, msg: String, error: Throwable) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.error(tag, msg, error)
    }

    /**
     * error级别
     */
    fun error(tag: String, error: Throwable) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.error(tag, error)
    }

    /**
     * verbose级别
     */
    fun verbose(tag: String = TAG, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.verbose(tag, msg)
    }
}
