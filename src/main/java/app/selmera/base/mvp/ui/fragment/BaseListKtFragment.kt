/*
 * Runs a RecyclerView list screen, or a view pager when isViewPager is set, leaving the adapter
 * and queryData to subclasses. listHelper asks for pages through onLoadData, which passes the
 * current keywords to queryData, and the subclass returns results through fillData. The keywords
 * field is the shared search state: searchKeywords and updateSearch both store it before querying.
 * The float wraps are found in initViews, so the float-wrap methods have no effect before then.
 */
package app.selmera.base.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.R
import app.selmera.base.mvp.ui.component.ListHelper
import app.selmera.base.mvp.ui.component.ListSearchHelper
import app.selmera.base.mvp.ui.component.ViewPagerHelper
import app.selmera.base.view.simpledatalist.SimpleLoadMoreView
import app.selmera.base.viewbindingdelegate.viewBind
import app.selmera.database.bean.SearchKey
import app.selmera.database.widget.CursorKtlAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreView

@Suppress("MemberVisibilityCanPrivate", "unused")
abstract class BaseListKtFragment<T> : Base2Fragment() {

    /**
     * Both stay null until initViews runs, and they are looked up again for each new view.
     */
    private var bottomWrap: LinearLayout? = null
    private var topWrap: LinearLayout? = null
    /**
     * The sidebar lambda reads this each time it runs, so later assignments are seen.
     */
    protected var extraKeys: ArrayList<String>? = null
    /**
     * These overridable values are read when listHelper is built for a view; isViewPager is also
     * read in onCreateView and initViews.
     */
    protected open val isPagingEnabled = false
    protected open val isAutoLoad = false
    protected open val isRefreshable = false
    protected open val isEmptyEnabled = false
    protected open val isViewPager = false
    protected open val loadMoreView : LoadMoreView? = null
    protected open val pageChangeListener : ((Int)->Unit)? = null
    protected open val pages : Array<Fragment> = arrayOf()
    protected open val extraViews : Array<View> = arrayOf()
    /**
     * The last search text, which onLoadData and queryData use as their default.
     */
    var keywords : String? = null
    /**
     * Made on first use, so the overridable members it reads are taken from the subclass, not
     * during construction, and made again for each new view (as after the back stack).
     * requireView() throws if that first use comes before the view exists.
     */
    @Suppress("LeakingThis")
    protected val listHelper : ListHelper<T> by viewBind { ListHelper<T>()
        .bindView(requireView())
        .bindAdapter(adapter, isAutoLoad, isPagingEnabled, layoutManager2,
            loadMoreView ?: SimpleLoadMoreView(isEmptyEnabled),
            ::onLoadData)
        .bindSidebar(isRefreshable) { extraKeys }
    }
    /**
     * Uses lazy rather than viewBind, so one helper is kept for the fragment's lifetime and set up
     * again for each new view.
     */
    protected val viewPagerHelper by lazy { ViewPagerHelper().bindFragment(this) }
    protected val realSearchHelper by viewBind { ListSearchHelper(this, adapter, listHelper, ::onSearch) }
    protected open val layoutManager2 : RecyclerView.LayoutManager by viewBind { LinearLayoutManager(requireContext()) }
    /**
     * Both properties are null unless the adapter is a CursorKtlAdapter.
     */
    val adapterItems : List<String>? get() = (adapter as? CursorKtlAdapter<*, *>)?.collectSelectedKeys()
    val adapterTitles : List<String>? get() = (adapter as? CursorKtlAdapter<*, *>)?.selectedKeys

    protected open fun onSearch(searchKey: SearchKey?) {

    }

    protected open fun onKeywordsChanged(keywords: String?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(if (isViewPager) R.layout.base_viewpager else R.layout.base_fragment_list, container, false)

    override fun initViews() {
        bottomWrap = view?.findViewById(R.id.float_bottom_wrap)
        topWrap = view?.findViewById(R.id.float_top_wrap)
        if (isViewPager) viewPagerHelper.setup(pages, extraViews, pageChangeListener)
    }

    protected abstract val adapter : RecyclerView.Adapter<out RecyclerView.ViewHolder>?

    protected abstract fun queryData(isFirst: Boolean = true, keywords: String? = this.keywords)

    fun onLoadData(isFirst: Boolean = true) {
        queryData(isFirst, keywords)
    }

    fun clearFloatFrameWrap(view: View?, isTop: Boolean = false) {
        // Removes only the given view from the chosen wrap, and a null view leaves the wrap as it
        // is.
        if (isTop) topWrap?.run { if (view == null) null else removeView(view) }
        else bottomWrap?.run { if (view == null) null else removeView(view) }
    }

    fun fillData(data: List<T>?, isNew: Boolean = true) {
        // Waits until the fragment is resumed, so data that arrives while it is paused is applied
        // on return.
        lifecycleScope.launchWhenResumed {
            listHelper.success(data, isNew)
        }
    }

    fun refreshList() {
        lifecycleScope.launchWhenResumed {
            // Cursor adapters reload their cursor; other adapters set the pending-clear flag and
            // then request the first page again.
            if (adapter is CursorKtlAdapter<*, *>) listHelper.reloadCursor(this@BaseListKtFragment)
            else {
                listHelper.setPendingClear(true)
                onLoadData()
            }
        }
    }

    fun getUserItems(userId: String): List<String>? = (adapter as? CursorKtlAdapter<*, *>)?.refreshSelectedKey(userId)

    fun setFloatFrameWrap(view: View?, isTop: Boolean = false) {
        if (isTop) {
            topWrap?.run {
                // Clearing first keeps at most one view in each wrap, and passing null just
                // empties it.
                removeAllViews()
                if (view != null) addView(view)
            }
        }
        else bottomWrap?.run {
            removeAllViews()
            if (view != null) addView(view)
        }
    }

    /**
     * Queries at once even when there is no view, and lets the subclass react first.
     */
    fun searchKeywords(keywords: String) {
        this.keywords = keywords
        onKeywordsChanged(keywords)
        queryData(true, keywords)
    }

    fun updateSearch(keywords: String) {
        this.keywords = keywords
        // Without a view only the text is kept, so the next query still uses it.
        if (view == null) return
        // Empty text resets the page status to 0 instead of searching.
        if (keywords.isEmpty()) listHelper.changePageStatus(0)
        else realSearchHelper.search(keywords)
    }

    fun setAdapterData(value: List<String>?) {
        (adapter as? CursorKtlAdapter<*, *>)?.selectedKeys = value?.toMutableList() ?: arrayListOf()
    }

    /** Base2Fragment's query on the first resume loads the first page, in this class's form. */
    override fun queryData(isFirst: Boolean) = queryData(isFirst, keywords)
}
