/*
 * Search screen for the contact lists, with two tab pages: followings, shown by a
 * LocalContactFragment in search mode, and fans. The base activity hosts the fragments and tab
 * views supplied here, and reports page changes through pageChangeListener. On each page change,
 * the current keyword is run again against the newly selected page, so both tabs stay filtered by
 * the same text.
 */
package app.selmera.contact.mvp.ui.activity

import androidx.activity.viewModels
import androidx.core.os.bundleOf
import android.view.View
import androidx.fragment.app.Fragment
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
    override val searchHintResId = app.selmera.contact.R.string.search_contact_tip

    /**
     * Sends the current keyword to the newly selected page; when the keyword is null, nothing is
     * searched.
     */
    private val pageSelectedListener: (Int) -> Unit = {
        currentPage = it
        keyword?.let { key ->
            performSearch(key)
        }
        onSearchSubmit(keyword)
    }

    override val pageChangeListener: ((Int) -> Unit)? get() = pageSelectedListener

    /**
     * Only the two pages that exist take the keyword, through updateSearch.
     */
    override fun performSearch(keyword: String) {
        if (currentPage == 0 || currentPage == 1) {
            fragments3.value[currentPage].updateSearch(keyword)
        }
    }
    override fun onSearchSubmit(keyword: String?) {
        if (keyword != null && currentPage == 2) {
            (fragments3.value[2]).searchKeywords(keyword)
        }
    }
    /**
     * No list adapter, because in view pager mode the fragments show the results.
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null

    override val isSearchEnabled = true
    override val isViewPagerMode = true

    /**
     * Opens on the tab given by the POSITION extra; 0 is already the default page.
     */
    override fun initViews() {
        if (position > 0) {
            viewPagerHelper.selectPage(position)
        }
    }

    override val fragments: Array<Fragment> get() = arrayOf<Fragment>(*fragments3.value)
    /**
     * Lazy, so every read of fragments returns the same two instances, in the same order as
     * tabTitles.
     */
    private val fragments3 = lazy {
            val bundle = bundleOf("type" to 1, "searchMode" to true)
            val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, LocalContactFragment::class.java.name)
            val fragment = fragmentClass.getConstructor().newInstance()
            // Gives the arguments bundle the fragment's class loader, so its values can be read
            // back with that loader.
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            arrayOf<BaseListKtFragment<*>>(
                fragment as LocalContactFragment,
                FansListFragment(true)
            )
        }

    override val views: Array<View> get() = arrayOf<View>(*tabViews.value)
    private val tabViews = lazy { TypeGroupTabFactory.createTypeGroupTabs(this, *tabTitles) }

    override val viewModel by viewModels<ContactViewModel>()
}
