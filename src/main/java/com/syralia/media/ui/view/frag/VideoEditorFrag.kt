package com.syralia.media.ui.view.frag

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.presenter.VideoEditorPresenter
import com.syralia.media.ui.view.adapter.ToolbarAdapter

/**
 * 视频编辑页面：工具栏菜单由 [VideoEditorPresenter] 提供。
 */
open class VideoEditorFrag : BaseFrag() {

    val presenter by lazy { VideoEditorPresenter(this) }

    private val toolbarAdapter = ToolbarAdapter()
    private val toolbarRecycler by lazy { findView<RecyclerView>(R.id.video_editor_toolbar_rv) }

    override fun getLayoutId(): Int = R.layout.media_ui_frag_video_editor

    override fun onContentCreated(savedInstanceState: Bundle?) {
        toolbarRecycler.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
        toolbarRecycler.adapter = toolbarAdapter
        presenter.updateFilterView()
    }

    override fun onResume() {
        super.onResume()
        presenter.updateFiltersState(true)
    }

    override fun onPause() {
        super.onPause()
        presenter.updateFiltersState(false)
    }

    fun setMenuData(data: List<Menu>) {
        toolbarAdapter.setNewData(data)
    }
}
