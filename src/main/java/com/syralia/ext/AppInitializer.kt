/*
 * Stores the given Context in appContext, which must happen before anything reads it.
 */
package com.syralia.ext

import android.content.Context

object AppInitializer {

    /**
     * 初始化应用上下文
     */
    fun init(context: Context) {
        appContext = context
    }
}
