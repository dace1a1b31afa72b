package com.syralia.media.ui.widget.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that zooms about its centre: pinch between [minimumScale] and [maximumScale]; taps
 * and double taps go to the listener set with setOnDoubleTapListener.
 */
class PhotoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var minimumScale = 1f
    var maximumScale = 3f

    /** The current zoom; 1 shows the image as laid out. */
    val scale: Float
        get() = scaleX

    private val gestureDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setScale(scale * detector.scaleFactor, false)
            return true
        }
    })

    fun setScale(scale: Float, animate: Boolean) {
        val target = scale.coerceIn(minimumScale, maximumScale)
        animate().cancel()
        if (animate) {
            animate().scaleX(target).scaleY(target).setDuration(200L).start()
        } else {
            scaleX = target
            scaleY = target
        }
    }

    fun setOnDoubleTapListener(listener: GestureDetector.OnDoubleTapListener?) {
        gestureDetector.setOnDoubleTapListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }
}
