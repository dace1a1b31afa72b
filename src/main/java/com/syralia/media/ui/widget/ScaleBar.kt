/*
 * Wraps an inflated layout holding a SeekBar and two image views, forwards every progress change
 * to onSeekBarChangeListener and runs an auto-hide timer. Becoming visible or starting a drag
 * cancels any pending hide and arms a flag. scheduleHide posts a GONE only while that flag is
 * armed and then disarms it, so each cancel allows at most one scheduled hide.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.syralia.media.ui.R

class ScaleBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val ivMinus: ImageView by lazy {
        findViewById<ImageView>(R.id.media_minus)
    }
    private val ivAdd: ImageView by lazy {
        findViewById<ImageView>(R.id.media_add)
    }

    private val scaleSeekBar: SeekBar by lazy {
        findViewById<SeekBar>(R.id.media_scale_seek)
    }

    private var seekBarListener: ((progress: Int, fromUser: Boolean) -> Unit)? = null

    var max: Int
        get() = scaleSeekBar.max
        set(value) {
            scaleSeekBar.max = value
        }

    /**
     * Armed by cancelHide and disarmed by scheduleHide; a scheduleHide call with no cancel before
     * it posts nothing.
     */
    private var hideCancelled = false

    private val hideRunnable = Runnable {
        this.visibility = GONE
    }

    /**
     * Also called for changes made through setProgress, with fromUser false, not only for drags.
     */
    var onSeekBarChangeListener: ((progress: Int, fromUser: Boolean) -> Unit)?
        get() = seekBarListener
        set(value) {
            seekBarListener = value
        }


    init {
        // Inflating must come first, because the lazy view lookups search this layout and the
        // listener setup below touches the seek bar at once.
        LayoutInflater.from(context).inflate(R.layout.media_ui_view_scale_seek, this, true)
        scaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean) {
                onSeekBarChangeListener?.invoke(progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                this@ScaleBar.cancelHide()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                this@ScaleBar.scheduleHide()
            }

        })
    }

    private fun cancelHide() {
        hideCancelled = true
        removeCallbacks(hideRunnable)
    }

    // Hides the bar 3 seconds after a pending hide was cancelled, e.g. once dragging stops.
    fun scheduleHide() {
        if (hideCancelled) {
            postDelayed(hideRunnable, 3000)
        }
        hideCancelled = false

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hide so it cannot fire while detached; this also arms the flag, so the
        // next scheduleHide posts again.
        cancelHide()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            cancelHide()
        }
    }

    fun setProgress(progress: Int) {
        scaleSeekBar.progress = progress
    }

    fun reset() {
    }

}
