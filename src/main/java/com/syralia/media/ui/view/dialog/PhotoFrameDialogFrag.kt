/*
 * Sets up a dialog that lets the user pick a photo frame. One refresh lambda, which loads the
 * latest frames and switches the loading and empty views, serves both retry and activity creation.
 * Changing the class loads that class's frames and then the recommended frames. Recommended frames
 * not yet stored locally are inserted, and stored state and path are copied onto the class list
 * before it reaches the base class. When a frame goes missing, its stored row is deleted.
 */
package com.syralia.media.ui.view.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.syralia.media.core.db.MediaDatabaseHolder
import com.syralia.media.core.db.entity.FrameDB
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.Result
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.toFrameDB

class PhotoFrameDialogFrag(fragActivity: FragmentActivity, owner: LifecycleOwner?) : FrameDialogFrag(fragActivity) {

    init {
        mediaType = Frame.TYPE_FRAME
        val refresh: () -> Unit = {
            val callback = Result<List<Frame>>(owner, {
                setLoadingVisible(false)
                setEmptyVisible(true)
            }, onSuccess = {
                setClassData(it, 0)
                setLoadingVisible(false)
            })
            setLoadingVisible(true)
            MediaUiRegistry.mediaDataSource?.loadLatestFrames(callback)
        }
        onRetry = refresh
        activityCreatedCallback = refresh
        onClassChanged = { classId ->
            val frameCallback = Result<List<Frame>>(owner, onSuccess = { frameData ->
                val result = Result<List<Frame>>(this@PhotoFrameDialogFrag, {
                    setFrameDataForClass(classId, frameData)
                }, onSuccess = { compactData ->
                    saveAndApplyFrames(classId, frameData, compactData)
                })
                MediaUiRegistry.mediaDataSource?.loadRecommendFrames(result)
            })
            MediaUiRegistry.mediaDataSource?.loadFramesByClass(classId, frameCallback)
        }

        // A null classId or id falls back to 0 for the lookup, so only a row stored under 0 can
        // match.
        onFrameMissing = {
            val frameDB = MediaDatabaseHolder.mediaDB.frameDao().findByClassAndSource(it.classId ?: 0, it.id ?: 0)
            if (null != frameDB) {
                MediaDatabaseHolder.mediaDB.frameDao().delete(frameDB)
            }
        }
    }

    // Caches frames that are not stored yet, then applies the cached state to the class data
    private fun saveAndApplyFrames(classId: String, data: List<Frame>?, frames: List<Frame>?) {
        // A null class list returns before any insert, so recommended frames are not stored
        // either.
        if (null == data ) return
        if (null != frames) {
            frames.forEach {
                val parentId = it.classId
                val pathId = it.id
                // Frames lacking classId or id are skipped because they cannot be matched later.
                if (null != parentId && null != pathId) {
                    if (null == MediaDatabaseHolder.mediaDB.frameDao().findByClassAndSource(parentId, pathId)) {
                        val frameDB = it.toFrameDB().apply {
                            // The row's own id is reset to 0; rows are matched by class and
                            // source, not by this id.
                            this.id = 0
                        }
                        MediaDatabaseHolder.mediaDB.frameDao().insert(frameDB)
                    }
                }
            }
        }
        applyCachedStates(classId, data)
        super.setFrameDataForClass(classId, data)
    }

    private fun applyCachedStates(classId: String, data: List<Frame>) {
        if (data.isEmpty()) return
        // classId.toLong() throws NumberFormatException for a non-numeric class id.
        val cacheData = MediaDatabaseHolder.mediaDB.frameDao().findByClassId(classId.toLong())

        if (cacheData.isEmpty()) return

        // Example: three frames and one stored row whose classId and sourceId match the second
        // frame, so only that frame gets the stored state and path.
        data.forEach {
            applyCacheEntry(it, cacheData)
        }
    }

    private fun applyCacheEntry(item: Frame, cacheData: List<FrameDB>) {
        if (cacheData.isEmpty()) return

        cacheData.forEach {
            if (item.classId == it.classId && item.id == it.sourceId) {
                item.state = it.state
                item.path = it.path
                // The first matching row wins, and later duplicates are ignored.
                return
            }
        }
    }

    /**
     * Also reached from onClassChanged when the recommended frames are not delivered.
     */
    override fun setFrameDataForClass(classId: String, data: List<Frame>?) {
        if (null == data ) return
        applyCachedStates(classId, data)
        super.setFrameDataForClass(classId, data)
    }


    override fun onDismissHook() {

    }

    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        setTitleRes(R.string.media_ui_photo_editor_photo_frame)
    }
}
