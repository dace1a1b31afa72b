package com.syralia.media.core.widget.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.view.recyclerview.PageScrollListener
import app.selmera.base.view.recyclerview.ViewPagerLayoutManager as BasePagerLayoutManager

/**
 * Pages a RecyclerView one item at a time (the base's pager layout manager) and reports the
 * pages to an [OnPageScrollListener].
 */
class ViewPagerLayoutManager(context: Context, orientation: Int, throttleTime: Int) :
    BasePagerLayoutManager(context, orientation, throttleTime) {

    private var listener: OnPageScrollListener? = null

    fun setOnPageListener(listener: OnPageScrollListener?) {
        this.listener = listener
        setPageListener(object : PageScrollListener {
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                listener?.onPageSelected(findViewByPosition(position), position, isBottom)
            }

            override fun onScrollBackward() {}

            override fun onScrollForward() {}

            override fun onFirstChildAttached() {
                listener?.onInitComplete()
            }

            override fun onChildDetached(forwardOrBackward: Boolean, position: Int) {
                listener?.onPageRelease(forwardOrBackward, position)
            }
        })
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            RecyclerView.SCROLL_STATE_DRAGGING -> listener?.onScrollStart()
            RecyclerView.SCROLL_STATE_IDLE -> listener?.onScrollEnd()
        }
    }
}
