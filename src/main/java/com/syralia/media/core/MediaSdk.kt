/*
 * Initialises the media code: it stores the context, then, in the main process or the named other
 * process, sets up utilities, the media core, the database, the language and the video player.
 */
package com.syralia.media.core

import android.app.Application
import android.content.Context
import com.syralia.ext.AppInitializer
import com.syralia.helper.LocaleManager
import com.syralia.media.core.db.MediaDatabase
import com.syralia.media.core.manager.FilePaths
import com.syralia.mediacore.MediaCore
import com.syralia.utils.LogUtils
import com.syralia.utils.ProcessUtil
import com.syralia.utils.UtilsConfig
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

object MediaSdk {

    private var debugEnabled = false

    fun getAppContext(): Context = appContext

    fun init(context: Application, authority: String, isDebug: Boolean = true, otherProcessName: String? = null, language: String? = null) {
        // Set in every process before the process check, so getAppContext works even where the
        // rest of init is skipped.
        appContext = context
        this.debugEnabled = isDebug
        val isMainProcess = ProcessUtil.isMainProcess(context)
        if (isMainProcess || ProcessUtil.isCurrentProcess(context, otherProcessName)) {
            UtilsConfig.init(context, authority, isDebug, "/media/")
            AppInitializer.init(context)
            jp.co.cyberagent.android.gpuimage.a_2.a(context)
            // Only the main process initialises FilePaths; the other named process skips it.
            if (isMainProcess) {
                FilePaths.init()
            }
            MediaCore.initialize(context, isDebug)
            MediaDatabase.create()
            updateLanguage(language)

            VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(isDebug)//调整日志打印
                .setEnableAudioFocus(false)
                .setPlayOnMobileNetwork(true)
                .build())
        }
    }

    /**
     * Returns the flag passed to init until setDebug changes it.
     */
    fun isDebug(): Boolean = debugEnabled

    fun setDebug(enabled: Boolean) {
        debugEnabled = enabled
    }

    /**
     * A null language only logs a warning and leaves the locale unchanged.
     */
    fun updateLanguage(language: String?) {
        if (language != null) {
            LocaleManager.setLanguage(language)
        } else {
            LogUtils.logWarning("更新语言失败")
        }
    }

    fun getVersionCode(): Int = 25

    fun getVersionName(): String = "1.8.4.10"
}
