/*
 * Draws a three-by-three slot-machine reel inside a frame image and animates it to reveal three
 * results. Sizes and insets are worked out once in init from the frame bitmap. Each column has a
 * ValueAnimator whose offset onDraw uses to place three cells; a cell that passes the bottom wraps
 * back above and takes a new picture from a shared pool. Callers use startSpin to spin without
 * end, then setSuccess or startUnlock to supply results and slow each column in two timed steps,
 * after which the middle row shows that column's result and animStop reports the column.
 */
package app.selmera.mine.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import app.selmera.base.util.SpanUtils
import app.selmera.mine.R

import kotlin.math.pow
import kotlin.random.Random

class UnlockGameAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val horizontalGap = SpanUtils.dp2px(2)
    private val verticalGap = SpanUtils.dp2px(2)
    private val paint = Paint().apply {
        color = Color.YELLOW
        strokeWidth = 20f
    }

    /**
     * Decoded only to read the frame's pixel size and alpha values in init; the frame itself is
     * drawn through frameDrawable.
     */
    private val frameBitmap = BitmapFactory.decodeResource(
        context.resources,
        R.drawable.discover_frame
    )

    private var frameRect = Rect()
    private var maskRect = Rect()

    /**
     * Called once per column, with the column index, when its final slow step ends. It runs before
     * that column's columnDone flag is set, and after running has already been cleared if it is
     * the last column.
     */
    var animStop: ((index: Int) -> Unit)? = null

    /**
     * Positions in this list are the indices stored in imagesIndex and pool. Indices 0 to 5 seed
     * the outer rows, and 15 is the reward picture.
     */
    private var picIds = arrayListOf(
        R.drawable.discover_pic1,
        R.drawable.discover_pic2,
        R.drawable.discover_pic3,
        R.drawable.discover_pic4,
        R.drawable.discover_pic5,
        R.drawable.discover_pic6,
        R.drawable.discover_pic7,
        R.drawable.discover_pic8,
        R.drawable.discover_pic9,
        R.drawable.discover_pic10,
        R.drawable.discover_pic11,
        R.drawable.discover_pic12,
        R.drawable.discover_pic13,
        R.drawable.discover_pic14,
        R.drawable.discover_pic15,
        R.drawable.discover_unlock_reward,
    )

    private var pics = picIds.map { picId ->
        ContextCompat.getDrawable(context, picId)
    }

    private var frameDrawable = ContextCompat.getDrawable(context, R.drawable.discover_frame)
    private var maskDrawable = ContextCompat.getDrawable(context, R.drawable.discover_pic_mask)
    private var rewardDrawable = ContextCompat.getDrawable(context, R.drawable.discover_unlock_reward)
    private var defaultDrawable = ContextCompat.getDrawable(context, R.drawable.discover_unlock_default)

    private var cellRects = arrayListOf<Rect>()
    private val animators = arrayListOf<ValueAnimator>()
    /**
     * Current scroll offset of each column, from 0 up to three cell heights plus two gaps, written
     * by the animators and read in drawColumn.
     */
    private val valus = intArrayOf(0, 0, 0)
    /**
     * Picture indices a refreshed cell may draw from. The outgoing picture is added back when a
     * cell changes, so the pool can grow to include 0 to 5.
     */
    private var pool = mutableSetOf(6, 7, 8, 9, 10, 11, 12, 13, 14, 15)
    //图片在画布的位置表
    private var imagesIndex = arrayListOf(
        0, 1, 2,
        -1, -1, -1,
        3, 4, 5,
    )

    /**
     * One entry per column: DEFAULT_MARK, REWARD_MARK or a cropped Bitmap, drawn wherever
     * imagesIndex holds -1.
     */
    private var results = arrayListOf<Any>(DEFAULT_MARK, DEFAULT_MARK, DEFAULT_MARK)

    private var viewWidth = 0
    private var viewHeight = 0

    private var spinTop = 0
    private var spinBottom = 0

    private var cellWidth = 0
    private var cellHeight = 0

    private var topInset = 0
    private var sideInset = 0
    /**
     * Once set, cells outside the result path keep their current picture, so the reels visibly
     * settle.
     */
    private var stopping = false
    /**
     * True from startSpin until the last column finishes its stop step.
     */
    var running = false

    init {
        val whRatio = frameBitmap.width * 1.0f / frameBitmap.height
        // Width is the frame's own width, capped at the screen width minus 15dp; height keeps the
        // frame's aspect ratio.
        viewWidth = frameBitmap.width.coerceAtMost(SpanUtils.getScreenWidth() - SpanUtils.dp2px(15))
        viewHeight = (viewWidth / whRatio).toInt()
        val ratio = viewWidth * 1.0f / frameBitmap.width

        frameRect.set(0, 0, viewWidth, viewHeight)

        // Scans the frame's middle row from pixel 10 to a quarter of the width for the first
        // transparent pixel, which marks the inner edge of the border. The result is scaled to
        // view size, and stays 0 if none is found.
        for (i in 0..(frameBitmap.width / 4)) {
            if (i < 10) continue
            //表示透明
            if (Color.alpha(frameBitmap.getPixel(i, frameBitmap.height / 2)) == 0) {
                sideInset = (i * ratio).toInt()
                break
            }
        }

        // Same scan down the middle column, giving the top border thickness.
        for (i in 0..(frameBitmap.height / 4)) {
            if (i < 10) continue
            //表示透明
            if (Color.alpha(frameBitmap.getPixel(frameBitmap.width / 2, i)) == 0) {
                topInset = (i * ratio).toInt()
                break
            }
        }

        maskRect.set(sideInset, topInset, viewWidth - sideInset, viewHeight - topInset)

        cellWidth = (viewWidth - sideInset * 2)/3
        // Cells keep a fixed height-to-width ratio, so 100 px wide gives 134 px high.
        cellHeight = (1.346 * cellWidth).toInt()

        // Centres the three-row column on the view. With a view height of 400, cells 150 high and
        // a 6 px gap, the column is 462 high, so spinTop is -31 and the overflow is hidden by the
        // frame.
        spinTop = -((cellHeight * 3 + verticalGap * 2) - viewHeight) / 2
        spinBottom = viewHeight + ((cellHeight * 3 + verticalGap * 2) - viewHeight) / 2

        // Each rect is one column's cell slot at row 0; drawCell moves it down with canvas
        // translations, and gaps are trimmed from the inner edges.
        cellRects = arrayListOf(
            Rect(
                sideInset,
                spinTop,
                sideInset + cellWidth - horizontalGap,
                spinTop + cellHeight
            ),
            Rect(
                sideInset + cellWidth + horizontalGap,
                spinTop,
                sideInset + cellWidth * 2 - horizontalGap,
                spinTop + cellHeight
            ),
            Rect(
                sideInset + cellWidth * 2 + horizontalGap,
                spinTop,
                viewWidth - sideInset,
                spinTop + cellHeight
            )
        )

        createAnimators()
    }

    /** The frame's size in px (width to height); the LED overlay is laid over it. */
    fun getSelectFrameSize() = Pair(viewWidth, viewHeight)

    /** The size in px (width to height) of the reels' row inside the frame, where the results show. */
    fun getImagesResult() = Pair(viewWidth - sideInset * 2, cellHeight)

    /**
     * Takes the reward picture (index 15) out of the pool so it never shows as a random filler; it
     * can still appear as a column result.
     */
    fun setIsMarketExaminer() {
        pool.remove(15)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ignores the parent's constraints and always reports the size fixed in init.
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDetachedFromWindow() {
        // Listeners are removed before cancel because cancel also delivers onAnimationEnd, which
        // would otherwise post another step or fire animStop after detach.
        for (animator in animators) {
            animator.removeAllListeners()
            animator.cancel()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Cells are drawn first so the mask and then the frame cover the parts that spill past the
     * window.
     */
    override fun onDraw(canvas: Canvas) {
        for (i in 0..2) {
            drawColumn(canvas, i)
        }

        canvas.save()
        maskDrawable?.bounds = maskRect
        maskDrawable?.draw(canvas)
        canvas.restore()

        frameDrawable?.bounds = frameRect
        frameDrawable?.draw(canvas)
    }

    private fun drawColumn(canvas: Canvas, column: Int) {
        val y = valus[column]
        drawCell(canvas, y, 0, column)
        drawCell(canvas, y, 1, column)
        drawCell(canvas, y, 2, column)
    }

    private fun drawCell(canvas: Canvas, y: Int, row: Int, column: Int) {
        canvas.save()

        // Each row sits one cell height plus one gap below the previous one, offset by the
        // column's scroll value.
        var translateY = when(row) {
            0 -> y
            1 -> y + (cellHeight + verticalGap)
            2 -> y + ((cellHeight + verticalGap) * 2)
            else -> return
        }

        // A cell pushed below the view wraps up by three cells and three gaps. For example, y =
        // 200 with the numbers above puts row 2 at 512, which becomes 44. The check is repeated on
        // every draw, so the cell is re-picked each frame it stays past the bottom.
        if (translateY > viewHeight) {
            //如果超出屏幕，就把对应栏位的值换成其他的
            reshuffleCell(row, column)
            translateY -= cellHeight * 3 + verticalGap * 3
        }
        canvas.translate(0f, translateY.toFloat())

        // Slots hold row * 3 + column; -1 means draw this column's result instead of a picture.
        val index = imagesIndex[row * 3 + column]

        if (index < 0) {
            drawCellData(canvas, column, results[column])
        } else {
            pics[index]?.bounds = cellRects[column]
            pics[index]?.draw(canvas)
        }

        canvas.restore()
    }

    // 换图
    private fun reshuffleCell(row: Int, column: Int) {
        // A stopped column's middle row is switched to its result, returning the old picture to
        // the pool. Other cells take a random pool entry unless the reels are stopping. The pool
        // is only updated when the slot held a picture rather than -1.
        val pos = row * 3 + column
        val index = imagesIndex[pos]
        val replaceColumnResult = row == 1 && columnDone[column] //替换结果列，最终图片
        if (replaceColumnResult) {
            if (index == -1) return
            if (index >= 0) pool.add(index)
            imagesIndex[pos] = -1
            if (index >= 0) pool.remove(imagesIndex[pos])
        } else {
            if (stopping) return
            if (index >= 0) pool.add(index)
            imagesIndex[pos] = pool.elementAt(Random.nextInt(pool.size))
            if (index >= 0) pool.remove(imagesIndex[pos])
        }
    }

    /**
     * Paths must hold at most three entries, one per column; missing trailing entries leave
     * earlier results as they were. A null, DEFAULT_MARK or undecodable path gives the default
     * picture, and REWARD_MARK gives the reward picture. Any other path is decoded, centre-cropped
     * to the cell's aspect ratio and scaled to cell size, and the stop sequence then starts.
     */
    fun setSuccess(paths: List<String?>?) {
        paths?.apply {
            for (i in indices) {
                val path = paths[i]
                if (path != null && path != DEFAULT_MARK) {
                    if (path == REWARD_MARK) {
                        results[i] = REWARD_MARK
                    } else {
                        val bitmap = BitmapFactory.decodeFile(path)
                        if (bitmap == null) {
                            results[i] = DEFAULT_MARK
                            continue
                        }
                        val bitmapW = bitmap.width
                        val bitmapH = bitmap.height

                        val ratio = bitmap.width * 1.0f / bitmap.height
                        val cellRatio = cellWidth * 1.0f / cellHeight

                        // The bitmap is scaled to fill the cell along its tighter side and cropped
                        // on the other side. For a 400x400 bitmap and a 100x134 cell, the scale is
                        // 0.335, x is 50 and the 300x400 crop scales to about 100x134.
                        val scaleW = if (ratio > cellRatio) {
                            cellHeight * 1.0f / bitmap.height
                        } else {
                            cellWidth * 1.0f / bitmap.width
                        }

                        val matrix = Matrix()
                        matrix.postScale(scaleW, scaleW)

                        var x = 0
                        var y = 0
                        if (ratio > cellRatio) {
                            // x 裁切
                            x = ((bitmap.width - (cellWidth / scaleW)) / 2).toInt()
                        }
                        if(ratio <= cellRatio) {
                            // y 裁切
                            y = ((bitmap.height - (cellHeight / scaleW)) / 2).toInt()
                        }

                        val bt2 = Bitmap.createBitmap(bitmap, x, y, bitmapW - x * 2, bitmapH - y * 2, matrix, true)
                        results[i] = bt2
                    }
                } else {
                    results[i] = DEFAULT_MARK
                }
            }
        }
        startUnlock()
    }

    private fun createAnimators() {
        for (i in 0..2) {
            // One full pass moves a column by three cells and two gaps. Every update stores the
            // offset for onDraw and requests a redraw from any thread.
            val animator = ValueAnimator.ofInt(0, cellHeight * 3 + verticalGap * 2)
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener {
                val y = it.animatedValue as Int
                valus[i] = y
                postInvalidate()
            }
            animators.add(animator)
        }
    }

    private fun drawCellData(canvas: Canvas, column: Int, data: Any?) {
        when (data) {
            DEFAULT_MARK, null -> {
                defaultDrawable?.bounds = cellRects[column]
                defaultDrawable?.draw(canvas)
            }
            REWARD_MARK -> {
                rewardDrawable?.bounds = cellRects[column]
                rewardDrawable?.draw(canvas)
            }
            is Bitmap -> {
                canvas.drawBitmap(data, null, cellRects[column], paint)
            }
        }
    }

    val imagesResult: IntArray
    get() {
        return intArrayOf(viewWidth - sideInset * 2, cellHeight)
    }

    val selectFrameSize: IntArray
    get() {
        return intArrayOf(viewWidth, viewHeight)
    }

    private var columnDone = booleanArrayOf(false, false, false) //各列是否抽中

    /**
     * Any earlier run is paused before its delay and repeat settings change. Columns start 200 ms
     * apart and loop a 250 ms pass until startUnlock.
     */
    fun startSpin() {
        running = true
        stopping = false
        columnDone = booleanArrayOf(false, false, false)
        for (i in animators.indices) {
            animators[i].pause()
            animators[i].startDelay = (i * 200).toLong()
            animators[i].repeatCount = ValueAnimator.INFINITE
            animators[i].duration = 250
            animators[i].start()
        }
    }

    /**
     * The 200 ms stagger matches startSpin, so each column gets its first slow step after spinning
     * about as long as the others. Passing true shows the default picture in all three columns.
     */
    fun startUnlock(isFail: Boolean = false) {
        stopping = true
        if (isFail)  results = arrayListOf<Any>(DEFAULT_MARK, DEFAULT_MARK, DEFAULT_MARK)
        runAnimator(animators[0], 0, FIRST_STEP_TIME)
        postDelayed({ runAnimator(animators[1], 1, FIRST_STEP_TIME) }, 200)
        postDelayed({ runAnimator(animators[2], 2, FIRST_STEP_TIME) }, 400)
    }

    /**
     * The first step pauses the looping pass, sets it to play just once at 400 ms and resumes it.
     * When it ends, the next step time is stepTime + stepTime^0.91, so 400 becomes 633. Since 633
     * reaches STOP_TIME, that second pass restarts from 0, and its end stops the column. Existing
     * listeners are removed first so only the current step reacts to the end.
     */
    private fun runAnimator(valueAnimator: ValueAnimator, column: Int, stepTime: Long) {
        if (stepTime == FIRST_STEP_TIME) {
            valueAnimator.pause()
        }

        valueAnimator.removeAllListeners()

        valueAnimator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                val newStepTime = stepTime + (stepTime * 1.0).pow(0.91).toLong()
                if (stepTime >= STOP_TIME) {
                    if ((0..2).all { it == column || columnDone[it] }) running = false
                    animStop?.invoke(column)
                    columnDone[column] = true
                } else {
                    postStep(valueAnimator, column, newStepTime)
                }
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        valueAnimator.duration = stepTime
        if (stepTime > FIRST_STEP_TIME) {
            // 后续步骤：重新开始动画
            valueAnimator.start()
        } else {
            // 第一步：恢复暂停的动画，只播放一次
            valueAnimator.startDelay = 0
            valueAnimator.repeatCount = 0
            valueAnimator.resume()
        }
    }

    /**
     * Posting defers the restart until after the current end callback has returned.
     */
    private fun postStep(valueAnimator: ValueAnimator, column: Int, stepTime: Long) {
        post {
            runAnimator(valueAnimator, column, stepTime)
        }
    }

    companion object {
        const val DEFAULT_MARK = "default"
        const val REWARD_MARK = "reward"
        const val FIRST_STEP_TIME = 400L
        const val STOP_TIME = 600L
    }
}
