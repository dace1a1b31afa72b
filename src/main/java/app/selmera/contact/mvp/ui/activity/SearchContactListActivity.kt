package app.selmera.contact.mvp.ui.activity

import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.contact.mvp.ui.fragment.FansListFragment
import app.selmera.contact.mvp.ui.fragment.LocalContactFragment
import app.selmera.contact.view.TypeGroupTab
import app.selmera.contact.view.TypeGroupTabFactory
import app.selmera.contact.viewModel.ContactViewModel

/**
 * 联系人列表界面（关注和粉丝列表）的搜索
 */
class SearchContactListActivity : BaseListInSearchKtActivity<Any>() {
    private val tabTitles =
        intArrayOf(app.selmera.contact.R.string.followings, app.selmera.contact.R.string.fans)
    private val position: Int by activityExtraWithDefault("POSITION", 0)

    private var currentPage = 0
    override fun getSearchHintResId(): Int = app.selmera.contact.R.string.search_contact_tip

    /**
     * Switching tabs reruns the current keyword against the newly selected page.
     */
    private val pageSelectedListener: (Int) -> Unit = {
        currentPage = it
        getKeyword()?.let { key ->
            performSearch(key)
        }
        onSearchSubmit(getKeyword())
    }

    override fun getPageChangeListener(): Function1<Int, Unit> = pageSelectedListener

    override fun performSearch(keyword: String) {
        // Only pages 0 and 1 are handed the keyword here.
        if (currentPage == 0 || currentPage == 1) {
            getFragments()[currentPage].updateSearch(keyword)
        }
    }
    override fun onSearchSubmit(keyword: String?) {
        if (keyword != null && currentPage == 2) {
            (getFragments()[2]).searchKeywords(keyword)
        }
    }
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null

    override fun isSearchEnabled(): Boolean = true
    override fun isViewPagerMode(): Boolean = true

    override fun initViews() {
        // Page 0 is already shown by default, so only a positive position needs to be applied.
        if (position > 0) {
            viewPagerHelper.setCurrentItem(position)
        }
    }

    override fun getFragments(): Array<BaseListKtFragment<*>>  = fragments3.value
    /**
     * Built lazily, once, so every getFragments call returns the same instances.
     */
    private val fragments3 = lazy {
            val bundle = bundleOf("type" to 1, "searchMode" to true)
            // Created through its no-argument constructor with the options passed as arguments:
            // "type" 1, in search mode.
            val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, LocalContactFragment::class.java.name)
            val fragment = fragmentClass.getConstructor().newInstance()
            // Values read back from these arguments are resolved with the fragment's own class
            // loader.
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            // Order matches tabTitles: followings first, then fans.
            arrayOf<BaseListKtFragment<*>>(
                fragment as LocalContactFragment,
                FansListFragment(true)
            )
        }

    override fun getViews(): Array<TypeGroupTab>  = tabViews.value
    private val tabViews = lazy { TypeGroupTabFactory.createTypeGroupTabs(this, *tabTitles) }

    override val viewModel by viewModels<ContactViewModel>()
}
