/*
 * Turns a sticker source path into a local config path through ConfigPathResolver, reads that
 * file's text and parses it into an EffectConfig with a new Gson instance.
 */
package com.syralia.media.ui.util

import com.google.gson.Gson
import com.syralia.media.core.manager.ConfigPathResolver
import com.syralia.media.ui.bean.EffectConfig
import com.syralia.utils.FileUtils2

/**
 * 贴纸效果配置加载器：从本地路径读取配置内容并解析为 [EffectConfig]。
 */
object EffectConfigLoader {

    /**
     * @param sourceUrl 贴纸资源路径
     * @return 解析到的 [EffectConfig]，读取不到配置内容时返回 null
     */
    fun loadEffectConfig(sourceUrl: String?): EffectConfig? {
        val effectLocalDir = ConfigPathResolver.toLocalPath(ConfigPathResolver.resolveEffectPath(sourceUrl))
        // An unreadable config returns null before Gson runs; malformed JSON is not caught here.
        val configContent = FileUtils2.readFileContentByPath(effectLocalDir) ?: return null
        return Gson().fromJson(configContent, EffectConfig::class.java)
    }
}
