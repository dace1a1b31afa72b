/*
 * Gesture listener whose onDown defers to SimpleOnGestureListener, which returns false.
 */
package com.syralia.media.ui.view.frag

import android.view.GestureDetector
import android.view.MotionEvent

class GestureListener : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {

        return super.onDown(e)
    }
}
