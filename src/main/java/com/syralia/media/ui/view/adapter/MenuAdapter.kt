/*
 * Feeds Menu titles to an AutoLocateHorizontalView and, as its ItemSelectListener, restyles items
 * when the view reports a selection change. Tapping a title asks the view to move to that item's
 * position.
 */
package com.syralia.media.ui.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syralia.ext.bindClick
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.widget.AutoLocateHorizontalView

class MenuAdapter(
    private val context: Context,
    private val data: List<Menu>,
    private val recyclerView: AutoLocateHorizontalView
):
    RecyclerView.Adapter<MenuAdapter.ItemViewHolder>(),
    AutoLocateHorizontalView.ItemSelectListener {

    /**
     * Holds the view most recently inflated by onCreateViewHolder. getCurrentView hands this view
     * back to the caller.
     */
    private var currentView: View? = null

    /**
     * Selected items get text size 14 at full opacity, and the others get size 13 at 80% opacity.
     * Holders of any other type are left unchanged.
     */
    override fun updateItemStyle(isSelected: Boolean, pos: Int, holder: RecyclerView.ViewHolder, itemWidth: Int) {
        if (holder is ItemViewHolder) {
            if (isSelected) {
                holder.titleView?.textSize = 14.0f
                holder.titleView?.alpha = 1.0f
            } else {
                holder.titleView?.textSize = 13.0f
                holder.titleView?.alpha = 0.8f
            }
        }
    }

    override fun getCurrentView(): View? {
        return currentView
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.titleView?.text = data[position].content
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        currentView = LayoutInflater.from(context).inflate(R.layout.media_ui_item_menu, parent, false)
        return ItemViewHolder(currentView)
    }

    override fun getItemCount() = data.size

    /**
     * itemView is force-unwrapped, so a null view throws when the holder is built.
     */
    inner class ItemViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        var titleView: TextView? = null

        init {
            titleView = itemView!!.findViewById(R.id.media_ui_horizontal_menu_title)
            titleView?.bindClick {
                if (itemView != null) {
                    // The position is looked up at click time rather than at bind time, so it
                    // still matches after the holder is reused for another item.
                    val pos = recyclerView.getChildAdapterPosition(itemView) - 1
                    recyclerView.moveToPosition(pos)
                }
            }
        }
    }
}
