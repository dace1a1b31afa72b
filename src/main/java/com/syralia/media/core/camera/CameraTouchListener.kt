/*
 * Routes touches on the camera surface, and every event goes to onSplitScreenTouch first. A quick
 * single-finger tap (up within 500 ms, moved under 10 px) calls showFocusAt. A second finger going
 * down, a two-finger move and a second finger lifting go to onCameraTouchMove, onCameraTouch and
 * onCameraTouchUp. When intercept is true, those multi-finger events return true and everything
 * else returns false.
 */
package com.syralia.media.core.camera

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

class CameraTouchListener(private val cameraView: CameraView, private val intercept: Boolean = true) : View.OnTouchListener {

    private var downTime = 0L

    private var downX = 0F
    private var downY = 0F

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        cameraView.onSplitScreenTouch(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                if (event.pointerCount == 1 && System.currentTimeMillis() - downTime < 500) {
                    cameraView.showFocusAt(event.x.toInt(), event.y.toInt())
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                cameraView.onCameraTouchUp(event)
                if (intercept) return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 2) {
                    cameraView.onCameraTouch(event)
                    if (intercept) return true
                } else {
                    val dX = event.x - downX
                    val dY = event.y - downY

                    if (Math.abs(dX) >= 10 || Math.abs(dY) >= 10) {
                        // Moving 10 px or more on either axis zeroes downTime. The elapsed time at
                        // ACTION_UP then far exceeds 500 ms, so a drag never triggers focus.
                        downTime = 0
                    }
                }

            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                cameraView.onCameraTouchMove(event)
                if (intercept) return true
            }
            MotionEvent.ACTION_DOWN -> {
                if (event.pointerCount == 1) {
                    downTime = System.currentTimeMillis()
                    downX = event.x
                    downY = event.y
                }
            }
        }
        return !intercept
    }


}
