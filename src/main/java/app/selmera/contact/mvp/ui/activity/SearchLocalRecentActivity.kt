/*
 * Searches recent conversations and returns either one picked entry or the selected keys to the
 * caller. It follows the same search-helper and cursor-loader flow as the contact search, but rows
 * come from the recent message list. No filters from params are applied to the query. Clicks on
 * items of type 2 are ignored.
 */
package app.selmera.contact.mvp.ui.activity

import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.contact.R
import app.selmera.contact.bean.adapter.RecentContact
import app.selmera.contact.bean.adapter.RecentContactParam
import app.selmera.contact.mvp.ui.adapter.LocalRecentListAdapter
import app.selmera.contact.utils.setUserResult
import app.selmera.database.bean.SearchKey
import app.selmera.database.loader.MessageListLoader
import app.selmera.database.utils.SearchManager

class SearchLocalRecentActivity : BaseListInSearchKtActivity<Any>() {
    /**
     * Declared before params but both are lazy, so params is resolved on the adapter's first
     * access.
     */
    private val adapter: LocalRecentListAdapter by lazy {
        LocalRecentListAdapter(params.withSel)
    }
    private val params: RecentContactParam by lazy { intent.getParcelableExtra("search")!! }

    override val isSearchEnabled = true
    override val isAvatarEnabled = true

    override fun createAdapter(): LocalRecentListAdapter {
        return adapter
    }

    override fun initViews() {
        addDividerView(R.color.base_transparent_half)
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        // No count check here: every selected key is returned.
        initAvatarHelper(params.alreadyUserIds) {
            setUserResult(userIds = adapter.selectedKeys)
        }
        realSearchHelper.setKeyBundleGetter { isFirstIn, keywords ->
            SearchManager.getInstance()
                .search(4, isFirstIn, keywords.orEmpty())

        }
        // createAdapter returns the same lazy instance, so this listener lands on the adapter
        // shown in the list.
        createAdapter().itemClickListener = { t: RecentContact, view, pos ->
            if (t.type != 2) {
                if (params.withSel) {
                    avatarHelper.changeAvatarLL(adapter.selectedKeys)
                } else {
                    // The entry's messageId is returned as the user id.
                    setUserResult(t.messageId, name = t.name, avatar = t.avatar)
                }
            }
        }

        listHelper.initCursor(21003,{
            val k = it?.getParcelable<SearchKey>("searchKey") ?: SearchKey("@@&&@@&&@@&&@@&&@@")
            // Only the keyword list is passed; the loader gets no exclusion or room filters.
            MessageListLoader.getRecentMessageList(this,false, k.sqlRexKeys)
            }, complete = {
            // 关键词为空时切换列表状态
            if(keyword.isNullOrEmpty()){
                listHelper.changePageStatus(0)
            }

        })
    }
}
