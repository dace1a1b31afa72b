/*
 * Runs a RecyclerView list screen: it finds the list, the swipe-refresh layout, the status
 * containers, the index sidebar and the gradient view, then drives them from loaded data. Rows
 * come either from a BaseQuickAdapter fed through success and fail, or from a CursorKtlAdapter fed
 * by loader callbacks that initCursor builds and reloadCursor starts. Both paths end in
 * changePageStatus, which keeps exactly one status container, or the list, visible according to
 * currentState. bindActivity or bindView must run first, then bindAdapter. initCursor must run
 * before reloadCursor because the list view and the loader callbacks are lateinit. loadMoreState,
 * pendingClear and loadFromFront are shared between the paging calls and the data callbacks.
 */
package app.selmera.base.mvp.ui.component

import android.app.Activity
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selmera.base.R
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.SideBar
import app.selmera.base.view.simpledatalist.SimpleLoadMoreView
import app.selmera.database.widget.CursorKtlAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView

/**
 * T is the row item type that both adapter kinds are cast to. The casts are unchecked, so a
 * mismatched T fails only when items are used.
 */
open class ListHelper<T> {

    /**
     * The STATE_ values are stored in currentState by changePageStatus. The LOAD_STATE_ values are
     * stored in loadMoreState: checkLoadMore sets it to requesting, and success and fail set it
     * back to idle.
     */
    companion object {
        // 无输入状态
        const val STATE_NO_INPUT = 0
        // 加载失败状态
        const val STATE_FAIL = 1
        // 无结果状态
        const val STATE_NO_RESULT = 2
        // 显示内容状态
        const val STATE_CONTENT = 3

        // 空闲状态
        const val LOAD_STATE_IDLE = 1
        // 请求数据中
        // 1. 分页请求
        const val LOAD_STATE_REQUESTING = 2
    }

    /**
     * Set by bindAdapter. scrollToFixedPosition returns early while this is null or not linear,
     * but the sidebar scroll code casts it to LinearLayoutManager directly.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * lateinit, so any method touching the list before bindActivity or bindView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listRv: RecyclerView
    /**
     * bindAdapter sets at most one of this and adapter, depending on the runtime type of the
     * adapter it is given.
     */
    private var cursorAdapter: CursorKtlAdapter<T, out RecyclerView.ViewHolder>? = null
    private var adapter: BaseQuickAdapter<T, out BaseViewHolder>? = null
    /**
     * Called with true for a pull-to-refresh. It is called with false for the next page, both from
     * the adapter's load-more listener and from checkLoadMore.
     */
    private var requestData: ((Boolean) -> Unit)? = null
    private var loaderId = -1
    /**
     * Assigned only in initCursor, so reloadCursor before initCursor throws.
     */
    private lateinit var cursorCallback: LoaderManager.LoaderCallbacks<Cursor>
    private var loadComplete: ((Cursor) -> Unit)? = null
    /**
     * Stays null until the first onCreateLoader, which stores a non-null Bundle even for null
     * args. reloadCursor reads that null-ness to choose initLoader or restartLoader.
     */
    private var loaderArgs: Bundle? = null

    /**
     * Blocks checkLoadMore from posting a second request while one is outstanding.
     */
    private var loadMoreState: Int = LOAD_STATE_IDLE
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * When true, the next success empties the adapter before applying its data and then resets the
     * flag.
     */
    private var pendingClear: Boolean = false
    /**
     * Passed to loadMoreEnd to decide whether the end footer is hidden.
     */
    private var loadMoreGone: Boolean = false
    /**
     * When true, changePageStatus shows the list in every state, alongside the status container.
     */
    private var keepListVisible: Boolean = false
    /**
     * When true, later pages are inserted at index 0, and checkLoadMore also fires near the top.
     */
    private var loadFromFront: Boolean = false
    /** 距列表尾(头)多少项时开始请求 */
    private var frontPosition: Int = -1


    //右侧索引条
    //索引条显示dialog
    private var dialogTv: TextView? = null
    private var sideBar: SideBar? = null

    //滚动渐变view
    private var gradientView: View? = null
    /**
     * Remembers the last visibility chosen for gradientView, so the scroll listener only posts a
     * change when the answer flips.
     */
    private var gradientVisible: Boolean = false

    // 状态页视图相关
    /** 无数据状态布局 */
    private var noInputWrap: FrameLayout? = null
    /** 搜索无结果状态布局 */
    private var noResultWrap: FrameLayout? = null
    /** 加载失败状态布局 */
    private var failWrap: FrameLayout? = null
    /** 固定在顶部的布局 */
    private var fixedHeadWrap: FrameLayout? = null

    /**
     * Looks up every view by a fixed id. Optional views that are absent stay null, and the
     * features that use them do nothing. Returns this for chaining.
     */
    fun bindActivity(activity: Activity): ListHelper<T> {
        noInputWrap = activity.findViewById(R.id.noInputWrap)
        noResultWrap = activity.findViewById(R.id.noResultWrap)
        failWrap = activity.findViewById(R.id.failWrap)
        fixedHeadWrap = activity.findViewById(R.id.fixedHeadWrap)
        swipeRefreshLayout = activity.findViewById(R.id.swipeFreshLayout)
        listRv = activity.findViewById(R.id.listRv)
        dialogTv = activity.findViewById(R.id.dialogTv)
        sideBar = activity.findViewById(R.id.sidebar)
        gradientView = activity.findViewById(R.id.gradientView)
        return this
    }

    /**
     * Same lookups as bindActivity, rooted at a view such as a fragment's layout.
     */
    fun bindView(view: View): ListHelper<T> {
        noInputWrap = view.findViewById(R.id.noInputWrap)
        noResultWrap = view.findViewById(R.id.noResultWrap)
        failWrap = view.findViewById(R.id.failWrap)
        fixedHeadWrap = view.findViewById(R.id.fixedHeadWrap)
        swipeRefreshLayout = view.findViewById(R.id.swipeFreshLayout)
        listRv = view.findViewById(R.id.listRv)
        dialogTv = view.findViewById(R.id.dialogTv)
        sideBar = view.findViewById(R.id.sidebar)
        gradientView = view.findViewById(R.id.gradientView)
        return this
    }

    fun setPendingClear(t: Boolean) {
        this.pendingClear = t
    }

    /**
     * 修改页面状态
     */
    fun changePageStatus(status: Int = -1, isForce: Boolean = false) {
        // Repeating the current status is ignored unless forced. The default -1 keeps currentState
        // and only re-applies visibility, which is how setKeepListVisible uses it with isForce
        // true.
        if (!isForce && status == currentState) {
            return
        }
        if (status != -1) {
            currentState = status
        }
        // A container shows only if it holds a child and matches the state. For example,
        // STATE_FAIL with an empty failWrap hides all three containers, and the list too unless
        // keepListVisible is set.
        noInputWrap?.visibility =
                if (noInputWrap?.childCount ?: 0 > 0 && currentState == STATE_NO_INPUT) View.VISIBLE else View.GONE
        noResultWrap?.visibility =
                if (noResultWrap?.childCount ?: 0 > 0 && currentState == STATE_NO_RESULT) View.VISIBLE else View.GONE
        failWrap?.visibility =
                if (failWrap?.childCount ?: 0 > 0 && currentState == STATE_FAIL) View.VISIBLE else View.GONE
        listRv.visibility = if (keepListVisible || currentState == STATE_CONTENT) View.VISIBLE else View.GONE
        // The sidebar is only touched when bindSidebar enabled it. It is shown in STATE_CONTENT
        // and hidden on every status page.
        if (sideBarEnabled) {
            sideBar?.visibility = if (currentState != STATE_NO_INPUT
                && currentState != STATE_NO_RESULT
                && currentState != STATE_FAIL) View.VISIBLE else View.GONE
        }
    }

    /**
     * 列表未滚动到底部时显示渐变view
     */
    fun bindGradientView() {
        // The list can still scroll down when range - extent - offset > 0. For example, range
        // 2000, extent 800 and offset 1200 give 0, meaning the bottom is reached, so the view is
        // hidden.
        listRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val canScrollDown = listRv.computeVerticalScrollRange() - listRv.computeVerticalScrollExtent() -
                        listRv.computeVerticalScrollOffset() > 0
                // The flag is set at once but the visibility change is posted, so further scroll
                // events before the post runs do not queue duplicates.
                if (canScrollDown != isGradientVisible()) {
                    recyclerView.post {
                        gradientView?.visibility = if (canScrollDown) View.VISIBLE else View.GONE
                    }
                    setGradientVisible(canScrollDown)
                }
            }
        })
    }

    /**
     * Replaces the failure page content, and null just empties it. Visibility only changes on the
     * next changePageStatus.
     */
    fun setFailView(view: View?) {
        failWrap?.let {
            it.removeAllViews()
            if (view != null) {
                it.addView(view)
            }
        }
    }

    fun setNoResultView(view: View?) {
        noResultWrap?.let {
            it.removeAllViews()
            if (view != null) {
                it.addView(view)
            }
        }
    }

    fun setFixedHeadView(view: View?) {
        fixedHeadWrap?.let {
            it.removeAllViews()
            if (view != null) {
                it.addView(view)
            }
        }
    }

    /**
     * Clears plain child views, then places the fragment into the container by its id, so the
     * given manager must host that container. commitAllowingStateLoss lets this run after state is
     * saved, at the cost of the transaction possibly not being restored. Nothing happens if the
     * container was not found.
     */
    fun setFixedHeadFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        fixedHeadWrap?.let {
            it.removeAllViews()
            fragmentManager.beginTransaction()
                .replace(R.id.fixedHeadWrap, fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Also switches to STATE_NO_INPUT. Forcing is the default because the child count changed even
     * when the state did not.
     */
    fun setNoInputWrap(view: View?, isForce: Boolean = true) {
        noInputWrap?.let {
            it.removeAllViews()
            if (view != null) {
                it.addView(view)
            }
            changePageStatus(STATE_NO_INPUT, isForce)
        }
    }

    fun setKeepListVisible(value: Boolean) {
        this.keepListVisible = value
        changePageStatus(isForce = true)
    }


    /**
     * Synchronized on this helper. The cursor is swapped into the adapter before the state is
     * chosen. For example, 0 rows with 1 header layout give STATE_CONTENT, and 0 rows with none
     * give STATE_NO_RESULT. complete runs only for a non-null cursor.
     */
    @Synchronized
    @JvmOverloads
    fun successCursor(data: Cursor?, complete: ((Cursor) -> Unit)? = null) {
        val adapter = getCursorAdapter()
        adapter?.swapCursor(data)
        changePageStatus(
            when (true) {
                // A null cursor counts as 0 rows. An empty cursor still shows content when the
                // adapter has header rows.
                ((data?.count ?: 0) <= 0) -> {
                    if ((getCursorAdapter()?.getHeaderLayoutCount() ?: 0) > 0) STATE_CONTENT
                    else STATE_NO_RESULT
                }
                else -> STATE_CONTENT
            }
        )
        if (data != null) {
            complete?.invoke(data)
        }
    }

    @JvmOverloads
    fun success(
        data: List<T>?,
        isNew: Boolean = false,
        isNoMore: Boolean = false,
        ignoreHeaderFooter: Boolean = false,
        complete: (() -> Unit)? = null) {
        // Stops the refresh spinner for any result, paged or not.
        swipeRefreshLayout?.let {
            if (it.isEnabled) {
                it.isRefreshing = false
            }
        }
        // After this clear the adapter is empty, so the data below goes through setNewData rather
        // than being appended.
        if (pendingClear) {
            getAdapter()?.setNewData(null)
        }
        pendingClear = false
        if (loadMoreEnabled) {
            getAdapter()?.let {
                when {
                    // With isNew, an empty result clears the list and shows no-result. On a later
                    // page, the pages already shown are kept unless there are none.
                    data.isNullOrEmpty() -> {
                        // 1. 首次刷新请求数据为空
                        // 2. 加载更多时出现空数据
                        if (isNew) {
                            changePageStatus(STATE_NO_RESULT)
                            it.setNewData(null)
                        } else {
                            if (it.data.isEmpty()) {
                                changePageStatus(STATE_NO_RESULT)
                                it.setNewData(null)
                            }
                        }
                        // An empty page always ends load-more, and complete runs in this case.
                        if (it.isLoadMoreEnable) {
                            it.loadMoreEnd(isLoadMoreGone())
                        }
                        complete?.invoke()
                    }
                    else -> {
                        changePageStatus(STATE_CONTENT)
                        // The first page, or any page into an empty adapter, replaces the data.
                        // Later pages are appended, or prepended when loadFromFront is set.
                        if (isNew || it.data.isEmpty()) {
                            it.setNewData(data)
                        } else {
                            if (loadFromFront) {
                                it.addData(0, data)
                            } else {
                                it.addData(data)
                            }
                        }

                        // While more pages are expected, only loadMoreComplete runs and complete
                        // is not invoked. complete runs once paging ends or when the adapter has
                        // load-more off.
                        if (it.isLoadMoreEnable) {
                            if (isNoMore) {
                                it.loadMoreEnd(isLoadMoreGone())
                                complete?.invoke()
                            } else {
                                it.loadMoreComplete()
                            }
                        } else {
                            complete?.invoke()
                        }
                    }
                }
            }
        } else {
            getAdapter()?.let {
                // Parsed as (itemCount != 0 && !(ignoreHeaderFooter && no rows)) || data
                // non-empty, read before the new data is applied. For example, one header and no
                // rows gives CONTENT, unless ignoreHeaderFooter is set.
                val dataIsNotEmpty = (it.itemCount != 0) && !(ignoreHeaderFooter && it.data.size == 0) ||
                        ((data?.isNotEmpty() == true))
                changePageStatus(if (dataIsNotEmpty) STATE_CONTENT else STATE_NO_RESULT)
                if (isNew || it.data.isEmpty()) {
                    it.setNewData(data)
                } else {
                    if (data != null) {
                        if (loadFromFront) {
                            it.addData(0, data)
                        } else {
                            it.addData(data)
                        }
                    }
                }
                complete?.invoke()
            }
        }
        // Reset even when no list adapter is bound, so checkLoadMore can fire again.
        loadMoreState = LOAD_STATE_IDLE
    }

    /** Shows the data as a loaded page; isNew replaces what is shown (see success). */
    fun setData(data: List<T>?, isNew: Boolean = false) = success(data, isNew)

    fun isGradientVisible(): Boolean {
        return gradientVisible
    }

    @JvmOverloads
    fun fail(isNew: Boolean = false, complete: (() -> Unit)? = null) {
        swipeRefreshLayout?.let {
            if (it.isEnabled) {
                it.isRefreshing = false
            }
        }
        getAdapter()?.let {
            // A failed later page leaves the rows shown and only sets the footer's failed state.
            // The failure page appears for a first load or an empty list.
            if (isNew || it.data.isEmpty()) {
                changePageStatus(STATE_FAIL)
            }
            if (loadMoreEnabled) {
                it.loadMoreFail()
            }
            complete?.invoke()
        }
        // Frees checkLoadMore to retry after the failure.
        loadMoreState = LOAD_STATE_IDLE
    }

    /** 是否开启加载更多 */
    private var loadMoreEnabled = false

    /** 当前页面状态 */
    private var currentState = -1

    /**
     * 绑定Adapter
     */
    fun bindAdapter(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?,
        enableLoadMore: Boolean = false,
        enableRefresh: Boolean = false,
        layoutManager: RecyclerView.LayoutManager,
        loadMoreView: LoadMoreView = SimpleLoadMoreView(false),
        requestData: (isRefresh: Boolean) -> Unit): ListHelper<T> {

        this.loadMoreEnabled = enableLoadMore

        // The cursor adapter is checked first. An adapter of neither type is still attached to the
        // list, but success, fail and successCursor then have nothing to update.
        if (adapter is CursorKtlAdapter<*, *>) {
            @Suppress("UNCHECKED_CAST")
            setCursorAdapter(adapter as CursorKtlAdapter<T, out RecyclerView.ViewHolder>)
        } else if (adapter is BaseQuickAdapter<*, *>) {
            @Suppress("UNCHECKED_CAST")
            setAdapter(adapter as BaseQuickAdapter<T, out BaseViewHolder>?)
        }

        this.layoutManager = layoutManager
        listRv.layoutManager = layoutManager
        this.requestData = requestData
        // bindToRecyclerView comes first so the later load-more calls work against this list. The
        // load-more listener asks for the next page with requestData(false).
        if (enableLoadMore) {
            getAdapter()?.apply {
                bindToRecyclerView(listRv)
                disableLoadMoreIfNotFullPage()
                setLoadMoreView(loadMoreView)
                setOnLoadMoreListener({ requestData(false) }, listRv)
            }
        } else {
            getAdapter()?.setEnableLoadMore(false)
        }
        listRv.adapter = adapter
        swipeRefreshLayout?.isEnabled = enableRefresh
        // The listener is attached even when refresh is disabled, so enabling the layout later is
        // enough to make it work.
        swipeRefreshLayout?.setOnRefreshListener { requestData(true) }
        // Not forced, so the first bind moves from -1 to no-input, while re-binding when already
        // in no-input changes nothing.
        changePageStatus(STATE_NO_INPUT, false)
        return this
    }

    /**
     * Every method here reads through this getter and getAdapter, so a subclass override replaces
     * the stored adapter for all of them.
     */
    open fun getCursorAdapter(): CursorKtlAdapter<T, out RecyclerView.ViewHolder>? {
        return this.cursorAdapter
    }

    fun isKeepListVisible(): Boolean {
        return keepListVisible
    }

    fun setGradientVisible(v: Boolean) {
        this.gradientVisible = v
    }

    open fun setCursorAdapter(cursorAdapter: CursorKtlAdapter<T, out RecyclerView.ViewHolder>?) {
        this.cursorAdapter = cursorAdapter
    }

    open fun getAdapter(): BaseQuickAdapter<T, out BaseViewHolder>? {
        return this.adapter
    }

    fun getRecyclerView(): RecyclerView {
        return this.listRv
    }

    fun isLoadMoreGone(): Boolean {
        return loadMoreGone
    }

    fun setLoadMoreGone(gone: Boolean) {
        this.loadMoreGone = gone
    }

    fun addItemDecoration(decor: RecyclerView.ItemDecoration) {
        listRv.addItemDecoration(decor)
    }

    /**
     * 用函数初始化
     */
    fun initCursor(
        loaderId: Int,
        loader: (args: Bundle?) -> Loader<Cursor>,
        onData: ((Cursor) -> Unit)? = null,
        preComplete: (Cursor) -> Boolean = { true },
        complete: ((Cursor) -> Unit)? = null
    ) {
        this.loaderId = loaderId
        this.loadComplete = complete
        // Builds callbacks that reloadCursor hands to LoaderManager under loaderId.
        cursorCallback = object : LoaderManager.LoaderCallbacks<Cursor> {
            override fun onCreateLoader(i: Int, args: Bundle?): Loader<Cursor> {
                loaderArgs = args ?: Bundle.EMPTY
                return loader(args)
            }

            // onData sees the cursor on its first row. The cursor is then rewound so successCursor
            // and the adapter also start from row 0. The sidebar visibility is set here without
            // checking sideBarEnabled.
            override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
                if (data.count > 0 && onData != null) {
                    data.moveToFirst()
                    onData.invoke(data)
                    data.moveToFirst()
                    sideBar?.visibility = View.VISIBLE
                } else {
                    sideBar?.visibility = View.GONE
                }
                // preComplete can return false to keep the previous cursor and state. By default
                // it returns true.
                if (preComplete.invoke(data)) {
                    successCursor(data, complete)
                }
            }

            // Drops the adapter's cursor when the loader is reset.
            override fun onLoaderReset(loader: Loader<Cursor>) {
                getCursorAdapter()?.swapCursor(null)
            }
        }
    }

    fun isPendingClear(): Boolean {
        return pendingClear
    }

    /**
     * The first call uses initLoader. Once onCreateLoader has stored loaderArgs, later calls use
     * restartLoader, which builds a fresh loader with the given bundle. That bundle defaults to
     * the last args.
     */
    fun <R> reloadCursor(owner: R, bundle: Bundle? = loaderArgs) where R: LifecycleOwner, R: ViewModelStoreOwner {
        if (loaderArgs == null) {
            LoaderManager.getInstance(owner).initLoader(loaderId, bundle, cursorCallback)
        } else {
            LoaderManager.getInstance(owner).restartLoader(loaderId, bundle, cursorCallback)
        }
    }

    /**
     * Removes only the first matching item. The loop breaks right after remove, so the shifted
     * indexes are never read. When itemCount reaches 0, success(null) turns the page to no-result.
     */
    fun removeItem(predicate: (item: T) -> Boolean) {
        getAdapter()?.let {
            for (i in 0 until it.data.size) {
                val item = it.data[i]
                if (predicate(item)) {
                    getAdapter()?.remove(i)
                    if ((getAdapter()?.itemCount ?: 0) == 0) {
                        success(null)
                    }
                    break
                }
            }
        }
    }

    /**
     * 指定位置在顶部
     */
    fun scrollToFixedPosition(firstPredicate: (position: Int) -> Int, secondPredicate: ((position: Int) -> Int)? = null) {
        // Needs a LinearLayoutManager and a cursor adapter. Each predicate maps a position to a
        // target or returns -1 for none. It is asked with -1 when the list already shows its last
        // row, and with the first fully visible position otherwise.
        if (layoutManager == null || getCursorAdapter() == null) {
            return
        }
        val layout = layoutManager as? LinearLayoutManager ?: return
        val first = layout.findFirstCompletelyVisibleItemPosition()
        if (first < getCursorAdapter()!!.itemCount - 1) {
            val last = layout.findLastCompletelyVisibleItemPosition()
            val target: Int = when (true) {
                (last == getCursorAdapter()!!.itemCount - 1) -> {
                    var res = firstPredicate.invoke(-1)
                    if (secondPredicate != null && res == -1) {
                        res = secondPredicate.invoke(-1)
                    }
                    res
                }
                else -> {
                    // Fallback order when first is 5: first(5), then first(-1), then second(5),
                    // then second(-1). The first result that is not -1 is brought to the top with
                    // offset 0.
                    var res = firstPredicate.invoke(first)
                    if (res == -1) {
                        res = firstPredicate.invoke(-1)
                        if (secondPredicate != null && res == -1) {
                            res = secondPredicate.invoke(first)
                            if (res == -1) {
                                res = secondPredicate.invoke(-1)
                            }
                        }
                    }
                    res
                }
            }
            if (target == -1) {
                return
            }
            layout.scrollToPositionWithOffset(target, 0)
        }
    }

    fun scrollToPosition(position: Int) {
        // Counts the list adapter first, then the cursor adapter. Out-of-range positions and empty
        // lists are ignored.
        val count = getAdapter()?.itemCount ?: getCursorAdapter()?.itemCount ?: 0
        if (count == 0 || position < 0 || position > count - 1) {
            return
        }
        // SNAP_TO_END aligns the target's bottom with the list's bottom when it has to scroll in.
        val smoothScroller =
            object : LinearSmoothScroller(listRv.context) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_END
                }
            }
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    fun setAdapterListener(
        itemListener: ((item: T, position: Int) -> Unit)? = null,
        childListener: ((item: T, position: Int, view: View) -> Unit)? = null
    ) {
        // Rows whose item is null, and listeners left null, are skipped. Calling this again
        // replaces both listeners.
        getAdapter()?.let { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                if (item != null && itemListener != null) {
                    itemListener.invoke(item, position)
                }
            }
            adapter.setOnItemChildClickListener { _, view, position ->
                val item = adapter.getItem(position)
                if (item != null && childListener != null) {
                    childListener.invoke(item, position, view)
                }
            }
        }
    }

    fun setParentBackground(background: Int) {
        // Only one parent is painted: the first container found with a View parent, checked in the
        // order no-result, no-input, fail.
        if (noResultWrap?.parent is View) {
            (noResultWrap?.parent as View).setBackgroundResource(background)
        } else if (noInputWrap?.parent is View) {
            (noInputWrap?.parent as View).setBackgroundResource(background)
        } else if (failWrap?.parent is View) {
            (failWrap?.parent as View).setBackgroundResource(background)
        }
    }

    fun setListRvParams(
        background: Int = 0,
        padding: Int = 0,
        paddingLeft: Int = 0,
        paddingTop: Int = 0,
        paddingRight: Int = 0,
        paddingBottom: Int = 0,
        decorationWidth: Int = 0,
        decorationColor: Int = 0,
        columnCount: Int = 1,
        listHeight: Int = 0
    ) {
        // Zero leaves each setting unchanged. The four side paddings are applied after the uniform
        // padding, so they override it. Each call with decorationWidth > 0 adds one more
        // decoration.
        if (background != 0) {
            listRv.setBackgroundResource(background)
        }
        if (padding > 0) {
            listRv.setPadding(padding, padding, padding, padding)
        }
        if (paddingLeft > 0 || paddingTop > 0 || paddingRight > 0 || paddingBottom > 0) {
            listRv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        if (decorationWidth > 0) {
            listRv.addItemDecoration(ItemDecoration(columnCount, decorationWidth, decorationColor))
        }
        if (listHeight != 0) {
            // listHeight is written into the existing layout params, so the list must already have
            // layoutParams.
            val params = listRv.layoutParams
            params.height = listHeight
            listRv.layoutParams = params
        }

    }

    open fun setAdapter(adapter: BaseQuickAdapter<T, out BaseViewHolder>?) {
        this.adapter = adapter
    }

    fun setFrontPosition(position: Int, isFront: Boolean) {
        this.frontPosition = position
        this.loadFromFront = isFront
    }

    fun checkLoadMore(position: Int) {
        // Worked example: with 50 rows and frontPosition 5, positions from 45 up trigger a
        // request. With loadFromFront, positions below 5 trigger as well.
        val count = getAdapter()?.itemCount ?: (getCursorAdapter()?.itemCount ?: 0)
        // 如果接近底部(或顶部)且没有在请求数据
        if ((loadFromFront && position < frontPosition
                    || (position >= count - frontPosition))
            && loadMoreState == LOAD_STATE_IDLE) {
            // The state is marked as requesting before the post, so calls made before success or
            // fail are ignored. Posting makes the request run on a later pass of the main loop,
            // not inside the caller.
            loadMoreState = LOAD_STATE_REQUESTING
            listRv.post { requestData?.invoke(false) }
        }
    }

    /**
     * 处理滚动事件
     * @param onScrollState Int状态 RecycleView的状态变化
     * @param onScroll Callback 滚动中
     */
    fun addOnScrollListener(
        onScrollState: ((Int) -> Unit)? = null,
        onScroll: ((Int, Int) -> Unit)? = null
    ) {
        // Each call adds another listener. Earlier listeners stay attached.
        listRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onScrollState?.invoke(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onScroll?.invoke(dx, dy)
            }
        })
    }

    private var sideBarEnabled = false

    fun bindSidebar(
        enableSidebar: Boolean = false,
        sortLetters: (() -> List<String>?)?
    ): ListHelper<T> {
        // Letter taps only work when enabled and the sidebar view exists.
        this.sideBarEnabled = enableSidebar
        if (enableSidebar && sideBar != null) {
            sideBar?.let {
                it.visibility = View.VISIBLE
                it.setTextView(dialogTv)
                // 右侧索引条点击事件
                it.setOnTouchingLetterChangedListener { s ->
                    val letters = sortLetters?.invoke()
                    // The index of the first entry whose first character matches the touched
                    // letter, case-insensitively, is used as the row position. The list must
                    // therefore line up with the rows, and every entry must be non-empty for
                    // substring(0, 1).
                    letters?.forEachIndexed { index, value ->
                        if (s.equals(value.substring(0, 1), true)) {
                            scrollToPositionInternal(index)
                            return@setOnTouchingLetterChangedListener
                        }
                    }
                }
                // Finishes a jump to a row that was below the screen. After scrollToPosition
                // brings that row in at the bottom, the next scroll event scrolls by its child's
                // top. For example, target 40 with first visible 33 uses child 7.
                listRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (pendingScroll) {
                            pendingScroll = false
                            val n: Int = scrollPosition - (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            if (n >= 0 && n < listRv.childCount) {
                                val top = listRv.getChildAt(n).top
                                listRv.scrollBy(0, top)
                            }
                        }
                    }
                })
            }
        }
        return this
    }

    private var pendingScroll = false
    private var scrollPosition = 0
    /**
     * Examples with first visible 10 and last 18: target 5 uses scrollToPosition, which puts it at
     * the top. Target 14 scrolls by child 4's top. Target 30 calls scrollToPosition and sets
     * pendingScroll for the listener added in bindSidebar.
     */
    private fun scrollToPositionInternal(n: Int) {
        val layoutManager = layoutManager as LinearLayoutManager
        scrollPosition = n
        val firstItem = layoutManager.findFirstVisibleItemPosition()
        val lastItem = layoutManager.findLastVisibleItemPosition()
        println("$firstItem  $lastItem")

        val m = n - firstItem

        when {
            n <= firstItem -> {
                listRv.scrollToPosition(n)
            }
            n <= lastItem -> {
                // Child indexes are taken as matching positions counted from firstItem.
                val top: Int = listRv.getChildAt(m)!!.top
                listRv.scrollBy(0, top)
            }
            else -> {
                listRv.scrollToPosition(n)
                pendingScroll = true
            }
        }
    }

    /** A 1px divider under each row in the colour resource. */
    fun setDecoration(colorRes: Int) {
        listRv.addItemDecoration(ItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(listRv.context, colorRes)))
    }

    /** A tap on a row hands its item and position to the listener. */
    fun setOnItemClick(listener: (T, Int) -> Unit) {
        // Sets the adapter's single item-click listener, replacing one set by setAdapterListener.
        // Null items are skipped.
        getAdapter()?.setOnItemClickListener { _, _, position -> getAdapter()?.getItem(position)?.let { listener(it, position) } }
    }

    /** Shows the failed page (see fail). */
    fun showLoadFailed() = fail(true)
}
