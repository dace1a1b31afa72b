/*
 * Shows a grid of system emojis built from a string-array resource, with a header row of recently
 * used emojis above it. Picking an emoji from either grid goes through one path: the emoji is
 * moved to the front of the recent list in SpUtil, the onClickEmoji callback fires, and the recent
 * row is rebuilt. The header, with its titles and recent grid, is the first item of allAdapter, so
 * the two lists scroll together. deleteEnabled must be set before the content is created, because
 * it is read only then.
 */
package com.syralia.media.ui.widget.emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.syralia.ext.bindClick
import com.syralia.ext.makeGone
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.ui.R
import com.syralia.media.ui.view.frag.BaseFrag
import com.syralia.utils.ResourceLoader
import com.syralia.utils.SpUtil

class SystemEmojiFrag : BaseFrag() {

    companion object {

        const val RECENT_KEY = "key_recent"

        // 总共保存32个
        const val MAX_RECENT_COUNT = 32

        // 首页近期展示8个
        const val RECENT_SHOW_COUNT = 8

        const val SPAN_COUNT = 8

        /**
         * Wraps the caller's callbacks: the delete callback gets the data passed here, not a
         * picked item, and every picked emoji has its id set to -3L before it is forwarded.
         */
        fun newInstance(data: EmojiData, onClickDelete: ((EmojiData) -> Unit)?, onClickEmoji: ((EmojiData) -> Unit)?) =
            SystemEmojiFrag().apply {
                this.onClickDelete = { onClickDelete?.invoke(data) }
                this.onClickEmoji = {
                    it.id = -3L
                    onClickEmoji?.invoke(it)
                }
            }

    }

    override fun getLayoutId(): Int {
        return R.layout.media_ui_view_emoji_system
    }

    override fun onContentCreated(savedInstanceState: Bundle?) {
        setTitleVisible(false)
        // Both grids use SPAN_COUNT columns, so the recent row lines up with the full list.
        allView.let {
            it.layoutManager = GridLayoutManager(context, SPAN_COUNT)
            it.adapter = allAdapter
            allAdapter.setOnItemClickListener { adapter, view, position ->
                onEmojiPicked(allAdapter.getItem(position))
            }
        }
        // The header must exist before refreshRecentView runs, or the recent views are still null
        // and their visibility is not updated.
        initRecentView()
        refreshRecentView()
        loadAllEmojis()
        deleteView.bindClick {
            onClickDelete?.invoke()
        }
        deleteView.setVisibleOrGone(deleteEnabled)
    }


    protected var recentTextView: TextView? = null
    protected var allTextView: TextView? = null
    protected var recentView: RecyclerViewEx? = null

    protected val allView by lazy { findView<RecyclerViewEx>(R.id.emoji_all_view) }
    protected val deleteView by lazy { findView<ImageView>(R.id.emoji_iv_delete) }

    var onClickDelete: (() -> Unit)? = null
    var onClickEmoji: ((EmojiData) -> Unit)? = null

    /**
     * Both grids use RecentAdapter; allAdapter also holds the recent header.
     */
    protected var recentAdapter = RecentAdapter()
    protected var allAdapter = RecentAdapter()

    private fun initRecentView() {
        // The header is inflated with no parent and passed to allAdapter, so it scrolls as the
        // first row of the full grid.
        val headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.media_ui_view_emoji_system_recent, null, false)
        recentTextView = headerView.findViewById(R.id.emoji_tv_recent)
        allTextView = headerView.findViewById(R.id.emoji_tv_all)
        recentView = headerView.findViewById(R.id.emoji_recent_view)
        recentView?.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        recentView?.adapter = recentAdapter
        recentAdapter.setOnItemClickListener { adapter, view, position ->
            onEmojiPicked(recentAdapter.getItem(position))
        }
        allAdapter.addHeaderView(headerView)
    }

    /**
     * A null item, such as a position with no data, is ignored. Otherwise the recent list is saved
     * before the callback runs and is redrawn after it.
     */
    private fun onEmojiPicked(item: EmojiData?) {
        if (item == null) {
            return
        } else {
            val content = item.content
            saveRecent(content)
            onClickEmoji?.invoke(item)
            refreshRecentView()
        }
    }

    private fun loadAllEmojis() {
        // Each array entry is read as a decimal code point. A value above 65535 becomes a two-char
        // surrogate pair, and a non-numeric entry makes toInt throw.
        val data = ResourceLoader.getStringArray(R.array.media_ui_emoji_list).toList().toEmojiDataList()
        allAdapter.setNewData(data)
    }

    private fun refreshRecentView() {
        // 近期记录保存的已是表情文本，无需再转换
        val list = mutableListOf<EmojiData>().also { dataList ->
            loadRecentPreview().forEach { content ->
                dataList.add(EmojiData(content = content))
            }
        }
        // With no recent history, both section titles and the recent grid are hidden, so the full
        // grid shows without a header.
        if (list.isEmpty()) {
            recentTextView?.makeGone()
            allTextView?.makeGone()
            recentView?.makeGone()
        } else {
            recentTextView?.makeVisible()
            allTextView?.makeVisible()
            recentView?.makeVisible()
        }
        recentAdapter.setNewData(list)
    }

    private fun loadRecentPreview(): MutableList<String> {
        val list = loadRecent()
        // Only the first RECENT_SHOW_COUNT entries are shown, so 20 saved entries show as 8.
        return if (list.size > RECENT_SHOW_COUNT) {
            list.subList(0, RECENT_SHOW_COUNT)
        } else {
            list
        }
    }

    private fun saveRecent(unicode: String?) {
        unicode ?: return
        // The entry is removed and re-added at index 0, so it appears only once. A new entry added
        // to a full list of 32 grows it to 33, and the trim below drops the oldest one.
        val list = loadRecent()
        // 删除原来的
        list.remove(unicode)
        // 替换到队首
        list.add(0, unicode)
        // 最多只能保存固定数量的历史记录
        val newList = if (list.size > MAX_RECENT_COUNT) {
            list.subList(0, MAX_RECENT_COUNT)
        } else {
            list
        }
        SpUtil.put(RECENT_KEY, newList)
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadRecent(): MutableList<String> {
        // A missing or unreadable JSON value gives an empty list, so callers can always add to the
        // result.
        return SpUtil.getString(RECENT_KEY)?.run {
            try {
                Gson().fromJson(this, MutableList::class.java) as MutableList<String>?
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: mutableListOf()
    }

    private fun List<String>.toEmojiDataList(): MutableList<EmojiData> {
        return mutableListOf<EmojiData>().also { dataList ->
            this.forEach { unicode ->
                dataList.add(EmojiData(content = String(Character.toChars(unicode.toInt()))))
            }
        }
    }

    /**
     * Read only in onContentCreated, so a later change does not show or hide the delete button.
     */
    var deleteEnabled = true

    override fun onEmpty() {

    }
}
