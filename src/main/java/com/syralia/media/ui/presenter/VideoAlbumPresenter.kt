/*
 * Loads video albums one page at a time through the registered media data source. A cursor
 * persists between calls, so each load resumes from the offset the previous load reported, and a
 * refresh restarts from zero.
 */
package com.syralia.media.ui.presenter

import androidx.lifecycle.LifecycleOwner
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.result.PageResult
import com.syralia.media.ui.view.adapter.BaseAdapter
import com.syralia.media.ui.widget.RefreshLayout

class VideoAlbumPresenter(private val owner: LifecycleOwner) : BasePresenter() {
    /**
     * Written by the page result's progress listener and reset to 0 on refresh, then copied into
     * each new request.
     */
    private var cursor = 0L

    fun loadAlbums(isRefresh: Boolean, adapter: BaseAdapter<*>, refreshLayout: RefreshLayout?, onSuccess: ((List<VideoAlbum>) -> Unit)? = null) {
        PageResult<List<VideoAlbum>>(owner, null, null, onSuccess).apply {
            // The listener writes back to this presenter, so the next non-refresh call continues
            // from the last reported offset.
            this.progressListener = { offset ->
                cursor = offset
            }
            if (isRefresh) {
                cursor = 0
            }
            this.offset = cursor
            this.adapter = adapter
            this.refreshing = isRefresh
            this.refreshLayout = refreshLayout
        }.apply {
            // With no data source registered, no request is made and no callback fires.
            MediaUiRegistry.mediaDataSource?.loadVideoAlbums(this)
        }
    }
}
