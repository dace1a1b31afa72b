/*
 * Shows contacts from a cursor loader built with ContactLoader, either as a plain list or as a
 * search page. Type 2 uses loader 21004 and filter flags 0x06, and every other type uses 21005 and
 * 0x0E. initView first makes the search helper turn keywords into a bundle through SearchManager,
 * then registers a loader factory that reads the SearchKey from that bundle. queryData reloads the
 * cursor outside search mode and clears results for an empty search. For type 2 outside search,
 * contacts from the contact repository are also added as fixed header rows above the cursor rows.
 */
package app.selmera.contact.mvp.ui.fragment

import agency.AgencyRouter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.CompletableAvatarView
import app.selmera.base.view.swipelayout.SwipeMenuLayout
import app.selmera.contact.R
import app.selmera.contact.mvp.ui.adapter.LocalContactListAdapter
import app.selmera.contact.viewModel.ContactViewModel
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.SearchKey
import app.selmera.database.loader.ContactLoader
import app.selmera.database.utils.SearchManager
import app.selmera.router.RouterNavigation

class LocalContactFragment : BaseListKtFragment<Any>() {
    private val type: Int by fragmentExtraWithDefault("type", 0)
    private val isSearchMode: Boolean by fragmentExtraWithDefault("searchMode", false)

    override val listViewModel: ContactViewModel by viewModels()

    /**
     * Each type gets its own loader id, so the two kinds of list keep separate loaders.
     */
    private val loaderId: Int by lazy { if (type == 2) 21004 else 21005 }

    override val adapter: LocalContactListAdapter by lazy {
        LocalContactListAdapter(type).apply {
            // When isOpenList is true, the user's page opens in an activity with code 22 and a
            // fixed title. Otherwise a conversation with that user opens.
            clickOperator = { isOpenList, userId ->
                if (isOpenList) {
                    AgencyRouter.openInActivity(requireActivity(), userId, 22, "关注列表")
                } else {
                    RouterNavigation.openConversationByUser(userId)
                }
            }
        }
    }

    override fun initView() {
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(context))
        // 初始化搜索帮助类
        realSearchHelper.setKeyBundleGetter { isFirst: Boolean, keywords: String? ->
            SearchManager.getInstance().search(1, isFirst, keywords.orEmpty())
        }
        // Header rows appear only in the type 2 plain list. A search page never gets them.
        if (type == 2 && !isSearchMode) {
            loadLocalContacts()
        }
        listHelper.initCursor(loaderId,
                { bundle ->
                    var searchKey: SearchKey? = null
                    if (isSearchMode) {
                        // If the bundle has no key, a fixed SearchKey literal is used instead of
                        // null, so a search-mode loader always gets search terms.
                        searchKey = bundle?.getParcelable<SearchKey>("searchKey") ?: SearchKey("@@&&@@&&@@&&@@&&@@")
                    }
                    ContactLoader.ContactListBuilder()
                            .setFilterFlags(if (type == 2) 0x06 else 0x0E)
                            .setSearchTerms(searchKey?.sqlRexKeys, searchKey?.sqlRexKey)
                            .enableOrderByTimestamp()
                            .enableExactMatch()
                            .createLoader(context)
                })
    }

    private fun loadLocalContacts() {
        val list = DatabaseManager.getContactRepository().getAllContacts()
        // Sorting is skipped for null or single-item lists. toInt makes the order numeric, so
        // userId "10" follows "9", and it throws if a userId is not a decimal integer.
        if (list != null && list.size > 1) {
            list.sortWith(compareBy { it.userId.toInt() })
        }

        // Every contact becomes one header view, added in the sorted order.
        list?.forEach { contact ->
            val contactView = EmptyViewFactory.inflateLayout(context, R.layout.contact_item_local_contact) as SwipeMenuLayout
            // Swiping is disabled and the imTv view hidden on every header row.
            contactView.setCanLeftSwipe(false)
            val nameTv = contactView.findViewById<TextView>(R.id.nameTv)
            val avatarIv: CompletableAvatarView = contactView.findViewById(R.id.avatarIv)
            contactView.findViewById<View>(R.id.imTv).visibility = View.GONE

            // If the sync repository has no such user, null is passed as the avatar and as the
            // name.
            val user = DatabaseManager.getSyncRepository().findUser(contact.userId)
            avatarIv.setOfficial(true).setAvatar(user?.avatar, 0L)
            nameTv.text = user?.nickName
            contactView.setOnClickListener {
                RouterNavigation.openConversationByUser(contact.userId)
            }
            adapter.addHeaderView(contactView)
            listHelper.changePageStatus(3)
        }
    }

    override fun queryData(isFirst: Boolean, keywords: String?) {
        // Outside search mode every query reloads the cursor, whatever the keywords. In search
        // mode with non-empty keywords this method does nothing.
        if (!isSearchMode) {
            listHelper.reloadCursor(this)
        } else if (keywords.isNullOrEmpty()) {
            listHelper.successCursor(null)
        }
    }

    override fun onSearch(searchKey: SearchKey?) {
        if (isSearchMode) {
            // The key goes to the adapter only on a search page; a plain list ignores it.
            adapter.searchKey = searchKey
        }
    }
}
