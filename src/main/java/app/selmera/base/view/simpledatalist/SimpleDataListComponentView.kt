/*
 * A FrameLayout that shows a RecyclerView inside a SwipeRefreshLayout, with an overlay container
 * for empty and failed states, and drives a BaseQuickAdapter through refresh and load-more pages.
 * Callers set it up with chained calls: initAdapter, then optionally setLayoutManager,
 * initStatusLayout, setRefreshCallback and setLoadMoreCallback, and then initRecyclerView.
 * setLoadMoreCallback and setupRecyclerView both read the stored adapter, and setupRecyclerView
 * also reads the stored layout manager, so these must be set first. Results come in through
 * setData, which sends success to applyData and failure to handleFailure. Those methods then
 * update the adapter, show or hide the status overlay, and set the load-more footer state.
 */
package app.selmera.base.view.simpledatalist

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selmera.base.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.removeFromParent

/**
 * <p>
 *     创建一个数据列表控件模板类，用于简化列表试图创建逻辑
 * </p>
 */
class SimpleDataListComponentView<D> @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {
    private var loadMoreCallback: (() -> Unit)? = null
    private var refreshCallback: (() -> Unit)? = null
    private var adapter: BaseQuickAdapter<D, BaseViewHolder>? = null
    /**
     * Makes the not-full-page check run only once per refresh cycle. applyData clears it on each
     * refresh and sets it after the first check.
     */
    private var fullPageChecked: Boolean = false
    private var refreshTriggered = false
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var loadFailedView: View? = null
    private var noDataView: View? = null

    /**
     *  用于刷新视图
     */
    private val refreshLayout: SwipeRefreshLayout

    /**
     *  内容视图
     */
    private var recyclerView: RecyclerView

    /**
     * 状态布局容器
     */
    private val statusContainer: FrameLayout

    /**
     * 正在刷新视图
     */
    private val refreshContent: FrameLayout

    init {
        // Inflates the layout with this view as parent, so the findViewById lookups below can only
        // run after this call.
        FrameLayout.inflate(mContext, R.layout.base_simple_data_list_component_view, this)
        refreshLayout = findViewById(R.id.refresh_layout)
        recyclerView = findViewById(R.id.recyclerView)
        statusContainer = findViewById(R.id.statusContainer)
        refreshContent = findViewById(R.id.refreshContent)
        // Swipe-to-refresh starts disabled, and setRefreshCallback turns it on when a callback is
        // given.
        initListener()
    }

    fun showRefreshContent(): SimpleDataListComponentView<*> {
        // The view is detached first because addView throws if the child already has a parent.
        // Re-adding makes it the last child, so it is drawn above the list and the status overlay.
        refreshContent.removeFromParent()
        addView(refreshContent)
        return this
    }

    fun initRecyclerView() {
        setupRecyclerView()
    }


    fun removeData(data: D?) {
        if (data == null) return
        // indexOf compares with equals. The index is -1 when there is no adapter or the item is
        // absent, and the method then does nothing.
        val index = adapter?.data?.indexOf(data) ?: -1
        if (index == -1) return
        adapter?.remove(index)
        // Removing the last remaining item switches the screen to the no-data view.
        if (adapter?.data?.isEmpty() == true) showNoDataView()
    }


    fun initAdapter(adapter: BaseQuickAdapter<D, BaseViewHolder>?): SimpleDataListComponentView<*> {
        this.adapter = adapter
        setAdapter(adapter)
        return this
    }


    fun getLayoutManager(): RecyclerView.LayoutManager? {
        return layoutManager
    }

    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    fun scrollToPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    fun scrollToTop() {
        scrollToPosition(0)
    }

    fun initStatusLayout(
        emptyMessage: String? = null,
        retryClickListener: OnClickListener?
    ): SimpleDataListComponentView<*> {
        // Both views are inflated without a parent and replace any views passed earlier to
        // setLoadFailedView or setNoDataView.
        val emptyView = LayoutInflater.from(getContext()).inflate(R.layout.base_no_data_list_layout, null)
        val errorView = LayoutInflater.from(getContext()).inflate(R.layout.base_no_network_layout, null)
        val retryView = errorView.findViewById<TextView>(R.id.tv_try_again)
        val emptyText = emptyView.findViewById<TextView>(R.id.tv_nothing)
        // When the message is null, the text from the empty layout stays as it is.
        emptyMessage?.let {
            emptyText.text = emptyMessage
        }
        retryClickListener?.let { retryView.setOnClickListener(retryClickListener) }
        setLoadFailedView(errorView)
        setNoDataView(emptyView)
        return this
    }


    /**
     * mRemoveIndex is used only for a successful non-refresh call. It is the adapter data position
     * where the new items are inserted, and -1 means append at the end.
     */
    fun setData(data: List<D>?, success: Boolean = true, isRefresh: Boolean = true, mRemoveIndex: Int = -1) {
        if (success) {
            applyData(data, isRefresh, mRemoveIndex)
        } else {
            handleFailure(isRefresh)
        }
    }

    private fun handleFailure(isRefresh: Boolean) {
        // If items are already shown, only the load-more footer shows the failure and the list
        // stays visible. With no items, the full failed view covers the list.
        if ((adapter?.data?.isNotEmpty() == true)) {
            adapter?.loadMoreFail()
        } else {
            showLoadFailedView()
        }
        if (isRefresh) refreshLayout.isRefreshing = false
    }

    @SuppressLint("Range")
    private fun applyData(data: List<D>?, isRefresh: Boolean, removeIndex: Int = -1) {
        var mData = data
        // A null result is treated as an empty page, so a refresh with null shows the no-data
        // view.
        if (mData == null) mData = mutableListOf<D>()
        if (isRefresh) {
            fullPageChecked = false
            adapter?.setNewData(mData)
            refreshLayout.isRefreshing = false
            scrollToTop()
        } else {
            if (removeIndex >= 0) {
                // Example: removeIndex 3, one header and 2 new items. The items are inserted at
                // data index 3, and positions 4 and 5 are rebound, because adapter positions count
                // the header rows.
                adapter?.addData(removeIndex, mData)
                adapter?.notifyItemRangeChanged(removeIndex + (adapter?.headerLayoutCount ?: 0), mData.size)
            } else {
                adapter?.addData(mData)
            }
        }
        // This check also runs on the first setData call even when it is not a refresh, because
        // the flag starts false.
        if (!fullPageChecked) {
            adapter?.disableLoadMoreIfNotFullPage()
            fullPageChecked = true
        }
        // A non-empty page hides the overlay and ends the footer's loading state. An empty refresh
        // shows the no-data view. An empty append calls loadMoreEnd to mark that no pages are
        // left.
        if (mData.isNotEmpty()) {
            hideStatusView()
            adapter?.loadMoreComplete()
        } else {
            if (isRefresh) {
                showNoDataView()
            } else {
                adapter?.loadMoreEnd()
            }
        }
    }

    private fun hideStatusView() {
        statusContainer.makeInvisible()
    }


    private fun setAdapter(adapter: BaseQuickAdapter<D, BaseViewHolder>?) {
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setLoadMoreView(SimpleLoadMoreView())
        // Load-more stays off until setLoadMoreCallback turns it on.
        adapter?.setEnableLoadMore(false)
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        // A manager given through setLayoutManager is kept; otherwise a vertical
        // LinearLayoutManager is created once and reused.
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(mContext).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
        recyclerView.layoutManager = layoutManager
        // Each call installs a fresh pool that caches up to 30 views of view type 0.
        val recycledViewPool = RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(0, 30)
        }
        recyclerView.setRecycledViewPool(recycledViewPool)
    }

    private fun initListener() {
        refreshLayout.isEnabled = false
        refreshLayout.setOnRefreshListener {
            refreshTriggered = true
            refreshCallback?.invoke()
        }
    }

    private fun showLoadFailedView() {
        statusContainer.makeVisible()
        // The old child is cleared so only one status view is shown at a time. If no view was set,
        // the container becomes visible but empty.
        statusContainer.removeAllViews()
        loadFailedView?.let { statusContainer.addView(it) }
    }

    private fun showNoDataView() {
        statusContainer.makeVisible()
        statusContainer.removeAllViews()
        noDataView?.let { statusContainer.addView(it) }
    }

    /**
     * 是否添加RecyclerView的数据修饰器
     * @param itemDecoration RecyclerView.ItemDecoration
     * @return 当前类
     */
    fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration?): SimpleDataListComponentView<*> {
        val decoration = itemDecoration ?: return this
        recyclerView.addItemDecoration(decoration)
        return this
    }

    /**
     * set layout manager for RecyclerView
     * @param layoutManager LayoutManager
     * @return 当前类
     */
    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?): SimpleDataListComponentView<*> {
        this.layoutManager = layoutManager
        return this
    }

    /**
     * when load data failed, this view will show
     * @param loadFailedView View
     * @return 当前类
     */
    fun setLoadFailedView(loadFailedView: View?): SimpleDataListComponentView<*> {
        this.loadFailedView = loadFailedView
        return this
    }

    /**
     * when no data  show this view
     * @param noDataView View
     * @return 当前类
     */
    fun setNoDataView(noDataView: View?): SimpleDataListComponentView<*> {
        this.noDataView = noDataView
        return this
    }

    /**
     * when you want open  load more feature,using this function
     * if this paramter is null, disabled this function
     * @param loadMoreCallback () -> Unit?
     * @return 当前类
     */
    fun setLoadMoreCallback(loadMoreCallback: (() -> Unit)?): SimpleDataListComponentView<*> {
        // With no adapter yet, the callback is stored but no listener is attached, so initAdapter
        // must come first. The listener reads the field when it fires, so a later callback
        // replaces the earlier one.
        adapter?.setEnableLoadMore(loadMoreCallback != null)
        this.loadMoreCallback = loadMoreCallback
        if (loadMoreCallback != null) {
            adapter?.setEnableLoadMore(true)
            this.loadMoreCallback = loadMoreCallback
            adapter?.setOnLoadMoreListener({
                this.loadMoreCallback?.invoke()
            }, recyclerView)
        } else {
            adapter?.setEnableLoadMore(false)
        }
        return this
    }

    /**
     * when you need update data in this recyclerView call
     * this function. after call, rising data update and call
     * setData to update recyclerView data.
     * @param refreshCallback () -> Unit?
     * @return 当前类
     */
    fun setRefreshCallback(refreshCallback: (() -> Unit)?): SimpleDataListComponentView<*> {
        // Swipe is enabled only while a callback exists, and passing null disables it again.
        refreshLayout.isEnabled = refreshCallback != null
        this.refreshCallback = refreshCallback
        return this
    }

    fun setData(addData: D?, index: Int) {
        // Inserts one item through the non-refresh path, for example setData(item, 2) puts it at
        // index 2. A null item becomes an empty page, which ends load-more instead of adding
        // anything.
        val itemDataSet = mutableListOf<D>()
        if (addData != null) {
            itemDataSet.add(addData)
        }
        setData(itemDataSet, true, false, index)
    }

}
