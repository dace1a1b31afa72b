/*
 * Abstract base activity for a search screen that shows its content in one of three modes: a view
 * pager, a paged list or a single fragment. initView picks the mode from the isViewPagerMode and
 * isListMode hooks and the fragment property. Subclasses supply the adapter, initData and
 * queryData. In list mode, page requests from ListHelper are routed back into queryData. A
 * horizontal avatar strip mirrors the selected user ids and keeps a CursorKtlAdapter's selected
 * keys and the toolbar's OK count in step.
 */
package app.selmera.base.mvp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.R
import app.selmera.base.databinding.BaseActivityListWithSearchBinding
import app.selmera.base.mvp.ui.component.AvatarListController
import app.selmera.base.mvp.ui.component.ListHelper
import app.selmera.base.mvp.ui.component.ViewPagerHelper
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.view.ToolbarView
import app.selmera.base.view.simpledatalist.SimpleLoadMoreView
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.database.widget.CursorKtlAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreView

abstract class BaseListWithSearchKtActivity<T> : Base2Activity(R.layout.base_activity_list_with_search) {
    /**
     * Each private default is paired with an open getter that subclasses override. Most of these
     * getters are read only inside initView, so changing the answer later has no effect on the
     * layout.
     */
    private val viewPagerMode = false
    protected open fun isViewPagerMode(): Boolean {
        return viewPagerMode
    }

    /**
     * Passed to viewPagerHelper.setup, and used only in view pager mode.
     */
    protected open val pageChangeListener: ((Int) -> Unit)? = null
    /**
     * Shown in fragment mode, and also used as a fallback source of user items when the adapter
     * cannot resolve a user id.
     */
    protected open val fragment: Fragment? = null

    private val emptyEnabled = false
    protected open fun isEmptyEnabled(): Boolean {
        return emptyEnabled
    }

    /**
     * @see SimpleLoadMoreView
     */
    protected open val loadMoreView: LoadMoreView? = null
    private val okButtonHidden = false
    protected open fun isOkButtonHidden(): Boolean {
        return okButtonHidden
    }

    /**
     * Bound to the list only in list mode. When it is a CursorKtlAdapter, its selectedKeys hold
     * the selection that the avatar strip reflects.
     */
    protected abstract val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
    private val multiSelect = false
    protected open fun isMultiSelect(): Boolean {
        return multiSelect
    }

    private val listMode = true
    protected open fun isListMode(): Boolean {
        return listMode
    }

    private val autoLoad = false
    protected open fun isAutoLoad(): Boolean {
        return autoLoad
    }

    protected abstract fun initData()

    private val refreshEnabled = false
    protected open fun isRefreshEnabled(): Boolean {
        return refreshEnabled
    }

    //fragment/view pager
    protected open val fragments: Array<Fragment> = arrayOf()
    protected open val views: Array<View> = arrayOf()
    /**
     * Each of these is assigned only in its own mode. Touching the other mode's lazy helper reads
     * an unset lateinit and throws.
     */
    private lateinit var listPager: View
    private lateinit var viewPager: View

    /**
     * Lazy, so binding waits until initView has inflated the stub that fills viewPager.
     */
    protected val viewPagerHelper by lazy {
        ViewPagerHelper().bindActivityView(this, viewPager)
    }
    val listHelper by lazy {
        ListHelper<T>().bindView(listPager)
    }
    protected val avatarHelper by lazy {
        AvatarListController(this, binding.avatarLl, binding.scrollViewHs)
    }
    protected open val layoutManager: RecyclerView.LayoutManager by lazy {
        LinearLayoutManager(this)
    }

    //------------
    protected lateinit var toolbar: ToolbarView
    /**
     * isFirst is true for the initial load and for refreshes; ListHelper passes false when it asks
     * for the next page.
     */
    protected abstract fun queryData(isFirst: Boolean = true)

    /**
     * Read again each time the sidebar asks for ids, so reassigning it takes effect without
     * rebinding.
     */
    protected var userIds: List<String>? = null
    protected open fun onSearchOptionsReady(optionsCompat: ActivityOptionsCompat?) {}
    protected open val searchTitleRes: Int = R.string.base_search
    private val binding: BaseActivityListWithSearchBinding by viewBinding(BaseActivityListWithSearchBinding::bind)

    /**
     * When ids are given, they seed the adapter's selection before the strip is built. The strip's
     * lookup first asks the adapter to refresh a key and then falls back to
     * BaseListKtFragment.getUserItems.
     */
    protected fun initAvatarHelper(userIds: ArrayList<String>? = null, clickListener: View.OnClickListener? = null) {
        if (userIds != null) {
            val adapter = adapter
            if (adapter is CursorKtlAdapter<*, *>) {
                adapter.selectedKeys = userIds
            }
        }
        avatarHelper.changeAvatarLL(userIds, { userId ->
            val adapter = adapter
            val items = if (adapter is CursorKtlAdapter<*, *>) adapter.refreshSelectedKey(userId) else null
            if (items == null) {
                val fragment = fragment
                if (fragment is BaseListKtFragment<*>) fragment.getUserItems(userId) else null
            } else {
                items
            }
        }, { selected ->
            if (!isOkButtonHidden()) {
                // For example, selected = 3 gives the OK text followed by "(3)" and enables the
                // button; selected = 0 gives the plain text and disables it.
                toolbar.setRightText(getString(R.string.base_ok) + if (selected > 0) "($selected)" else "")
                        .setRightTextClickListener(clickListener)
                        .setRightEnabled(selected > 0)
            }
        })
    }

    //---search
    private var searchShown: Boolean = true

    open fun isSearchShown(): Boolean = searchShown

    open fun setSearchShown(show: Boolean) {
        // The search wrapper and replaceView are always shown or hidden together.
        binding.searchWrapLl.visibility = if (show) View.VISIBLE else View.GONE
        binding.replaceView.visibility = if (show) View.VISIBLE else View.GONE
        searchShown = show
    }

    protected open val isSearchMode: Boolean = false

    /**
     * Final, so subclasses shape the screen only through the hooks above.
     */
    protected final override fun initView(savedInstanceState: Bundle?) {
        toolbar = binding.toolbarView
        // View pager mode wins over list mode. Fragment mode applies only when both are off and
        // fragment is non-null; otherwise no content area is set up.
        if (isViewPagerMode()) {
            binding.fragmentWrap.visibility = View.GONE
            viewPager = binding.viewPagerWrap.inflate()
            viewPagerHelper.setup(fragments, views, pageChangeListener)
        } else if (isListMode()) {
            binding.fragmentWrap.visibility = View.GONE
            listPager = binding.listPageWrap.inflate()
            listHelper.bindAdapter(adapter, isMultiSelect(),
                    isRefreshEnabled(), layoutManager,
                    loadMoreView ?: SimpleLoadMoreView(isEmptyEnabled())) { isFirstPage ->
                queryData(isFirstPage)
            }
            listHelper.bindSidebar(isAutoLoad()) { userIds }
        } else if (fragment != null) {
            binding.fragmentWrap.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().replace(R.id.fragmentWrap, fragment!!).commitAllowingStateLoss()
        }
        binding.searchHintTv.setText(searchTitleRes)
        binding.searchView.setOnClickListener {
            // In search mode the whole search wrapper becomes the shared transition element;
            // otherwise only the search view does.
            val searchView: View = if (isSearchMode) {
                binding.searchWrapLl
            } else {
                binding.searchView
            }
            val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, searchView, getString(R.string.extra_share_search))
            onSearchOptionsReady(optionsCompat)
            toolbar.startHeightAnimation()
        }
        // Routes the view model's page-loading flag to the activity-wide loading indicator.
        val model = viewModel
        if (model != null) {
            model.loadingPageCallback = { loading ->
                if (loading) {
                    showActivityLoading()
                } else {
                    dismissActivityLoading(this)
                }
            }
        }
        initData()
        // initData runs first, and the first queryData(true) waits until the activity reaches the
        // resumed state.
        lifecycleScope.launchWhenResumed {
            queryData()
        }
    }

    fun updateAvatars(userIds: List<String>? = null) {
        // Does nothing outside search mode. An explicit list wins; otherwise the adapter's current
        // selection is shown.
        if (isSearchMode) {
            if (userIds != null) {
                avatarHelper.changeAvatarLL(userIds)
            } else if (adapter is CursorKtlAdapter<*, *>) {
                avatarHelper.changeAvatarLL((adapter as CursorKtlAdapter<*, *>).selectedKeys)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the toolbar height changed by startHeightAnimation when the search was opened.
        this.toolbar.resetReplaceHeight()
    }

    fun setFloatFrameWrap(view: View?) {
        val frameWrap = binding.floatFrameWrap
        // Any previous floating view is always removed, so passing null just clears the frame.
        frameWrap.removeAllViews()
        if (view != null) {
            frameWrap.addView(view)
        }
    }
}
