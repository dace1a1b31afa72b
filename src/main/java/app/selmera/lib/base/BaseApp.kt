/*
 * Keeps the application context and debug flag for the process and sets up key-value storage at
 * startup.
 */
package app.selmera.lib.base

import android.app.Application
import android.content.Context
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.base.util.SpUtils

object BaseApp {

    /**
     * This is lateinit, so reading it before init throws.
     */
    lateinit var appContext: Context

    fun init(appContext: Application, isDebug: Boolean = true) {
        this.appContext = appContext
        this.debug = isDebug
        MmkvStore.init(appContext)
        SpUtils.importFromSharedPreferencesDefault(appContext)
    }

    var debug: Boolean = true
}
