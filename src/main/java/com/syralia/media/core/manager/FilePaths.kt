package com.syralia.media.core.manager

import android.graphics.Bitmap
import app.selmera.lib.base.util.Md5Utils
import com.syralia.media.core.AppContextHolder
import java.io.File

/**
 * Where the media stack keeps its files: downloads, filters, effects, frames, outputs and caches,
 * all under the app's own storage.
 */
object FilePaths {

    private fun dir(path: String): String {
        File(path).mkdirs()
        return path
    }

    private fun stamp() = System.currentTimeMillis()

    /** The extension of the last path segment of [url] with its dot, or "" when it has none. */
    @JvmStatic
    fun extensionOf(url: String?): String {
        val name = url?.substringBefore('?')?.substringAfterLast('/') ?: return ""
        val dot = name.lastIndexOf('.')
        return if (dot > 0 && dot < name.length - 1) name.substring(dot) else ""
    }

    @JvmStatic
    fun init() {
        filterDir()
        effectDir()
        frameDir()
        getCacheDir()
        dir(getSecondaryRootDir())
    }

    @JvmStatic
    fun getRootDir(): String {
        val context = AppContextHolder.getAppContext()
        return (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath + "/media/"
    }

    @JvmStatic
    fun getSecondaryRootDir(): String {
        val context = AppContextHolder.getAppContext()
        return (context.externalCacheDir ?: context.cacheDir).absolutePath + "/media/"
    }

    @JvmStatic
    fun getBasePath(): String = dir(getRootDir())

    @JvmStatic
    fun getCacheDir(): String = dir(getSecondaryRootDir() + "cache/")

    @JvmStatic
    fun filterDir(): String = dir(getRootDir() + "filter/")

    @JvmStatic
    fun filterDirPath(): String = filterDir()

    @JvmStatic
    fun effectDir(): String = dir(getRootDir() + "effect/")

    @JvmStatic
    fun effectDirPath(): String = effectDir()

    @JvmStatic
    fun frameDir(): String = dir(getRootDir() + "frame/")

    /** The cached image of frame [frame] of the source named by [key]. */
    @JvmStatic
    fun framePath(key: String, frame: Int): String =
        dir(getCacheDir() + "frames/" + Md5Utils.md5String(key) + "/") + frame + ".png"

    /** Where the file at [url] is saved when downloaded: its MD5 and its own extension. */
    @JvmStatic
    fun getDownloadPath(url: String?): String =
        dir(getRootDir() + "download/") + Md5Utils.md5String(url ?: "") + extensionOf(url)

    /** Type 1 keeps images in the cache; any other type is a download. */
    @JvmStatic
    @JvmOverloads
    fun getFilePath(name: String?, type: Int = 0): String =
        if (type == 1) dir(getCacheDir() + "image/") + Md5Utils.md5String(name ?: "") + extensionOf(name)
        else getDownloadPath(name)

    @JvmStatic
    fun filePath(url: String?): String = getFilePath(url)

    @JvmStatic
    fun getLocalFilePath(url: String?): String = getFilePath(url)

    /** [prefix] then [fileName] in the image cache; type 1 puts it in the output folder instead. */
    @JvmStatic
    fun buildFilePath(fileName: String, type: Int, prefix: String): String =
        (if (type == 1) dir(getRootDir() + "output/") else dir(getCacheDir() + "image/")) + prefix + fileName

    @JvmStatic
    fun createFilePath(format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, prefix: String = ""): String {
        val extension = when (format) {
            Bitmap.CompressFormat.PNG -> ".png"
            Bitmap.CompressFormat.JPEG -> ".jpg"
            else -> ".webp"
        }
        return buildFilePath("${stamp()}$extension", 0, prefix)
    }

    @JvmStatic
    fun outputPath(): String = dir(getRootDir() + "output/")

    @JvmStatic
    fun newOutputPath(): String = outputPath() + "output_${stamp()}.mp4"

    @JvmStatic
    fun newVideoPath(): String = dir(getRootDir() + "video/") + "video_${stamp()}.mp4"

    @JvmStatic
    fun newTempPath(): String = dir(getCacheDir() + "temp/") + "temp_${stamp()}.mp4"

    @JvmStatic
    fun newPreviewPath(): String = dir(getCacheDir() + "preview/") + "preview_${stamp()}.png"

    @JvmStatic
    fun previewFilePath(): String = newPreviewPath()

    @JvmStatic
    fun clearCache() {
        File(getSecondaryRootDir(), "cache").deleteRecursively()
    }

    /** Deletes the downloaded filters and effects, keeping [excludeFilter] and [excludeEffect]. */
    @JvmStatic
    fun deleteResourceFiles(excludeFilter: File?, excludeEffect: File?) {
        File(filterDir()).listFiles()?.forEach { if (it != excludeFilter) it.deleteRecursively() }
        File(effectDir()).listFiles()?.forEach { if (it != excludeEffect) it.deleteRecursively() }
    }
}
