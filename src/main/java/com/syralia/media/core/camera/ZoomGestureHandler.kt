/*
 * Turns two-finger pinch movement into integer zoom steps on a CameraController. onScaleBegin
 * clears lastDistance, and the first onScale after that only records the finger spacing. Each
 * later onScale changes zoomLevel by one when the spacing differs from lastDistance by at least
 * threshold pixels. The level is then clamped to 0..getMaxZoom, applied to the camera, and
 * reported to the ZoomListener.
 */
package com.syralia.media.core.camera

import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 承接CameraView的放大操作
 * 通过监听[CameraView]的触摸事件，实现放大操作
 */
class ZoomGestureHandler(private val iCamera: CameraController?) {


    private var zoomListener: ZoomListener? = null


    /**
     * 放大级别，初始为0，最大为相机的最大放大倍数
     */
    private var zoomLevel = 0

    /**
     * 上次的放大距离
     * 每次触发缩放手势(双指触摸)后，会计算两指之间的距离（[calcDistance]）并赋值给[lastDistance]
     * 下次计算两指距离时会和该值放在一起比较，从而判定放大还是缩小
     */
    private var lastDistance = 0F

    /**
     * 距离达到该值才会触发放大或缩小
     */
    private val threshold = 15

    /**
     * 计算双指间距离
     */
    private fun calcDistance(event: MotionEvent): Float {
        // Reads pointer indices 0 and 1, so it needs two pointers; onScale checks pointerCount
        // before calling it.
        val x = event.getX(1) - event.getX(0)
        val y = (event.getY(1) - event.getY(0)).toDouble()
        return sqrt(x * x + y * y).toFloat()
    }

    /**
     * 缩放发生改变时进行回调。相机缩放、焦距等变化时会通过[zoomListener]传递消息
     */
    fun getZoomListener() = zoomListener

    /**
     * 相机放大时触发，通过双指之间距离的变化计算需要放大的参数
     */
    fun onScale(event: MotionEvent) {
        val camera = iCamera ?: return
        if (event.pointerCount != 2) {
            return
        }

        if (lastDistance <= 0) {
            lastDistance = calcDistance(event)
            return
        }

        val xDistance = calcDistance(event)

        // Example: with lastDistance at 200, a spacing of 210 is ignored, while 220 adds one step
        // and becomes the new lastDistance. Because lastDistance is updated only when a step is
        // taken, slow movement builds up until it crosses the threshold.
        if (abs(xDistance - lastDistance) < threshold) {
            return
        }

        if (xDistance > lastDistance) {
            zoomLevel++
        } else if (xDistance < lastDistance) {
            zoomLevel--
        } else {
            return
        }

        val maxZoom = camera.getMaxZoom()
        // Example: with maxZoom 4.5, a zoomLevel of 5 is above it and becomes 4.
        if (zoomLevel > maxZoom) zoomLevel = maxZoom.toInt()
        if (zoomLevel < 0) zoomLevel = 0

        camera.setZoom(zoomLevel.toFloat())

        zoomListener?.onZoomChanged(zoomLevel.toFloat(), maxZoom)

        lastDistance = xDistance
    }


    fun onScaleEnd(event: MotionEvent?) {
        if (event == null) {
            return
        }
        zoomListener?.onZoomFinish()
    }

    fun onScaleBegin(event: MotionEvent?) {
        lastDistance = 0F
        if (event == null) {
            return
        }
        val camera = iCamera ?: return
        zoomListener?.onZoomStart(camera.getMaxZoom())
    }

    /**
     * 重置。滑动双指结束或撤销当前相机缩放
     */
    fun reset() {
        lastDistance = 0F
        zoomLevel = 0
        iCamera?.setZoom(0F)
        zoomListener?.onZoomEnd()
    }

    fun setZoomListener(zoomListener: ZoomListener?) {
        this.zoomListener = zoomListener
    }


    /**
     * 设置缩放
     */
    fun setScale(scale: Float) {
        zoomLevel = scale.toInt()
        iCamera?.setZoom(zoomLevel.toFloat())
        // Passing null makes onScaleEnd return at once, so setScale notifies no listener.
        onScaleEnd(null)
    }
}
