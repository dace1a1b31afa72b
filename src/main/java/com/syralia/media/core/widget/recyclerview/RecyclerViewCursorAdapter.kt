package com.syralia.media.core.widget.recyclerview

import android.database.Cursor
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over the rows of a cursor: each position binds the row at that position,
 * ids are the rows' _ID. A new cursor comes in through [swapCursor]; the old one is not closed
 * (its loader owns it).
 */
abstract class RecyclerViewCursorAdapter<VH : RecyclerView.ViewHolder>(cursor: Cursor?) :
    RecyclerView.Adapter<VH>() {

    var cursor: Cursor? = null
        private set

    init {
        setHasStableIds(true)
        swapCursor(cursor)
    }

    abstract fun onBindViewHolder(holder: VH?, cursor: Cursor?)

    abstract fun getItemViewType(position: Int, cursor: Cursor?): Int

    fun swapCursor(newCursor: Cursor?) {
        if (newCursor === cursor) return
        cursor = newCursor
        notifyDataSetChanged()
    }

    private fun validAt(position: Int): Cursor? {
        val c = cursor ?: return null
        if (c.isClosed || !c.moveToPosition(position)) return null
        return c
    }

    override fun getItemCount(): Int = cursor?.takeIf { !it.isClosed }?.count ?: 0

    override fun getItemId(position: Int): Long {
        val c = validAt(position) ?: return RecyclerView.NO_ID
        val column = c.getColumnIndex(MediaStore.MediaColumns._ID)
        return if (column >= 0) c.getLong(column) else position.toLong()
    }

    override fun getItemViewType(position: Int): Int = getItemViewType(position, validAt(position))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val c = validAt(position) ?: return
        onBindViewHolder(holder, c)
    }
}
