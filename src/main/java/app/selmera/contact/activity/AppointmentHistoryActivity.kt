/*
 * Shows the current user's appointment history in a two-column grid. When the current user
 * isAgency (cached as isAnchor), the list gets a header and a full-width empty view. The stored
 * new-request flag for that user is also cleared. queryData asks the view model for history, and
 * historyLiveData fills the list or marks it failed. Accept and refuse buttons call
 * optionsAppointment, and optionsLiveData then patches that one item's status. A plain item click
 * opens a conversation, and next_btn opens booking for that item's user.
 */
package app.selmera.contact.activity

import android.view.ViewGroup
import androidx.activity.viewModels
import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.simpledatalist.SimpleLoadMoreView
import app.selmera.contact.R
import app.selmera.contact.adapter.AppointmentHistoryListAdapter
import app.selmera.contact.bean.response.AppointmentHistoryData
import app.selmera.contact.view.AppointmentHistoryHeader
import app.selmera.contact.viewModel.AppointmentViewModel
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib_agency.RouteNavigator
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route
import h.isAgency
import androidx.recyclerview.widget.GridLayoutManager

@Route(path = "/Contact/AppointmentHistoryActivity")
class AppointmentHistoryActivity :
    BaseListWithSearchKtActivity<AppointmentHistoryData>() {

    override val viewModel: AppointmentViewModel by viewModels()
    private val headerView by lazy { AppointmentHistoryHeader(this) }
    /**
     * Reading isAnchor here triggers its own lazy computation on the first adapter access.
     */
    private val listAdapter by lazy { AppointmentHistoryListAdapter(isAnchor) }
    /**
     * Computed once from queryMyself, so a change of account while this screen lives is not picked
     * up.
     */
    private val isAnchor by lazy {
        val user = BaseApplication.queryMyself()
        user.isAgency()
    }

    override val layoutManager by lazy { GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false) }

    override val adapter: AppointmentHistoryListAdapter get() = listAdapter

    override val loadMoreView = SimpleLoadMoreView(R.layout.contact_appointment_load_more)

    override fun isMultiSelect(): Boolean = true

    override fun initData() {
        setSearchShown(false)
        toolbar.setTitleRes(R.string.appointment_history)

        adapter.setEmptyView(EmptyViewFactory.createEmptyView(this).apply {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the empty view sits
            // under the header rather than filling the screen.
            if (isAnchor) layoutParams = ViewGroup.LayoutParams(-1, -2)
        })

        if (isAnchor) {
            adapter.setHeaderView(headerView)
            // Asks the adapter to show the header together with the empty view when there is no
            // data.
            adapter.setHeaderAndEmpty(true)
        }
        listHelper.setKeepListVisible(true)
        listHelper.setListRvParams(0, 0, SpanUtils.dpToPx(7), 0, SpanUtils.dpToPx(7))
        listHelper.addItemDecoration(ItemDecoration(1, SpanUtils.dpToPx(6), 0))

        listHelper.setAdapterListener({ data, _ ->
                RouterNavigation.openConversationByUser(data.userId.toString())
            }, { data, _, view ->
                if (view.id == R.id.accept_btn) {
                    // accept_btn sends status 2 and refuse_btn sends status 3, each paired with
                    // the matching true or false statistic.
                    viewModel.optionsAppointment(data.id, 2)
                    viewModel.statAnchorAppointment(true)
                } else if (view.id == R.id.refuse_btn) {
                    viewModel.optionsAppointment(data.id, 3)
                    viewModel.statAnchorAppointment(false)
                } else if (view.id == R.id.next_btn) {
                    RouteNavigator.openAppointment(data.userId.toString())
                }
            })

        viewModel.historyLiveData.observe(this) { result: RequestResult<*> ->
            if (result.code == 0) {
                // Any non-zero code shows the load failure instead of data.
                val list = result.data as List<AppointmentHistoryData>?
                listHelper.setData(list)
            }
            if (result.code != 0) {
                listHelper.showLoadFailed()
            }
        }

        viewModel.optionsLiveData.observe(this) { pair: Pair<Long, Int?> ->
            val dataList = adapter.data
            // Matches by appointment id from the pair's first value; an id that is no longer in
            // the list gives -1 and is ignored.
            val index = dataList.indexOfFirst { it.id == pair.first }
            val position: Int? = index.takeIf { it > -1 }
            if (position != null) {
                adapter.data[position].status = pair.second!!
                // For anchors the header takes adapter position 0, so data index 3 is notified as
                // position 4.
                adapter.notifyItemChanged(position + if (isAnchor) 1 else 0)
            }
        }

        if (isAnchor) {
            // The key is the fixed prefix plus the current user's id, so only this account's flag
            // is removed.
            MmkvStore.remove("new_appointment_request" + BaseApplication.queryMyself().userId)
            EventBusHelper.postEvent(239)
        }
    }

    override fun queryData(isFirst: Boolean) {
        // isFirst is not used; every call asks for the whole history with the anchor flag.
        viewModel.queryAppointmentHistory(isAnchor)
    }
}
