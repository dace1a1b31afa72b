/*
 * Searches local contacts and returns either one picked contact or a set of selected user ids to
 * the caller. The "search" intent extra configures the adapter and the loader's room filter and
 * exclusions. The search helper turns keywords into a bundle, and the cursor loader rebuilds its
 * query from that bundle's SearchKey. In select mode, clicks refresh the avatar strip and the
 * avatar helper's callback returns the selection. Otherwise a click returns that contact at once.
 */
package app.selmera.contact.mvp.ui.activity

import androidx.activity.viewModels
import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.ToastUtils
import app.selmera.contact.R
import app.selmera.contact.bean.adapter.SelectContact
import app.selmera.contact.bean.adapter.SelectContactParam
import app.selmera.contact.mvp.ui.adapter.ContactSelectListAdapter
import app.selmera.contact.utils.setUserResult
import app.selmera.contact.viewModel.ContactViewModel
import app.selmera.database.bean.SearchKey
import app.selmera.database.loader.ContactLoader
import app.selmera.database.utils.SearchManager
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Contact/SearchActivity")
class SearchLocalContactActivity : BaseListInSearchKtActivity<SelectContact>() {
    /**
     * Lazy, so the intent is read on first use; the !! throws if the activity was started without
     * a "search" extra.
     */
    private val params: SelectContactParam by lazy { intent.getParcelableExtra("search")!! }

    override val isSearchEnabled = true
    override val isAvatarEnabled = true

    /**
     * Lazy, so params is read only when the list first asks for the adapter; createAdapter hands
     * out this same instance.
     */
    private val adapter: ContactSelectListAdapter by lazy {
        ContactSelectListAdapter(params.withSel,false,params.filterCount)
    }

    override val viewModel by viewModels<ContactViewModel>()

    override fun createAdapter(): ContactSelectListAdapter {
        return adapter
    }

    override fun initViews() {
        addDividerView(R.color.base_transparent_half)
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        initAvatarHelper(params.alreadyUserIds) {
            // The selection may not exceed filterCount: with filterCount 5, six selected keys show
            // the toast and return nothing, while five are returned.
            if (adapter.selectedKeys.size > params.filterCount) {
                ToastUtils.showText(
                    String.format(getString(R.string.base_err_member_overlay), params.filterCount)
                )
            } else {
                setUserResult(userIds = adapter.selectedKeys)
            }
        }
        realSearchHelper.setKeyBundleGetter { isFirstIn, keywords ->
            SearchManager.getInstance().search(1, isFirstIn, keywords.orEmpty())
        }
        adapter.itemClickListener = { entity, view, pos ->
            if (params.withSel) {
                // Only redraws the avatar strip; the result is sent later through the avatar
                // helper callback.
                updateAvatars()
            } else {
                setUserResult(entity.userId, name = entity.name, avatar = entity.avatar)
            }
        }

        listHelper.initCursor(21003, {
            // When the bundle is null or has no "searchKey", a fixed SearchKey is used so the
            // builder still receives search terms.
            val k = it?.getParcelable<SearchKey>("searchKey") ?: SearchKey("@@&&@@&&@@&&@@&&@@")
            // The cast requires filterUserIds to be an ArrayList at runtime, or the loader is
            // never built.
            ContactLoader.ContactListBuilder()
                .setFilterFlags(6)
                .setExtraFilter(params.filterRoomId)
                .setExcludedContactId(params.filterUserId)
                .setExcludedIds(params.filterUserIds as ArrayList<String>)
                .setSearchTerms(k.sqlRexKeys, k.sqlRexKey)
                .createLoader(this)

        }, complete = {
            // 关键词为空时切换列表状态
            if(keyword.isNullOrEmpty()){
                listHelper.changePageStatus(0)
            }

        })
    }


    /**
     * Passes the latest key to the adapter so its rows match the current search terms.
     */
    override fun onSearchKeySelected(searchKey: SearchKey?) {
        adapter.setSearchKey(searchKey)
    }


}
