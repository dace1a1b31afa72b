/*
 * Stand-in for BRVAH 2.x's listener.OnItemDragListener (BRVAH 2.x is not on Maven Central):
 * told when a drag of BaseItemDraggableAdapter starts, moves an item and ends.
 */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
