package com.syralia.utils

import android.content.Context

/**
 * Reading this before init or initContext throws UninitializedPropertyAccessException.
 */
lateinit var appContext: Context

/** Callers reach the context set above through this holder. */
object AppContextHolder {
    val appContext: Context
        @JvmName("appContextValue") get() = com.syralia.utils.appContext

    @JvmStatic
    fun getAppContext(): Context = com.syralia.utils.appContext
}
