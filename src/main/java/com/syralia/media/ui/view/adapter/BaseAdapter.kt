/*
 * Extends the quick adapter with incremental appends and a spacing helper that other adapters use
 * to spread a row of fixed-width items across the screen width.
 */
package com.syralia.media.ui.view.adapter

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * des: 带header和footer的基础adapter
 */
abstract class BaseAdapter<T>(@LayoutRes layoutResId:Int) :
        BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    /**
     * 更新数据并更新ui
     * @param newData 数据集合
     */
    fun appendData(newData: Collection<T>) {
        mData.addAll(newData)
        // Positions are shifted by the header count because headers come before data rows; for
        // example, 3 old items, 2 headers and 4 new items notify an insert starting at 5.
        notifyItemRangeInserted(mData.size - newData.size + headerLayoutCount, newData.size)
        notifyIfCountMatches(newData.size)
    }

    /**
     * 当前添加的数量是否为等于所有数量
     * @param size 添加的数量
     */
    private fun notifyIfCountMatches(size: Int) {
        // Elvis binds tighter than ==, so this compares the list size with the appended count;
        // when they are equal, the list was empty before the append and is fully redrawn.
        if (mData?.size ?: 0 == size) {
            notifyDataSetChanged()
        }
    }
    companion object {
        /**
         * 根据宽度和数量，重新计算间距
         */
        fun calculateSpacing(viewWidth: Int, itemWidth: Int, totalCount: Int, decorationWidth: Float): Float {
            // Example: width 1080, item 180 and decoration 30 give a slot of 210, 5 columns, a
            // remainder of 30 and a half slot of 105.
            val residualSpace =  viewWidth % (itemWidth + decorationWidth).toInt()
            val column = viewWidth / (itemWidth + decorationWidth).toInt()
            val half = (itemWidth + decorationWidth).toInt() / 2
            var extendSpace = 0.0f
            // Spacing grows only when the items overflow one row; with 8 items in the example, 30
            // is not above 105 and 75 is not above 150, so the extra is (30+105)/5 = 27 and the
            // result is 57.
            if (totalCount > column) {
                extendSpace = when {
                    residualSpace > half -> {
                        (residualSpace - half).toFloat() / column.toFloat()
                    }
                    else -> {
                        if (half - residualSpace > column * decorationWidth) {
                            (half - residualSpace).toFloat() / column.toFloat()
                        } else {
                            (residualSpace + half).toFloat() / column.toFloat()
                        }
                    }
                }
            }

            return decorationWidth + extendSpace

        }
    }

}
