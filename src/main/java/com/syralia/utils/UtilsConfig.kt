/*
 * Stores settings that only init can write, and init also sets the shared context; initContext
 * sets just the context and keeps the defaults.
 */
package com.syralia.utils

import android.content.Context

object UtilsConfig {
    var cacheDirName: String = "utils"; private set
    var authority: String = ""; private set
    var isDebug: Boolean = true; private set

    fun init(context: Context, authority: String, isDebug: Boolean, cacheDirName: String) {
        appContext = context
        this.isDebug = isDebug
        this.authority = authority
        // A blank name falls back to "utils"; a non-blank name is kept untrimmed.
        this.cacheDirName = when (cacheDirName.trim().isNotEmpty()) {
            true -> cacheDirName
            false -> "utils"
        }
    }

    fun initContext(context: Context) {
        appContext = context
    }
}
