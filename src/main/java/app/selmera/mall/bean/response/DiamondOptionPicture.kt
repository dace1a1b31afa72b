/*
 * Holds one picture per language, which Gson fills from the zh-CN, en-US and ar-SA keys, and picks
 * one by the current language.
 */
package app.selmera.mall.bean.response

import app.selmera.base.util.LanguageHelper
import com.google.gson.annotations.SerializedName

data class DiamondOptionPicture(
    @SerializedName("zh-CN") var zh: String?,
    @SerializedName("en-US") var en: String?,
    @SerializedName("ar-SA") var ar: String?,
) {
    // Picture for the current language, falling back to English when missing or empty
    val `finally`: String?
        get() {
            val language = LanguageHelper.language
            // Matching ignores case and tests zh first, so a value containing both zh and ar gives
            // zh.
            val picture = when {
                language.contains("zh", true) -> {
                    zh
                }

                language.contains("ar", true) -> {
                    ar
                }

                else -> {
                    en
                }
            }
            // The result is still null or empty when en is.
            return picture?.takeIf { it.isNotEmpty() } ?: en
        }

}
