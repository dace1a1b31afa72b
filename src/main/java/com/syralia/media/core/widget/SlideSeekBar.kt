/*
 * Seek bar that can print the current progress as a percentage above its thumb, and can limit
 * drags to ones that start on the thumb. Turning showTip on grows paddingTop by the text height
 * plus tipPadding, and onDraw writes the text into that space. isTouchOnThumb reads paddingTop to
 * place the thumb's hit area. operateType picks whether a press anywhere on the track, or only on
 * the thumb, starts a drag.
 */
package com.syralia.media.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.utils.DimensionUtils
import com.syralia.utils.RtlUtil

@SuppressLint("AppCompatCustomView")
class SlideSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {

    private val tipBounds = Rect()
    private val tipPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        textSize = DimensionUtils.spToPx(12f).toFloat()
    }
    private val tipPadding = DimensionUtils.dpToPxInt(10)

    var showTip: Boolean = false
        set(value) {
            // The guard matters: each change adds or removes the same tip space, so setting the
            // same value twice would shift the padding twice.
            if (field == value) return
            field = value
            tipPaint.getTextBounds("100%", 0, 4, tipBounds)
            // 增加paddingTop是为了保留提示信息空间
            val tipSpace = tipPadding + tipBounds.height()
            setPaddingRelative(paddingStart, if (value) paddingTop + tipSpace else paddingTop - tipSpace, paddingEnd, paddingBottom)
        }

    private fun drawTip(canvas: Canvas?) {
        thumb?.bounds?.run {
            if (showTip) {
                // 绘制进度提示信息
                val progressPercent = RtlUtil.withPercent("${(progress.toFloat() / max * 100).toInt()}")
                tipPaint.getTextBounds(progressPercent, 0, progressPercent.length, tipBounds)
                // The thumb's x in view coordinates is its bounds left minus thumbOffset plus
                // paddingStart. The text is centered on the thumb and nudged 1 dp left.
                val thumbLeft = left - thumbOffset + paddingStart + width() / 2 - tipBounds.width() / 2 - DimensionUtils.dpToPxInt(1)
                // The baseline sits at the text height plus half the padding, so the text falls
                // inside the space that showTip added to paddingTop.
                val thumbTop = tipBounds.height() + tipPadding / 2f
                canvas?.drawText(progressPercent, thumbLeft.toFloat(), thumbTop, tipPaint)
            }
        }
    }

    private fun isTouchOnThumb(event: MotionEvent, thumbBounds: Rect): Boolean {
        // 增大Thumb 的点击范围，防止监听不了滑动事件
        val slop = 5.toAdaptedIntCompact()
        val x = event.x
        val y = event.y
        // The hit area starts slop px left of the drawn thumb. When the tip is shown its space is
        // already part of paddingTop.
        val thumbLeftDisplay = thumbBounds.left - thumbOffset + paddingStart - slop
        // The left edge already subtracts slop, so adding it back makes the right edge equal the
        // drawn thumb's right edge.
        val thumbRightDisplay = thumbLeftDisplay + thumbBounds.width() + slop

        val thumbTop = paddingTop
        return x >= thumbLeftDisplay && x <= thumbRightDisplay && y >= thumbTop + thumbBounds.top && y <= thumbTop + thumbBounds.bottom
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTip(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_DOWN) {
            if (operateType == OPERATE_TRACK) {
                return super.onTouchEvent(event)
            } else {

                val thumbBounds = thumb.bounds
                if (!isTouchOnThumb(event, thumbBounds))
                    // Returning false for the down event means this view does not receive the rest
                    // of that gesture, so a press off the thumb never moves the bar.
                    return false
            }
        }

        return super.onTouchEvent(event)
    }

    fun release() {

    }

    /**
     * Defaults to thumb-only dragging; OPERATE_TRACK hands every press to the super class.
     */
    var operateType = OPERATE_THUMB

    companion object {
        const val OPERATE_THUMB = 0
        const val OPERATE_TRACK = 1
    }

}
