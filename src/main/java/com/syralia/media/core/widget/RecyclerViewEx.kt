/*
 * A horizontal list that decides, move by move, whether its parent may take over the touch
 * gesture. The init block installs a horizontal linear layout whose scroll checks follow
 * enableScroll. It also installs a scroll listener that refreshes atStart and atEnd after every
 * scroll or state change. dispatchTouchEvent reads interceptTouchType and then passes events
 * through, blocks the parent on every event, or compares the travel from the down point against
 * touchSlop. Horizontal moves go to handleHorizontalSwipe, which blocks the parent only while the
 * list can still scroll the way the finger goes.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralia.utils.LogUtils
import kotlin.math.abs

/**
 * 根据滑动方向以及是否已滑到开始或末尾，决定是否禁止父控件拦截触摸事件
 */

class RecyclerViewEx @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // 点击x,y
    private var downX = 0f
    private var downY = 0f

    //TouchSlop系统所能识别的最小滑动距离
    private val touchSlop: Int

    //滑动到开始位置
    private var atStart = true

    //滑动到末尾位置
    private var atEnd = false

    init {
        val configuration = ViewConfiguration.get(context)
        // scaledTouchSlop is in pixels for this display, the same unit as MotionEvent x and y, so
        // shorter moves count as jitter.
        touchSlop = configuration.scaledTouchSlop

        setHasFixedSize(true)
        itemAnimator = DefaultItemAnimator()
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {

            override fun canScrollHorizontally(): Boolean {
                // When enableScroll is false this returns false, so drags and flings stop on both
                // axes; the change takes effect at the next scroll check.
                return if (enableScroll) super.canScrollHorizontally() else enableScroll
            }

            override fun canScrollVertically(): Boolean {
                return if (enableScroll) super.canScrollVertically() else enableScroll
            }
        }

        addOnScrollListener(object : OnScrollListener() {
            var lastScrollState = SCROLL_STATE_IDLE

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                lastScrollState = newState
                // Refreshing the edges here and in onScrolled keeps atStart and atEnd current
                // before the next move event reads them.
                updateScrollEdges()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateScrollEdges()
            }
        })
    }

    // 竖 true 横 false
    private val isVerticalLayout: Boolean
        get() = layoutManager.let {
            // Any other layout manager logs a warning and is treated as horizontal.
            when(it){
                null -> false
                is LinearLayoutManager -> it.orientation == RecyclerView.VERTICAL
                is GridLayoutManager ->  it.orientation == RecyclerView.VERTICAL
                else -> {
                    LogUtils.logWarning("不支持该布局方向")
                    false
                }
            }
        }

    // 是否允许滚动
    var enableScroll = true

    // 中断触摸事件方式 0：不中断 1：中断所有 其他：按左右滑动情况中断
    var interceptTouchType = 0

    // 重置
    fun reset(){
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (interceptTouchType == 0) {
            return super.dispatchTouchEvent(ev)
        }

        if (interceptTouchType == 1) {
            // This runs on every event of the gesture, so the parent never gets to intercept.
            parent?.requestDisallowInterceptTouchEvent(true)
            return super.dispatchTouchEvent(ev)
        }

        when (ev?.action) {
            0 -> { //down事件
                downX = ev.x
                downY = ev.y
            }

            2 -> { // move事件
                val diffX = abs(ev.x - downX)
                val diffY = abs(ev.y - downY)
                // Distances are measured from the down point over the whole gesture. For example,
                // 30 px across and 10 px down counts as horizontal, and a tie counts as vertical.
                val isHorizontal = diffX > diffY

                if (isHorizontal) { // 左右
                    if (diffX >= touchSlop) {
                        handleHorizontalSwipe(ev)  // 左右事件处理
                    }
                } else { // 处理上下滑动为true的情况
                    if (!isHorizontal && diffY >= touchSlop) {
                        // A vertical drag past the slop also blocks the parent, whatever the list
                        // orientation.
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            3 -> {  // Cancel
                // Only cancel clears the block here; down and move only ever set it.
                parent?.requestDisallowInterceptTouchEvent(false) // 允许父控件拦截事件
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun handleHorizontalSwipe(event: MotionEvent) {
        // In a vertical layout, horizontal swipes leave the parent free to intercept.
        if(isVerticalLayout)return

        val dx = event.x - downX

        // A rightward swipe reveals earlier items, so once atStart is true the parent may take the
        // gesture; a leftward swipe does the same at the end.
        if (dx > 0) { //向右滑动
            if (!atStart)
                parent?.requestDisallowInterceptTouchEvent(true)
        } else { // 向左滑动
            if (!atEnd)
                parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * 滚动到什么位置
     */
    fun scrollToPositionOrSmooth(position: Int?, isSmooth: Boolean = false) {
        // Null or negative positions are ignored.
        if (position == null) return
        val index = position?.toInt() ?: 0
        if (index < 0) return
        if (isSmooth) smoothScrollToPosition(index)
        else {
            layoutManager?.also {
                when (it) {
                    is LinearLayoutManager -> {
                        // An offset of 0 places the item flush with the list's start edge.
                        it.scrollToPositionWithOffset(position, 0)
                    }
                    else -> {
                        Log.i("","scrollToPosition暂不支持该类型")
                    }
                }

            }
        }
    }

    //更新是否已滑动到开始或末尾
    private fun updateScrollEdges() {
        if (getOrientation() == RecyclerView.VERTICAL) {
            // canScrollVertically(-1) is false when nothing lies before the visible items; content
            // shorter than the view makes both flags true.
            atStart = !canScrollVertically(-1)
            atEnd = !canScrollVertically(1)
           } else {
            atStart = !canScrollHorizontally(-1)
            atEnd = !canScrollHorizontally(1)
        }
    }

    private fun getOrientation(): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> (layoutManager as LinearLayoutManager).orientation
            is GridLayoutManager -> (layoutManager as GridLayoutManager).orientation
            else -> RecyclerView.HORIZONTAL
        }
    }

}
