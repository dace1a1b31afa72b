/*
 * Resets a user's media data while keeping the filter and effect currently chosen in the camera
 * setting. It looks up those two records first, then deletes resource files except their folders.
 * Next it resets the beauty and filter preferences and empties the filter, effect and frame tables
 * and the file caches. Finally it re-inserts the kept records. The lookups must run before the
 * table wipes, because only the in-memory copies survive them.
 */
package com.syralia.media.core.manager

import com.syralia.manager.FileCacheManager
import com.syralia.media.core.MediaPreferences
import com.syralia.media.core.db.MediaDatabaseHolder
import com.syralia.media.core.db.entity.Effect
import com.syralia.media.core.db.entity.Filter
import app.selmera.lib.base.util.Md5Utils
import java.io.File
import java.io.IOException

/**
 * 用户数据清理
 */
object UserDataCleaner {

    @Throws(IOException::class)
    fun resetForUser(userId: String?) {

        val cameraSetting = MediaPreferences.getCameraSetting(userId)

        var filter: Filter? = null
        var filterDirFile: File? = null
        val filterClassId = cameraSetting.filterClassId ?: 0L
        val filterSourceId = cameraSetting.filterSourceId ?: 0L
        // Only positive class and source ids select a filter; a null id becomes 0 and skips the
        // lookup.
        if (filterClassId > 0 && filterSourceId > 0) {
            filter = MediaDatabaseHolder.mediaDB.filterDao().findByClassAndSource(filterClassId, filterSourceId)
            filter?.id = 0
            // The kept folder is the filter directory plus the MD5 of the record's source URL;
            // deleteFiles receives it as an exclusion.
            filterDirFile = filter?.let { File(FilePaths.filterDirPath() + Md5Utils.md5String(it.srcUrl)) }
        }

        var effect: Effect? = null
        var effectDirFile: File? = null
        val effectClassId = cameraSetting.effectClassId ?: 0L
        val effectSourceId = cameraSetting.effectSourceId ?: 0L
        if (effectClassId > 0 && effectSourceId > 0) {
            effect = MediaDatabaseHolder.mediaDB.effectDao().findByClassAndSource(effectClassId, effectSourceId)
            effect?.id = 0
            effectDirFile = effect?.let { File(FilePaths.effectDirPath() + Md5Utils.md5String(it.srcUrl)) }
        }

        // Runs while both records are still in memory, so their folders are spared.
        deleteFiles(filterDirFile, effectDirFile)

        resetDefaultSettings()
        resetCameraSettings()

        clearFilters()
        clearEffects()
        clearStickers()
        clearCaches()

        // Re-inserting after the wipes leaves only the current filter and effect in their tables.
        filter?.let {
            MediaDatabaseHolder.mediaDB.filterDao().insert(it)
        }

        effect?.let {
            MediaDatabaseHolder.mediaDB.effectDao().insert(it)
        }



    }

    /**
     * 清除缓存
     */
    @Throws(IOException::class)
     fun clearCaches() {
        FilePaths.clearCache()

        FileCacheManager.clearAll()
    }

    fun resetDefaultSettings() {
        // Buffing and brightness return to 50, and big eye and thin face return to 0.
        MediaPreferences.setBuffing(50)
        MediaPreferences.setBrightness(50)
        MediaPreferences.setBigEye(0)
        MediaPreferences.setThinFace(0)
    }

    private fun resetCameraSettings() {
        MediaPreferences.setFilterSetting(null, null, null)
    }

    private fun clearEffects() {
        MediaDatabaseHolder.mediaDB.effectDao().deleteAll()
    }

    private fun deleteFiles(excludeFilterDirFile: File? = null, excludeEffectDirFile: File? = null) {
        FilePaths.deleteResourceFiles(excludeFilterDirFile, excludeEffectDirFile)
    }

    private fun clearFilters() {
        MediaDatabaseHolder.mediaDB.filterDao().deleteAll()
    }

    private fun clearStickers() {
        MediaDatabaseHolder.mediaDB.frameDao().deleteAll()
    }

}
