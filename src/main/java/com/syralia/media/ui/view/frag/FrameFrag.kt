/*
 * Shows a horizontal list of Frame items for one frame id, with the id and a select-data-type
 * passed in through arguments. The select-data-type becomes the adapter mode. Mode 0 lets a click
 * toggle selection of downloaded frames and report it. Mode 1 maps long press and touch-up to
 * callbacks and locks scrolling in between. Set selectType, onItemChange and refreshCallback
 * before content is created, since they are read there. Data then arrives through setFrames, which
 * resizes the divider and shows an empty view when the list is empty.
 */
package com.syralia.media.ui.view.frag

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralia.ext.bindClick
import com.syralia.ext.inflate
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.core.widget.recyclerview.DividerDecoration
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.view.adapter.FrameAdapter

class FrameFrag: BaseFrag() {

    companion object FrameFactory {

        private const val ARG_ID = "param_id"

        private const val ARG_SELECT_DATA_TYPE = "param_select_data_type"

        /**
         * Values go into arguments so the lazy frameId and selectDataType read them back,
         * including after the fragment is recreated.
         */
        fun newInstance(id: String, selectDataType: Int) = FrameFrag().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, id)
                putInt(ARG_SELECT_DATA_TYPE, selectDataType)
            }
        }
    }

    private val recyclerView by lazy { findView(R.id.media_ui_frame_rv) as RecyclerViewEx }

    private val emptyView by lazy {
        (LayoutInflater.from(context).inflate(R.layout.media_ui_view_frame_empty) as TextView).apply {
            setText(R.string.media_ui_empty_refresh)
        }
    }

    private val frameId: String by lazy { arguments?.getString(ARG_ID) ?: "" }

    /**
     * A missing key or missing arguments both yield 0, so the adapter falls back to mode 0.
     */
    private val selectDataType: Int by lazy { arguments?.getInt(ARG_SELECT_DATA_TYPE) ?: 0 }

    private val adapter by lazy {
        FrameAdapter().apply {
            mode = selectDataType
            when(mode) {
                0 -> setOnItemClickListener { _, _, position ->
                    if (mode != 0) {
                        return@setOnItemClickListener
                    }

                    // The position indexes the adapter's current data directly.
                    val item = data[position]
                    // only frames in state 3 can be selected
                    if (item.state != Frame.STATE_DOWNLOAD_SUCCESS) {
                        return@setOnItemClickListener
                    }
                    toggleSelect(item)
                    this@FrameFrag.onItemClick?.invoke(item, position)
                }
                // Scrolling is off from long press until touch-up. It is turned back on before the
                // null check, so it is restored even when no item comes with the event.
                1 -> {
                    onItemLongClick = { item, position ->
                        this@FrameFrag.recyclerView.enableScroll = false
                        item?.let { onItemTouchDown?.invoke(it, position) }
                    }
                    onItemTouchUp = { item, position ->
                        this@FrameFrag.recyclerView.enableScroll = true
                        item?.let { this@FrameFrag.onItemTouchUp?.invoke(it, position) }
                    }
                }
            }
        }
    }

    /**
     * Frame item 之间的间距
     */
    private val itemSpace = 10.toAdaptedIntCompact()

    /**
     * This is a transparent horizontal gap, first itemSpace wide. setFrames later replaces its
     * size.
     */
    private var divider = DividerDecoration().apply {
        dividerSize = itemSpace
        setDividerColor(Color.TRANSPARENT)
        orientation = LinearLayoutManager.HORIZONTAL
    }

    var selectType: Int = 0

    var refreshCallback: ((frameId: String)-> Unit)? = null

    var onItemClick: ((item: Frame, index: Int)-> Unit)? = null

    var onItemChange: ((item: Frame, index: Int)-> Unit)? = null

    var onItemTouchDown: ((item: Frame, index: Int)-> Unit)? = null

    var onItemTouchUp: ((item: Frame, index: Int)-> Unit)? = null

    override fun getLayoutId(): Int = R.layout.media_ui_frag_frame_item

    override fun onContentCreated(savedInstanceState: Bundle?) {
        setTitleVisible(false)
        // selectType is read only here, so later changes do not reach the adapter.
        adapter.spacing = selectType

        // A tap on the empty view asks for the same frame id again, just like the initial request
        // below.
        emptyView.bindClick {
            refreshCallback?.invoke(frameId)
        }
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(divider)
        recyclerView.interceptTouchType = 1
        // The adapter gets a wrapper that drops null items. onItemChange is captured once, so
        // assigning it later has no effect.
        adapter.onItemClick = onItemChange?.let { change -> { item, position -> item?.let { change(it, position) } } }
        refreshCallback?.invoke(frameId)
    }

    fun resetAdapter() {
        adapter.clearSelection()
    }

    fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    fun setFrames(data: MutableList<Frame>, selectPosition: Int) {
        // The gap is recomputed from the new item count before the data is swapped in.
        divider.setDividerSize(adapter.calculateItemWidth(data.size, itemSpace.toFloat()))
        adapter.setNewData(data)
        recyclerView.scrollToPosition(selectPosition)
        attachEmptyView()
    }

    /**
     * The empty view is detached from any earlier parent first, since an Android view cannot be
     * added to a second parent.
     */
    private fun attachEmptyView() {
        emptyView.parent.apply {
            if (this is ViewGroup) {
                removeView(emptyView)
            }
        }
        if (adapter.data.isEmpty()) {
            adapter.emptyView = emptyView
        }
    }

    override fun onEmpty() {

    }
}
