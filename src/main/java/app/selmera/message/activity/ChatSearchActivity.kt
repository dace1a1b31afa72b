/*
 * Searches chat messages for the user named by the "userId" extra and lists the matches, and
 * tapping a match opens its conversation. Submitted text goes to realSearchHelper, whose bundle
 * getter wraps the keywords in a SearchKey. The cursor callback set up in initViews reads that key
 * back, gives it to the adapter and builds the message search loader from its SQL keys.
 */
package app.selmera.message.activity

import androidx.core.os.bundleOf
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.database.bean.SearchKey
import app.selmera.database.loader.UserMessageLoaders
import app.selmera.message.adapter.SearchForChatAdapter
import app.selmera.router.RouterNavigation

class ChatSearchActivity : BaseListInSearchKtActivity<Any>() {

    override fun createAdapter(): SearchForChatAdapter {
        return adapter
    }

    private val searchEnabled = true

    /**
     * Read from the "userId" intent extra and empty if absent. It is used both for the loader
     * query and for opening conversations.
     */
    private val userId: String by activityExtraWithDefault("userId", "")

    override fun onSearchSubmit(query: String?) {
        // A null query is ignored, and any non-null text, even empty, is passed to
        // realSearchHelper.
        query ?: return
        realSearchHelper.search(query)
    }

    override val isSearchEnabled: Boolean
        get() = searchEnabled

    override fun initViews() {

        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))

        // Stores the keywords under "searchKey", the same key the cursor callback below reads.
        realSearchHelper.setKeyBundleGetter { isRex, keywords ->
            bundleOf("searchKey" to SearchKey(keywords))
        }

        // A missing bundle falls back to a fixed placeholder key, so the loader always gets a
        // SearchKey. Results reach the list only while the keyword is non-empty.
        listHelper.initCursor(11, {
            val searchKey = it?.getParcelable<SearchKey>("searchKey")
                    ?: SearchKey("@@&&@@&&@@&&@@&&@@")

            // Set before the loader is built, so the adapter holds the key of the query whose
            // results are loading.
            adapter.searchKey = searchKey

            UserMessageLoaders.createSearchMessageLoader(this, searchKey.sqlRexKeys, userId)
        }, preComplete = {
            !keyword.isNullOrEmpty()
        })

    }

    /**
     * Lazy, so one instance serves both createAdapter and the cursor callback. A click opens the
     * conversation for userId with the clicked entity's id.
     */
    private val adapter by lazy {
        SearchForChatAdapter().apply {
            itemClickListener = { entity, view, position ->
                RouterNavigation.openConversationByTable(userId, entity.id)
            }
        }
    }


}
