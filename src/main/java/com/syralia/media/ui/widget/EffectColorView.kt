/*
 * Draws a timeline bar of colored effect segments, scaling progress values in 0..max to the view
 * width, plus the segment being recorded now. startEffect picks a color for the frame's key and
 * opens a live segment at the current progress, splitting any stored segment it lands in. While
 * recording, onDraw keeps re-invalidating so the live segment follows progress, and mergeOverlaps
 * pushes back or clears the stored segments it covers. stopEffect closes the live segment one unit
 * before progress and appends it to the list it returns. Callers must keep updating progress for
 * the live segment to grow.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.view.doOnPreDraw
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.VideoEffect
import com.syralia.utils.LogUtils
import com.syralia.utils.ResourceLoader

class EffectColorView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    /**
     * Palette resolved once in init; startEffect cycles through it by index.
     */
    private val colors = mutableListOf<Int>()
    private val effects = mutableListOf<VideoEffect>()
    private val effectRect = RectF(0f, 0f, 0f, 0f)
    private val currentRect = RectF(0f, 0f, 0f, 0f)
    /**
     * -1 means no color yet; startEffect increments before use, so the first new key gets color 0.
     */
    private var colorIndex = -1
    /**
     * Gates both the drawing of the live segment and the redraw loop; only startEffect clears it
     * and only stopEffect sets it.
     */
    private var stopped = true

    /**
     * Maps a frame key to its palette index. Insertion order is kept, which updateColorIndex
     * relies on to find the most recent key.
     */
    val effectColorData = LinkedHashMap<String, Int>()

    var currentEffect: VideoEffect? = null
        private set
    var progress = 0L
    var max = 100L
    var strokeWidth = 2f.toAdaptedIntCompact()

    init {
        paint.strokeWidth = strokeWidth.toFloat()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        // Segment heights are only known once laid out, so both rect bottoms are set on the first
        // pre-draw; the tops stay at 0.
        doOnPreDraw {
            effectRect.bottom = height.toFloat()
            currentRect.bottom = height.toFloat()
        }

        listOf(
                R.color.media_ui_cl_c9004a,
                R.color.media_ui_cl_b47800,
                R.color.media_ui_cl_7c920d,
                R.color.media_ui_cl_4b920d,
                R.color.media_ui_cl_0d9259,
                R.color.media_ui_cl_0d7c92,
                R.color.media_ui_cl_0d3592,
                R.color.media_ui_cl_4b0d92,
                R.color.media_ui_cl_8a0d92,
                R.color.media_ui_cl_ff4343,
                R.color.media_ui_cl_ffc043,
                R.color.media_ui_cl_e0ff43,
                R.color.media_ui_cl_8eff43,
                R.color.media_ui_cl_43ff89,
                R.color.media_ui_cl_43e5ff,
                R.color.media_ui_cl_4375ff,
                R.color.media_ui_cl_7543ff,
                R.color.media_ui_cl_e643ff,
                R.color.media_ui_cl_c9658a,
                R.color.media_ui_cl_b4965a,
                R.color.media_ui_cl_8d9275,
                R.color.media_ui_cl_a8e673,
                R.color.media_ui_cl_0d6692,
                R.color.media_ui_cl_66ffcc,
                R.color.media_ui_cl_923100,
                R.color.media_ui_cl_6a8795,
                R.color.media_ui_cl_28382d,
                R.color.media_ui_cl_00fff6,
                R.color.media_ui_cl_9900ff,
                R.color.media_ui_cl_bec792,
                R.color.media_ui_cl_2e6409,
                R.color.media_ui_cl_21462f,
                R.color.media_ui_cl_36c5dc,
                R.color.media_ui_cl_289961,
                R.color.media_ui_cl_804a40,
                R.color.media_ui_cl_418022).forEach {
            colors.add(ResourceLoader.getColor(it))
        }
    }

    /**
     * 释放资源
     */
    fun release() {

    }

    private fun invalidateIfActive() {
        if (stopped) {
            return
        }
        invalidate()
    }

    /**
     * Each frame the live segment is stretched to the current progress. Because mergeOverlaps runs
     * on every draw, stored segments under the live range are trimmed while recording.
     */
    private fun drawCurrentEffect(canvas: Canvas, end: Float) {
        if (stopped) {
            return
        }
        currentEffect?.let {
            it.stopProgress = progress
            currentRect.left = progressToX(it.startProgress)
            currentRect.right = progressToX(it.stopProgress)
            paint.color = it.color
            canvas.drawRect(currentRect, paint)
            mergeOverlaps(currentRect.left, currentRect.right, it.stopProgress)
        }
    }

    /**
     * Returns the right edge of the last stored segment, or 0 when there are none.
     */
    private fun drawEffects(canvas: Canvas): Float {
        val lastIndex = effects.lastIndex
        effects.forEachIndexed { index, effect ->
            effectRect.left = progressToX(effect.startProgress)
            effectRect.right = progressToX(effect.stopProgress)
            paint.color = effect.color
            canvas.drawRect(effectRect, paint)

            if (lastIndex == index) {
                return effectRect.right
            }
        }
        return 0f
    }

    // Effects starting inside the current range are pushed to its end, or cleared if fully covered.
    private fun mergeOverlaps(currentStartPosition: Float, currentStopPosition: Float, currentStopProgress: Long) {

        effects.forEach {
            val stopPosition = progressToX(it.stopProgress)
            val startPosition = progressToX(it.startProgress)
            // A zero-width live range sitting exactly at a segment's end leaves that segment
            // alone.
            if (currentStartPosition == currentStopPosition && currentStopPosition == stopPosition) {
                return@forEach
            }
            // Example: live range 100..300 px and a segment starting at 200 px, so its start moves
            // to the live stop progress. If it also ends at or before 300 px it becomes 0..0, and
            // it stays in the list with zero width.
            if (currentStartPosition <= startPosition && startPosition <= currentStopPosition) {
                LogUtils.logInfo("merge start:$startPosition $stopPosition end:$currentStartPosition $currentStopPosition")
                it.startProgress = currentStopProgress
                if (currentStopPosition >= stopPosition) {
                    it.startProgress = 0L
                    it.stopProgress = 0L
                }
            }
        }
    }

    // Clears effects ending at x or too short to keep; otherwise moves the start of an effect containing x to x.
    private fun trimEffects(x: Long) {
        effects.forEach {
            val stopProgress = it.stopProgress - 0L
            if ((x >= it.startProgress && x == stopProgress)
                    || ((x >= it.startProgress && x < stopProgress) && stopProgress - it.startProgress <= 150L)) {
                LogUtils.logInfo("x:" + x + " " + it.startProgress + "," + it.stopProgress)
                it.startProgress = 0L
                it.stopProgress = 0L
            } else if (x >= it.startProgress && x < stopProgress) {
                it.startProgress = x
            }
        }
    }

    /**
     * Splits the first stored segment whose pixel range contains the point. Example: 100..500
     * split at 300 gives 100..299 and 300..500.
     */
    private fun splitEffectAt(progressValues: Long) {
        val xPos = progressToX(progressValues)
        effects.forEachIndexed { index, effect ->
            val stopProgress = effect.stopProgress
            // The comparison is done in pixels, so progress values that map to the same pixel
            // count as equal.
            if (xPos >= progressToX(effect.startProgress) && xPos < progressToX(stopProgress)) {
                val item = effect.copyDeep().also {
                    it.startProgress = progressValues
                    it.stopProgress = effect.stopProgress
                    it.color = effect.color
                    it.data = effect.data
                }
                effects.add(index + 1, item)
                // The stop offset leaves a one-unit gap, and the result is floored at 0.
                effect.stopProgress = progressValues - stopOffset

                if (effect.stopProgress < 0L) {
                    effect.stopProgress = 0L
                }
                // Returns right after inserting, so iteration does not go on over the list it just
                // changed.
                return
            }
        }
    }

    private fun insertEffectAt(progressValues: Long) {
        effects.forEachIndexed { index, effect ->
            if (progressValues >= effect.startProgress && progressValues < effect.stopProgress) {
                effects.add(index + 1,
                        VideoEffect(progressValues,
                                effect.stopProgress,
                                effect.color,
                                effect.data
                        ))
                effect.stopProgress = progressValues
                return
            }
        }
    }

    /**
     * Progress units left between a closed segment and the next start.
     */
    private val stopOffset = 1

    /**
     * Example: progress 25 with width 800 and max 100 gives x=200. The multiplication happens in
     * Long before the division.
     */
    private fun progressToX(progress: Long): Float {
        return ((progress * width).toFloat() / max)
    }

    private val maxEffectCount = 3

    // Takes the color index of the most recently added key.
    private fun updateColorIndex() {
        if (effectColorData.isEmpty()) {
            colorIndex = -1
            return
        }

        // Walking the whole map leaves the value of the last inserted key.
        for ((k, v) in effectColorData) {
            colorIndex = v
        }
    }

    /**
     * Clears segments and drawing state but keeps effectColorData, so a frame seen before keeps
     * its color and new keys continue after the last assigned index.
     */
    fun reset() {
        currentEffect = null
        effects.clear()
        colorIndex = -1
        effectRect.set(0f, 0f, 0f, 0f)
        currentRect.set(0f, 0f, 0f, 0f)
    }

    /**
     * Stores deep copies of the given items but returns the original last item, or null when the
     * list is null or empty. The color index is recomputed from the key map.
     */
    fun loadEffects(data: List<VideoEffect>?): VideoEffect? {
        effects.clear()
        var previousEffect: VideoEffect? = null
        val lastIndex = (data?.size ?: 0) - 1
        data?.forEachIndexed { index, it ->
            effects.add(it.copyDeep())
            if (index == lastIndex) {
                previousEffect = it
            }
        }
        updateColorIndex()
        invalidate()
        return previousEffect
    }

    fun startEffect(item: Frame) {
        val k = buildKey(item)
        // A known key reuses its color. A new key takes the index after the most recently added
        // key and wraps to 0 past the end, so with 36 colors index 35 is followed by 0.
        if (effectColorData.containsKey(k)) {
            colorIndex = effectColorData[k] ?: colorIndex
        } else if (!effectColorData.containsKey(k)) {
            updateColorIndex()
            if (++colorIndex >= colors.size) {
                colorIndex = 0
            }
            effectColorData[k] = colorIndex
        }
        progress.let {
            LogUtils.logInfo("start:" + it)
            // Any stored segment under the start point is cut first, so the new segment begins at
            // a clean boundary.
            splitEffectAt(it)
            currentEffect = null
            currentEffect = VideoEffect(it, color = colors[colorIndex], data = item)
            // Must be cleared before invalidateIfActive, which would otherwise return without
            // invalidating and the redraw loop would not start.
            stopped = false
            invalidateIfActive()
        }
    }

    fun buildKey(item: Frame) = "${item.classId}${item.id}"

    /**
     * The stop is set to progress minus the offset, floored at 0, and the final range is merged
     * once more before appending. The returned list is the view's own list, not a copy.
     */
    fun stopEffect(): MutableList<VideoEffect> {
        currentEffect?.let {
            it.stopProgress = progress - stopOffset
            if (it.stopProgress < 0L) {
                it.stopProgress = 0L
            }
            currentRect.left = progressToX(it.startProgress)
            currentRect.right = progressToX(it.stopProgress)
            mergeOverlaps(currentRect.left, currentRect.right, it.stopProgress)
            effects.add(it)
        }
        // Ends the redraw loop and hides the live-segment drawing.
        stopped = true
        return effects
    }

    /**
     * Stored segments are drawn first and the live segment on top. The trailing invalidate keeps
     * frames coming while recording.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val c = canvas ?: return
        val end = drawEffects(c)
        drawCurrentEffect(c, end)

        invalidateIfActive()
    }
}
