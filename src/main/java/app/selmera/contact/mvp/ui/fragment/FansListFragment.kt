/*
 * Shows a paged, refreshable list of ResponseSearchFriend.Friend entries loaded through
 * ContactViewModel.loadFansList, either as a normal list or as a search page that loads nothing
 * until it gets keywords. queryData stores its first-page flag in firstLoad, and the
 * searchFriendResult observer later passes that flag to listHelper.setData, so the two steps work
 * as a pair. An item's follow action calls followUser, and a successful followResult sets that
 * row's relation to 2 and redraws it. An event-bus message with key 92 reloads the whole list.
 */
package app.selmera.contact.mvp.ui.fragment

import androidx.fragment.app.viewModels
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.extension.setArgumentsFrom
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.simpledatalist.SimpleLoadMoreView
import app.selmera.contact.bean.ResponseSearchFriend
import app.selmera.contact.mvp.ui.adapter.FansListAdapter
import app.selmera.contact.viewModel.ContactViewModel
import app.selmera.lib.base.manager.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FansListFragment constructor(searchMode: Boolean = false) : BaseListKtFragment<ResponseSearchFriend.Friend>() {
    init {
        // Kept in the arguments, so a fragment the system recreates stays in search mode.
        setArgumentsFrom("searchMode" to searchMode)
    }

    private val searchMode: Boolean by fragmentExtraWithDefault("searchMode", false)

    /**
     * Written by queryData just before each request and read when that request's result arrives.
     */
    private var firstLoad: Boolean = false

    override val listViewModel: ContactViewModel by viewModels()

    override val adapter: FansListAdapter by lazy { FansListAdapter() }

    override val isRefreshable: Boolean = true

    /**
     * A search page starts empty and waits for queryData with keywords instead of loading on open.
     */
    override val isAutoLoad: Boolean get() = !searchMode

    override val isPagingEnabled: Boolean = true

    override fun initView() {
        if (searchMode) {
            adapter.setLoadMoreView(SimpleLoadMoreView())
        }
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(context))
        listHelper.setFailView(EmptyViewFactory.createFailedView(context) {
            refreshList()
        })
        adapter.setListener { userId, position -> listViewModel.followUser(userId, position) }
        listViewModel.followResult.observe(this) {
            if (it.code == 0) {
                it.data?.run {
                    // The pair's first value is used as the adapter position, so a follow made at
                    // position 3 sets relation 2 on adapter.data[3] only.
                    adapter.data[this.first].relation = 2
                    adapter.notifyItemChanged(this.first)
                }
            }
        }
        listViewModel.searchFriendResult.observe(this) {
            dismissLoading()
            if (it.code == 0) {
                // firstLoad tells setData whether this answer is for a first page or a later one.
                listHelper.setData(it.data, firstLoad)
            }
            // Any non-zero code shows the fail view, and its action calls refreshList.
            if (it.code != 0) {
                listHelper.showLoadFailed()
            }
        }
    }

    override fun queryData(isFirst: Boolean, keywords: String?) {
        firstLoad = isFirst
        // An empty search clears the shown results without sending a request; outside search mode
        // empty keywords still load.
        if (searchMode && keywords.isNullOrEmpty()) {
            // 如果是个搜索页，并且搜索词为空则清除搜索结果。
            listHelper.setData(null)
        } else {
            listViewModel.loadFansList(keywords, isFirst)
        }
    }

    /**
     * Delivered on the main thread because refreshList works on the views; keys other than 92
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddToBlackList(message: EventBusHelper.EventMessage) {
        when (message.key) {
            92 -> {
                refreshList()
            }
        }
    }

    override fun onKeywordsChanged(keywords: String?) {
        // Only passes the keywords to the adapter; loading is left to queryData.
        adapter.setKeyword(keywords)
    }
}
