package com.syralia.media.core.camera

/**
 * 镜头调整监听
 */
interface ZoomListener {

    /**
     * 开始调整镜头
     */
    fun onZoomStart(cameraMax: Float)

    /**
     * 结束调整镜头
     */
    fun onZoomEnd()

    /**
     * 调整镜头焦距变化时调用
     */
    fun onZoomChanged(scale: Float, cameraMax: Float)

    /**
     * 调整镜头焦距完成（用户手指抬起，松开Touch事件）时调用
     */
    fun onZoomFinish()

}
