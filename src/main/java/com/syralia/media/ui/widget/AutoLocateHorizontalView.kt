package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list whose selected item sits in the middle: when scrolling stops, the item
 * nearest the centre is moved there and becomes the selected one. A blank item before the first
 * and after the last lets the end items reach the middle, so adapter positions seen through this
 * view are one more than the data positions.
 */
open class AutoLocateHorizontalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Implemented by the adapter: how an item looks selected or not, and an item view to size. */
    interface ItemSelectListener {
        fun updateItemStyle(isSelected: Boolean, pos: Int, holder: RecyclerView.ViewHolder, itemWidth: Int)

        fun getCurrentView(): View?
    }

    fun interface OnSelectedPositionChangedListener {
        fun selectedPositionChanged(pos: Int)
    }

    private var selectedPosition = 0
    private var positionListener: OnSelectedPositionChangedListener? = null

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) settle()
            }
        })
    }

    fun setOnSelectedPositionChangedListener(listener: OnSelectedPositionChangedListener?) {
        positionListener = listener
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        super.setAdapter(adapter?.let { Padded(it as Adapter<ViewHolder>) })
    }

    /** Scrolls the item at data position [pos] to the middle and selects it. */
    fun moveToPosition(pos: Int) {
        val count = (adapter?.itemCount ?: 2) - 2
        if (pos < 0 || pos >= count) return
        val child = (layoutManager as? LinearLayoutManager)?.findViewByPosition(pos + 1)
        if (child == null) {
            scrollToPosition(pos + 1)
            post { settle() }
            return
        }
        val offset = (child.left + child.right) / 2 - width / 2
        if (offset == 0) select(pos) else smoothScrollBy(offset, 0)
    }

    private fun settle() {
        var nearest: View? = null
        var distance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val position = getChildAdapterPosition(child)
            if (position <= 0 || position >= (adapter?.itemCount ?: 0) - 1) continue
            val d = Math.abs((child.left + child.right) / 2 - width / 2)
            if (d < distance) {
                distance = d
                nearest = child
            }
        }
        val child = nearest ?: return
        if (distance > 0) {
            smoothScrollBy((child.left + child.right) / 2 - width / 2, 0)
        } else {
            select(getChildAdapterPosition(child) - 1)
        }
    }

    private fun select(pos: Int) {
        val changed = pos != selectedPosition
        selectedPosition = pos
        val styler = (adapter as? Padded)?.inner as? ItemSelectListener
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val position = getChildAdapterPosition(child) - 1
            val holder = getChildViewHolder(child)
            if (holder !is Padded.Blank) styler?.updateItemStyle(position == pos, position, holder, child.width)
        }
        if (changed) positionListener?.selectedPositionChanged(pos)
    }

    /** The adapter given to this view, between two blank items half a view wide less half an item. */
    private inner class Padded(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {

        inner class Blank(view: View) : ViewHolder(view)

        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                // Item notices move one on, past the leading blank.
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload)
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart + 1, itemCount)
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart + 1, itemCount)
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                    notifyItemMoved(fromPosition + 1, toPosition + 1)
            })
        }

        override fun getItemCount() = inner.itemCount + 2

        override fun getItemViewType(position: Int) = when (position) {
            0, itemCount - 1 -> BLANK
            else -> inner.getItemViewType(position - 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType == BLANK) Blank(View(parent.context)) else inner.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder is Blank) {
                val itemWidth = (inner as? ItemSelectListener)?.getCurrentView()?.width ?: 0
                holder.itemView.layoutParams = LayoutParams(((width - itemWidth) / 2).coerceAtLeast(0), 1)
                return
            }
            inner.onBindViewHolder(holder, position - 1)
            val styler = inner as? ItemSelectListener
            styler?.updateItemStyle(position - 1 == selectedPosition, position - 1, holder, holder.itemView.width)
        }
    }

    private companion object {
        const val BLANK = Int.MIN_VALUE
    }
}
