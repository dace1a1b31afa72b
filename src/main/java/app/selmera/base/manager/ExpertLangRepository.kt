/*
 * Holds the expert language lists in memory, parsed once from JSON saved under a SpUtils key. It
 * serves the list for the saved app language: th, zh and km pick their own lists, and anything
 * else falls back to English.
 */
package app.selmera.base.manager

import app.selmera.base.BaseApplication
import app.selmera.base.bean.ResponseExpertLang
import app.selmera.database.bean.ExpertLang
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.SpUtils

object ExpertLangRepository {

    private var expertLangData: ResponseExpertLang =
        GsonUtils.fromJson(
            SpUtils.getString(
                BaseApplication.getContext(),
                "expert_lang_file_name"
            ), ResponseExpertLang::class.java
        )

    /**
     * 根据当前语言环境返回专家语言列表
     */
    fun getExpertLangs(): List<ExpertLang> {
        val list = when (LocaleManager.getSavedLanguage()) {
            "th"  -> expertLangData.thai.toMutableList()
            "zh"  -> expertLangData.chinese.toMutableList()
            "km"  -> expertLangData.khmer.toMutableList()
            else -> expertLangData.english.toMutableList()
        }
        // toMutableList copies the list but not its entries, so clearing isSelected also changes
        // the objects held in expertLangData.
        list.forEach{
            it.isSelected=false
        }
        return list
    }

    /**
     * 根据语言代码（如：“en”）返回该语言当前语言环境对应的语言名称,例：（当前语言为英语：English）（当前语言为中文：英语）
     */
    fun getLanguageName(lang: String): String {
        // 当前语言环境对应的语言列表
        val languageMap = when (LocaleManager.getSavedLanguage()) {
            "th"  -> expertLangData.thai
            "zh"  -> expertLangData.chinese
            "km"  -> expertLangData.khmer
            else -> expertLangData.english
        }
        val language = languageMap.find { it.lang == lang }
        // Returns "unknown" when no entry has that code.
        return language?.name ?: "unknown"
    }

    fun setExpertLangData(data: ResponseExpertLang) {
        // Replaces the data in memory only; nothing is written back to SpUtils.
        expertLangData = data
    }
}
