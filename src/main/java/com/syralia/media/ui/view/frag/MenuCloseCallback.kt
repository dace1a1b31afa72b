/*
 * Restores the preview after the menu closes, branching on video mode and on whether clips are
 * recorded, then notifies the record progress.
 */
package com.syralia.media.ui.view.frag

import com.syralia.ext.setVisibleOrGone

/**
 * 菜单从开启状态切换到关闭状态后的回调
 *
 * @param frag 摄像页面引用
 */
class MenuCloseCallback(private val frag: CameraFrag) : () -> Unit {
    override fun invoke() {
        // 改变预览控制
        val recording = frag.presenter.isVideoMode()
        // Video mode hides the layout toggle and resumes the decoder when one exists.
        if (recording) {
            frag.toggleLayoutView.setVisibleOrGone(false)
            frag.videoDecoder?.play()
        } else if (!recording) {
            val empty = frag.recordedClips.isEmpty()
            if (empty) {
                frag.preparePreviewMusic()
            } else if (!empty) {
                frag.pausePreviewPlayer()
            }
        }

        frag.recordProgress.onMenuClosed()
    }
}
