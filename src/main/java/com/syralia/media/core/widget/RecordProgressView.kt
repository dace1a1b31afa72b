/*
 * Draws a recording progress bar: a thin rounded track with optional segment marks labelled in
 * seconds, a filled part up to the current progress, and pause markers, mirrored when RtlUtil
 * reports right-to-left. progress uses the same unit as maxProgress (60000 by default). It is
 * advanced either by updateProgress or by a background ticker from startTicker, which adds 40
 * after each 40 ms sleep and requests a redraw every 200 of elapsed time. addPause records the
 * current progress, and removeLastPause or restore rewind to it. onDraw turns every value into
 * pixels with one scale factor and hands the geometry to three draw helpers.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.syralia.ext.setScale
import com.syralia.ext.toAdaptedFloat
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.ext.toMainThreadRunnable
import com.syralia.media.core.R
import com.syralia.utils.ResourceLoader
import com.syralia.utils.RtlUtil

class RecordProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * The ticker thread writes this field and onDraw reads it on the UI thread, so it is volatile;
     * the ticker also changes it only while holding the view's monitor.
     */
    @Volatile
    var progress = 0f
        private set
    private var progressThread: Thread? = null

    var lineHeight = 6.toAdaptedIntCompact().toFloat()

    /**每段之间的间隔*/
    var interval = 1.toAdaptedIntCompact().toFloat()
    /**
     * Gap between the label baseline and the top of the line; it is also part of the measured
     * height.
     */
    var textPaddingBottom = 5.toAdaptedIntCompact().toFloat()
    var progressColor = ResourceLoader.getColor(R.color.media_core_cl_F43579)
    var maxProgressColor = Color.parseColor("#7fffffff")
    var pauseColor = Color.WHITE
    /**
     * Width in pixels of each pause marker; the marker is drawn to the right of the pause position
     * in both directions.
     */
    var pauseWidth = 1.toAdaptedIntCompact()
    /**
     * Inset at both ends, so the track width is the view width minus twice this value.
     */
    var paddingStartEnd = 20.toAdaptedIntCompact().toFloat()

    var textSize = 12.toAdaptedFloat()//字体大小
    /**
     * Shared by every updateTextBounds call; onDraw reads whatever bounds the last call left,
     * either from measuring or from the previous label.
     */
    private val textBounds = Rect() //计算文字位置

    /**
     * Segment end positions in progress units (seconds times 1000), each measured from the start
     * of the track, so they are expected in ascending order.
     */
    private val segments = ArrayList<Float>()
    /**
     * Progress value captured at each addPause call, kept in call order.
     */
    private val pausePoints = ArrayList<Float>()
    /**
     * Video timestamps passed to addPause; negative ones are skipped, so this list can be shorter
     * than pausePoints.
     */
    private val pauseTimes = ArrayList<Long>()
    var maxProgress = 60000f

    /**
     * Runs after maxProgress is set above, so the default marks 15000, 30000 and 60000 all pass
     * the addSegment range check (60000 is not above 60000).
     */
    init {
        addSegment(15f)
        addSegment(30f)
        addSegment(60f)
    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }


    private fun updateTextBounds(text: String) {
        paint.textSize = textSize
        paint.getTextBounds(text, 0, text.length, textBounds)
    }


    /**
     * Single-bar mode: the full track is drawn in maxProgressColor, then a filled part of length
     * itemProgress anchored at the left edge, or at the right edge in RTL.
     */
    private fun drawProgressBar(canvas: Canvas, start: Float, lineTop: Float, widthLine: Float, lineBottom: Float, cornerRadius: Float, itemProgress: Float) {
        paint.color = maxProgressColor
        canvas.drawRoundRect(start, lineTop, start + widthLine, lineBottom, cornerRadius, cornerRadius, paint) //画进度条底部背景

        paint.color = progressColor
        if (RtlUtil.isRtl()) {
            canvas.drawRoundRect(start + widthLine - itemProgress, lineTop, start + widthLine, lineBottom, cornerRadius, cornerRadius, paint) //画已经绘制的进度
        } else {
            canvas.drawRoundRect(start, lineTop, start + itemProgress, lineBottom, cornerRadius, cornerRadius, paint) //画已经绘制的进度
        }
    }

    /**
     * A marker sits at pausePoint * realProgress from the start edge and is drawn only inside the
     * filled part; e.g. LTR, start 40, realProgress 1000/60000, pause at 30000 gives x 540, which
     * is drawn once itemProgress reaches 500.
     */
    private fun drawPauseMarkers(start: Float, itemProgress: Float, realProgress: Float, canvas: Canvas, lineTop: Float, lineBottom: Float, widthLine: Float) {
        val pausePoints = pausePoints
        if (!pausePoints.isEmpty()) {
            val lineStart = widthLine + start                       //线的右侧
            paint.color = pauseColor
            if (RtlUtil.isRtl()) {
                val leftStartPoint = lineStart - itemProgress
                val scaleVal = maxProgress * realProgress
                val leftLineEnd = lineStart - scaleVal

                for (pausePoint in pausePoints) {
                    val pauseStart = lineStart - pausePoint * realProgress                            //按照真实的进度的缩放比来设置暂停点的位置
                    if (leftStartPoint <= pauseStart && pauseStart >= leftLineEnd) {             //在范围内就绘制左侧的白线
                        canvas.drawRect(pauseStart, lineTop, pauseStart + pauseWidth, lineBottom, paint)
                    }
                }
            } else {
                val leftStartPoint = start + itemProgress
                val leftLineEnd = start + maxProgress * realProgress
                for (pausePoint in pausePoints) {
                    val pauseStart = start + pausePoint * realProgress                            //按照真实的进度的缩放比来设置暂停点的位置
                    if (leftStartPoint >= pauseStart && pauseStart < leftLineEnd) {             //在范围内就绘制左侧的白线
                        canvas.drawRect(pauseStart, lineTop, pauseStart + pauseWidth, lineBottom, paint)
                    }
                }
            }
        }
    }

    /**
     * Works in two passes: first each segment is drawn as a background piece from the previous end
     * plus interval to its endpoint, with a label centred on that endpoint; then the segments
     * already passed are refilled in progressColor, followed by the partial tail up to the current
     * position.
     */
    private fun drawSegments(start: Float, realProgress: Float, canvas: Canvas, textBaseline: Float, lineTop: Float, lineBottom: Float, cornerRadius: Float, itemProgress: Float, widthLine: Float) {
        val lineStart = start + widthLine
        val isRtl = RtlUtil.isRtl()
        var lastEndPoint = if (isRtl) lineStart else start

        //画进度条的背景
        for (segment in segments) {
            // Example: segment 15000 with realProgress 1000/60000 ends 250 px from the start edge,
            // and its label comes from 15000/1000 = 15.0.
            val pixsPerLevel = segment * realProgress
            if (isRtl) {
                val endPox = lineStart - pixsPerLevel

                //绘制时间
                val time = segment / 1000
                val timeStr = RtlUtil.withSecondUnit(time.toString().setScale(1))
                updateTextBounds(timeStr)
                paint.color = maxProgressColor
                canvas.drawText(timeStr, endPox - textBounds.width() / 2, textBaseline, paint)
                canvas.drawRoundRect(endPox, lineTop, lastEndPoint, lineBottom, cornerRadius, cornerRadius, paint)

                //下一段的起点
                lastEndPoint = endPox - interval
            } else {
                val endPox = start + pixsPerLevel

                //绘制时间
                val time = segment / 1000
                val timeStr = RtlUtil.withSecondUnit(time.toString().setScale(1))
                updateTextBounds(timeStr)
                paint.color = maxProgressColor
                canvas.drawText(timeStr, endPox - textBounds.width() / 2, textBaseline, paint)
                canvas.drawRoundRect(lastEndPoint, lineTop, endPox, lineBottom, cornerRadius, cornerRadius, paint)

                //下一段的起点
                lastEndPoint = endPox + interval
            }

        }


        //画完成的进度条
        paint.color = progressColor
        lastEndPoint = if (isRtl) lineStart else start
        for (segment in segments) {
            val pixsPerLevel = segment * realProgress
            // Same as itemProgress >= pixsPerLevel, so only segments the progress has fully
            // reached are filled.
            if (start + itemProgress >= start + pixsPerLevel) {
                if (isRtl) {
                    val endPox = lineStart - pixsPerLevel
                    canvas.drawRoundRect(endPox, lineTop, lastEndPoint, lineBottom, cornerRadius, cornerRadius, paint)

                    //下一段的起点
                    lastEndPoint = endPox - interval
                } else {
                    val endPox = start + pixsPerLevel
                    canvas.drawRoundRect(lastEndPoint, lineTop, endPox, lineBottom, cornerRadius, cornerRadius, paint)

                    //下一段的起点
                    lastEndPoint = endPox + interval
                }

            }
        }
        // Fills from after the last completed segment to just past the current position; this is
        // skipped at zero and above maxProgress, where the ticker's overshoot would otherwise
        // reach past the track.
        if (progress > 0 && progress <= maxProgress) {
            if (isRtl) {
                canvas.drawRoundRect(lineStart - itemProgress - interval, lineTop, lastEndPoint, lineBottom, cornerRadius, cornerRadius, paint) //最后的时间
            } else {
                canvas.drawRoundRect(lastEndPoint, lineTop, start + itemProgress + interval, lineBottom, cornerRadius, cornerRadius, paint)     //最后的时间
            }

        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // realProgress is pixels per progress unit: width 1080 with 40 px padding gives a 1000 px
        // track at 1000/60000 px per unit, so progress 30000 fills 500 px.
        val widthLine = width - paddingStartEnd * 2
        val realProgress = widthLine / maxProgress
        val itemProgress = realProgress * progress
        val start = paddingStartEnd
        // Height of the text above its baseline (textBounds.bottom lies below the baseline), so
        // the labels sit at the top and the line sits below them.
        val textBaseline = (textBounds.height() - textBounds.bottom).toFloat()
        val lineTop = textBaseline + textPaddingBottom
        val lineBottom = lineTop + lineHeight
        // Larger than half of the line height, so both ends of each bar come out round.
        val cornerRadius = 360f

        // The presence of segments picks the drawing mode; pause markers are drawn on top in both
        // modes.
        if (segments.isEmpty()) {                               //单进度条
            //画进度条
            drawProgressBar(canvas, start, lineTop, widthLine, lineBottom, cornerRadius, itemProgress)

        } else {                                                //分段的进度条
            //画线
            drawSegments(start, realProgress, canvas, textBaseline, lineTop, lineBottom, cornerRadius, itemProgress, widthLine)
        }

        //画暂停点
        drawPauseMarkers(start, itemProgress, realProgress, canvas, lineTop, lineBottom, widthLine)
    }

    /**
     * Unless the height is given EXACTLY, it is the sample text's height above the baseline plus
     * textPaddingBottom and lineHeight, matching the layout in onDraw; AT_MOST caps it at the
     * given size.
     */
    private fun measureHeight(heightMeasureSpec: Int): Int {
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        var height = heightSize
        if (heightMode != View.MeasureSpec.EXACTLY) {
            //重置文字的大小
            updateTextBounds("calTextHeight")
            height = (lineHeight + (textBounds.height() - textBounds.bottom)
                    + textPaddingBottom).toInt()
            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize)
            }
        }
        return height
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width is always taken from the spec size, whatever the mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * Takes seconds and stores the value times 1000; a negative value, or one above maxProgress
     * after scaling (e.g. 61 becomes 61000), is dropped without notice.
     */
    fun addSegment(progress: Float, isInvalidate: Boolean = true) {
        if (progress < 0 || progress * 1000 > maxProgress) return
        segments.add(progress * 1000)
        if (isInvalidate) {
            invalidate()
        }
    }

    /**
     * Passes false to addSegment so the view invalidates once after the whole list instead of once
     * per item; values that fail the range check are skipped.
     */
    fun setSegments(data: List<Float>) {
        segments.clear()
        for (progress in data) {
            addSegment(progress, false)
        }
        invalidate()
    }

    /**
     * Maps progress linearly onto another total, e.g. progress 30000 of 60000 with total 10000
     * gives 5000, truncated toward zero.
     */
    fun scaleToTotal(total: Long): Long {
        return (this.progress * total / maxProgress).toLong()
    }

    val lastPauseVideoTime: Long
        get() {
            return if (pauseTimes.isEmpty()) {
                0
            } else pauseTimes[pauseTimes.size - 1]
        }
    val progressTime: Long
        get() {
            return progress.toLong()
        }


    /**
     * The value is not clamped; anything at or above maxProgress makes isComplete true.
     */
    fun updateProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun clearSegments() {
        segments.clear()
        invalidate()
    }

    val isComplete: Boolean
        get() = progress >= maxProgress

    //时间线暂停的时间点
    fun addPause(videoPausePts: Long) {
        // Records the progress at the moment of the call as the pause position; the timestamp is
        // kept only if it is not negative.
        pausePoints.add(progress)
        if (videoPausePts >= 0) {
            pauseTimes.add(videoPausePts)
        }
        invalidate()
    }

    fun resetProgress() {
        pausePoints.clear()
        pauseTimes.clear()
        // The ticker is stopped before zeroing so that its thread does not keep adding to the
        // fresh progress; segments are kept.
        stopTicker()
        progress = 0f
        invalidate()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTicker()
        progressThread = null
    }

    /**
     * Drops the newest pause, and the timestamp at the same index if one exists, then rewinds
     * progress to the previous pause or to 0; with no pauses, only the timestamps are cleared.
     */
    fun removeLastPause() {
        if (pausePoints.isEmpty()) {
            pauseTimes.clear()
            return
        }
        val lastIndex = pausePoints.size - 1
        pausePoints.removeAt(lastIndex)
        if (lastIndex < pauseTimes.size) pauseTimes.removeAt(lastIndex)
        progress = when (pausePoints.isEmpty()) {
            true -> {
                0f
            }
            false -> {
                pausePoints[pausePoints.size - 1]
            }
        }
        invalidate()
    }

    fun startTicker() {

        // Interrupts any earlier thread before creating a new one, so only one ticker adds to
        // progress.
        if (progressThread != null) {
            stopTicker()
            progressThread = null
        }
        progressThread = object : Thread() {

            var elapsed: Long = 0
            // With 40 ms ticks, a redraw is requested every fifth tick.
            private var pulseInterval: Int = 200  //这是绘制UI的间隔时间
            private val tickMs: Long = 40

            override fun run() {
                super.run()    //这里使用非UI线程更新

                try {
                    while (!this.isInterrupted) {
                        Thread.sleep(tickMs)
                        // stopTicker interrupts while holding the same lock, so checking the flag
                        // inside it stops an interrupted ticker from writing progress again.
                        synchronized(this@RecordProgressView) {
                            if (this.isInterrupted) return
                            progress = progress + tickMs
                        }
                        elapsed += tickMs
                        if (elapsed >= pulseInterval) {
                            elapsed = 0
                            // invalidate is requested through toMainThreadRunnable instead of
                            // being called from this background thread.
                            toMainThreadRunnable {
                                invalidate()
                            }
                        }
                        // Runs 200 past maxProgress before stopping: with maxProgress 60000,
                        // progress reaches 60240, is clamped to 60200, onComplete is reported and
                        // the thread ends.
                        if (progress > maxProgress + 200) {
                            synchronized(this@RecordProgressView) {
                                if (this.isInterrupted) return
                                progress = maxProgress + 200
                            }
                            toMainThreadRunnable {
                                onComplete?.invoke()
                            }
                            break
                        }
                    }
                } catch (e: Exception) {
                    // An interrupt during sleep raises InterruptedException, which ends the loop
                    // here.
                    e.printStackTrace()
                }
            }
        }
        progressThread!!.start()    //开启子线程
    }

    fun stopTicker() {
        // Interrupts while holding the monitor the ticker uses around its writes, so once this
        // returns the ticker makes no further locked progress update.
        synchronized(this) {
            progressThread?.interrupt()
        }
    }

    /** Progress goes back to the last pause: a segment that was not finished is dropped. */
    fun restore() {
        progress = pausePoints.lastOrNull() ?: 0f
        invalidate()
    }

    /**
     * Performs the same rewind to the last pause as restore.
     */
    fun onMenuClosed() = restore()

    fun completeProgress() {
        // Makes isComplete true without calling onComplete.
        progress = maxProgress
        invalidate()
    }

    /**
     * Invoked once per ticker run, from the ticker after progress passes maxProgress by more than
     * 200.
     */
    var onComplete: (() -> Unit)? = null

    fun release() {
    }

}
