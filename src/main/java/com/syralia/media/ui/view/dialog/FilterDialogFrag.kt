/*
 * Shows the filter version of the frame picker dialog, with filter rows cached in the local
 * database laid over the loaded frames. A shared refresh lambda runs on first creation and on
 * retry. Choosing a class loads its favorite frames and passes them through setFrameDataForClass,
 * which copies the cached state and path onto matching frames before the base class shows them. A
 * frame reported missing has its cached row deleted.
 */
package com.syralia.media.ui.view.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.syralia.media.core.db.MediaDatabaseHolder
import com.syralia.media.core.db.entity.Filter
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.Result
import com.syralia.media.ui.bean.Frame

class FilterDialogFrag(
    fragActivity: FragmentActivity, owner: LifecycleOwner?
) : FrameDialogFrag(fragActivity) {
    init {
        mediaType = Frame.TYPE_FILTER
        // Both first load and retry use this, so each toggles the loading view and ends in either
        // class data or the empty view.
        val refresh: () -> Unit = {
            val callback = Result<List<Frame>>(owner,
                onSuccess = {
                    setClassData(it, 2)
                    setLoadingVisible(false)
                },
                onError = {
                    setEmptyVisible(true)
                    setLoadingVisible(false)
                }
            )

            setLoadingVisible(true)
            MediaUiRegistry.mediaDataSource?.loadAllFrames(callback)
        }
        onRetry = refresh
        activityCreatedCallback = refresh
        onClassChanged = {
            MediaUiRegistry.mediaDataSource?.loadFavoriteFrames(it, Result<List<Frame>>(owner,
                onSuccess = { data ->
                    setFrameDataForClass(it, data)
                }
            ))
        }
        // Null class or frame ids fall back to 0L for the lookup, and a row is deleted only if one
        // is found.
        onFrameMissing = {
            val dao = MediaDatabaseHolder.mediaDB.filterDao()
            val cacheData = dao.findByClassAndSource(it.classId ?: 0L, it.id ?: 0L)
            cacheData?.let {
                MediaDatabaseHolder.mediaDB.filterDao().delete(it)
            }
        }
    }

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        setTitleRes(R.string.media_ui_camera_filter)
    }

    override fun setFrameDataForClass(classId: String, data: List<Frame>?) {
        // Null data returns before super is called, so nothing is pushed to the base class for
        // that class.
        if (data == null) {
            return
        }
        applyCachedFilters(classId, data)
        super.setFrameDataForClass(classId, data)
    }

    private fun applyCachedFilters(classId: String, data: List<Frame>) {
        if (data.isEmpty()) {
            return
        }
        val dao = MediaDatabaseHolder.mediaDB.filterDao()
        // classId is parsed with toLong, so it must be a decimal number string. A class with no
        // cached rows leaves data unchanged.
        val cacheData = dao.findByClassId(classId.toLong())
        if (cacheData.isEmpty()) {
            return
        }
        data.forEach {
            applyFilter(it, cacheData)
        }
    }

    override fun onDismissHook() {

    }

    private fun applyFilter(item: Frame, cacheData: List<Filter>) {
        if (cacheData.isEmpty()) {
            return
        }
        for (data in cacheData) {
            // Only the first row whose class id and source id both match is copied, and any later
            // duplicates are ignored.
            if (item.classId == data.classId && item.id == data.sourceId) {
                item.state = data.state
                item.path = data.path
                break
            }
        }
    }
}
