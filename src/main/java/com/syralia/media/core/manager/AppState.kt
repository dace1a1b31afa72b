/*
 * Holds a single process-wide app status, which starts at STATUS_NONE, through one instance that
 * the companion getter creates on demand.
 */
package com.syralia.media.core.manager

/**
 * app状态记录类
 */
class AppState private constructor(){
    var appStatus = STATUS_NONE

    companion object {
        const val STATUS_READY = 1
        const val STATUS_NONE = -1

        private var sInstance: AppState? = null


        /**
         * @return AppState
         */
        val instance : AppState
            get() : AppState{
                // The instance is built on first read and reused after that.
                if (sInstance == null){
                    sInstance = AppState()
                }
                return sInstance!!
            }
    }
}
