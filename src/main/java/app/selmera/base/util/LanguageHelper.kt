/*
 * Stores the chosen app language in its own SharedPreferences and turns it into a locale-bearing
 * Configuration or Context, with LANG_EN as the default. initPrefs must run before language is
 * read or set, since prefs is lateinit.
 */
package app.selmera.base.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import app.selmera.base.manager.LocaleManager
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.syralia.media.core.MediaSdk
import java.util.Locale

// 系统语言为 zh、km、ar 时沿用，否则为 en
val LANG_EN by lazy {
    // Computed once on first use; later system language changes are not seen in this process.
    val language = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        LocaleList.getDefault()[0]
    } else {
        Locale.getDefault()
    }).language
    // Example: a system locale of fr-FR gives "en", ar-EG gives "ar".
    if (language == "zh" || language == "km" || language == "ar") language else "en"
}
private const val languageKey = "language"

object LanguageHelper {

   lateinit var prefs: SharedPreferences


    // region get/set

    var language: String
        // 获取语言
        get() {
            return prefs.getString("language", LANG_EN)!!
        }
        // 设置语言
        set(value) {
            // The media SDK is told first; the preference write with apply is asynchronous.
            MediaSdk.updateLanguage(value)
            prefs.edit() .putString("language", value) .apply()
        }

    fun getConfiguration(): Configuration {
        val newConfig = Configuration()
        // Only the locale is set, so the other fields of the fresh Configuration stay at their
        // defaults.
        newConfig.setLocale(LocaleManager.parseLocale(language))
        return newConfig
    }
    // endregion get/set

    // region Utilities

    fun wrapContext(ctx: Context): Context {
        return ctx.createConfigurationContext(getConfiguration())
    }

    // endregion Utilities

    // region Resources

    val resourceLocale: Locale
        get() = if (language.contains("zh", ignoreCase = true)) Locale("zh", "CN")
        else if (language.contains("km", ignoreCase = true)) Locale("km", "KH")
        else if (language.contains("ar", ignoreCase = true)) Locale("ar", "SA")
        else Locale("en", "US")

    fun initPrefs(ctx: Context) {
        prefs = ctx.getSharedPreferences("language", Context.MODE_PRIVATE)
    }
    // endregion Resources

    fun installLanguage(splitInstallManager:SplitInstallManager) {
        // Requests the Play split holding resources for the stored language tag; startInstall runs
        // asynchronously and its result is not observed here.
        val request =
            SplitInstallRequest.newBuilder()
                //添加要下载的语言资源
                .addLanguage( Locale.forLanguageTag(language) )
                .build()
        splitInstallManager.startInstall(request)
    }

}
