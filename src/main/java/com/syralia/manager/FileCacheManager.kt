/*
 * Stores files and streams in disk LRU caches, one per media category, under the app's cache or
 * files directory. Callers get an instance from createInternal or createExternal, may pick a
 * category with a use* method, then save, find, read or delete entries. Each operation opens a
 * fresh DiskLruCache on the current directory and closes it afterwards, except getOutputStream,
 * which keeps it open until its stream closes. The companion sweeps all five categories in both
 * storage modes.
 */
package com.syralia.manager

import android.os.Environment
import com.jakewharton.disklrucache.DiskLruCache
import com.syralia.utils.AppContextHolder
import com.syralia.utils.MediaFileUtils
import app.selmera.lib.base.util.Md5Utils
import com.syralia.utils.TimeProvider
import com.syralia.utils.UtilsConfig
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FilterOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FileCacheManager private constructor() {

    /**
     * Creation time of this manager, fixed for its life.
     */
    private val startTime: Long = TimeProvider.currentTime()

    /**
     * Passed to DiskLruCache.open as the app version; the library discards an existing cache whose
     * journal holds a different version.
     */
    private val appVersion = 1
    private var useExternalStorage = true
    /**
     * Selected category: it names the subfolder and sets the size limit in openCache, and stays
     * empty until a use* method is called.
     */
    private var directoryName = ""

    /**
     * 以字节流的形式保存一份文件
     */
    private fun copyStream(input: InputStream?, output: OutputStream): Boolean {
        if (input == null) {
            return false
        }
        // Copies in 1024-byte chunks until read returns -1, then flushes and closes both streams,
        // which also closes the streams they wrap. Returns false for null input or an IOException.
        val inBuff = BufferedInputStream(input)
        val outBuff = BufferedOutputStream(output)
        try {
            val buffer = ByteArray(1024)
            var length = inBuff.read(buffer)
            while (length != -1) {
                outBuff.write(buffer, 0, length)
                length = inBuff.read(buffer)
            }
            outBuff.flush()
            outBuff.close()
            inBuff.close()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                outBuff.close()
                inBuff.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Builds base/UtilsConfig.cacheDirName/dirName, where base is the external cache dir in
     * external mode and the external files dir otherwise, each falling back to the internal dir
     * when null.
     */
    private fun getCachePath(dirName: String): String {
        val result = if (useExternalStorage) {
            AppContextHolder.appContext.externalCacheDir?.absolutePath ?: AppContextHolder.appContext.cacheDir.absolutePath
        } else {
            AppContextHolder.appContext.getExternalFilesDir(null)?.absolutePath ?: AppContextHolder.appContext.filesDir.absolutePath
        }
        return result + "/" + UtilsConfig.cacheDirName + "/" + dirName
    }

    /**
     * Commits entry key only after a full copy and aborts it otherwise. Returns key on success,
     * null on failure or null input.
     */
    private fun writeStreamToCache(key: String?, inputStream: InputStream? = null): String? {
        if (inputStream == null) return null
        val diskLruCache = openCache()
        val editor = diskLruCache.edit(key)
        val outputStream = editor.newOutputStream(0)
        val result = copyStream(inputStream, outputStream)
        if (result) editor.commit() else editor.abort()
        diskLruCache.flush()
        diskLruCache.close()
        return if (result) key else null
    }

    private fun openCache(): DiskLruCache {
        // Limit in megabytes, e.g. DIRECTORY_MOVIES gives 1024 * 1024 * 500 = 524288000 bytes; the
        // empty default category gets 200.
        val maxSize = when (directoryName) {
            Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MUSIC -> 100
            Environment.DIRECTORY_MOVIES,
            Environment.DIRECTORY_DOWNLOADS -> 500
            Environment.DIRECTORY_DOCUMENTS -> 10
            else -> 200
        }
        val file = File(getCachePath(directoryName))
        // One value per entry, so each entry is a single file named key plus ".0", which
        // findCachedFile relies on.
        return DiskLruCache.open(file, appVersion, 1, 1024L * 1024 * maxSize)
    }

    fun getCacheSize(): Long {
        val cache = openCache()
        val size = cache.size()
        cache.close()
        // Bytes to kilobytes by integer division, so 1536 bytes reports 1.
        return size / 1024
    }

    fun md5Key(key: String): String {
        return Md5Utils.md5String(key)
    }

    fun clearCache() {
        openCache().delete()
    }

    /**
     * Hashes the path or URL with MD5, the same key saveFile and delete use.
     */
    fun getCacheFile(pathOrUrl: String? = null): File? {
        if (pathOrUrl == null) return null
        return findCachedFile(md5Key(pathOrUrl))
    }

    fun findCachedFile(key: String? = null): File? {
        if (key == null) return null
        // Reads the disk directly without opening the cache; an entry still being written sits in
        // a .tmp file and is not found.
        val filename = getCachePath(directoryName) + "/" + key + ".0"
        val file = File(filename)
        return if (file.exists()) {
            file
        } else {
            null
        }
    }

    /**
     * Key is used as given, not hashed.
     */
    fun getInputStream(key: String? = null): InputStream? {
        if (key == null) return null
        val cache = openCache()
        val snapshot = cache.get(key)
        cache.close()
        return snapshot?.getInputStream(0)
    }

    fun getOutputStream(key: String? = null): OutputStream? {
        if (key == null) return null
        val newKey = key
        val cache = openCache()
        val snapshot = cache.edit(newKey)
        // The entry stays in edit and the cache stays open until the returned stream is closed;
        // only close commits, and the closed flag makes a second close do nothing.
        val outputStream = object : FilterOutputStream(snapshot.newOutputStream(0)) {
            private var closed = false

            // Forwards the whole slice at once, since FilterOutputStream's own version writes byte
            // by byte.
            override fun write(b: ByteArray, off: Int, len: Int) {
                out.write(b, off, len)
            }

            override fun close() {
                if (closed) return
                closed = true
                super.close()
                snapshot.commit()
                cache.close()
            }
        }
        return outputStream
    }

    /**
     * Each use* method changes the category for all later calls on this instance and returns it
     * for chaining, e.g. createExternal().usePictures().saveFile(path).
     */
    fun useDocuments(): FileCacheManager {
        directoryName = Environment.DIRECTORY_DOCUMENTS
        return this
    }

    fun useDownloads(): FileCacheManager {
        directoryName = Environment.DIRECTORY_DOWNLOADS
        return this
    }

    fun useMovies(): FileCacheManager {
        directoryName = Environment.DIRECTORY_MOVIES
        return this
    }

    fun useMusic(): FileCacheManager {
        directoryName = Environment.DIRECTORY_MUSIC
        return this
    }

    fun usePictures(): FileCacheManager {
        directoryName = Environment.DIRECTORY_PICTURES
        return this
    }

    fun saveStream(inputStream: InputStream? = null): String? {
        if (inputStream == null) return null
        // Key is the MD5 of the current time in milliseconds; it is returned so the caller can
        // find the entry later.
        return writeStreamToCache(md5Key(System.currentTimeMillis().toString()), inputStream)
    }

    fun saveFile(filePath: String? = null, isDeleteSource: Boolean = true): String? {
        if (filePath == null || !File(filePath).exists()) return null
        val result = writeStreamToCache(md5Key(filePath), FileInputStream(filePath))
        // The source is deleted only after a successful write.
        if (result != null && isDeleteSource) {
            MediaFileUtils.deleteFilesByPath(filePath)
        }
        return result
    }

    fun delete(filePath: String? = null): Boolean {
        if (filePath == null) return false
        val cache = openCache()
        val result = cache.remove(md5Key(filePath))
        cache.close()
        return result
    }

    companion object {
        /**
         * Categories swept by clearAll and getTotalSize; the empty default category is not among
         * them.
         */
        private val directoryNames = arrayOf(
                Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_MUSIC,
                Environment.DIRECTORY_DOCUMENTS,
                Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_DOWNLOADS
        )

        fun createInternal(): FileCacheManager {
            val manager = FileCacheManager()
            manager.useExternalStorage = false
            return manager
        }

        fun createExternal(): FileCacheManager {
            val manager = FileCacheManager()
            manager.useExternalStorage = true
            return manager
        }

        /**
         * 清除所有缓存
         */
        fun clearAll() {
            // Covers ten caches: the five categories in external mode, then the same five in
            // internal mode.
            var manager = FileCacheManager()
            manager.useExternalStorage = true
            for (name in directoryNames) {
                manager.directoryName = name
                manager.clearCache()
            }
            manager = FileCacheManager()
            manager.useExternalStorage = false
            for (name in directoryNames) {
                manager.directoryName = name
                manager.clearCache()
            }
        }

        fun getTotalSize(): Long {
            var totalSize: Long = 0
            var manager = FileCacheManager()
            manager.useExternalStorage = true
            for (name in directoryNames) {
                manager.directoryName = name
                // Each getCacheSize is already truncated to kilobytes, so the sum can fall a few
                // kilobytes below the true byte total divided by 1024.
                totalSize = totalSize + manager.getCacheSize()
            }
            manager = FileCacheManager()
            manager.useExternalStorage = false
            for (name in directoryNames) {
                manager.directoryName = name
                totalSize = totalSize + manager.getCacheSize()
            }
            return totalSize
        }
    }
}
