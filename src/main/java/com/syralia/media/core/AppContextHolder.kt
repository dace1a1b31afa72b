package com.syralia.media.core

import android.annotation.SuppressLint
import android.content.Context

/**
 * Set by MediaSdk.init with an Application, which outlives activities.
 */
@SuppressLint("StaticFieldLeak")
lateinit var appContext: Context

/** Callers reach the context set above through this holder. */
object AppContextHolder {
    val appContext: Context
        @JvmName("appContextValue") get() = com.syralia.media.core.appContext

    @JvmStatic
    fun getAppContext(): Context = com.syralia.media.core.appContext
}
