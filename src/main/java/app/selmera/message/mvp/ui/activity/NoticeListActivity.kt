package app.selmera.message.mvp.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.selmera.base.bean.RequestResult
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.message.R
import app.selmera.message.bean.response.ResponseSystemNotice
import app.selmera.message.mvp.ui.adapter.NoticeListAdapter
import app.selmera.message.viewmodel.NoticeViewModel
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Message/NoticeListActivity")
class NoticeListActivity : BaseListWithSearchKtActivity<ResponseSystemNotice>() {

    override val adapter: NoticeListAdapter by lazy { NoticeListAdapter { listHelper.checkLoadMore(it) } }
    override val viewModel: NoticeViewModel by viewModels()
    override val layoutManager: LinearLayoutManager by lazy {
        // stackFromEnd anchors the items to the bottom of the view.
        LinearLayoutManager(this).apply { stackFromEnd = true }
    }

    private fun onRetryClicked(view: View) {
        queryData()
    }

    private fun onNoticesLoaded(result: RequestResult<List<ResponseSystemNotice>>) { //请求系统消息
        if (result.code == 0) {
            val data = result.data
            if (listHelper.isPendingClear()) {
                // The newest timestamp in this page, or null when data is null or empty.
                val timestampMax = data?.maxOfOrNull { it.timestamp }
                //viewModel 里处理数据
                listHelper.success(viewModel.loadNewerNotices(timestampMax))
            }
            listHelper.success(data?.toMutableList())
            if (data.isNullOrEmpty()) {
                // 上拉加载
                listHelper.success(viewModel.loadOlderNotices(adapter.data.firstOrNull()?.timestamp))
            } else {
                // Each non-empty page queries again with isFirst false until the adapter holds 20
                // items. An empty page ends the chain.
                if (adapter.itemCount < 20) {
                    queryData(false)
                }
            }

        }
        if (result.code != 0) {
            listHelper.fail()
            viewModel.loadOlderNotices(adapter.data.firstOrNull()?.timestamp)
        }

    }

    override fun initData() {
        toolbar.setTitleRes(R.string.notice_system).setLeftVisible(true)
        setSearchShown(false)
        listHelper.setFrontPosition(3, true)
        listHelper.setListRvParams(decorationWidth = 1, decorationColor = ContextCompat.getColor(this, R.color.base_gray_f5f5f5), listHeight = -2)
        //更新table空布局
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        //网络异常
        listHelper.setFailView(EmptyViewFactory.createFailedView(this) { this.onRetryClicked(it) })
        listHelper.setParentBackground(R.color.base_gray_f5f5f5)
        listHelper.setAdapterListener(childListener = { entity: ResponseSystemNotice, _: Int, _: View ->
           viewModel.handleLink(entity.actionUrl)
        })


        viewModel.result.observe(this, Observer {
            onNoticesLoaded(it)
        })
        // This runs after the observer is attached, so results posted from here reach
        // onNoticesLoaded.
        viewModel.clearNotices()
    }

    override fun queryData(isFirst: Boolean) {
        // Only the first query marks the list for clearing; later pages leave the flag false.
        listHelper.setPendingClear(isFirst)
        viewModel.querySystemNoticeList(isFirst)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page resets the unread notice count to zero, even if the list failed to
        // load.
        AppPreferences.getInstance().newNoticeCount = 0
    }
}
