/*
 * Drives a paged list from load results. On success it replaces or appends adapter data depending
 * on refreshing, and treats a page shorter than pageSize as the last one. On error it marks
 * load-more as failed and ends the refresh or load-more animation. Every callback body runs
 * through runIfNotDestroyed, and notifyProgress keeps the latest offset for the next request.
 */
package com.syralia.media.ui.result

import androidx.lifecycle.LifecycleOwner
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.Result
import com.syralia.media.ui.view.adapter.BaseAdapter
import com.syralia.media.ui.widget.RefreshLayout

class PageResult<T> @JvmOverloads constructor(
    owner: LifecycleOwner?,
    private val onError: (() -> Unit)? = null,
    private val onPrepareSuccess: ((T) -> Unit)? = null,
    private val onSuccess: ((T) -> Unit)? = null
) : Result<T>(owner, onError, onPrepareSuccess, onSuccess) {
    var adapter: BaseAdapter<*>? = null
    /**
     * A page with fewer items than this ends paging.
     */
    var pageSize: Int = MediaConfig.maxThreads
    var offset = 0L
    var refreshing = true
    var refreshLayout: RefreshLayout? = null

    /**
     * The layout is finished with false before onError runs. A null or empty adapter list is then
     * replaced with a new list, so the empty view can be shown.
     */
    override fun notifyError() {
        runIfNotDestroyed {
            adapter?.loadMoreFail()
            if (refreshing)
                refreshLayout?.finishRefresh(false)
            else refreshLayout?.finishLoadMore(false)
            onError?.invoke()
            adapter?.apply {
                val data = getData()
                if (data.isNullOrEmpty()) setNewData(ArrayList())
            }
            adapter?.apply {
                isUseEmpty(getData()?.isEmpty() == true)
            }
        }

    }

    override fun notifyProgress(offset: Long) {
        super.notifyProgress(offset)
        this.offset = offset
    }

    override fun notifySuccess(t: T) {
        runIfNotDestroyed {
            onPrepareSuccess?.invoke(t)
            // Unchecked cast: T must be a MutableList, or this throws ClassCastException.
            val list = t as MutableList<Any>
            if (refreshing) {
                refreshLayout?.finishRefresh()
                (adapter as? BaseAdapter<Any>)?.setNewData(list)
            } else {
                (adapter as? BaseAdapter<Any>)?.appendData(list)
            }
            // With pageSize 10, a page of 7 items calls loadMoreEnd and sets no more data; a page
            // of 10 calls loadMoreComplete.
            if (list.size < pageSize) {
                adapter?.loadMoreEnd()
                if (refreshing)
                    refreshLayout?.finishRefreshWithNoMoreData()
                else
                    refreshLayout?.finishLoadMore(refreshLayout?.delayedAnimation!!.toInt(), true, true)
            } else {
                adapter?.loadMoreComplete()
                if (refreshing)
                    refreshLayout?.resetNoMoreData()
                else
                refreshLayout?.finishLoadMore(refreshLayout?.delayedAnimation!!.toInt())

            }
            // onPrepareSuccess runs before the adapter update and onSuccess after it, so onSuccess
            // sees the new data.
            onSuccess?.invoke(t)
            // The empty view is enabled only when the data is non-null and empty.
            adapter?.apply {
                isUseEmpty(getData()?.isEmpty() == true)
            }
        }
    }
}
