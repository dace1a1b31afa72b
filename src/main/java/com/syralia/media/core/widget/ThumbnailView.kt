/*
 * Draws a range selector: a left and a right handle rectangle bound a selection whose outside is
 * dimmed with maskColor and whose inside is filled with contentMaskColor. onLayout places the
 * handles at both ends once the view gets a width, then fires onPrepared. Touch drags move
 * whichever handle was hit, clamped to the view and to a minimum span set by setMinInterval. Each
 * move reports positions through onLeftDragBlock, onRightDragBlock and onDragBlock, and up or
 * cancel fires onDragStopBlock. setLeftInterval and setRightInterval move handles from code,
 * firing the same callbacks without any clamping.
 */
package com.syralia.media.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.syralia.ext.toAdaptedIntCompact

class ThumbnailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attr, defStyle) {


    /**
     * 左拖拽块
     */
    val leftRectF = RectF()

    /**
     * 右拖拽块
     */
    val rightRectF = RectF()

    /**
     * 拖拽块
     */
    var handlerBitmap: Bitmap? = null
        set(value) {
            // Each visual property's setter triggers a redraw.
            field = value
            invalidate()
        }

    /**
     * 拖拽框
     */
    var showBoxView: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    var maskColor: Int = Color.parseColor("#7f000000")
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 选择框内填充内容颜色
     */
    var contentMaskColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 拖拽块宽度
     */
    var handleWidth: Int = 10.toAdaptedIntCompact()

    /**
     * 最短拖拽范围跨度
     */
    private var minInterval: Int = handleWidth

    /**
     * 框边宽度
     */
    private var borderWidth: Float = 5.toAdaptedIntCompact().toFloat()

    /**
     * Paint
     */
    private var paint: Paint = Paint().apply {
        isAntiAlias = true
        // The same paint draws the border lines with this stroke and also does the fills.
        strokeWidth = borderWidth
    }

    /**
     * Position of the previous event, so each ACTION_MOVE shifts a handle by the distance since
     * the last one.
     */
    private var lastTouchX: Float = 0f
    private var leftDragging: Boolean = false
    private var rightDragging: Boolean = false
    private var dragging: Boolean = false
    /**
     * Size captured on first layout. Zero means not yet laid out, which also turns off the clamp
     * in setMinInterval.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private val maskLeftRect: RectF = RectF()
    private val maskRightRect: RectF = RectF()
    private val maskCenterRect: RectF = RectF()


    /**
     * Outer start of the selection: the left edge of the left handle, which is 0 after the initial
     * layout.
     */
    val leftInterval: Float
        get() = leftRectF.left

    /**
     * Outer end of the selection. With viewWidth 500 and handleWidth 10, the right handle spans
     * 490..500, so this is 500.
     */
    val rightInterval: Float
        get() = rightRectF.right

    /**
     * 绘制Overlay
     */
    private fun drawOverlay(canvas: Canvas) {
        if (!showBoxView) {
            return
        }

        // The top and bottom borders span the handles' outer edges. Each line is centred on y 0 or
        // on height, so half its stroke falls outside the view.
        paint.color = Color.WHITE
        // 边框
        canvas.drawLine(leftRectF.left, 0f, rightRectF.right, 0f, paint)
        canvas.drawLine(leftRectF.left, height.toFloat(), rightRectF.right, height.toFloat(), paint)

        paint.color = maskColor
        // 将选择框两边涂黑
        maskLeftRect.apply {
            // The dimmed band runs from handleWidth to the left handle: with handleWidth 10 and
            // the handle at 100 it covers 10..100. At the start position it is empty.
            left = 0f + handleWidth
            top = 0f
            right = leftRectF.left
            bottom = height.toFloat()
        }
        canvas.drawRect(maskLeftRect, paint)

        maskRightRect.apply {
            // Mirrors the left band, running from the right handle's outer edge to width -
            // handleWidth.
            left = rightRectF.right
            top = 0f
            right = width.toFloat() - handleWidth
            bottom = height.toFloat()
        }
        canvas.drawRect(maskRightRect, paint)

        paint.color = Color.WHITE
        // 绘制指示框
        handlerBitmap?.let {
            // The whole bitmap is scaled into each handle rectangle.
            canvas.drawBitmap(it, null, leftRectF, paint)
            canvas.drawBitmap(it, null, rightRectF, paint)
        }
    }

    private fun handleTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 左
                lastTouchX = event.x
                // Hit zones reach handleWidth / 2, in integer division, past each side: with
                // handleWidth 10, a left handle at 0..10 accepts -5 < x < 15. When the handles are
                // close, both flags can be set.
                if (lastTouchX > leftRectF.left - handleWidth / 2 &&
                    lastTouchX < leftRectF.right + handleWidth / 2
                ) {
                    leftDragging = true
                }
                // 右
                if (lastTouchX > rightRectF.left - handleWidth / 2 &&
                    lastTouchX < rightRectF.right + handleWidth / 2
                ) {
                    rightDragging = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val currentX = event.x
                val dx = currentX - lastTouchX

                // If both handles were hit, only the left one moves.
                if (leftDragging) {
                    leftRectF.left += dx
                    leftRectF.right += dx
                    // 左侧不能超过左右边界
                    if (leftRectF.left < 0f) {
                        // Clamping keeps the handle's width: pushed past 0, it snaps to
                        // 0..handleWidth.
                        leftRectF.left = 0f
                        leftRectF.right = handleWidth.toFloat()
                    }
                    // 左右不能重叠
                    if (leftRectF.left > rightRectF.right - minInterval) {
                        // Keeps the left outer edge at least minInterval before the right outer
                        // edge: with the right handle at 500 and minInterval 120, the left edge
                        // stops at 380 and the handle sits at 380..390.
                        leftRectF.left = rightRectF.right - minInterval
                        leftRectF.right = leftRectF.left + handleWidth
                    }
                    dragging = true
                    invalidate()
                    onLeftDragBlock?.invoke(leftRectF.left)
                } else if (rightDragging) {
                    rightRectF.left += dx
                    rightRectF.right += dx
                    // 左右不能越界
                    if (rightRectF.right > viewWidth) {
                        // Past the view's end, the handle snaps to viewWidth -
                        // handleWidth..viewWidth.
                        rightRectF.right = viewWidth.toFloat()
                        rightRectF.left = rightRectF.right - handleWidth
                    }
                    // 左右不能重叠
                    if (rightRectF.right < leftRectF.left + minInterval) {
                        // The same minimum span, measured from the left handle: with the left edge
                        // at 100 and minInterval 120, the right edge stops at 220.
                        rightRectF.right = leftRectF.left + minInterval
                        rightRectF.left = rightRectF.right - handleWidth
                    }
                    dragging = true
                    invalidate()
                    onRightDragBlock?.invoke(rightRectF.right)
                }
                // 拖拽回调
                onDragBlock?.invoke(leftRectF.left, rightRectF.right)
                // Stores the raw finger position, not the clamped one, so later moves stay tied to
                // the finger.
                lastTouchX = currentX
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Clears all drag state on up or cancel.
                lastTouchX = 0f
                leftDragging = false
                rightDragging = false
                onDragStopBlock?.invoke()
                dragging = false
            }
            else -> {}
        }
        return true
    }

    /**
     * 回调
     */
    var onDragStopBlock: (() -> Unit)? = null
    var onLeftDragBlock: ((Float) -> Unit)? = null
    var onRightDragBlock: ((Float) -> Unit)? = null
    var onDragBlock: ((Float, Float) -> Unit)? = null
    var onPrepared: (() -> Unit)? = null


    fun isShowBoxView(): Boolean {
        return showBoxView
    }

    fun resetIntervals() {
        // Uses the size stored on first layout, which restores the initial full-width selection.
        setLeftInterval(RectF(0f, 0f, handleWidth.toFloat(), viewHeight.toFloat()))
        setRightInterval(
            RectF(
                viewWidth.toFloat() - handleWidth, 0f, viewWidth.toFloat(), viewHeight
                    .toFloat()
            )
        )
    }


    override fun onDraw(canvas: Canvas) {
        // 绘制Overlay
        drawOverlay(canvas)
        paint.color = contentMaskColor
        // 边框宽度的一半
        val halfBorderWidth = borderWidth / 2
        maskCenterRect.apply {
            left = leftRectF.right
            // The fill is inset by half the border width to meet the border lines' inner edges:
            // with borderWidth 5 it spans 2.5 to height - 2.5, and horizontally it runs between
            // the handles' inner edges.
            top = leftRectF.top + halfBorderWidth
            right = rightRectF.left
            bottom = height - halfBorderWidth
        }
        canvas.drawRect(maskCenterRect, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // After the first layout with a nonzero width, later size changes neither move the handles
        // nor fire onPrepared again.
        if (viewWidth == 0) {
            viewWidth = width
            viewHeight = height

            // 左指示块
            leftRectF.apply {
                this.left = 0f
                this.top = 0f
                this.right = handleWidth.toFloat()
                this.bottom = height.toFloat()
            }
            // 右指示块
            rightRectF.apply {
                this.left = viewWidth.toFloat() - handleWidth
                this.top = 0f
                this.right = viewWidth.toFloat()
                this.bottom = height.toFloat()
            }

            // 中间遮罩块
            maskCenterRect.apply {
                this.left = 0f
                this.top = 0f
                this.right = viewWidth.toFloat()
                this.bottom = height.toFloat()
            }
            onPrepared?.invoke()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view falls back to default View handling and never drags.
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }

        handleTouch(event)
        // Returning false for an ACTION_DOWN that hits neither handle means this view gets no
        // further events of that gesture.
        return leftDragging || rightDragging
    }

    fun onRelease() {

    }

    fun setLeftInterval(interval: RectF) {
        // The rectangle's values are copied. No bounds or minimum-span checks are applied.
        leftRectF.set(interval)
        invalidate()
        onDragBlock?.invoke(leftRectF.left, rightRectF.right)
        onLeftDragBlock?.invoke(leftRectF.left)
    }

    /**
     * 设置最小拖拽范围
     *
     * @param minWidth 可拖拽范围部分最小宽度(像素)
     */
    fun setMinInterval(minWidth: Int) {
        // Clamps the request to leave room for both handles: with viewWidth 500 and handleWidth
        // 10, a request of 600 becomes 480, giving minInterval 500, the full width. Before layout
        // the request is used unchecked.
        val validatedMinWidth = if (viewWidth > 0 && minWidth > viewWidth - 2 * handleWidth) {
            viewWidth - 2 * handleWidth // 最小宽度不能超出控件宽度
        } else {
            minWidth
        }
        // minInterval is measured between the handles' outer edges, so both handle widths are
        // added to the span wanted between their inner edges: a request of 100 gives 120.
        minInterval = validatedMinWidth + 2 * handleWidth
    }

    fun setRightInterval(interval: RectF) {
        rightRectF.set(interval)
        invalidate()
        onDragBlock?.invoke(leftRectF.left, rightRectF.right)
        onRightDragBlock?.invoke(rightRectF.right)
    }
}
