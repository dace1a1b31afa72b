/*
 * Shows a frame-picking dialog for effects. It first loads the class tabs for the scene in
 * currentType. When a class is picked, it loads that class's frames and then a second hot-frame
 * list. Each frame is merged with local effect rows, matched by classId and source id, taking
 * their state and path before the list reaches the base dialog. Hot-frame results are inserted
 * into the effect table when absent, and a missing frame deletes its stored row. All requests go
 * through MediaUiRegistry.mediaDataSource, so nothing loads while it is null.
 */
package com.syralia.media.ui.view.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.syralia.media.core.db.MediaDatabaseHolder
import com.syralia.media.core.db.entity.Effect
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.Result
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.toEffect

open class EffectDialogFrag(fragActivity: FragmentActivity, private val lifecycleOwner: LifecycleOwner?) : FrameDialogFrag(fragActivity) {

    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
    }

    /**
     * Scene number passed to both loadFramesByScene and loadFramesByClassAndScene; set it before
     * initContent runs so the first load uses it.
     */
    var currentType = TYPE_ONE

    init {
        mediaType = Frame.TYPE_EFFECTS
        // Retry repeats the whole class-tab load, so the loading view is shown again.
        onRetry = {
            loadEffectClassData()
        }

        // Two chained requests: the class frames arrive first as hotFrames, then loadHotFrames
        // runs. An empty second result shows the class frames as they are; a non-empty one goes
        // through saveCompactData.
        onClassChanged = {classId->
            fun gemFrameDataAndShowDialog(hotFrames: List<Frame>) {
                fun frameDataSource(
                    classId: String,
                    hotFrames: List<Frame>,
                    lifecycleOwner: LifecycleOwner?
                ) = Result<List<Frame>>(lifecycleOwner, onEmpty = {
                    setFrameDataForClass(classId, hotFrames)
                }, onSuccess = { compactData ->
                    saveCompactData(classId, hotFrames, compactData)
                })

                // This request uses the dialog itself as lifecycle owner, while the class request
                // uses the constructor's lifecycleOwner, which may be null.
                MediaUiRegistry.mediaDataSource?.loadHotFrames(
                    frameDataSource(classId, hotFrames, this@EffectDialogFrag)
                )
            }

            fun classDataSource(
                lifecycleOwner: LifecycleOwner?,
                classId: String
            ) = Result<List<Frame>>(lifecycleOwner, onSuccess = { data ->
                gemFrameDataAndShowDialog(data)
            })

            MediaUiRegistry.mediaDataSource?.loadFramesByClassAndScene(
                classId, currentType, classDataSource(lifecycleOwner, classId)
            )
        }

        // A null classId or id is looked up as 0, so such a frame only deletes a row stored under
        // 0.
        onFrameMissing = {
            val effect = MediaDatabaseHolder.mediaDB
                .effectDao()
                .findByClassAndSource(it.classId ?: 0,  it.id ?: 0)
            if (effect != null) {
                MediaDatabaseHolder.mediaDB.effectDao().delete(effect)
            }
        }
    }

    /**
     * On success the tabs go to setClassData with 1 as its second argument; on empty the empty
     * view replaces the loader.
     */
    private fun loadEffectClassData() {
        fun dataSource(lifecycleOwner: LifecycleOwner?) =
            Result<List<Frame>>(lifecycleOwner, onSuccess = {
                setLoadingVisible(false)
                setClassData(it, 1)
            }, onEmpty = {
                setLoadingVisible(false)
                setEmptyVisible(true)
            })

        setLoadingVisible(true)
        MediaUiRegistry.mediaDataSource?.loadFramesByScene(
            currentType,
            dataSource(lifecycleOwner)
        )
    }

    /**
     * frameList holds the class frames and compactData the hot list; a null frameList returns
     * before anything is stored or shown.
     */
    private fun saveCompactData(
        classId: String,
        frameList: List<Frame>?,
        compactData: List<Frame>?
    ) {
        if (frameList == null) {
            return
        }

        if (!compactData.isNullOrEmpty()) {
            // Each hot frame with both keys set and no existing row is inserted with id 0, so a
            // repeated load adds no duplicates.
            compactData.forEach {
                val frameClassId = it.classId
                val frameId = it.id
                if(frameClassId == null || frameId == null){
                    return@forEach
                }
                if (MediaDatabaseHolder.mediaDB.effectDao()
                        .findByClassAndSource(frameClassId, frameId) == null
                ) {
                    val effect = it.toEffect()
                    effect.id = 0
                    MediaDatabaseHolder.mediaDB.effectDao().insert(effect)
                }
            }
        }
        // Runs after the inserts so the cache lookup sees the rows just written.
        fillCacheData(classId, frameList)
        super.setFrameDataForClass(classId, frameList)
    }

    // 填充缓存
    private fun fillCacheData(classId: String, data: List<Frame>) {
        if (data.isEmpty()) {
            return
        }
        // classId must parse as a Long, or toLong throws NumberFormatException; for example, "12"
        // reads the rows of class 12.
        val cacheData = MediaDatabaseHolder.mediaDB.effectDao()
            .findByClassId(classId.toLong())
        if (cacheData.isEmpty()) {
            return
        }
        // Frames are changed in place, so the same objects passed to super carry the cached state
        // and path.
        data.forEach { item ->
            fillItemFromCache(item, cacheData)
        }
    }

    // Takes state and path from the first cached effect matching the frame
    private fun fillItemFromCache(item: Frame, cacheData: List<Effect>) {
        if (cacheData.isEmpty()) {
            return
        }
        for (effect in cacheData) {
            if (item.classId == effect.classId && item.id == effect.sourceId) {
                item.state = effect.state
                item.path = effect.path
                break
            }
        }
    }

    /**
     * Null data is dropped; otherwise the cached fields are filled before the base class shows the
     * list.
     */
    override fun setFrameDataForClass(classId: String, data: List<Frame>?) {
        if (data == null) {
            return
        }
        fillCacheData(classId, data)
        super.setFrameDataForClass(classId, data)
    }

    override fun initContent(savedInstanceState: Bundle?) {
        // Base setup runs first, then the title is set, then the class tabs are requested.
        super.initContent(savedInstanceState)

        setTitleRes(R.string.media_ui_camera_effects)
        loadEffectClassData()
    }

    override fun onDismissHook() {
    }
}
