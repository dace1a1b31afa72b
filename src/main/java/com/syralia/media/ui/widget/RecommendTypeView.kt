/*
 * Shows categories in a five-column grid capped at ten slots, and lets the user expand it to every
 * item and collapse it back while animating the whole view's height. items keeps the full list,
 * the adapter holds either the capped list or all of it, and measuredHeight stores the collapsed
 * height once laid out. setData resets that height and the layout to wrap content. expand animates
 * from that height, and collapse animates back to it before reapplying the capped list.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralia.ext.bindClick
import com.syralia.ext.makeGone
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Category
import com.syralia.media.ui.view.adapter.RecommendTypeAdapter
import com.syralia.utils.AnimationUtil
import com.syralia.utils.ResourceLoader
import com.syralia.utils.ScreenUtil

class RecommendTypeView @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context, attrs, defStyleAttr) {

    private val maxCount = 10
    private val columns = 5
    var contentHeight = ScreenUtil.height / 2
    /**
     * -1 means the collapsed height is not known yet. applyItems fills it in from the laid-out
     * height, and expand and collapse use it as their start and end heights.
     */
    private var measuredHeight = -1
    private val iconHeight = 28.toAdaptedIntCompact()

    private val divider: View = View(context).apply {
        setBackgroundColor(ResourceLoader.getColor(com.syralia.media.ui.R.color.media_ui_cl_fafafa))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 10.toAdaptedIntCompact())
    }

    private val moreIcon: ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight)
        setImageResource(R.drawable.media_ui_media_ic_more_right_up)
        bindClick {
            collapse()
        }
    }

    private val items = mutableListOf<Category>()

    private val adapter = RecommendTypeAdapter().apply {
        // A null item is ignored. The synthetic more entry expands the grid in place, and any
        // other entry goes to onSelect.
        setOnItemClickListener { adapter, view, position ->
            val item = getItem(position)
            if(null != item) {
                if(item.id == Category.ID_MORE) {
                    expand()
                } else {
                    onSelect?.invoke(item)
                }
            }
        }
    }
    private val recyclerView: RecyclerView = RecyclerView(context).apply {
        setHasFixedSize(true)
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManager(context, columns)
        this.adapter = this@RecommendTypeView.adapter
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Clears fixed heights left by expand or collapse and hides the arrow, so a new dataset
     * measures at its natural size. It edits this view's own layoutParams, which init sets.
     */
    private fun wrapContentHeight() {
        moreIcon.makeGone()
        val params = recyclerView.layoutParams
        params.height = LayoutParams.WRAP_CONTENT
        recyclerView.layoutParams = params
        val layoutParams = layoutParams
        layoutParams.height = LayoutParams.WRAP_CONTENT
        this.layoutParams = layoutParams
    }

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(recyclerView)
        addView(moreIcon)
        addView(divider)
        moreIcon.makeGone()
    }

    fun setDividerVisible(isShow: Boolean) {
        divider.setVisibleOrGone(isShow)
    }

    fun setData(data: List<Category>) {
        // Reset so that applyItems captures the collapsed height of the new data instead of
        // keeping the old value.
        measuredHeight = -1
        items.clear()
        items.addAll(data)
        setVisibleOrGone(data.isNotEmpty())
        wrapContentHeight()
        applyItems(data)
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    var onSelect: ((Category) -> Unit)? = null
    var onClose: (() -> Unit)? = null

    private fun collapse() {
        moreIcon.makeGone()
        val params = recyclerView.layoutParams
        // The grid is pinned to the collapsed height minus the divider at once. The full list
        // stays in the adapter until the animation callback swaps in the capped list.
        params.height = measuredHeight - divider.height
        recyclerView.layoutParams = params

        AnimationUtil.animateHeightWithCallback(this, height = measuredHeight) {
            applyItems(items)
        }
        // Fires as the collapse starts, not when its animation ends.
        onClose?.invoke()
    }

    private fun expand() {
        // The row count is the item count divided by columns, rounded up. With 12 items that is 2
        // rows plus 1 for the remainder, so 3 rows and a height of 3 icon sizes plus the arrow and
        // the divider.
        var count = items.size / columns
        if(items.size % columns != 0) {
            count ++
        }
        val contentHeight = count * adapter.iconSize + iconHeight + divider.height
        postDelayed({
            applyExpandedHeight(contentHeight)
        }, 10L)
    }

    private fun applyExpandedHeight(contentHeight: Int) {
        moreIcon.makeVisible()
        val params = recyclerView.layoutParams
        params.height = contentHeight - iconHeight - divider.height
        recyclerView.layoutParams = params
        adapter.setNewData(items)
        AnimationUtil.animateHeight(this, measuredHeight, contentHeight)
    }

    // Shows at most maxCount entries; beyond that the last slot becomes a "more" entry
    private fun applyItems(data: List<Category>) {
        // With 10 items the list is shown as is. With 11, the first 9 plus the more entry fill
        // exactly 10 slots, two rows of five.
        if(data.size <= maxCount) {
            adapter.setNewData(data)
        } else {
            val temp = mutableListOf<Category>()
            temp.addAll(data.subList(0, maxCount - 1))
            temp.add(Category.createMore())
            adapter.setNewData(temp)
        }
        // Captured once per dataset, from a posted runnable rather than inline, so the height is
        // read after the pending layout of this list has run.
        if(measuredHeight == -1) {
            post {
                measuredHeight = height
            }
        }
    }

    fun release() {

    }
}
