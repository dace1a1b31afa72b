package com.syralia.media.core.widget.recyclerview

import android.view.View

/**
 * What a [ViewPagerLayoutManager] reports as its pages are scrolled.
 */
interface OnPageScrollListener {

    /** The page at [position] left the screen; [isNext] tells the direction. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The page at [position] settled; [isLast] when it is the last one. */
    fun onPageSelected(childView: View?, position: Int, isLast: Boolean)

    fun onScrollEnd()

    fun onChildAttached(childView: View?, position: Int)

    fun onChildDetached(childView: View?, position: Int)

    /** The first page is laid out. */
    fun onInitComplete()

    fun onScrollStart()
}
