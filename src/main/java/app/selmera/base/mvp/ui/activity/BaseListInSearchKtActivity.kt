/*
 * Hosts one of three content modes under a search toolbar, chosen once in initView: a view pager,
 * an adapter-backed list driven by ListHelper, or a single fragment. Toolbar text is stored in
 * keyword and routed through performSearch to a ListSearchHelper that is built on first use.
 * Submitting goes to the onSearchSubmit hook. The lazy helpers read views that initView assigns,
 * so they must not be touched before it runs or outside their mode. The avatar strip turns the
 * selection count into the toolbar's right button and its click action.
 */
package app.selmera.base.mvp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.R
import app.selmera.base.databinding.BaseActivityListInSearchBinding
import app.selmera.base.mvp.ui.component.AvatarListController
import app.selmera.base.mvp.ui.component.ListHelper
import app.selmera.base.mvp.ui.component.ListSearchHelper
import app.selmera.base.mvp.ui.component.ViewPagerHelper
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.KeyboardUtil
import app.selmera.base.view.SearchWrapView
import app.selmera.base.view.ToolbarSearchView
import app.selmera.base.view.simpledatalist.SimpleLoadMoreView
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.database.bean.SearchKey
import app.selmera.database.utils.SearchManager
import app.selmera.database.widget.CursorKtlAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreView

@Suppress("UNCHECKED_CAST")
abstract class BaseListInSearchKtActivity<T> :
    Base2Activity(R.layout.base_activity_list_in_search) {

    private val binding by viewBindingActivity(BaseActivityListInSearchBinding::bind)

    protected lateinit var toolbar: ToolbarSearchView
    /**
     * Assigned only in the list-mode branch, so reading listHelper (or realSearchHelper) in
     * another mode throws UninitializedPropertyAccessException.
     */
    private lateinit var listPager: View
    /**
     * Assigned only in view-pager mode, and viewPagerHelper depends on it in the same way.
     */
    private lateinit var viewPager: View
    /**
     * Lazy so it reads toolbar only after initView has assigned it.
     */
    protected val avatarHelper: AvatarListController by lazy {
        AvatarListController(
            this,
            toolbar.toolbarAvatarLl,
            toolbar.toolbarAvatarHs
        )
    }
    protected val viewPagerHelper: ViewPagerHelper by lazy {
        ViewPagerHelper().bindActivityView(this@BaseListInSearchKtActivity, viewPager)
    }
    protected val listHelper: ListHelper<T> by lazy {
        ListHelper<T>().bindView(listPager)
    }

    protected val realSearchHelper: ListSearchHelper<T, out FragmentActivity> by lazy {
        // Picked search keys are passed on to the onSearchKeySelected hook.
        ListSearchHelper(this, createAdapter(), listHelper) { onSearchKeySelected(it) }
    }

    protected var keyword: String? = null
    protected open val searchHintResId = R.string.base_search

    /**
     * 是否能搜索
     */
    protected open val isSearchEnabled = false

    /**
     * 是否是刷新模式
     */
    protected open val isRefreshEnabled = false

    /**
     * 是否是分页模式
     */
    protected open val isListMode = true

    /**
     * 是否是分页模式
     */
    protected open val isPagingEnabled = false

    /**
     * 默认是否是分页模式
     */
    protected open val isDefaultLoadMore = false

    /**
     * 是否显示选择头像条
     */
    protected open val isAvatarEnabled = false

    /**
     * 是否是ViewPager 模式
     */
    protected open val isViewPagerMode = false
    protected open val loadMoreView: LoadMoreView? = null
    /**
     * Lazy and open so a subclass can swap it; it is built when the list branch first reads it.
     */
    protected open val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(this) }
    protected open val fragment: Fragment? = null
    protected open val fragments: Array<Fragment> = emptyArray()
    protected open val views : Array<View> = emptyArray()
    protected open val pageChangeListener: ((Int) -> Unit)? = null
    protected var userIds: ArrayList<String>? = null

    final override fun isSwipeBackEnabled() = false

    /**
     * The toolbar is assigned first because avatarHelper and the search wiring below read it.
     * View-pager mode wins over list mode, and list mode wins over the fragment. If none applies,
     * fragmentWrap keeps the layout's own visibility.
     */
    final override fun initView(savedInstanceState: Bundle?) {
        toolbar = binding.toolbarSearch

        if (isViewPagerMode) {
            binding.fragmentWrap.visibility = View.GONE
            // The stub must be inflated before viewPagerHelper is first read, since its
            // initializer binds this view.
            viewPager = binding.viewPagerStub.inflate()
            viewPagerHelper.setup(fragments, views, pageChangeListener)
        } else if (isListMode) {
            binding.fragmentWrap.visibility = View.GONE
            listPager = binding.listPageStub.inflate()
            // A custom loadMoreView wins; otherwise SimpleLoadMoreView starts from
            // isDefaultLoadMore. Each load-more request re-runs onKeywordUpdated with the current
            // keyword.
            listHelper.bindAdapter(
                createAdapter(),
                isRefreshEnabled,
                false,
                layoutManager,
                loadMoreView
                    ?: SimpleLoadMoreView(isDefaultLoadMore)
            ) { onKeywordUpdated(keyword) }

            // The lambda reads userIds when it is called, so a value assigned after setup is still
            // seen.
            listHelper.bindSidebar(isPagingEnabled) {
                userIds
            }
        } else if (fragment != null) {
            binding.fragmentWrap.visibility = View.VISIBLE
            // commitAllowingStateLoss lets the replace go through even if state was already saved.
            supportFragmentManager.beginTransaction().replace(R.id.fragmentWrap, fragment!!)
                .commitAllowingStateLoss()
        }

        toolbar.setOnRightClickListener {
            finish()
        }.setSearchListener(object : SearchWrapView.SearchContentListener {
            override fun onContentChanged(content: String) {
                this@BaseListInSearchKtActivity.keyword = content
                // Clearing the text in plain list mode resets the page status to 0. performSearch
                // then returns early for the empty string.
                if (isListMode && !isViewPagerMode && content.isEmpty()) {
                    listHelper.changePageStatus(0)
                }
                performSearch(content)
            }

            override fun onSearchAction(v: TextView, actionId: Int) {
                onSearchSubmit(v.text.toString())
            }
        }).setSearchHint(searchHintResId)

        // Only runs when viewModel is non-null; true shows the loading indicator and false
        // dismisses it.
        viewModel?.loadingPageCallback = { show ->
            if (show)
                showLoading()
            else
                dismissLoading()
        }

        // Runs last, so subclasses see the toolbar and the inflated mode views.
        initViews()
    }


    final override fun finish() {
        super.finish()
        // Passing 0, 0 turns off the exit animation on every close.
        overridePendingTransition(0, 0)
    }

    protected abstract fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>?
    protected abstract fun initViews()

    protected open fun onKeywordUpdated(keyword: String?) {}

    /**
     * Example with search enabled in list mode: "" returns without searching, "ab" calls
     * search("ab"). In other modes an empty string is still searched.
     */
    protected open fun performSearch(keyword: String) {
        if (isSearchEnabled) {
            if (isListMode && keyword.isEmpty()) {
                return
            }
            realSearchHelper.search(keyword)
        }
    }

    protected open fun onSearchSubmit(keyword: String?) {}
    protected open fun onSearchKeySelected(searchKey: SearchKey?) {}

    /**
     * Lets any view act as a submit button: it hides the keyboard and then submits the stored
     * keyword.
     */
    protected fun View.bindSearchClick() {
        setOnClickListener {
            KeyboardUtil.hideKeyboard(toolbar.toolbarSearchView.searchEt)
            onSearchSubmit(keyword)
        }
    }

    /**
     * Explicit ids win. With null, the ids come from the adapter's selectedKeys, but only when the
     * adapter is a CursorKtlAdapter; otherwise nothing changes.
     */
    fun updateAvatars(userIds: List<String>? = null) {
        if (isAvatarEnabled) {
            if (userIds != null) {
                avatarHelper.changeAvatarLL(userIds)
            } else if (createAdapter() is CursorKtlAdapter<*, *>) {
                avatarHelper.changeAvatarLL((createAdapter() as CursorKtlAdapter<*, *>).selectedKeys)
            }
        }
    }

    protected fun initAvatarHelper(userIds: List<String>? = null, onDone: () -> Unit) {
        // Seeds the adapter's selection with a mutable copy of the given ids.
        userIds?.let { (createAdapter() as? CursorKtlAdapter<*, *>)?.selectedKeys = it.toMutableList() }
        // The middle lambda lets the adapter refresh a key, or falls back to the fragment's
        // getUserItems. The last one gets the count: 3 gives the base_ok text followed by "(3)"
        // and runs onDone on click, while 0 shows base_cancel and closes.
        avatarHelper.changeAvatarLL(userIds, {
            (createAdapter() as? CursorKtlAdapter<*, *>)?.refreshSelectedKey(it) ?:
            (fragment as? BaseListKtFragment<*>)?.getUserItems(it)
        }) { count ->
            toolbar.setRightText(if (count > 0)
                "${getString(R.string.base_ok)}($count)"
            else
                getString(R.string.base_cancel)
            ).setOnRightClickListener {
                if (count == 0) {
                    finish()
                } else {
                    onDone()
                }
            }
        }
    }

    /**
     * Uses listHelper, so it needs list mode. Tapping the divider closes the screen.
     */
    protected fun addDividerView(@ColorRes colorRes: Int) {
        val dividerView = View(this)
        dividerView.setBackgroundColor(ResourceUtil.getColorWithContext(this, colorRes))
        dividerView.setOnClickListener {
            finish()
        }
        listHelper.setFixedHeadView(dividerView)
    }

    override fun onDestroy() {
        // Releases SearchManager before the superclass tears down.
        SearchManager.release()
        super.onDestroy()
    }
}
