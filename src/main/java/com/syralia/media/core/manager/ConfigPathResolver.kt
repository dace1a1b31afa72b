package com.syralia.media.core.manager

import app.selmera.lib.base.util.Md5Utils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.syralia.media.core.bean.StickerConfig
import com.syralia.utils.FileUtils2
import com.syralia.utils.MediaFileUtils
import java.io.File

/**
 * Where a downloaded effect or sticker lives: each source URL unpacks into its own folder under
 * [FilePaths.effectDir], named by the URL's MD5, with its [CONFIG_FILE] at the folder's top.
 */
object ConfigPathResolver {

    const val CONFIG_FILE = "config.json"

    private val effectExtensions = listOf(".pag", ".svga", ".svg", ".png")

    /** The folder (ending with a separator) that the effect from [sourceUrl] unpacks into. */
    @JvmStatic
    fun resolvePath(sourceUrl: String?): String =
        FilePaths.effectDir() + Md5Utils.md5String(sourceUrl ?: "") + "/"

    @JvmStatic
    fun resolveEffectPath(sourceUrl: String?): String = resolvePath(sourceUrl)

    /** The config file of the unpacked effect folder [effectDir]. */
    @JvmStatic
    fun toLocalPath(effectDir: String?): String = getConfigPath(effectDir)

    @JvmStatic
    fun getConfigPath(dir: String?): String = (dir ?: "").trimEnd('/') + "/" + CONFIG_FILE

    /** The sticker config of the effect from [sourceUrl]; null when it is not there or not readable. */
    @JvmStatic
    fun loadConfig(sourceUrl: String?): StickerConfig? {
        val content = FileUtils2.readFileContentByPath(getConfigPath(resolvePath(sourceUrl))) ?: return null
        return try {
            Gson().fromJson(content, StickerConfig::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }

    /** Drops what was unpacked into [dir] and reports the failure. */
    @JvmStatic
    fun handleFailure(dir: String, onError: (() -> Unit)?) {
        File(dir).deleteRecursively()
        onError?.invoke()
    }

    /**
     * Unpacks [zip] into [targetDir] (the archive is deleted) and hands on the effect's file: the
     * one its config names, else the largest effect file. Nothing is handed on when the archive
     * holds no effect file.
     */
    @JvmStatic
    fun unzip(zip: File, targetDir: String, onUnzipped: (String) -> Unit) {
        if (!MediaFileUtils.unzip(zip.absolutePath, targetDir, true)) return
        val dir = targetDir.trimEnd('/') + "/"
        val configContent = FileUtils2.readFileContentByPath(getConfigPath(dir))
        val named = configContent?.let {
            try {
                Gson().fromJson(it, StickerConfig::class.java)?.fileName
            } catch (e: JsonParseException) {
                null
            }
        }
        val path = if (!named.isNullOrBlank() && File(dir + named).isFile) {
            dir + named
        } else {
            MediaFileUtils.findLargestFlaggedPath(dir, 1, effectExtensions)
        }
        if (path.isNotEmpty()) onUnzipped(path)
    }
}
