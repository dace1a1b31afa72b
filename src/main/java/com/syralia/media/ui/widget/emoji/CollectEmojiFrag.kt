/*
 * Hosts the collected-emoji grid for one tab. newInstance copies a container's child list, the
 * callbacks and the placeholders onto fields, and onContentCreated hands them to a CollectAdapter.
 * Taps route by item id to add, to the delete-mode toggle, to removal or to an emoji pick. Long
 * presses on ordinary emojis open a BigImagePopup above the cell, and the adapter's touch-end hook
 * dismisses it. The fields must be set before onContentCreated, since initRecyclerView reads them
 * only once.
 */
package com.syralia.media.ui.widget.emoji

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.ui.R
import com.syralia.media.ui.view.frag.BaseFrag

class CollectEmojiFrag : BaseFrag() {

    companion object {
        const val SPAN_COUNT = 4

        fun newInstance(
            data: EmojiData,
            onClickAdd: (() -> Unit)?,
            onClickDelete: ((EmojiData) -> Unit)?,
            onClickEmoji: ((EmojiData) -> Unit)?,
            loadingPlaceholder: Int?,
            errorPlaceholder: Int?
        ): CollectEmojiFrag {
            val frag = CollectEmojiFrag()

            // Only the container's child list is kept; the container object itself is not stored.
            frag.data = data.data
            frag.onClickAdd = onClickAdd
            frag.onClickDelete = onClickDelete
            frag.onClickEmoji = onClickEmoji
            frag.errorPlaceholder = errorPlaceholder
            frag.loadingPlaceholder = loadingPlaceholder

            return frag
        }
    }

    var onClickEmoji: ((EmojiData) -> Unit)? = null
    var onClickAdd: (() -> Unit)? = null
    var onClickDelete: ((EmojiData) -> Unit)? = null

    var errorPlaceholder: Int? = null
    var loadingPlaceholder: Int? = null

    override fun onEmpty() {

    }

    override fun getLayoutId(): Int = R.layout.media_ui_view_emoji_collect
    protected val recyclerView: RecyclerViewEx by lazy {
        findView(R.id.emoji_recycler_view) as RecyclerViewEx
    }

    var data: List<EmojiData>? = null

    /**
     * Its span count matches the GridLayoutManager, so each square cell fills exactly one column.
     */
    protected var adapter = CollectAdapter(SPAN_COUNT)

    override fun onContentCreated(savedInstanceState: Bundle?) {
        setTitleVisible(false)

        initRecyclerView()
    }

    /**
     * Created on the first long press, with the host activity as its context.
     */
    private val bigImagePopup by lazy {
        BigImagePopup(getHostActivity())
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        adapter.setNewData(data)
        adapter.errorPlaceholder = errorPlaceholder
        adapter.loadingPlaceholder = loadingPlaceholder
        recyclerView.adapter = adapter

        // A finger lift or cancel on a cell closes the preview, so it stays up only while the
        // finger is pressed.
        adapter.onTouchEnd = {
            if (bigImagePopup.isShowing) {
                bigImagePopup.dismiss()
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        adapter.setOnItemLongClickListener { adapter, view, position ->
            onItemLongClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position) ?: return
        when (item.id) {
            // While the add button is selected in delete mode, taps on it do nothing.
            EmojiData.EMOJI_FLAG_ADD -> if (!item.selected) {
                onClickAdd?.invoke()
            }
            // Toggles delete mode for every deletable item, based on the delete button's own
            // current state.
            EmojiData.EMOJI_FLAG_DELETE -> this.adapter.setDeleteSelected(!item.selected)
            else -> {
                if (item.selected) {
                    // The item leaves the grid before the caller is told, so the callback sees it
                    // already removed.
                    this.adapter.removeItem(item)
                    onClickDelete?.invoke(item)
                } else if (!item.selected) {
                    onClickEmoji?.invoke(item)
                }
            }
        }
    }

    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val item = this.adapter.getItem(position)
        if (item != null && item.id != EmojiData.EMOJI_FLAG_ADD && item.id != EmojiData.EMOJI_FLAG_DELETE) {
            showBigImagePopup(view, item)
            // Returning true consumes the long press, so no click fires on release.
            return true
        }
        return false
    }

    // Shows the enlarged emoji above the pressed item
    private fun showBigImagePopup(view: View, item: EmojiData?) {
        if (item == null) return
        // Ignores repeated long presses while the preview is already showing.
        if (bigImagePopup.isShowing) return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Example: a 100 px cell at x 200 with a popup width of 170 gives 200 + 50 - 85 = 165,
        // which centres the popup over the cell.
        val x = location[0] + view.width / 2 - bigImagePopup.popupWidth / 2
        // Puts the popup's bottom edge an adapted 10-unit gap above the cell's top.
        val y = location[1] - bigImagePopup.popupHeight - 10.toAdaptedIntCompact()
        bigImagePopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y)
        bigImagePopup.showEmoji(item)
    }
}
