/*
 * Passes the view's y offset, truncated to an int, to the camera view as its content height.
 */
package com.syralia.media.ui.view.frag

import android.view.View

class ContentHeightTask(private val view: View,
                        private val frag: CameraFrag) : Runnable {
    override fun run() {
        frag.cameraView.setRatioContentHeight(view.y.toInt())
    }
}
