/*
 * On a speed change, sets the progress maximum from the scaled record speed, resets the bar and
 * refills it with recorded progress; only dual camera mode passes the play speed to the decoder.
 */
package com.syralia.media.ui.view.frag

/**
 * 速度改变后，影响界面相关元素变化
 *
 * @param frag 摄像页面引用
 */
class SpeedChangeCallback(private val frag: CameraFrag) : (Float, Float) -> Unit {
    override fun invoke(recordSpeed: Float, playSpeed: Float) {
        frag.recordProgress.maxProgress = frag.presenter.computeScaledSpeed(recordSpeed)
        frag.recordProgress.resetProgress()
        frag.recordProgress.updateProgress(frag.presenter.getRecordedProgress(recordSpeed))
        if (frag.presenter.isDualCamera()) {
            frag.videoDecoder?.speed = playSpeed
        }
    }
}
