/*
 * Queries the MediaStore image table for recent pictures: either the newest image overall by ID,
 * or the newest by modification date in given folders. Folders are matched through a bucket ID
 * computed as the hash of the lowercased path. Each query reads only the first row of its
 * descending sort.
 */
package com.syralia.utils

import android.database.Cursor
import android.provider.MediaStore
import java.util.ArrayList
import java.util.Locale

object MediaStoreUtils {
    private fun getBucketId(path: String): String {
        // Locale.ROOT keeps the lowercasing, and therefore the hash, the same whatever the device
        // language; the Int hash is sent as decimal text.
        return path.lowercase(Locale.ROOT).hashCode().toString()
    }

    /**
     * 获取指定文件夹、相机和截图文件夹下最新的图片路径
     */
    @Deprecated("未兼容android 10")
    private fun getLatestImagePathInDirs(
        customPhotoDirPath: String? = null,
        checkScreenshotsPath: Boolean = true
    ): String {
        val filesInfo: MutableList<Pair<Long, String>> = ArrayList()
        getLatestImageInfo(customPhotoDirPath)?.let { filesInfo.add(it) }
        getLatestImageInfo(MediaFileUtils.getCameraDir())?.let { filesInfo.add(it) }
        if (checkScreenshotsPath) {
            getLatestImageInfo(MediaFileUtils.getScreenshotsDir())?.let { filesInfo.add(it) }
        }
        if (filesInfo.isEmpty()) return ""
        // Sorting ascending by date puts the newest entry last, where last() picks it. The sort is
        // stable, so on equal dates the entry added later, camera or screenshots, wins.
        if (filesInfo.size > 1) {
            filesInfo.sortWith(DateComparator())
        }
        return filesInfo.last().second
    }

    private fun getLatestImageInfo(dirPath: String?): Pair<Long, String>? {
        val forFolderImageUri= MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        if (dirPath == null) {
            return null
        }
        val cursor: Cursor? = AppContextHolder.appContext.contentResolver.query(
            forFolderImageUri,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED),
            "${MediaStore.Images.Media.BUCKET_ID} = ?",
            arrayOf(getBucketId(dirPath)),
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )
        // The query sorts by DATE_MODIFIED descending, so the first row is the newest; an empty
        // result or a null cursor gives null.
        if (cursor != null && cursor.moveToFirst()) {
            val file = Pair(
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            )
            cursor.close()
            return file
        }
        cursor?.close()
        return null
    }

    /**
     * 获取图库里最新的图片路径
     */
    fun getLastImagePath(): String {
        val cursor: Cursor? = AppContextHolder.appContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
            MediaStore.Images.Media._ID + " desc"
        )
        if (cursor == null) return ""

        // Sorting by _ID descending picks the most recently inserted row, which can differ from
        // the newest by date. A null DATA value becomes an empty string.
        if (cursor.count > 0 && cursor.moveToNext()) {
            val filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                ?: ""
            cursor.close()
            return filePath
        }
        cursor.close()
        return ""
    }

    class DateComparator : Comparator<Pair<Long, String>> {
        override fun compare(o: Pair<Long, String>, o1: Pair<Long, String>): Int {
            return compareValues(o.first, o1.first)
        }
    }
}
