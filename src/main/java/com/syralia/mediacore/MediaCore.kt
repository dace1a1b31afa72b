package com.syralia.mediacore

import android.app.Application
import com.opensource.svgaplayerext.utils.log.SVGALogger

/**
 * Description: MediaCore sdk 入口app,注意需要在application 上初始化
 */
object MediaCore {

    //sdk 初始化
    fun initialize(context: Application, isDebug: Boolean = true) {
        // Every util reads appContext, so this must run before any of them is used.
        appContext = context
        // Logging is on unless isDebug is passed as false.
        SVGALogger.setLogEnabled(isDebug)
    }
}
