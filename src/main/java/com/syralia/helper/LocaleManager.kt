/*
 * Holds the app's language code, which is seeded once from the system locale, and builds contexts
 * whose configuration carries that language. setLanguage affects only contexts created after the
 * call.
 */
package com.syralia.helper

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

/**
 * 应用内语言切换助手
 */

object LocaleManager{
    private var language: String = detectLanguage()
    fun getLanguage():String{
        return language
    }
    fun setLanguage(value:String){
        language=value
    }

    private fun createConfiguration(): Configuration {
        val config = Configuration()
        config.setLocale(Locale.forLanguageTag(language))
        return config
    }

    @Suppress("DEPRECATION")
    private fun detectLanguage(): String{
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, the first entry of the user's preferred locale list decides the
            // language.
            LocaleList.getDefault()[0].language
        } else {
            Locale.getDefault().language
        }
        // Only Chinese, Khmer and Arabic are kept. Any other code, such as "fr", falls back to
        // "en".
        return when (code) {
            "zh", "km", "ar" -> code
            else -> "en"
        }
    }
    fun createLocalizedContext(ctx: Context): Context {
        return ctx.createConfigurationContext(createConfiguration())
    }


}
