/*
 * After editing, the given file and a fresh output path go to copyFileByPath; then that output
 * path, the audio flag and the source title go to onEffectSelected before loading and editing end.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.core.manager.FilePaths
import com.syralia.utils.MediaFileUtils

/**
 * 处理编辑 效果
 *
 */
class ProcessEditCallback(private val frag: CameraFrag) : (String) -> Unit {

    override fun invoke(path: String) {
        //编辑完成，去后处理
        val dstPath = FilePaths.newOutputPath()
        MediaFileUtils.copyFileByPath(path, dstPath, true)
        frag.onEffectSelected?.invoke(dstPath, frag.presenter.audioEnabled, frag.presenter.sourceMedia?.title)
        frag.stopLoading()
        frag.presenter.setEditing(false)
    }
}
