/*
 * Shows the user's blocked friends as a list and lets them open a friend's details or unblock
 * them. Loading goes from queryData through ContactViewModel.loadBlockList to the blockList
 * LiveData, and onBlockListResult fills the list or shows the failure view. Unblocking goes from
 * the item's second click listener through unblockUser to removeBlockResult, and onUnblockResult
 * then drops that row. Both observers are attached in initData.
 */
package app.selmera.contact.mvp.ui.activity

import android.view.View
import androidx.activity.viewModels
import app.selmera.base.bean.RequestResult
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.contact.R
import app.selmera.contact.bean.ResponseBlockList
import app.selmera.contact.mvp.ui.adapter.BlockListAdapter
import app.selmera.contact.viewModel.ContactViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import app.selmera.router.RouterNavigation

@Route(path = "/Contact/BlackListActivity")
class BlockListActivity :  BaseListWithSearchKtActivity<ResponseBlockList.Friend>() {


    private val contactViewModel: ContactViewModel by viewModels()


    private val blockListAdapter: BlockListAdapter by lazy { BlockListAdapter() }

    /**
     * 点击[点击重新加载]
     */
    private fun onReloadClick(view: View) {
        // Retries through the same load path, so the result again arrives in onBlockListResult.
        queryData()
    }

    private fun onBlockListResult(result: RequestResult<List<ResponseBlockList.Friend>>) {
        // Code 0 means success. Any other code shows the fail view, whose button leads back here
        // through onReloadClick.
        if (result.code == 0) {
            listHelper.setData(result.data)
        } else {
            listHelper.showLoadFailed()
        }
    }



    private fun onUnblockResult(result: RequestResult<String>) {
        if (result.code == 0) {
            // The result's data holds the unblocked user's id, and every row with a matching id is
            // removed. A nonzero code leaves the list as it was.
            val id = result.data
            listHelper.removeItem { it.id == id }
        }
    }

    override fun initData() {
        toolbar
            .setTitleRes(R.string.contact_blacklist)
        setSearchShown(false)

        listHelper.setNoResultView( EmptyViewFactory.createEmptyView(this))
        listHelper.setFailView(EmptyViewFactory.createFailedView(this) {
            onReloadClick(it)
        })
        listHelper.setAdapterListener(
            { item,pos->
                RouterNavigation.openFriendDetail(item.id)
            },
            {item,pos,view->
                contactViewModel.unblockUser(item.id)
            }
        )
        // Results reach these handlers only while the activity's lifecycle is at least started.
        contactViewModel.blockList.observe(this, this::onBlockListResult)
        contactViewModel.removeBlockResult.observe(this, this::onUnblockResult)
    }

    override fun queryData(isFirst: Boolean) {
        // isFirst is ignored, so every query reloads the whole block list.
        contactViewModel.loadBlockList()
    }

    override val adapter: BlockListAdapter get() = blockListAdapter

    override val viewModel get() = contactViewModel

}
