/*
 * Restores the progress and the camera view once the page exists, seeks the decoder or the preview
 * player depending on mode, and applies camera model 1 when nothing is recorded.
 */
package com.syralia.media.ui.view.frag

import com.syralia.media.ui.MediaUiRegistry

/**
 * 摄像页面创建完成后回调
 *
 * @param frag 摄像页面引用
 */
class OnCreatedCallback(private val frag: CameraFrag) : () -> Unit {
    override fun invoke() {
        frag.recordProgress.restore()
        frag.cameraView.restore()

        val isRecording = frag.presenter.isVideoMode()

        if (isRecording) {
            frag.showLoading()
            frag.videoDecoder?.let { dec ->
                dec.seekTo(frag.recordProgress.lastPauseVideoTime)
            }
        } else if (!isRecording) {
            frag.previewPlayer?.seekTo(frag.recordProgress.progress.toLong(), false)
        }

        // 如果录制器没有录制数据，则进入下面的前置操作
        if (frag.recordedClips.isEmpty()) {
            frag.applyCameraModel(1)
        }

        // Readiness is signalled last, after the restores and seeks; a null page controller skips
        // the call.
        MediaUiRegistry.pageController?.onCameraReady()
    }
}
